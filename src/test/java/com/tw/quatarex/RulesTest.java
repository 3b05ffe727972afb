/*
 * Checks the rules the screens rest on by calling the app's classes and handlers directly. reply
 * feeds an activity's Handler the Result bundle that a finished request would post. capture points
 * AppSettings.serverUrl at a local server that keeps the request path and body. AppSettings fields
 * are static and shared by the activities, so tests set the role flags before building VendorOil.
 * BusyCamera lets one test make Camera.open fail and then recover.
 */
package com.tw.quatarex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.sun.net.httpserver.HttpServer;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.Base64Coder;
import eri.com.tw.util.TripleDesCipher;
import eri.com.wasteoil.R;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/** The rules, branches and error paths that the screens rest on. */
public class RulesTest extends AppTestBase {

    /**
     * The server text goes under "Result", and what picks the reply branch (0, 1 or 2 in these
     * tests). Calling handleMessage directly runs that branch at once on the test thread, so no
     * looper has to be advanced before asserting.
     */
    static void reply(Handler handler, int what, String result) {
        Bundle data = new Bundle();
        data.putString("Result", result);
        Message msg = Message.obtain(handler, what);
        msg.setData(data);
        handler.handleMessage(msg);
    }

    /**
     * encryptSafe gives the same ciphertext that encrypt gave earlier, so the same text always
     * encrypts alike. decryptSafe turns empty or non-Base64 input into an empty string rather than
     * throwing.
     */
    @Test
    public void tripleDesRoundTripsAndItsSafeFormsFallBack() throws Exception {
        String secret = TripleDesCipher.encrypt("王小明 pw9");
        assertNotEquals("王小明 pw9", secret);
        assertEquals("王小明 pw9", TripleDesCipher.decrypt(secret));
        assertEquals(secret, TripleDesCipher.encryptSafe("王小明 pw9"));
        assertEquals("王小明 pw9", TripleDesCipher.decryptSafe(secret));
        assertEquals("", TripleDesCipher.decryptSafe(""));
        assertEquals("", TripleDesCipher.decryptSafe("not base64!"));
    }

    @Test
    public void base64CoderMatchesTheStandardAndSkipsItsSpaces() {
        // Lengths 0 to 3 cover each padding case, and 44 to 46 straddle the point where
        // Base64Coder breaks its output. With its spaces removed, the text matches the JDK
        // encoder.
        for (int n : new int[] {0, 1, 2, 3, 44, 45, 46, 100}) {
            byte[] data = new byte[n];
            for (int i = 0; i < n; i++) data[i] = (byte) (i * 37 - 5);
            String encoded = Base64Coder.encode(data);
            assertEquals(java.util.Base64.getEncoder().encodeToString(data), encoded.replace(" ", ""));
            assertArrayEquals(data, Base64Coder.decode(encoded));
        }
        // 46 bytes encode to 64 characters and the first 45 bytes fill 60 of them, so a space
        // stands at index 60, ahead of the last four.
        assertEquals(' ', Base64Coder.encode(new byte[46]).charAt(60));
        assertThrows(RuntimeException.class, () -> Base64Coder.decode("ab*d"));
    }

    @Test
    public void checkIdAndReturn24Time() {
        // P4560007 passes, while a letter in its middle or at its end, or one character fewer or
        // more, fails.
        assertTrue(AppSettings.checkID("P4560007"));
        assertFalse(AppSettings.checkID("P45A0007"));
        assertFalse(AppSettings.checkID("P456000X"));
        assertFalse(AppSettings.checkID("P456007"));
        assertFalse(AppSettings.checkID("P45600077"));
        // t is 2 h 3 min 4 s 5 ms after the epoch, yet it prints as 10:03:04.005, eight hours
        // ahead of UTC. Whole days are dropped, so 16 h after the epoch prints as 00:00:00.000.
        long t = ((2 * 60 + 3) * 60 + 4) * 1000L + 5;
        assertEquals("10:03:04.005", AppSettings.return24Time(t));
        assertEquals("10:03:04.005", AppSettings.return24Time(t + 86400000L * 3));
        assertEquals("00:00:00.000", AppSettings.return24Time(16 * 3600000L));
    }

    @Test
    public void vendorLoginTakesOnlyAVendorBarcode() {
        VendorLogin a = Robolectric.setupActivity(VendorLogin.class);
        // A plant code and a two-field vendor code are both ignored. Only the three-field vendor
        // code sets the ID, keeping its whole first field.
        a.handleScanResult("P4560007,綠能處理廠,台中市");
        a.handleScanResult("VND2015000124681357,好味道小吃店");
        assertEquals("", AppSettings.gVenderAllId);
        a.handleScanResult("VND2015000124681357,好味道小吃店,台北市");
        assertEquals("VND2015000124681357", AppSettings.gVenderAllId);
        assertEquals("好味道小吃店", text(a, R.id.lgtxtVendorName));
    }

    @Test
    public void vendorOilTellsVendorFromPlantBarcodes() {
        // clearForm below shows that the form follows these static flags, so they are set before
        // the activity is built.
        AppSettings.gOClearRolePorcess = false;
        AppSettings.gOClearRoleRec = false;
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        // Six or eight digits after P, or only two fields, leave the EuicNo field, the vendor ID
        // and the name empty; one concatenation checks all three.
        a.parseBarcode("P456000,綠能處理廠,台中市");
        a.parseBarcode("P45600071,綠能處理廠,台中市");
        a.parseBarcode("VND2015000124681357,好味道小吃店");
        assertEquals("", text(a, R.id.vdedEuicNo) + AppSettings.gVenderId + text(a, R.id.vdtxtVendorName));
        a.parseBarcode("VND2015000124681357,好味道小吃店,台北市");
        // VendorOil keeps only the trailing 24681357 of the code, whereas VendorLogin keeps the
        // whole field.
        assertEquals("24681357", AppSettings.gVenderId);
        // A plant code is upper-cased, in the field and in the name alike.
        a.parseBarcode("p4560007,green plant,x");
        assertEquals("P4560007", text(a, R.id.vdedEuicNo));
        assertEquals("GREEN PLANT", AppSettings.gToEuicName);
        // a plant role keeps its own EuicNo in the form
        AppSettings.gOClearRoleRec = true;
        AppSettings.gStaffEuicNo = "E1230004";
        a.clearForm();
        assertEquals("E1230004", text(a, R.id.vdedEuicNo));
    }

    @Test
    public void collectorHandlerSetsRolesAndShowsRefusals() {
        CameraTestActivity a = Robolectric.setupActivity(CameraTestActivity.class);
        a.progressDialog = new ProgressDialog(a);
        a.pendingStaffCode = "2A0099";
        // what 1 is a staff-info reply: roles R6 and R9 set gOClearRoleRec alone and copy EuicNo.
        // org.json accepts these single-quoted, bare-key replies.
        reply(a.scanHandler, 1, "{ErrorCode:'0',IsInit:true,StaffName:'林',SerialNo:'A2-0099',Roles:['R6','R9'],EuicNo:'P7890002'}");
        assertTrue(AppSettings.gOClearRoleRec);
        assertFalse(AppSettings.gOClearRoleCle || AppSettings.gOClearRolePorcess);
        assertEquals("P7890002", AppSettings.gStaffEuicNo);
        // A later reply with only R1 clears that flag and the EuicNo again, so both follow the
        // last staff read.
        reply(a.scanHandler, 1, "{ErrorCode:'0',IsInit:false,StaffName:'陳',SerialNo:'A2-0045',Roles:['R1'],EuicNo:'E1230004'}");
        assertFalse(AppSettings.gOClearRoleRec);
        assertEquals("", AppSettings.gStaffEuicNo);
        assertFalse(a.driverLoggedIn);
        // what 2 is a car reply; a refusal toasts ErrorMsg and leaves gCarLicenseNoGuid empty.
        reply(a.scanHandler, 2, "{ErrorCode:'1',ErrorMsg:'查無此車證'}");
        assertEquals("查無此車證", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppSettings.gCarLicenseNoGuid);
        // what 0 is the login reply; with no ErrorCode, an empty ApiToken alone is shown as a
        // refusal and no screen starts.
        reply(a.scanHandler, 0, "{ApiToken:'',ErrorMsg:'密碼錯誤'}");
        assertEquals("密碼錯誤", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void otherHandlersShowRefusalsAndStay() throws Exception {
        GetOilComfirm plant = Robolectric.setupActivity(GetOilComfirm.class);
        // ErrorCode '0' with an empty ApiToken still counts as a refused plant login.
        reply(plant.loginHandler, 0, "{ErrorCode:'0',ErrorMsg:'帳號停用',ApiToken:'',EuicNo:'P4560007',UserName:'x'}");
        assertEquals("帳號停用", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(plant).getNextStartedActivity());

        VendorLogin vendor = Robolectric.setupActivity(VendorLogin.class);
        vendor.progressDialog = new ProgressDialog(vendor);
        // An ErrorCode sent as a number is read as a refusal too.
        reply(vendor.uiHandler, 0, "{ErrorCode:1,ErrorMsg:'帳號或密碼錯誤'}");
        assertEquals("帳號或密碼錯誤", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppSettings.gVenderApiToken);

        AppSettings.gOClearRolePorcess = false;
        AppSettings.gOClearRoleRec = false;
        VendorOil record = Robolectric.setupActivity(VendorOil.class);
        record.progressDialog = new ProgressDialog(record);
        // A refused upload also clears the weight typed earlier.
        type(record, R.id.vdedWeight, "3");
        reply(record.uiHandler, 0, "{ErrorCode:'1',ErrorMsg:'ApiToken 無效'}");
        assertEquals("ApiToken 無效", ShadowToast.getTextOfLatestToast());
        assertEquals("", text(record, R.id.vdedWeight));
    }

    /** Serves one canned reply and keeps the body the app sent. */
    static String[] capture(String reply) throws IOException {
        // The one-slot array lets the lambda hand back "path body". It is filled before the reply
        // goes out, so it can be read once the app's call returns. Port 0 takes any free port.
        String[] body = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            body[0] = exchange.getRequestURI().getPath() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        AppSettings.serverUrl = "http://127.0.0.1:" + server.getAddress().getPort();
        return body;
    }

    @Test
    public void processServiceBodiesAndFailures() throws Exception {
        // The answer is a JSON string inside "d", and vendorGetAppList returns that inner text
        // unescaped.
        String[] body = capture("{\"d\":\"{\\\"ErrorCode\\\":\\\"0\\\"}\"}");
        assertEquals("{\"ErrorCode\":\"0\"}", ProcessService.vendorGetAppList("T", ""));
        assertEquals("/AppWS/Process.asmx/VendorGetAppList {\"o\":{\"ApiToken\":\"T\"}}", body[0]);
        ProcessService.vendorForgotPassword("攤商01");
        assertEquals("/AppWS/Process.asmx/VendorForgotPassword {\"o\":{\"VendorNo\":\"攤商01\"}}", body[0]);
        // A null picture ID leaves EncPicId out of the body entirely, and the weight goes out as a
        // number.
        ProcessService.collectSingle("T", "2026/12/17 10:00:00", 121.5, 25.0, null, "9365-FK", "A1-0024", "A2-0032", "24681357", 54.0, "");
        JSONObject o = new JSONObject(body[0].split(" ", 2)[1]).getJSONObject("o");
        assertFalse(o.has("EncPicId"));
        assertEquals(54.0, o.getDouble("AppQty"), 0);
        ProcessService.doConfirm("T", "1C0024", new String[] {"F1", "F2"});
        assertEquals("[\"F1\",\"F2\"]", new JSONObject(body[0].split(" ", 2)[1]).getJSONObject("o").getJSONArray("ConfirmList").toString());

        // A reply without "d" makes the call throw JSONException. Port 1, expected to have no
        // listener, makes it throw IOException.
        capture("{\"Message\":\"error\"}");
        assertThrows(JSONException.class, () -> ProcessService.forgotPassword("2A0032"));
        AppSettings.serverUrl = "http://127.0.0.1:1";
        assertThrows(IOException.class, () -> ProcessService.getCarInfo("1C0024"));
    }

    @Test
    public void unreachableServiceShowsTheConnectionError() throws Exception {
        AppSettings.serverUrl = "http://127.0.0.1:1";
        CameraTestActivity a = Robolectric.setupActivity(CameraTestActivity.class);
        // A car frame starts the lookup, and its failure arrives later as a toast. After that, no
        // dialog is showing and no car number is set.
        a.previewCb.onPreviewFrame(frame(CollectorTest.CAR), a.camera);
        waitForToast("WS連線錯誤，請重新再試....");
        assertFalse(a.progressDialog.isShowing());
        assertEquals("", text(a, R.id.txtCarNo));

        // Resetting stops the next wait from matching the toast already shown.
        ShadowToast.reset();
        GetOilComfirm plant = Robolectric.setupActivity(GetOilComfirm.class);
        type(plant, R.id.edEuicNo, "P4560007");
        type(plant, R.id.edPassword, "p1234");
        click(plant, R.id.btnLoginEuic);
        waitForToast("WS連線錯誤，請重新再試....");
        ShadowToast.reset();
        ProcessList list = Robolectric.buildActivity(ProcessList.class, new Intent().putExtra("dataList", "[]")).setup().get();
        click(list, R.id.btnComfirm);
        answerDialog(null);
        waitForToast("WS連線錯誤，請重新再試....");
    }

    /** The host's camera while another app holds it: Camera.open() throws while busy is set. */
    @Implements(Camera.class)
    public static class BusyCamera extends ShadowCamera {
        /**
         * The flag is static so it can change between lifecycle steps; when it is false, open
         * falls back to Robolectric's own shadow.
         */
        static boolean busy;

        @Implementation
        protected static Camera open() {
            if (busy) throw new RuntimeException("Fail to connect to camera service");
            return ShadowCamera.open();
        }
    }

    @Test
    @Config(shadows = BusyCamera.class)
    public void aCameraInUseIsToldAndNotUsedUntilItIsFree() throws Exception {
        AppSettings.gOClearRolePorcess = false;
        AppSettings.gOClearRoleRec = false;
        ActivityController<VendorOil> record = Robolectric.buildActivity(VendorOil.class).setup();
        VendorOil a = record.get();
        a.previewCallback.onPreviewFrame(frame("VND2015000124681357,好味道小吃店,台北市"), a.camera);
        BusyCamera.busy = true;
        // Resuming reopens the camera, which fails while busy and is reported by a toast.
        record.pause().resume();
        assertEquals("無法開啟相機", ShadowToast.getTextOfLatestToast());
        // A click while the camera is busy must not crash; once it is free, a click opens it and
        // starts the preview.
        click(a, R.id.vdScanButton);
        BusyCamera.busy = false;
        click(a, R.id.vdScanButton);
        assertTrue(shadowOf(a.camera).isPreviewing());

        ActivityController<VendorLogin> login = Robolectric.buildActivity(VendorLogin.class).setup();
        VendorLogin v = login.get();
        v.previewCallback.onPreviewFrame(frame("VND2015000124681357,好味道小吃店,台北市"), v.camera);
        BusyCamera.busy = true;
        ShadowToast.reset();
        // VendorLogin reports the same failure, but its scan click does not reopen the camera, so
        // its camera stays null.
        login.pause().resume();
        BusyCamera.busy = false;
        assertEquals("無法開啟相機", ShadowToast.getTextOfLatestToast());
        click(v, R.id.vdScanButton);
        assertNull(v.camera);
    }
}
