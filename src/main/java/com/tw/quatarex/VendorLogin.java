/*
 * Handles vendor sign-in. The camera preview feeds frames to a ZBar ImageScanner, a scanned
 * barcode sets the vendor id and name in AppSettings, and the password field completes the
 * credentials. login checks that both are present. When no email is stored under VendorUML it asks
 * for the password again; otherwise it starts VendorLoginLoginThread behind a progress dialog.
 * openHistory hands a JSON result to VendorHistory and saves the vendor id, name and password,
 * each encrypted with TripleDesCipher, in the WastOil preferences that restoreSavedState reads
 * back in onCreate. The camera is opened in onCreate, released in onPause and rebuilt in onResume.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import eri.com.wasteoil.R;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.TripleDesCipher;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

import org.json.JSONArray;

/**
 * 廠商登入：掃描攤商條碼並輸入密碼後查詢收取紀錄；選單提供「重設密碼」。
 */
public class VendorLogin extends Activity {

	ProgressDialog progressDialog;

	EditText passwordField;
	Button queryVendorButton;
	TextView scanText;
	Camera camera;
	private CameraPreview cameraPreview;
	/**
	 * Cleared by releaseCamera and set again by resumeScanning.
	 */
	boolean previewRunning = true; 
	Button scanButton;
	ImageScanner imageScanner;	
	TextView vendorNameLabel;
		
	String confirmPassword;
	String result;

	private final int requestedOrientation = 1;
    private final int scanThreshold = 3;
    
    /**
     * Gate for resumeScanning, which restarts the preview only while this is true and clears it,
     * so repeated calls do nothing.
     */
    boolean scanPending = false;    
	
	static {
		// Runs once at class initialization, so the native iconv library is loaded before onCreate
		// constructs any ImageScanner.
		System.loadLibrary("iconv");
	}

    /**
     * Any exception from Camera.open is swallowed, so the caller sees only a null return when the
     * camera cannot be opened.
     */
    public static Camera openCamera() {  
        Camera c = null;  
        try {  
            c = Camera.open();  
        } catch (Exception e){  
      
        }  
        return c;  
    } 	
    
    /**
     * Serializes data into the "dataList" extra that VendorHistory parses in
     * loadHistoryFromIntent. Before starting it, this saves the current id, name and typed
     * password, each encrypted. commit writes the preferences synchronously on the calling thread.
     */
    void openHistory(JSONArray data) {
    	Intent intent = new Intent();
    	intent.setClass(this, VendorHistory.class);
    	Bundle bundle = new Bundle();
        bundle.putString("dataList", data.toString());
        intent.putExtras(bundle);
        
        // Save current login state for the next start
	    SharedPreferences settings = getSharedPreferences("WastOil", MODE_PRIVATE);
	    settings.edit().putString("gVenderAllId", TripleDesCipher.encryptSafe(AppSettings.gVenderAllId))
	    	.putString("gVenderName", TripleDesCipher.encryptSafe(AppSettings.gVenderName))
	    	.putString("VendorPasswd", TripleDesCipher.encryptSafe( passwordField.getText().toString())).commit();
        
    	startActivity(intent);
    } 	
	

  	/**
  	 * Reattaches previewCallback before startPreview so frames reach the scanner again, then asks
  	 * for autofocus with autoFocusCallback.
  	 */
  	final void resumeScanning() {
        if(scanPending && camera != null) {        	
        	scanPending = false;
            scanText.setText("Scanning...");
            camera.setPreviewCallback(previewCallback);                        
            camera.startPreview();
            previewRunning = true;
            camera.autoFocus(autoFocusCallback);
        }
    }
    
    /**
     * Accepts the scan only when it splits into at least three comma fields and the first field is
     * longer than 11 characters. For example, "ABCDEFGHIJKL,Shop,X" sets id "ABCDEFGHIJKL" and
     * name "Shop", while a two-field code or a shorter id changes nothing. Only the first two
     * fields are used.
     */
    final void handleScanResult(String text) {
		// Barcode content: vendor id, vendor name, ... separated by commas
		String[] textLine = text.split(",");
        if (null != textLine && 3 <= textLine.length) 
        {
        		Log.i("aaa", "srccode:" + textLine[0]);
        		if (textLine[0].length()>11)
        		{
        				AppSettings.gVenderAllId = textLine[0];
						AppSettings.gVenderName = textLine[1];
						vendorNameLabel.setText(AppSettings.gVenderName);
        		}
        }
	 }	
    	
	/**
	 * Checks in order and reports only the first gap it finds: first a missing scanned vendor id,
	 * then an empty password.
	 */
	private Boolean validateInput() {
		Boolean success;
		if (AppSettings.gVenderAllId.isEmpty()) {
			success = false;
			showMessage("請刷取攤商條碼...");
		} else if (passwordField.getText().toString().isEmpty()) {
			success = false;
			showMessage("請輸入密碼...");
		} else {
			success = true;
		}
		return success;
	}
	
	/**
	 * Returns true only when the decrypted VendorUML value is non-empty, and in that case copies
	 * it to AppSettings.gVenderEmail.
	 */
	private Boolean loadSavedEmail() {
		Boolean success;
	    SharedPreferences settings = getSharedPreferences("WastOil", MODE_PRIVATE);
	    String emailCrypt = settings.getString("VendorUML", "");	    
	    String tempEmail = TripleDesCipher.decryptSafe(emailCrypt);
		if( tempEmail.equals("") ) {
			success = false;
		} else {
			AppSettings.gVenderEmail = tempEmail;
			success = true;
		}
		return success;
	} 

	/**
	 * The input field is handed to VendorLoginPasswordConfirmListener together with this activity.
	 * The cancel button uses VendorLoginDialogCancelListener.
	 */
	final void showPasswordConfirmDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("請再次輸入密碼確認");

		final EditText input = new EditText(this);
		input.setText("");
		alert.setView(input);

		alert.setPositiveButton("確定", new VendorLoginPasswordConfirmListener(this, input));

		alert.setNegativeButton("取消", new VendorLoginDialogCancelListener(this));
		alert.show();
	}
	
	/**
	 * Writes into passwordField and vendorNameLabel, so onCreate calls it only after both views
	 * are bound.
	 */
	private void restoreSavedState() {
	    SharedPreferences settings = getSharedPreferences("WastOil", MODE_PRIVATE);
	
	    AppSettings.gVenderAllId = TripleDesCipher.decryptSafe( settings.getString("gVenderAllId", ""));
	    AppSettings.gVenderName = TripleDesCipher.decryptSafe( settings.getString("gVenderName", ""));
	    
	    passwordField.setText(TripleDesCipher.decryptSafe(settings.getString("VendorPasswd", "")));	
	    vendorNameLabel.setText(AppSettings.gVenderName);
	}
	
	/**
	 * Stops at validateInput when input is missing. Otherwise it shows the password confirmation
	 * dialog when no email is stored, and logs in directly when one is.
	 */
	final void login() {		
		if (validateInput()) {
			if (!loadSavedEmail()) {
				showPasswordConfirmDialog();
			} else {
				submitLogin();
			}
		}
	}	
	/**
	 * Same dialog shape as showPasswordConfirmDialog, with VendorLoginEmailListener receiving the
	 * input field.
	 */
	void showEmailDialog() {
		AlertDialog.Builder alert = new AlertDialog.Builder(this);

		alert.setTitle("請輸入Email");

		final EditText input = new EditText(this);
		input.setText("");
		alert.setView(input);

		alert.setPositiveButton("確定", new VendorLoginEmailListener(this, input));

		alert.setNegativeButton("取消", new VendorLoginCancelListener(this));
		alert.show();
	}	
	/**
	 * Reached from menu item 11. Like loadAppList and submitLogin, it keeps an indeterminate
	 * progress dialog in progressDialog before starting its worker thread.
	 */
	private void resetPassword() {
				progressDialog = ProgressDialog.show(this, "系統訊息", "連線中...", true);
				new VendorLoginResetThread(this).start();

	}

	final void loadAppList() {
		progressDialog = ProgressDialog.show(this, "系統訊息", "連線中...", true);
	    new VendorLoginAppListThread(this).start();
    }  	
		
	final void submitLogin() {
		progressDialog = ProgressDialog.show(this, "系統訊息", "連線中...", true);
	    new VendorLoginLoginThread(this).start();
    }
	
	Handler uiHandler = new VendorLoginHandler(this);

	Camera.PreviewCallback previewCallback = new VendorLoginPreviewCallback(this);
	Camera.AutoFocusCallback autoFocusCallback = new VendorLoginAutoFocusCallback(this);

    Handler autoFocusHandler;
    
    Runnable scanUpdater = new VendorLoginFocusRunnable(this);

    /**
     * Clears the preview callback before release so no frame goes to a released camera. It also
     * nulls the field, which is the signal onResume checks before reopening.
     */
    private void releaseCamera() {
        if (camera != null) {
        	previewRunning = false;
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }	

    /**
     * Posts a VendorLoginToastRunnable through runOnUiThread, so worker threads can report
     * messages.
     */
    public void showMessage(final String text)  {
    	runOnUiThread(new VendorLoginToastRunnable(this, text));
    }
    
    
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor_login);
		
		// Locking portrait means rotating the device does not recreate the activity and reopen the
		// camera.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		autoFocusHandler = new Handler();

	    camera = openCamera();

		imageScanner = new ImageScanner();
        // A density of 3 in both directions makes the scanner sample every third line of each
        // frame.
        imageScanner.setConfig(0, Config.X_DENSITY, 3);
        imageScanner.setConfig(0, Config.Y_DENSITY, 3);

  		Log.i("aaa", "onCreate CameraPreview...");

         // The preview is built with whatever openCamera returned and added to the vdcameraPreview
         // frame, which onPause later empties.
         cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
      
          FrameLayout preview = (FrameLayout)findViewById(R.id.vdcameraPreview);
          preview.addView(cameraPreview);
          scanText = (TextView)findViewById(R.id.vdscanText);
          scanButton = (Button)findViewById(R.id.vdScanButton);   
        
		vendorNameLabel = (TextView)findViewById(R.id.lgtxtVendorName);
	    passwordField = (EditText)findViewById(R.id.edPasswd);	
	    queryVendorButton = (Button)findViewById(R.id.btnQryVendor);

	    restoreSavedState();
	    
	    scanButton.setOnClickListener(new VendorLoginScanListener(this));	     
	    queryVendorButton.setOnClickListener(new VendorLoginButtonListener(this));
      
    }
    
    @Override    
    public boolean onCreateOptionsMenu(Menu menu) {    
    	menu.add(Menu.NONE,11,0,"重設密碼");    
    	return super.onCreateOptionsMenu(menu); 
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
          boolean handled = true;
          // Toggles the checked state, then handles id 11, the only item added in
          // onCreateOptionsMenu, by starting the reset thread.
          item.setChecked(!item.isChecked());
          switch(item.getItemId()){
          case 11:
                resetPassword();
                break;
          default:{
                  handled = super.onOptionsItemSelected(item);
                  break;
            }
      }
      return handled;
} 
    
    @Override
    public void onPause() {
        super.onPause();
        // Releasing the camera and removing the preview here pairs with onResume, which rebuilds
        // both only when camera is null.
        releaseCamera();

        ((FrameLayout) findViewById(R.id.vdcameraPreview)).removeView(cameraPreview);
        
    }
    
    // Reopen the camera released in onPause
    @Override  
    protected void onResume() {  
    	super.onResume(); 
      try {
    	  // After onCreate the camera is already open, so the first onResume skips this block and
    	  // only a resume after onPause reopens it. A failed open shows a message and the rest of
    	  // the block still runs, and any exception is swallowed.
    	  if (camera ==null) {
    	  autoFocusHandler = new Handler();
    	    camera = openCamera(); 
    	    if (camera == null) showMessage("無法開啟相機");
    	 
    	  imageScanner = new ImageScanner();
    	  imageScanner.setConfig(0, Config.X_DENSITY, 3);
    	  imageScanner.setConfig(0, Config.Y_DENSITY, 3);
    	  Log.i("aaa", "onResume CameraPreview");
    	  cameraPreview = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
    		
    	  FrameLayout preview = (FrameLayout)findViewById(R.id.vdcameraPreview);
    	  preview.addView(cameraPreview);	
    	 
    	  }
      } catch (Exception ex) {

          }
    }        

}
