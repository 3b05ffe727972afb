/*
 * Worker that calls ProcessService.doConfirm with the global API token, the car licence GUID and
 * processList.formNos, stores the reply in processList.result, and posts it to processList.handler
 * as message 0 under "Result". Any exception shows a long connection-error toast on the UI thread
 * instead. The finally block dismisses the progress dialog on success and failure alike.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;

class ProcessListConfirmThread extends Thread {
	
    ProcessListConfirmThread(ProcessList processList) {
        this.processList = processList;
    }
	
    @Override
    public void run() {
        try {
        	Bundle data = new Bundle();
        	Looper.prepare();
    	    processList.result = ProcessService.doConfirm(AppSettings.gEuicApiToken, AppSettings.gCarLicenseNoGuid, processList.formNos);   
            data.putString("Result", processList.result);
            Message m = new Message();
            m.what = 0;
            m.setData(data);
            processList.handler.sendMessage(m);  	
        } catch (Exception e) {
            processList.runOnUiThread(() -> Toast.makeText(processList, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show());
        } finally {
        	processList.progressDialog.dismiss();
        }
    }
    
    final ProcessList processList;
}
