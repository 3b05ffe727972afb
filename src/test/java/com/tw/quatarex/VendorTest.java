/*
 * Runs the vendor's path against the test service: scan the vendor barcode, log in, then read the
 * collection history. This runs first on a first login with its two dialogs, then on a restart
 * that logs in from saved settings. It also asks for a reset mail through the menu and queries the
 * history of one chosen day.
 */
package com.tw.quatarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.TripleDesCipher;
import eri.com.wasteoil.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The vendor's login and history. */
public class VendorTest extends AppTestBase {
    /**
     * Three comma-separated fields, code, name and address, the form that VendorLogin accepts.
     */
    static final String VENDOR = "VND2015000124681357,好味道小吃店,台北市中正區";

    @Test
    public void scanAndFirstLoginListTheVendorsCollections() throws Exception {
        VendorLogin a = Robolectric.setupActivity(VendorLogin.class);
        click(a, R.id.btnQryVendor);
        assertEquals("請刷取攤商條碼...", ShadowToast.getTextOfLatestToast());
        a.previewCallback.onPreviewFrame(frame(VENDOR), a.camera);
        assertEquals("好味道小吃店", text(a, R.id.lgtxtVendorName));
        click(a, R.id.btnQryVendor);
        assertEquals("請輸入密碼...", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edPasswd, "v1234");
        click(a, R.id.btnQryVendor);
        // The first login asks for the password again, then for an email, which reaches the
        // service and is kept encrypted in the WastOil preferences.
        answerDialog("v1234");
        answerDialog("shop@example.com");
        VendorHistory h = next(a, VendorHistory.class);
        assertEquals("好味道小吃店", text(h, R.id.txtVendorName));
        assertEquals(2, count(h));
        assertTrue(item(h, 0).contains("人證:A2-0032") && item(h, 0).contains("App申報"));
        assertTrue(item(h, 1).contains("清除者:E1230004") && item(h, 1).contains("網頁申報"));
        assertEquals("shop@example.com", service.find("vendors", "VendorNo", "VND2015000124681357").getString("Email"));
        SharedPreferences prefs = a.getSharedPreferences("WastOil", 0);
        assertEquals("shop@example.com", TripleDesCipher.decrypt(prefs.getString("VendorUML", "")));

        // the next start restores the vendor and logs in without the dialogs
        AppSettings.gVenderAllId = "";
        VendorLogin again = Robolectric.setupActivity(VendorLogin.class);
        assertEquals("好味道小吃店", text(again, R.id.lgtxtVendorName));
        assertEquals("v1234", text(again, R.id.edPasswd));
        click(again, R.id.btnQryVendor);
        next(again, VendorHistory.class);
    }

    @Test
    public void resetMailForTheScannedVendor() throws Exception {
        VendorLogin a = Robolectric.setupActivity(VendorLogin.class);
        a.previewCallback.onPreviewFrame(frame(VENDOR), a.camera);
        // Menu item 11 sends the reset request, and its toast arrives later, hence the wait.
        shadowOf(a).clickMenuItem(11);
        waitForToast("已寄出重設密碼的信到您的信箱中!");
    }

    @Test
    public void historyOfTheChosenDay() throws Exception {
        AppSettings.gVenderApiToken = new JSONObject(ProcessService.vendorCheckLogon("VND2015000124681357", "v1234", "")).getString("ApiToken");
        VendorHistory h = Robolectric.buildActivity(VendorHistory.class, new Intent().putExtra("dataList", "[]")).setup().get();
        assertEquals(0, count(h));
        // Month 10 here yields an item dated 2014/11/21, so months are counted from 0.
        pickDate(h, 2014, 10, 21);
        click(h, R.id.btnQry);
        waitFor(() -> count(h) > 0);
        assertEquals(1, count(h));
        assertTrue(item(h, 0).contains("收取重量:36.0公斤\n時間:2014/11/21 \n"));
    }
}
