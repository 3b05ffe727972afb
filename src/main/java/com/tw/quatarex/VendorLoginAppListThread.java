/*
 * Worker that fetches the vendor's list from ProcessService.vendorGetAppList with gVenderApiToken
 * and an empty date, then posts the reply to uiHandler as message 1. VendorLoginHandler passes the
 * AppData array of that reply to openHistory. On any exception the connection-error message is
 * shown and logged, and the finally block dismisses the progress dialog either way.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import eri.com.tw.util.AppSettings;

// 呼叫 WebService 取得資料清單

class VendorLoginAppListThread extends Thread {
	
    VendorLoginAppListThread(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }
	
    @Override
    public void run() {
        try {
        	Bundle data = new Bundle();
        	Looper.prepare();
    		vendorLogin.result = ProcessService.vendorGetAppList(AppSettings.gVenderApiToken, "");  
    		Log.i("aaa", "result:" + vendorLogin.result);
            data.putString("Result", vendorLogin.result);
            Message m = new Message();
            m.what = 1;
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
