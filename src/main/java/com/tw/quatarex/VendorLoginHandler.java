/*
 * Dispatches vendor login replies on the UI thread by message code, each carrying JSON under
 * "Result": 0 comes from VendorLoginLoginThread, 1 from VendorLoginAppListThread and 3 from
 * VendorLoginResetThread. A successful login stores ApiToken and then calls loadAppList. The list
 * reply that follows passes its AppData array to openHistory.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import eri.com.tw.util.AppSettings;

class VendorLoginHandler extends Handler {

    VendorLoginHandler(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }

	@Override
	public void handleMessage(Message msg) {
		// The dialog is dismissed before any branch runs, so it closes for unknown message codes
		// too; the worker threads also dismiss it in their finally blocks.
		vendorLogin.progressDialog.dismiss();
		if (msg.what == 0) {
			try {
				Bundle data = msg.getData();
	    		JSONObject jo = new JSONObject(data.getString("Result"));
	    		// Any non-zero ErrorCode shows the server's ErrorMsg, and loadAppList is not
	    		// called.
	    		if (jo.getInt("ErrorCode") != 0) {
	    			Toast.makeText(vendorLogin, jo.getString("ErrorMsg"), Toast.LENGTH_LONG).show(); 
	    		}
	    		else {
	    			// gVenderApiToken must be set before loadAppList, because VendorLoginAppListThread
	    			// sends it to vendorGetAppList.
	    			AppSettings.gVenderApiToken = jo.getString("ApiToken");
	    			vendorLogin.loadAppList();
	    		}	    			
	    	}
	    	catch (JSONException e) { e.printStackTrace(); Toast.makeText(vendorLogin, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show(); }
		}
		else if (msg.what == 1) {
			try {
				Bundle data = msg.getData();
	    		JSONObject jo = new JSONObject(data.getString("Result"));
	    		JSONArray jArray = jo.getJSONArray("AppData");
	    		vendorLogin.openHistory(jArray);
	    	}
	    	catch (JSONException e) {        		
	    		Log.i("aaa", "chkDriverError..");
	    		e.printStackTrace(); 
	    		Toast.makeText(vendorLogin, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show();
	    	}
		}
		else if (msg.what == 3) { 
			try {
				Bundle data = msg.getData();
	    		JSONObject jo = new JSONObject(data.getString("Result"));  
	    		if (jo.getInt("ErrorCode") == 0) {
	    			Toast.makeText(vendorLogin, "已寄出重設密碼的信到您的信箱中!", Toast.LENGTH_LONG).show();
	    		}
	    		else {
	    			Toast.makeText(vendorLogin, jo.getString("ErrorMsg"), Toast.LENGTH_LONG).show(); 
	    		}	    			
	    	}
	    	catch (JSONException e) {
	    		// A parse error on the reset reply only prints the stack trace, so unlike codes 0
	    		// and 1 no toast is shown.
	    		e.printStackTrace();
	    	}		    		
		}
	}
	
	final VendorLogin vendorLogin;
}
