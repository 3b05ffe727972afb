/*
 * Covers the menu, the collector's scanner screen and its login flow against the test web service.
 * Camera frames carrying QR codes of the car and staff card URLs are fed to the preview callback.
 * The tests then check the text shown, the AppSettings globals, the records on the service and the
 * encrypted SharedPreferences. The first-login test relies on staff 2A0045 having an empty
 * password in the seed, while 2A0032 already has one.
 */
package com.tw.quatarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.view.MenuItem;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.TripleDesCipher;
import eri.com.wasteoil.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

/** The menu and the collector's login screen. */
public class CollectorTest extends AppTestBase {
    /**
     * Card URLs whose no parameter is the id the app keeps: CAR yields gCarLicenseNoGuid 1C0024.
     */
    static final String CAR = "https://card.example/car?no=1C0024";
    static final String STAFF = "https://card.example/staff?no=2A0032";
    static final String NEW_STAFF = "https://card.example/staff?no=2A0045";

    /** Scans the car card, then (scan button) the staff card, as a collector does. */
    static CameraTestActivity scanCards(String staffCard) throws Exception {
        CameraTestActivity a = Robolectric.setupActivity(CameraTestActivity.class);
        // The first frame goes straight to the callback the activity registered.
        a.previewCb.onPreviewFrame(frame(CAR), a.camera);
        waitFor(() -> !text(a, R.id.txtCarNo).isEmpty());
        click(a, R.id.ScanButton);
        // After the scan button, the second frame goes through the shadow camera, which delivers
        // it to whatever callback is registered by then.
        shadowOf(a.camera).invokePreviewCallback(frame(staffCard));
        waitFor(() -> !text(a, R.id.txtPeopleName).isEmpty());
        return a;
    }

    @Test
    public void menuOpensTheThreeLogins() {
        AppMenu menu = Robolectric.setupActivity(AppMenu.class);
        click(menu, R.id.imbVendorLogin);
        // getNextStartedActivity removes each intent as it is read, so every click is checked
        // against its own intent.
        assertEquals(VendorLogin.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.imbCarLogin);
        assertEquals(CameraTestActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        click(menu, R.id.imbProcessLogin);
        assertEquals(GetOilComfirm.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void scanCarCardShowsTheCar() throws Exception {
        CameraTestActivity a = Robolectric.setupActivity(CameraTestActivity.class);
        a.previewCb.onPreviewFrame(frame(CAR), a.camera);
        waitFor(() -> !text(a, R.id.txtCarNo).isEmpty());
        assertEquals("車號:9365-FK 證號:A1-0024", text(a, R.id.txtCarNo));
        assertEquals("1C0024", AppSettings.gCarLicenseNoGuid);
    }

    @Test
    public void scanStaffCardShowsTheStaffAndSetsRoles() throws Exception {
        CameraTestActivity a = scanCards(STAFF);
        assertEquals("工作證號:A2-0032 王小明", text(a, R.id.txtPeopleName));
        assertEquals("2A0032", AppSettings.gDriverLicenseNoGuid);
        // The seed staff 2A0032 holds the collect and process roles but not the receive role.
        assertTrue(AppSettings.gOClearRoleCle);
        assertTrue(AppSettings.gOClearRolePorcess);
        assertFalse(AppSettings.gOClearRoleRec);
        assertEquals("E1230004", AppSettings.gStaffEuicNo);
    }

    @Test
    public void firstLoginSetsPasswordAndEmailThenLaterLoginsGoStraight() throws Exception {
        CameraTestActivity a = scanCards(NEW_STAFF);
        // Validation runs in order: empty password, then a non-numeric drum weight, then the
        // confirm dialog. Each refusal toasts before any service call, so these toasts are checked
        // without waiting.
        type(a, R.id.edPasswd, "");
        click(a, R.id.btnLogin);
        assertEquals("請輸入密碼", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edPasswd, "pw9");
        type(a, R.id.edUnitWeight, "abc");
        click(a, R.id.btnLogin);
        assertEquals("一桶重量請輸入數值格式", ShadowToast.getTextOfLatestToast());
        type(a, R.id.edUnitWeight, "20");
        click(a, R.id.btnLogin);
        // The first dialog asks for the password again; a mismatch stops before the service is
        // reached, so the stored password stays empty.
        answerDialog("pw8");
        assertEquals("密碼輸入不一致", ShadowToast.getTextOfLatestToast());
        assertEquals("", service.find("staff", "StaffCheckNo", "2A0045").getString("PassWord"));
        click(a, R.id.btnLogin);
        answerDialog("pw9");
        // After a matching repeat, a second dialog asks for the e-mail, which the service stores
        // along with the new password.
        answerDialog("chen@example.com");
        next(a, VendorOil.class);
        assertEquals("chen@example.com", service.find("staff", "StaffCheckNo", "2A0045").getString("Email"));
        assertFalse(AppSettings.gStaffApiToken.isEmpty());
        SharedPreferences prefs = a.getSharedPreferences("WastOil", 0);
        // The name is stored encrypted, so the raw preference differs from the plain name, while
        // decrypting gives it back.
        assertNotEquals("陳大文", prefs.getString("gDriverName", ""));
        assertEquals("陳大文", TripleDesCipher.decrypt(prefs.getString("gDriverName", "")));
        assertEquals("pw9", TripleDesCipher.decrypt(prefs.getString("UPP", "")));

        // a restart restores the collector; the next login goes straight, and a wrong password is refused
        CameraTestActivity again = Robolectric.setupActivity(CameraTestActivity.class);
        // A new activity reads the saved preferences and shows the collector, with the weight 20
        // shown as the double 20.0.
        assertEquals("工作證號:A2-0045 陳大文", text(again, R.id.txtPeopleName));
        assertEquals("20.0", text(again, R.id.edUnitWeight));
        type(again, R.id.edPasswd, "bad");
        click(again, R.id.btnLogin);
        // The wrong password is refused by the service, so the toast comes from a worker thread
        // and needs waitForToast.
        waitForToast("密碼錯誤");
        type(again, R.id.edPasswd, "pw9");
        click(again, R.id.btnLogin);
        next(again, VendorOil.class);
    }

    @Test
    public void resetMailRequestsForgotPassword() throws Exception {
        CameraTestActivity a = scanCards(STAFF);
        // Item id 11 sends the reset mail request, which runs in the background.
        a.onOptionsItemSelected(new RoboMenuItem(11));
        waitForToast("已寄出重設密碼的信到您的信箱中!");
    }

    @Test
    public void vendorLoginButtonReleasesTheCamera() {
        CameraTestActivity a = Robolectric.setupActivity(CameraTestActivity.class);
        android.hardware.Camera camera = a.camera;
        click(a, R.id.btnLogin2);
        // The vendor login button releases the camera and clears the field before VendorLogin is
        // started.
        assertTrue(shadowOf(camera).isReleased());
        assertNull(a.camera);
        assertEquals(VendorLogin.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }
}
