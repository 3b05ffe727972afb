/*
 * Shared base for the Robolectric tests. Before each test it blanks AppSettings' String fields,
 * starts the test web service from stubs/seed.json, and points serverUrl at it and quataRexDir at
 * a temporary folder; after each test it stops the service. The static helpers drive screens by
 * view id, run the main looper until work posted by the app's threads lands, render QR codes as
 * camera frames, answer dialogs and follow the activities a screen starts.
 */
package com.tw.quatarex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import eri.com.tw.util.AppSettings;
import eri.com.wasteoil.R;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import service.ProcessServiceStandIn;

/** Starts the web service's stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ProcessServiceStandIn service;

    @Before
    public void startService() throws Exception {
        // Only String fields are reset, so tokens and ids from an earlier test cannot carry over;
        // boolean role flags and fields of other types keep whatever the last test set.
        for (Field f : AppSettings.class.getFields()) {
            if (f.getType() == String.class) f.set(null, "");
        }
        service = new ProcessServiceStandIn("stubs/seed.json");
        AppSettings.serverUrl = service.start(0);
        AppSettings.quataRexDir = tmp.getRoot() + "/";
    }

    @After
    public void stopService() {
        service.stop();
    }

    /** Runs the main looper until the condition holds (the app's worker threads post to it). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of a 20 ms sleep plus a looper idle, about ten seconds, before giving
        // up.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertEquals("condition reached", true, condition.getAsBoolean());
    }

    static void waitForToast(String text) throws InterruptedException {
        // Only the latest toast is compared, so a matching toast that a later one replaced is not
        // found.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** A 640x480 grey (Y800) camera frame showing a QR code of the text. */
    static byte[] frame(String text) throws Exception {
        // The 400x400 matrix sits at column 120 and row 40, which centres it: (640 - 400) / 2 =
        // 120 and (480 - 400) / 2 = 40.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400, Map.of(EncodeHintType.CHARACTER_SET, "UTF-8"));
        byte[] y = new byte[640 * 480];
        for (int r = 0; r < 480; r++) {
            for (int c = 0; c < 640; c++) {
                boolean dark = r >= 40 && r < 440 && c >= 120 && c < 520 && m.get(c - 120, r - 40);
                // Dark modules become luminance 0 and everything else 255, one byte per pixel in
                // row-major order.
                y[r * 640 + c] = (byte) (dark ? 0 : 255);
            }
        }
        return y;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static int count(Activity a) {
        // Assumes the screen has a list with id listView1 and an adapter already set; otherwise
        // this throws.
        return ((ListView) a.findViewById(R.id.listView1)).getAdapter().getCount();
    }

    static String item(Activity a, int i) {
        return ((ListView) a.findViewById(R.id.listView1)).getAdapter().getItem(i).toString();
    }

    /** Clicks the date field and picks the date (month from 0) in its date picker. */
    static void pickDate(Activity a, int year, int month, int day) throws InterruptedException {
        click(a, R.id.edit_birthday);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The picker's month counts from 0 but the field shows it from 1, so picking (2014, 10,
        // 20) waits for 2014-11-20.
        String date = String.format("%d-%02d-%02d", year, month + 1, day);
        waitFor(() -> text(a, R.id.edit_birthday).equals(date));
    }

    /** Types into the latest dialog's text field and presses its positive button. */
    static void answerDialog(String text) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        View view = shadowOf(dialog).getView();
        // A dialog without an EditText view, as when null is passed for a plain confirm, is only
        // confirmed.
        if (view instanceof EditText) ((EditText) view).setText(text);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles the main looper so the button's handler, and whatever it posts, runs before the
        // caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the activity to start the given screen and builds it from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> screen) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails when the activity started a screen other than the expected one.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
