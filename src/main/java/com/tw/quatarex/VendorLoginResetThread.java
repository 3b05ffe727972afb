/*
 * Worker for the forgotten-password request. VendorLoginHandler handles its reply as message 3 and
 * toasts either the mail-sent notice or the server's ErrorMsg. On any exception nothing is posted,
 * and the connection-error message is shown and logged. The finally block dismisses the progress
 * dialog either way.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import eri.com.tw.util.AppSettings;

// 呼叫 WebService 重設密碼
class VendorLoginResetThread extends Thread {
	
    VendorLoginResetThread(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }
	
    @Override
    public void run() {
        try {
        	Bundle data = new Bundle();
        	Looper.prepare();
        	// Sends only gVenderAllId; the reply comes back as message 3.
        	vendorLogin.result = ProcessService.vendorForgotPassword(AppSettings.gVenderAllId);   
            data.putString("Result", vendorLogin.result);
            Message m = new Message();
            m.what = 3;
            m.setData(data);
            vendorLogin.uiHandler.sendMessage(m);  
        } catch (Exception e) { 
        	vendorLogin.showMessage("WS連線錯誤，請重新再試....");
    		Log.i("aaa", "WS Error..."+e.getMessage());
        } finally {
        	vendorLogin.progressDialog.dismiss();
        }
    }
    
    final VendorLogin vendorLogin;
}
