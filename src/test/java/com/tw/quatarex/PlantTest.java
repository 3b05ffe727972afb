/*
 * Tests the processing plant's flow: logging in on GetOilComfirm, scanning a car on GetOilGetCarl,
 * and listing and confirming that car's collections on ProcessList. plantLoggedIn calls
 * ProcessService directly and copies the reply into AppSettings, skipping the login screen.
 * ProcessList is built from a dataList extra holding a JSON array, either written inline or taken
 * from the service's AppData.
 */
package com.tw.quatarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.TripleDesCipher;
import eri.com.wasteoil.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The processing plant confirms what a car delivers. */
public class PlantTest extends AppTestBase {

    void plantLoggedIn() throws Exception {
        // rsCheckLogon replies with JSON holding the token, plant number and user name; a reply
        // without these keys makes getString throw.
        JSONObject login = new JSONObject(ProcessService.rsCheckLogon("P4560007", "p1234"));
        AppSettings.gEuicApiToken = login.getString("ApiToken");
        AppSettings.gEuicNoLogin = login.getString("EuicNo");
        AppSettings.gEuicUserName = login.getString("UserName");
    }

    @Test
    public void plantLoginIsSavedAndOpensTheCarScreen() throws Exception {
        GetOilComfirm a = Robolectric.setupActivity(GetOilComfirm.class);
        type(a, R.id.edEuicNo, "P4560007");
        type(a, R.id.edPassword, "nope");
        click(a, R.id.btnLoginEuic);
        // The password is checked by the service, so the refusal toast arrives later and has to be
        // awaited.
        waitForToast("統編或密碼錯誤");
        type(a, R.id.edPassword, "p1234");
        click(a, R.id.btnLoginEuic);
        next(a, GetOilGetCarl.class);
        assertFalse(AppSettings.gEuicApiToken.isEmpty());
        assertEquals("林廠長", AppSettings.gEuicUserName);
        SharedPreferences prefs = a.getSharedPreferences("WastOil", 0);
        // The password is saved encrypted under EuicPasswd, and the next start decrypts it to fill
        // the field.
        assertEquals("p1234", TripleDesCipher.decrypt(prefs.getString("EuicPasswd", "")));
        GetOilComfirm again = Robolectric.setupActivity(GetOilComfirm.class);
        assertEquals("P4560007", text(again, R.id.edEuicNo));
        assertEquals("p1234", text(again, R.id.edPassword));
    }

    @Test
    public void scanCarCardShowsTheCar() throws Exception {
        GetOilGetCarl a = Robolectric.setupActivity(GetOilGetCarl.class);
        a.previewCallback.onPreviewFrame(frame(CollectorTest.CAR), a.camera);
        waitFor(() -> !text(a, R.id.txtCarNo).isEmpty());
        assertEquals("車號:9365-FK 證號:A1-0024", text(a, R.id.txtCarNo));
        assertEquals("1C0024", AppSettings.gCarLicenseNoGuid);
    }

    @Test
    public void confirmListOfTheScannedCar() throws Exception {
        plantLoggedIn();
        GetOilGetCarl a = Robolectric.setupActivity(GetOilGetCarl.class);
        click(a, R.id.btnLogin);
        // Without a scanned car the button only toasts and starts nothing.
        assertEquals("請刷車証...", ShadowToast.getTextOfLatestToast());
        a.previewCallback.onPreviewFrame(frame(CollectorTest.CAR), a.camera);
        waitFor(() -> !text(a, R.id.txtCarNo).isEmpty());
        click(a, R.id.btnLogin);
        ProcessList list = next(a, ProcessList.class);
        // The seed gives car 1C0024 two collections, whose quantities add up to 72.0 kg.
        assertEquals("總計:72.0公斤", text(list, R.id.txtOilSumWeight));
        assertEquals(2, count(list));
        assertTrue(item(list, 0).contains("產源:好味道小吃店"));
        assertTrue(item(list, 1).contains("產源:老街麵館"));
    }

    @Test
    public void onlyTheEntriesThatParseAreListedAndConfirmed() {
        // The second entry lacks AppQty, CleDate and FormNo, so it is dropped: one row is listed,
        // the total is 18.0 and formNos holds only F0001.
        String items = "[{AppQty:18.0,FacName:'好味道小吃店',CleDate:'2014/11/20 14:13:00',FormNo:'F0001'},{FacName:'老街麵館'}]";
        ProcessList list = Robolectric.buildActivity(ProcessList.class, new Intent().putExtra("dataList", items)).setup().get();
        assertEquals(1, count(list));
        assertTrue(item(list, 0).contains("產源:好味道小吃店"));
        assertEquals("總計:18.0公斤", text(list, R.id.txtOilSumWeight));
        assertArrayEquals(new String[] {"F0001"}, list.formNos);
    }

    @Test
    public void confirmMarksTheFormsAndReturnsToTheCarScreen() throws Exception {
        plantLoggedIn();
        AppSettings.gCarLicenseNoGuid = "1C0024";
        String items = new JSONObject(ProcessService.getConfirmList(AppSettings.gEuicApiToken, "1C0024")).getString("AppData");
        ProcessList list = Robolectric.buildActivity(ProcessList.class, new Intent().putExtra("dataList", items)).setup().get();
        click(list, R.id.btnComfirm);
        // The confirm dialog has no text field, so null just presses its positive button.
        answerDialog(null);
        next(list, GetOilGetCarl.class);
        // F0001 and F0003 are the car's forms in the seed, and both become Confirmed on the
        // service.
        assertTrue(service.find("collections", "FormNo", "F0001").getBoolean("Confirmed"));
        assertTrue(service.find("collections", "FormNo", "F0003").getBoolean("Confirmed"));

        // confirming them again is refused
        ProcessList twice = Robolectric.buildActivity(ProcessList.class, new Intent().putExtra("dataList", items)).setup().get();
        click(twice, R.id.btnComfirm);
        answerDialog(null);
        // The service refuses the same forms a second time, and the app reports this with a toast
        // instead of moving on.
        waitForToast("上傳確認資料失敗!");
    }
}
