/*
 * Runs the screen that reads a vehicle card with the camera and the ZBar scanner, then looks up
 * that vehicle and submits its oil collection data. The preview, autofocus, frame and handler
 * objects are each built with this activity, and they share its camera, the previewStopped and
 * previewActive flags, and the text views. A scan goes through startConnect, which stores carGuid
 * and starts GetOilRequestThread. submitIfReady starts GetOilSyncThread only after a card has been
 * read, and openProcessList passes a JSON array to ProcessList. onPause releases the camera and
 * removes the preview, and onResume builds both again.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;

import eri.com.wasteoil.R;

import net.sourceforge.zbar.Config;
import net.sourceforge.zbar.ImageScanner;

import org.json.JSONArray;

public class GetOilGetCarl extends Activity {
	
	ImageScanner scanner;
	
	private CameraPreview previewView;
	
	Camera camera;
	
	Handler handler;
	
	private final int retryLimit=2;
	
	boolean previewStopped=false;
	
	boolean previewActive = true;
	
	String serviceResult;
	Button scanButton;
	
	Button loginButton;
	
	ProgressDialog progressDialog;
	
	TextView statusText;
	
	TextView peopleNameView;
	
	TextView carNoView;

	String carGuid;

	/**
	 * Returns null instead of throwing when Camera.open fails; onResume then tells the user, and
	 * resumeScanning leaves a null camera alone.
	 */
	public static Camera openCamera () {
		Camera c = null ;
		try {  
			c = Camera.open() ;   
		} catch( Exception e ){ }
		return c ;
	}
	
    Handler previewHandler = new GetOilGetCarlHandler(this);
    
    Runnable scanTask=	new GetOilCarAutoFocusRunnable(this);
    
    Camera.PreviewCallback previewCallback=new GetOilCarBarcodeCallback(this);

    
    Camera.AutoFocusCallback autoFocusCallback = new GetOilAutoFocusListener(this);

	/**
	 * Returns everything after the first "no=" and before any later "no=". For example,
	 * "x?no=AB12" gives "AB12". It returns "" when "no=" is absent, or when it ends the string,
	 * because split drops trailing empty parts and leaves one element.
	 */
	String extractNo(String s) {
		String[] parts=s.split("no=");
		if(parts.length>=2){
			return parts[1];
		}
		return "";
	}


	/**
	 * The array travels as a string under "dataList". ProcessList rebuilds it from that key, so
	 * the key name must match on both sides.
	 */
	void openProcessList(JSONArray items) {
		Intent it = new Intent();  
		it.setClass(this, ProcessList.class);   

		Bundle bd = new Bundle();  
		bd.putString("dataList", items.toString());  
		it.putExtras(bd);

		startActivity(it);		
		
	}

	/**
	 * Runs only after the preview was stopped, with an open camera. The frame callback is attached
	 * before startPreview so the first frames reach it, and autoFocus is called after startPreview
	 * because the Camera API needs a running preview.
	 */
	final void resumeScanning(){
		if (!previewStopped || camera == null)
			return;
		previewStopped = false;
		statusText.setText("Scanning...");
		camera.setPreviewCallback(previewCallback);
		camera.startPreview();
		previewActive = true;
		camera.autoFocus(autoFocusCallback);
	}
	

	/**
	 * The scanned value is stored in carGuid before the request thread starts.
	 */
	final void startConnect(String carGuid) {

		// The dialog is kept in a field so that code sharing this activity can reach it after the
		// thread starts.
		progressDialog = ProgressDialog.show(GetOilGetCarl.this, "系統訊息", "連線中...",true);	
		this.carGuid = carGuid;
		requestCarInfo();	
	}
	

	final void submitIfReady() {
		// Both the global card GUID and the shown car number must be non-empty. onCreate clears
		// both, so a card has to be scanned on this screen before any submit.
		if(AppSettings.gCarLicenseNoGuid.equals("")||carNoView.getText().toString().equals("")){
			 Toast.makeText(GetOilGetCarl.this, "請刷車証...", Toast.LENGTH_LONG).show();
		}else{
			 startSubmit();
		}
	}
	
	
	private void requestCarInfo(){
		new GetOilRequestThread(this).start();
	}
	
	
	/**
	 * Each call shows a new dialog and starts its own sync thread. The previous dialog reference
	 * in the field is overwritten.
	 */
	private void startSubmit(){	
		
		progressDialog = ProgressDialog.show(GetOilGetCarl.this, "系統訊息", "連線中...",true);	
		new GetOilSyncThread(this).start();

	}
	
	private void openMenu(){
		Intent it = new Intent();  
		it.setClass(this, AppMenu.class);   
		startActivity(it);	
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_get_oil_get_carl);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		handler = new Handler();
		
		camera = openCamera();
		
		scanner = new ImageScanner();
		// ZBar density is a scan stride: 3 scans every third row and column, in place of every
		// one. Symbology 0 applies the setting to all code types.
		scanner.setConfig(0, Config.X_DENSITY, 3);
		scanner.setConfig(0, Config.Y_DENSITY, 3);
		
		// Built with the shared previewCallback and autoFocusCallback. The frames and focus
		// results therefore reach the same objects that resumeScanning reattaches.
		previewView = new CameraPreview(this, camera, previewCallback,autoFocusCallback);
		FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
		preview.addView(previewView);
		
		statusText=(TextView)findViewById(R.id.scanText);
		peopleNameView=(TextView)findViewById(R.id.txtPeopleName);
		
		carNoView=(TextView)findViewById(R.id.txtCarNo);
		
		//設定清運車号及车証為空
		AppSettings.gCarLicenseNoGuid="";
		carNoView.setText("");
		
		scanButton=(Button)findViewById(R.id.ScanButton);
		loginButton=(Button)findViewById(R.id.btnLogin);
		
		scanButton.setOnClickListener(new GetOilScanListener(this));
		loginButton.setOnClickListener(new GetOilClearListener(this));
	}

	public boolean onCreateOptionsMenu(android.view.Menu menu) {  
		// Id 11 is the one onOptionsItemSelected handles. Changing one means changing the other.
		menu.add(Menu.NONE, 11, 0, "登出");  
		return super.onCreateOptionsMenu(menu);
	}  


	@SuppressWarnings("deprecation")
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		item.setChecked(!item.isChecked());
		boolean bRet = true; 
		switch (item.getItemId()) {  
		case 11:  
			openMenu();  
			break;   
		default:  
			bRet = super.onOptionsItemSelected(item) ;  
		}  
		
		return bRet; 
	}


	public void onPause() {		
		super.onPause();
		
		releaseCamera();
		
		FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
		// The old preview is removed so that onResume, which adds a new CameraPreview, does not
		// stack two views.
		preview.removeView(previewView);		
	}


	private void releaseCamera() {
		if (camera != null) {
			// The flag is cleared and the frame callback removed before release, so no frame is
			// handed over for a camera that is already released. Setting camera to null is what
			// lets onResume open it again.
			previewActive = false;
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		try{
			// onResume also runs right after onCreate, which has already opened the camera. This
			// early return stops a second open and a second preview view.
			if (camera != null) {
				return;
			}
			
			handler = new Handler();
			
			camera = openCamera();
			// When the open fails, the Toast is shown, but a CameraPreview is still built with a
			// null camera.
			if (camera == null) Toast.makeText(this, "無法開啟相機", Toast.LENGTH_LONG).show();
			
			scanner = new ImageScanner();
			scanner.setConfig(0, Config.X_DENSITY, 3);
			scanner.setConfig(0, Config.Y_DENSITY, 3);
			
			previewView = new CameraPreview(this, camera, previewCallback, autoFocusCallback);
			FrameLayout preview = (FrameLayout)findViewById(R.id.cameraPreview);
			preview.addView(previewView);
			
		}catch(Exception err){

		}
	}
	
	static {
        // The native iconv library is loaded once, when the class loads, before any instance can
        // create an ImageScanner.
        System.loadLibrary("iconv");
    }
}
