/*
 * Handles, on the UI thread, the password-change reply that ResetPasswordThread posts as message 0
 * with JSON under "Result". ErrorCode 0 shows the success toast and any other code shows the
 * server's ErrorMsg. Unparsable JSON or a missing key shows the connection-error toast, and other
 * message codes are ignored.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ResetPasswordHandler extends Handler {

    ResetPasswordHandler(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) { 
			try {
				Bundle data = msg.getData();
	    		JSONObject jo = new JSONObject(data.getString("Result"));  
	    		if (jo.getInt("ErrorCode") == 0) {
	    			Toast.makeText(activity, "變更密碼成功!", Toast.LENGTH_LONG).show();
	    		}
	    		else {
	    			Toast.makeText(activity, jo.getString("ErrorMsg"), Toast.LENGTH_LONG).show(); 
	    		}	    			
	    	}
	    	catch (JSONException e) { e.printStackTrace(); Toast.makeText(activity, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show(); }		     		
		}
	}	

	final ResetPasswordActivity activity;
}
