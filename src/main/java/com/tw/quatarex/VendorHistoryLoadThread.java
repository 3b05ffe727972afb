/*
 * Background worker whose reply VendorHistoryHandler handles under the same message code 1.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import eri.com.tw.util.AppSettings;

/**
 * Fetches the list for queryDate using token gVenderApiToken and posts the reply as message 1.
 */
class VendorHistoryLoadThread extends Thread {
	
    VendorHistoryLoadThread(VendorHistory vendorHistory) {
        this.vendorHistory = vendorHistory;
    }
	
    @Override
    public void run() {
        try {
        	Bundle data = new Bundle();
        	Looper.prepare();
        	// queryDate is the slash-separated date that VendorHistorySearchListener sets before
        	// the connection starts.
        	vendorHistory.result = ProcessService.vendorGetAppList(AppSettings.gVenderApiToken, vendorHistory.queryDate);
            data.putString("Result", vendorHistory.result);
            Message m = new Message();
            m.what = 1;
            m.setData(data);
            vendorHistory.handler.sendMessage(m);  	
        } catch (Exception e) {
        	// On any exception no message is posted and showMessage is called from this worker
        	// thread. The finally block still dismisses the progress dialog.
        	vendorHistory.showMessage("WS連線錯誤，請重新再試....");
        } finally {
    	    vendorHistory.progressDialog.dismiss();
        }
    }
    
    final VendorHistory vendorHistory;
}
