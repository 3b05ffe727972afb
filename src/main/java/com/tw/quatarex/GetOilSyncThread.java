package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;

/**
 * Fetches the confirmation list off the UI thread. The result goes to previewHandler under
 * "Result" with what set to 0, and is also kept in serviceResult.
 */
class GetOilSyncThread extends Thread {

	final GetOilGetCarl carl;

	GetOilSyncThread(GetOilGetCarl g) {
		carl=g;
	}

	@Override
	public void run()
	{
		try{
			Bundle bundle=new Bundle();
			Looper.prepare(); 
			carl.serviceResult=ProcessService.getConfirmList(AppSettings.gEuicApiToken,AppSettings.gCarLicenseNoGuid);
			bundle.putString("Result", carl.serviceResult); 
				
			Message msg=new Message();
			msg.what=0;
			msg.setData(bundle);     
			carl.previewHandler.sendMessage(msg);
		}catch(Exception ex){
			// On failure, no message is sent; the progress dialog is closed and the user told.
			carl.progressDialog.dismiss();
			carl.runOnUiThread(() -> Toast.makeText(carl, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show());
		}
	}//run
}
