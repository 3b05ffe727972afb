package com.tw.quatarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

 /**
  * Handles message 1 after the photo upload and message 0 after the data upload.
  */
 class VendorOilHandler extends Handler {

    VendorOilHandler(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			try {
				Bundle data = msg.getData();
	    		JSONObject jo = new JSONObject(data.getString("Result"));  
	    		// EncPicId is stored on rowId before startBackgroundSync is called.
	    		vendorOil.encPicId = jo.getString("EncPicId");
	    		vendorOil.updatePicNo(vendorOil.rowId, vendorOil.encPicId);
	    		vendorOil.startBackgroundSync();
	    	}
	    	catch (JSONException e) {
	    		// No EncPicId (a refusal or a bad reply): the data upload does not start, so the
	    		// dialog is dismissed here, as VendorOilPictureThread does on failure.
	    		e.printStackTrace();
	    		vendorOil.progressDialog.dismiss();
	    		vendorOil.showMessage("照片上傳WS error...");
	    	}
		}
		else if (msg.what == 0) {
			// Only message 0 dismisses the dialog, so it stays up between the photo upload and the
			// data upload.
			vendorOil.progressDialog.dismiss();
	    	try {
				Bundle data = msg.getData();
	    		JSONObject jo = new JSONObject(data.getString("Result"));  
	    		if (jo.getInt("ErrorCode") == 0) {
	    			String orderNo = jo.getString("FormNo");
	    			// Upload state 1 and FormNo are written only when ErrorCode is 0.
	    			vendorOil.updateUploadState(vendorOil.rowId, 1, orderNo);
	    			Toast.makeText(vendorOil, "資料上傳成功", Toast.LENGTH_LONG).show();
	    		}
	    		else {
	    			Toast.makeText(vendorOil, jo.getString("ErrorMsg"), Toast.LENGTH_LONG).show(); 
	    		}
	    		// The form is cleared after both success and a server error; after a JSON parse
	    		// error showMessage clears it.
	    		vendorOil.clearForm();
	    	}
	    	catch (JSONException e) { e.printStackTrace(); vendorOil.showMessage("資料上傳WS error.."); }
		}
	}

	final VendorOil vendorOil;
}
