/*
 * Tests VendorOil, the collector's record screen, together with OilClearHistory, the password
 * change, and the QuataRexDbHelper upgrade. Before each test the collector 2A0032 logs in through
 * ProcessService, and HostMediaStore is registered as the media provider, so the camera intent
 * writes a real JPEG into the temporary folder. Records are made by feeding QR frames to the
 * preview callback, taking a photo, typing the drum count and confirming. The tests then read the
 * OilClear rows through rows and compare them with the images and collections the test web service
 * received.
 */
package com.tw.quatarex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.MediaStore;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.QuataRexDbHelper;
import eri.com.wasteoil.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

/** The collector's record screen, its history and the password change. */
@Config(shadows = HostMediaStore.Images.class)
public class RecordTest extends AppTestBase {
    /**
     * Created fresh for each test over the temporary folder; takePhoto reads its files map to
     * reach the JPEG behind a URI.
     */
    HostMediaStore media;

    /** The collector of CollectorTest, logged in through ProcessService. */
    @Before
    public void loggedIn() throws Exception {
        media = new HostMediaStore(tmp.getRoot());
        ProviderInfo info = new ProviderInfo();
        info.authority = MediaStore.AUTHORITY;
        // Attaching gives the provider its context and authority before it is registered.
        media.attachInfo(RuntimeEnvironment.getApplication(), info);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
        // The ApiToken from the reply becomes the staff token that the uploads send.
        AppSettings.gStaffApiToken = new JSONObject(ProcessService.checkLogon("1C0024", "2A0032", "s1234", "")).getString("ApiToken");
        AppSettings.gCarNo = "9365-FK";
        AppSettings.gCarLicenseNo = "A1-0024";
        AppSettings.gDriverLicenseNo = "A2-0032";
        AppSettings.gDriverLicenseNoGuid = "2A0032";
        AppSettings.gDriverName = "王小明";
        // Role flags are set here because the base setup only resets String fields.
        AppSettings.gOClearRoleCle = true;
        AppSettings.gOClearRolePorcess = false;
        AppSettings.gOClearRoleRec = false;
    }

    /** The camera app's answer: it writes an 800x600 JPEG, tagged as turned by 90 degrees. */
    void takePhoto(VendorOil a) throws Exception {
        click(a, R.id.vdbtnCam);
        IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());
        // The app chooses the output URI, which the provider maps to a file in the temporary
        // folder.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = a.getContentResolver().openOutputStream(output)) {
            // A blank 800x600 image is enough, since only its size and orientation are checked.
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        android.media.ExifInterface exif = new android.media.ExifInterface(media.files.get(output));
        // EXIF orientation 6 means the image must be turned 90 degrees clockwise to appear
        // upright.
        exif.setAttribute(android.media.ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // Delivers RESULT_OK back to the activity, which then processes the photo and sets
        // picFile.
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, null);
    }

    /** Fills in a record of the vendor barcode, photo and drum count, and confirms it. */
    void saveRecord(VendorOil a, String drums) throws Exception {
        // The vendor QR holds id, name and address separated by commas; from it the screen shows
        // the name and sets gVenderId to 24681357.
        a.previewCallback.onPreviewFrame(frame("VND2015000124681357,好味道小吃店,台北市"), a.camera);
        takePhoto(a);
        type(a, R.id.vdedWeight, drums);
        // Typed in lower case; the screen shows and sends it as P4560007.
        type(a, R.id.vdedEuicNo, "p4560007");
        click(a, R.id.vdbtnOK);
        // Presses the positive button of the confirm dialog, which starts the save and upload.
        answerDialog(null);
    }

    static Cursor rows(Activity a) {
        // Column order matters: callers read index 5 as PicNo, 6 as UpSate and 7 as WebOcID.
        return new QuataRexDbHelper(a).getReadableDatabase().rawQuery(
                "SELECT VenderID, Weight, GPSx, GPSy, PicFile, PicNo, UpSate, WebOcID, ToEuicNo FROM OilClear", null);
    }

    @Test
    public void scanFillsVendorThenPlant() throws Exception {
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        a.previewCallback.onPreviewFrame(frame("VND2015000124681357,好味道小吃店,台北市"), a.camera);
        assertEquals("好味道小吃店", text(a, R.id.vdtxtVendorName));
        assertEquals("24681357", AppSettings.gVenderId);
        click(a, R.id.vdScanButton);
        shadowOf(a.camera).invokePreviewCallback(frame("p4560007,綠能處理廠,台中市"));
        // The plant code is upper-cased, so p4560007 from the QR shows as P4560007.
        assertEquals("P4560007", text(a, R.id.vdedEuicNo));
        assertEquals("綠能處理廠", AppSettings.gToEuicName);
    }

    @Test
    public void photoIsScaledRotatedAndSaved() throws Exception {
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        takePhoto(a);
        assertNotNull(a.picFile);
        assertTrue(a.picFile.startsWith("woil"));
        // 800x600, turned upright by its EXIF tag and scaled into 460x345 by the shorter factor
        Bitmap saved = BitmapFactory.decodeFile(AppSettings.quataRexDir + a.picFile + ".jpg");
        // Upright, the photo is 600x800; scaling each side by 0.575 gives 345x460.
        assertEquals(345, saved.getWidth());
        assertEquals(460, saved.getHeight());
    }

    @Test
    public void saveStoresTheRowAndUploadsPhotoAndRecord() throws Exception {
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        click(a, R.id.vdbtnOK);
        // Checks run in order: drum count, then plant code format, then photo. Each refusal toasts
        // at once without saving. An empty plant code passes the format check, so the next refusal
        // is the missing photo.
        assertEquals("請輸入數量", ShadowToast.getTextOfLatestToast());
        type(a, R.id.vdedWeight, "3");
        type(a, R.id.vdedEuicNo, "X12");
        click(a, R.id.vdbtnOK);
        assertEquals("管制編號格式不對", ShadowToast.getTextOfLatestToast());
        type(a, R.id.vdedEuicNo, "");
        click(a, R.id.vdbtnOK);
        assertEquals("請拍攝照片", ShadowToast.getTextOfLatestToast());

        saveRecord(a, "3");
        waitForToast("資料上傳成功");
        try (Cursor c = rows(a)) {
            assertTrue(c.moveToFirst());
            assertEquals("24681357", c.getString(0));
            // Three drums are stored as 54.0, so 18.0 per drum applies here.
            assertEquals(54.0, c.getDouble(1), 0);
            // PicNo is the id under which the service filed the uploaded photo.
            assertTrue(service.images.containsKey(c.getString(5)));
            // UpSate 1 marks the row as uploaded.
            assertEquals(1, c.getInt(6));
            JSONArray all = service.state.getJSONArray("collections");
            // The newest collection on the service is the one just sent; its FormNo matches the
            // row's WebOcID and its EncPicId the row's PicNo.
            JSONObject sent = all.getJSONObject(all.length() - 1);
            assertEquals(c.getString(7), sent.getString("FormNo"));
            assertEquals(c.getString(5), sent.getString("EncPicId"));
            assertEquals("P4560007", sent.getString("RecNo"));
            assertEquals("24681357", sent.getString("BaseId"));
            assertEquals(54.0, sent.getDouble("AppQty"), 0);
            assertEquals("A2-0032", sent.getString("HumanLicenseNo"));
        }
        // A successful save empties the form and forgets the photo.
        assertEquals("", text(a, R.id.vdedWeight));
        assertNull(a.picFile);

        type(a, R.id.vdedWeight, "2");
        // Cancel empties the form without saving.
        click(a, R.id.vdbtnCancel);
        assertEquals("", text(a, R.id.vdedWeight));
    }

    @Test
    public void locationReachesTheSavedRow() throws Exception {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // Enabled first, so the GPS provider is already on when the screen sets up.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(121.5);
        here.setLatitude(25.03);
        here.setTime(System.currentTimeMillis());
        // The simulated fix reaches the screen, and its longitude ends up in GPSx and in the
        // Longitude sent to the service, its latitude in GPSy.
        shadowOf(lm).simulateLocation(here);
        saveRecord(a, "1");
        waitForToast("資料上傳成功");
        try (Cursor c = rows(a)) {
            assertTrue(c.moveToFirst());
            assertEquals(121.5, c.getDouble(2), 0);
            assertEquals(25.03, c.getDouble(3), 0);
        }
        JSONArray all = service.state.getJSONArray("collections");
        assertEquals(121.5, all.getJSONObject(all.length() - 1).getDouble("Longitude"), 0);
    }

    /**
     * Writes a row straight into the local table, bypassing the screen. picFile names a photo in
     * quataRexDir without its .jpg suffix, and an empty picNo leaves the photo to be uploaded
     * first.
     */
    static void addRow(Activity a, String date, int upState, String picFile, String picNo) {
        ContentValues row = new ContentValues();
        row.put("VenderID", "24681357");
        row.put("VenderName", "好味道小吃店");
        row.put("Weight", 36.0);
        row.put("GDatetime", date + " 10:00:00");
        row.put("CarLicenseNo", "A1-0024");
        row.put("CarNo", "9365-FK");
        row.put("DriverLicenseNo", "A2-0032");
        row.put("DriverName", "王小明");
        row.put("ToEuicNo", "P4560007");
        row.put("PicFile", picFile);
        row.put("PicNo", picNo);
        row.put("UpSate", upState);
        new QuataRexDbHelper(a).getWritableDatabase().insert("OilClear", null, row);
    }

    @Test
    public void historyListsTheRowsOfTheChosenDate() throws Exception {
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        // Today's row is uploaded and the 2014 row is not; the history opens on today and so shows
        // only the first.
        addRow(a, new SimpleDateFormat("yyyy-MM-dd").format(new Date()), 1, "woil1", "PIC1");
        addRow(a, "2014-11-20", 0, "woil2", "");
        // Menu item 12 opens the history from VendorOil; on OilClearHistory the same id starts the
        // re-upload.
        shadowOf(a).clickMenuItem(12);
        OilClearHistory h = next(a, OilClearHistory.class);
        assertEquals(1, count(h));
        assertTrue(item(h, 0).contains("上傳情形:上傳成功"));
        // The month counts from 0, so this picks 2014-11-20.
        pickDate(h, 2014, 10, 20);
        click(h, R.id.btnQry);
        assertEquals(1, count(h));
        assertTrue(item(h, 0).contains("攤商名稱:好味道小吃店"));
        assertTrue(item(h, 0).contains("上傳情形:未上傳"));
    }

    @Test
    public void reuploadSendsTheRowsNotYetUploaded() throws Exception {
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        try (FileOutputStream out = new FileOutputStream(AppSettings.quataRexDir + "woil1.jpg")) {
            // Only woil1 gets a photo file, because its row has no PicNo and its photo must be
            // uploaded first, while woil2 already has PIC77.
            Bitmap.createBitmap(46, 34, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 30, out);
        }
        addRow(a, today, 0, "woil1", "");
        addRow(a, today, 0, "woil2", "PIC77");
        OilClearHistory h = Robolectric.setupActivity(OilClearHistory.class);
        int before = service.state.getJSONArray("collections").length();
        shadowOf(h).clickMenuItem(12);
        waitForToast("資料上傳成功...!!!");
        try (Cursor c = rows(h)) {
            while (c.moveToNext()) {
                assertEquals(1, c.getInt(6));
                assertFalse(c.getString(7).isEmpty());
            }
            assertTrue(c.moveToFirst());
            assertTrue(service.images.containsKey(c.getString(5)));
        }
        JSONArray all = service.state.getJSONArray("collections");
        // Both pending rows are sent in table order, so the second one sits at index before + 1.
        assertEquals(before + 2, all.length());
        JSONObject sent = all.getJSONObject(before + 1);
        assertEquals("24681357", sent.getString("BaseId"));
        assertEquals(36.0, sent.getDouble("AppQty"), 0);
        assertEquals("P4560007", sent.getString("RecNo"));
        assertEquals("9365-FK", sent.getString("CleCarNo"));
        // The service's date uses slashes where the row uses dashes.
        assertTrue(sent.getString("CleDate").startsWith(today.replace('-', '/')));
        assertTrue(item(h, 1).contains("上傳情形:上傳成功"));
        shadowOf(h).clickMenuItem(12);
        // A second run finds no pending rows and says so instead of sending again.
        waitForToast("所以資料都已上傳..");
    }

    @Test
    public void refusedUploadsAreToldAndTheRowKept() throws Exception {
        // With this token the service refuses the uploads.
        AppSettings.gStaffApiToken = "expired";
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        saveRecord(a, "2");
        waitForToast("照片上傳WS error...");
        // The progress dialog is closed on the failure path as well.
        assertFalse(a.progressDialog.isShowing());
        // Giving the row a PicNo skips the photo step, so the history's re-upload goes on to the
        // record upload and meets its refusal.
        new QuataRexDbHelper(a).getWritableDatabase().execSQL("UPDATE OilClear SET PicNo='PIC77'");
        OilClearHistory h = Robolectric.setupActivity(OilClearHistory.class);
        shadowOf(h).clickMenuItem(12);
        waitForToast("資料上傳WS error..");
        assertFalse(h.progressDialog.isShowing());
        try (Cursor c = rows(h)) {
            assertTrue(c.moveToFirst());
            // A refused row keeps UpSate 0 and stays pending.
            assertEquals(0, c.getInt(6));
        }
    }

    @Test
    public void anUpgradeKeepsTheStoredRows() {
        File path = RuntimeEnvironment.getApplication().getDatabasePath("QuataRex.db");
        path.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(path, null);
        // A version 1 table with only a few columns and VenderID as INTEGER; opening it through
        // QuataRexDbHelper must upgrade it without losing the row.
        old.execSQL("CREATE TABLE OilClear (_id INTEGER PRIMARY KEY AUTOINCREMENT, VenderID INTEGER, Weight DOUBLE, UpSate INTEGER)");
        old.execSQL("INSERT INTO OilClear (VenderID, Weight, UpSate) VALUES (24681357, 54.0, 0)");
        old.setVersion(1);
        old.close();
        // Selecting PicNo only works if the upgrade added that column.
        try (Cursor c = new QuataRexDbHelper(RuntimeEnvironment.getApplication()).getReadableDatabase()
                .rawQuery("SELECT VenderID, Weight, UpSate, PicNo FROM OilClear", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("24681357", c.getString(0));
            assertEquals(54.0, c.getDouble(1), 0);
            assertEquals(0, c.getInt(2));
        }
    }

    @Test
    public void changePasswordForCollectorAndVendor() throws Exception {
        VendorOil a = Robolectric.setupActivity(VendorOil.class);
        // Menu item 13 opens the password change from both VendorOil and VendorHistory.
        shadowOf(a).clickMenuItem(13);
        ResetPasswordActivity r = next(a, ResetPasswordActivity.class);
        type(r, R.id.edOldPasswd, "s1234");
        type(r, R.id.edNewPasswd, "n1");
        type(r, R.id.edNewPasswdChk, "n2");
        click(r, R.id.btnOK);
        // Mismatched new passwords are refused on the screen with no service call, so the toast is
        // checked at once.
        assertEquals("新密碼確認不一致！", ShadowToast.getTextOfLatestToast());
        type(r, R.id.edNewPasswdChk, "n1");
        click(r, R.id.btnOK);
        waitForToast("變更密碼成功!");
        assertEquals("n1", service.find("staff", "StaffCheckNo", "2A0032").getString("PassWord"));

        // With gVenderAllId set to this vendor's id, the change lands on that vendor's record.
        AppSettings.gVenderAllId = "VND2015000124681357";
        VendorHistory v = Robolectric.buildActivity(VendorHistory.class,
                new Intent().putExtra("dataList", "[]")).setup().get();
        shadowOf(v).clickMenuItem(13);
        r = next(v, ResetPasswordActivity.class);
        type(r, R.id.edOldPasswd, "wrong");
        type(r, R.id.edNewPasswd, "v9");
        type(r, R.id.edNewPasswdChk, "v9");
        click(r, R.id.btnOK);
        // The service refuses the wrong old password, so the toast is awaited.
        waitForToast("舊密碼錯誤");
        type(r, R.id.edOldPasswd, "v1234");
        click(r, R.id.btnOK);
        waitForToast("變更密碼成功!");
        assertEquals("v9", service.find("vendors", "VendorNo", "VND2015000124681357").getString("PassWord"));
    }
}
