/*
 * Handles, on the UI thread, the list reply that VendorHistoryLoadThread posts as message 1. It
 * parses the JSON under "Result" and passes its AppData array to VendorHistory.renderHistory.
 * Parse errors show the connection-error message, and other message codes are ignored.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class VendorHistoryHandler extends Handler {

    VendorHistoryHandler(VendorHistory vendorHistory) {
        this.vendorHistory = vendorHistory;
    }

	@Override
    public void handleMessage(Message msg) {
    	if (msg.what == 1) {
    		try {
    			Bundle data = msg.getData();
	            JSONObject jo = new JSONObject(data.getString("Result")); 
	            // A missing AppData key throws JSONException, and renderHistory is then not called.
	            JSONArray jArray = jo.getJSONArray("AppData");
	            vendorHistory.renderHistory(jArray);
    		}
    		catch (JSONException e) { e.printStackTrace(); vendorHistory.showMessage("WS連線錯誤，請重新再試...."); }
    	}
    }

    final VendorHistory vendorHistory;
}
