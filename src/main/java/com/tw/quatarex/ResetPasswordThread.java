package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;

// 呼叫 WebService 變更密碼
class ResetPasswordThread extends Thread {
	
    ResetPasswordThread(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }
	
    @Override
    public void run() {
        try {
        	Bundle data = new Bundle();
        	Looper.prepare();
    	    // Only showType "Vendor" uses vendorChangePassword with gVenderAllId; any other value goes
    	    // through changePassword with gDriverLicenseNoGuid.
    	    if (activity.showType.equals("Vendor")) {
        	    activity.result = ProcessService.vendorChangePassword(AppSettings.gVenderAllId, activity.oldPassword.getText().toString(), activity.newPassword.getText().toString(), activity.emailEdit.getText().toString());
    	    }
    	    else {
        	    activity.result = ProcessService.changePassword(AppSettings.gDriverLicenseNoGuid, activity.oldPassword.getText().toString(), activity.newPassword.getText().toString(), activity.emailEdit.getText().toString());  
    	    }
            data.putString("Result", activity.result);
            Message m = new Message();
            m.what = 0;
            m.setData(data);
            // Message code 0 is the only code ResetPasswordHandler acts on. If anything above
            // throws, no message is sent and the catch tells the user.
            activity.handler.sendMessage(m);  	
        } catch (Exception e) {
            activity.runOnUiThread(() -> Toast.makeText(activity, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show());
        }
    }
    
    final ResetPasswordActivity activity;
}
