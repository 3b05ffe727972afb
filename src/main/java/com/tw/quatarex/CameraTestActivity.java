/*
 * Identifies a driver and a vehicle by scanning barcodes from a live camera preview with a ZBar
 * ImageScanner, then stores the login data and opens VendorOil. onCreate opens the camera and
 * builds the scanner. It also builds a CameraPreview wired to the previewCb and autoFocusCb
 * fields, restores saved values from the "WastOil" preferences into AppSettings and the form, and
 * attaches the button listeners. onPause releases the camera and removes the preview, and onResume
 * rebuilds both when the camera field is null. Each network request runs on a helper thread given
 * this activity, started right after a progress dialog is shown.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.TripleDesCipher;
import eri.com.wasteoil.R;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

public class CameraTestActivity extends Activity {

    static {
        // Runs once when the class is initialised, so the native library is loaded before onCreate
        // creates any ImageScanner.
        System.loadLibrary("iconv");
    }

    /**
     * Null before opening, after a failed open and after releaseCamera; onResume treats null as
     * the cue to reopen the camera and rebuild the preview.
     */
    Camera camera;

    TextView scanText;
    Button scanButton;
    Button btnLogin,btnLogin2;
    EditText edPasswd;
    EditText edUnitWeight;
    ImageScanner scanner;
    TextView txtPeopleName;                                     //工作證號用
    TextView txtCarNo;                                          //車牌用
    private CameraPreview mPreview;
    Handler autoFocusHandler;
    ProgressDialog progressDialog;
    String scanResult;
    // autofocus
    Handler scanHandler = new CameraTestHandler(this);
    /**
     * The scan handler, runnable and both camera callbacks are built once per activity and reused
     * by every rebuilt preview, which is why resumeScanning can reattach the same previewCb.
     */
    Runnable scanRunnable =  new CameraTestAutoFocusRunnable(this);
    Camera.PreviewCallback previewCb = new CameraTestBarcodeCallback(this);
    Camera.AutoFocusCallback autoFocusCb = new CameraTestAutoFocusCallback(this);

    /**
     * Returns null instead of throwing when Camera.open fails; Camera.open also returns null on a
     * device without a back-facing camera, so callers see every failure as null.
     */
    public static Camera getCameraInstance(){
        Camera c = null;
        try {
            c = Camera.open();
        } catch (Exception e){

        }
        return c;
    }
    /**
     * Returns the text between the first "no=" and the next one, or the end: "id?no=A12" gives
     * "A12", and a string without the marker gives an empty string.
     */
    final String getNumVal(String str)
    {
        String[] strTemp = str.split("no=");
        String ret = "";
        if (strTemp.length >=2) ret=strTemp[1];
        return ret;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        autoFocusHandler = new Handler();
        camera = getCameraInstance();

        // Instance barcode scanner
        scanner=new ImageScanner();
        // Symbology 0 applies the setting to every symbol type; density 3 makes ZBar scan every
        // third pixel column and row.
        scanner.setConfig(0, Config.X_DENSITY, 3);
        scanner.setConfig(0, Config.Y_DENSITY, 3);
        mPreview = new CameraPreview(this, camera, previewCb, autoFocusCb);
        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
        preview.addView(mPreview);
           //==============================================
        scanText = (TextView)findViewById(R.id.scanText);
        // These views must be found before loadSavedSettings runs, because it writes into
        // edPasswd, edUnitWeight, txtPeopleName and txtCarNo.
        txtPeopleName=(TextView)findViewById(R.id.txtPeopleName);
        txtCarNo=(TextView)findViewById(R.id.txtCarNo);
        edPasswd=(EditText)findViewById(R.id.edPasswd);
        edUnitWeight=(EditText)findViewById(R.id.edUnitWeight);
        scanButton = (Button)findViewById(R.id.ScanButton);
        btnLogin =(Button)findViewById(R.id.btnLogin);
        btnLogin2 =(Button)findViewById(R.id.btnLogin2);
        //========================================
        // 讀取參數值
        loadSavedSettings();

        // 掃描按鈕
        scanButton.setOnClickListener(new CameraTestScanListener(this));

        // 登入
        btnLogin.setOnClickListener(new CameraTestNextListener(this));
        btnLogin2.setOnClickListener(new VendorLoginNavigator(this));

        // 檢查網路通暢性
        isNetworkAvailable();
    }

    //============
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Item id 11 is the value onOptionsItemSelected matches to start a password reset.
        menu.add(0, 11, 0, "重設密碼");
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean handled = true;
        item.setChecked(!item.isChecked());
        switch (item.getItemId())
        {
            case 11:

                //重設密碼
                startPasswordReset();
                break;

            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //========================================
    @SuppressWarnings("deprecation")
    @Override
    public void onPause() {
        super.onPause();
        // releaseCamera clears the preview callback and sets camera to null, and that null is what
        // makes onResume reopen the camera and add a fresh preview.
        releaseCamera();
        FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
        preview.removeView(mPreview);
    }

    //========================================
@Override
protected void onRestart() {
    super.onRestart();
}
    // 回到前景時若相機已釋放則重新開啟
    @Override
    public void onResume()
    {
        super.onResume();
        try
        {
            // Only runs when onPause released the camera or the open in onCreate failed; a first
            // resume right after a successful onCreate skips it.
            if (camera == null)
            {
                autoFocusHandler = new Handler();
                camera = getCameraInstance();
                // A toast reports the failure, but the preview is still built, with a null camera.
                if (camera == null) postMessage("無法開啟相機");

                // Instance barcode scanner
                scanner=new ImageScanner();
                scanner.setConfig(0, Config.X_DENSITY, 3);
                scanner.setConfig(0, Config.Y_DENSITY, 3);
                mPreview = new CameraPreview(this, camera, previewCb, autoFocusCb);
                FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
                preview.addView(mPreview);
            }
        }
        catch(Exception e)
        {

        }
    }

    //==============

    public void postMessage(String msg) {
        // Worker threads can call this; runOnUiThread moves the toast onto the main thread.
        runOnUiThread(new CameraTestToastRunnable(this, msg));
    }


    //====================================
    final void releaseCamera() {
        // Does nothing when no camera is held, so repeated pauses are harmless; bRun is cleared
        // here and set again by resumeScanning.
        if (camera != null) {
            bRun = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    private final int MODE_CLEAR = 1;
    private final int MODE_RECEIVE = 2;
    private final int MODE_PROCESS = 3;

    /**
     * resumeScanning acts only while scanPending is true, and it clears the flag, so repeated
     * calls restart the preview at most once per pending scan.
     */
    boolean scanPending = false;
    boolean bRun =true;
    final void resumeScanning() {
        if (scanPending && camera != null) {
            scanPending = false;
            scanText.setText("Scanning...");
            camera.setPreviewCallback(previewCb);
            camera.startPreview();
            bRun=true;
            // Autofocus is requested after startPreview because Camera.autoFocus is only valid
            // while preview is running.
            camera.autoFocus(autoFocusCb);
        }
    }

    String confirmPassword;
    /**
     * Hold the most recent scanned car or staff code; handleScannedCode sets one of them just
     * before starting the matching request thread.
     */
    String pendingCarCode;
    String pendingStaffCode;
    /**
     * True once saved settings hold a driver licence number, or after saveSettingsAndGoToVendor;
     * validateAndLogin asks for password confirmation only while it is false.
     */
    Boolean driverLoggedIn = false;

    final void handleScannedCode(String rawValue) {
        if (rawValue.equals(""))
            return;

        progressDialog = ProgressDialog.show(CameraTestActivity.this, "系統訊息", "連線中...", true);
        // Routing is by the first character: "1ABC" is treated as a car code, and "2XYZ" or any
        // other leading character as a staff code. An empty value returned earlier, and a null
        // value would throw.
        if (rawValue.subSequence(0, 1).equals("1")) {
            pendingCarCode = rawValue;
            requestCarInfo();
        } else {
            pendingStaffCode = rawValue;
            requestStaffInfo();
        }
    }

    private void loadSavedSettings() {
        // decryptSafe turns any stored value that cannot be decrypted into an empty string, so the
        // isEmpty checks below treat unreadable data as not logged in.
        SharedPreferences sp = getSharedPreferences("WastOil", MODE_PRIVATE);

        AppSettings.gDriverLicenseNoGuid = TripleDesCipher.decryptSafe(sp.getString("gDriverLicenseNoGuid", ""));
        AppSettings.gDriverLicenseNo = TripleDesCipher.decryptSafe(sp.getString("gDriverLicenseNo", ""));
        AppSettings.gDriverName = TripleDesCipher.decryptSafe(sp.getString("gDriverName", ""));
        AppSettings.gCarLicenseNoGuid = TripleDesCipher.decryptSafe(sp.getString("gCarLicenseNoGuid", ""));
        AppSettings.gCarLicenseNo = TripleDesCipher.decryptSafe(sp.getString("gCarLicenseNo", ""));
        AppSettings.gCarNo = TripleDesCipher.decryptSafe(sp.getString("gCarNo", ""));
        // The unit weight is stored as plain text with default "18", which gives 18.0, and the
        // field then shows "18.0"; a non-numeric stored value would make parseDouble throw.
        AppSettings.unitWeight = Double.parseDouble(sp.getString("gUnitWeight", "18"));
        edPasswd.setText(TripleDesCipher.decryptSafe(sp.getString("UPP", "")));
        // Role flags are stored unencrypted and default to false, so the AppSettings Booleans are
        // non-null before saveSettingsAndGoToVendor unboxes them.
        AppSettings.gOClearRolePorcess = sp.getBoolean("gOClearRolePorcess", false);
        AppSettings.gOClearRoleRec = sp.getBoolean("gOClearRoleRec", false);
        AppSettings.gOClearRoleCle = sp.getBoolean("gOClearRoleCle", false);
        edUnitWeight.setText(AppSettings.unitWeight.toString());

        if (!AppSettings.gDriverLicenseNo.isEmpty()) {
            txtPeopleName.setText("工作證號:" + AppSettings.gDriverLicenseNo + " " + AppSettings.gDriverName);
            driverLoggedIn = true;
        }

        if (!AppSettings.gCarNo.isEmpty()) {
            txtCarNo.setText("車號:" + AppSettings.gCarNo + " 證號:" + AppSettings.gCarLicenseNo);
        }
    }

    final void saveSettingsAndGoToVendor()
    {
        // parseDouble throws on non-numeric text, so this must come after validateInputs; " 18 "
        // parses to 18.0 because surrounding whitespace is trimmed.
        AppSettings.unitWeight = Double.parseDouble(edUnitWeight.getText().toString());

        // Every string except the unit weight goes through encryptSafe, which keeps the plain
        // value if encryption fails; commit writes synchronously before VendorOil is started.
        getSharedPreferences("WastOil", MODE_PRIVATE).edit()
                .putString("gDriverLicenseNoGuid", TripleDesCipher.encryptSafe(AppSettings.gDriverLicenseNoGuid))
                .putString("gDriverLicenseNo", TripleDesCipher.encryptSafe(AppSettings.gDriverLicenseNo))
                .putString("gDriverName", TripleDesCipher.encryptSafe(AppSettings.gDriverName))
                .putString("gCarLicenseNoGuid", TripleDesCipher.encryptSafe(AppSettings.gCarLicenseNoGuid))
                .putString("gCarLicenseNo", TripleDesCipher.encryptSafe(AppSettings.gCarLicenseNo))
                .putString("gCarNo", TripleDesCipher.encryptSafe(AppSettings.gCarNo))
                .putString("gUnitWeight", AppSettings.unitWeight.toString())
                .putString("UPP", TripleDesCipher.encryptSafe(edPasswd.getText().toString()))
                .putBoolean("gOClearRolePorcess", AppSettings.gOClearRolePorcess)
                .putBoolean("gOClearRoleRec", AppSettings.gOClearRoleRec)
                .putBoolean("gOClearRoleCle", AppSettings.gOClearRoleCle)
                .commit();

        driverLoggedIn = true;
        Intent intent = new Intent();
        intent.setClass(this, VendorOil.class);
        startActivity(intent);
    }

    final void showEmailDialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("請輸入Email");
        final EditText emailInput = new EditText(this);
        emailInput.setText("");
        alert.setView(emailInput);
        // EmailDialogListener is given this EditText, the only handle to what the user types in
        // the dialog.
        alert.setPositiveButton("確定", new EmailDialogListener(this, emailInput));
        alert.setNegativeButton("取消", new EmailCancelListener(this));
        alert.show();
    }

    private void showPasswordConfirmDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("請再次輸入密碼確認");
        final EditText passwordInput = new EditText(this);
        passwordInput.setText("");
        builder.setView(passwordInput);
        builder.setPositiveButton("確定", new PasswordConfirmListener(this, passwordInput));
        builder.setNegativeButton("取消", new PasswordCancelListener(this));
        builder.show();
    }

    final void validateAndLogin() {
        // Order matters: inputs are checked first, a first-time user then confirms the password,
        // and only a driver already logged in reaches startRemoteLogin directly.
        if (!validateInputs()) {
            return;
        }

        if (!driverLoggedIn) {
            showPasswordConfirmDialog();
            return;
        }

        startRemoteLogin();
    }

    //========================================================================

    // 檢查網路通暢性
    private boolean isNetworkAvailable() {
        // Returns true only when a ConnectivityManager exists, an active network is reported, and
        // that network is both connected and available.
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity == null) {
            return false;
        } else {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                return info.isAvailable();
            }
        }
        return false;
    }


    private Boolean validateInputs() {
        // Checks run in order and stop at the first failure with a toast: empty password, then
        // empty weight, then a weight that does not parse ("abc" fails, "18.5" passes).
        if (edPasswd.getText().toString().isEmpty())
        {
            Toast.makeText(this, "請輸入密碼", Toast.LENGTH_LONG).show();
            return false;
        }

        if (edUnitWeight.getText().toString().isEmpty())
        {
            Toast.makeText(this, "請輸入一桶重量", Toast.LENGTH_LONG).show();
            return false;
        }

        try {
            Double value = new Double(edUnitWeight.getText().toString());
        } catch (NumberFormatException e) {
            Toast.makeText(this, "一桶重量請輸入數值格式", Toast.LENGTH_LONG).show();
            return false;
        }

        return true;
    }


    //========================================================================
    final void startRemoteLogin() {
        progressDialog = ProgressDialog.show(CameraTestActivity.this, "系統訊息", "連線中...", true);
        new CameraTestSubmitThread(this).start();
    }




    private void requestStaffInfo() {
        // Staff and car lookups show no dialog themselves; handleScannedCode has already opened
        // one before calling them.
        new CameraTestStaffInfoThread(this).start();
    }

    private void requestCarInfo() {
        new CameraTestCarInfoThread(this).start();
    }

    private void startPasswordReset() {
        progressDialog = ProgressDialog.show(CameraTestActivity.this, "系統訊息", "連線中...", true);
        new CameraTestEmailThread(this).start();
    }

    @Override
    public void finish() {
        super.finish();
    }
}
