package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

/**
 * Fetches car information off the UI thread and hands the result to previewHandler under "Result"
 * with what set to 2.
 */
class GetOilRequestThread extends Thread {

	final GetOilGetCarl carl;

	GetOilRequestThread(GetOilGetCarl g) {
		carl=g;
	}

	@Override
	public void run()
	{
		try{
			Bundle bundle=new Bundle();
			// Gives this thread a looper. Looper.prepare throws if called twice, which is why each
			// request uses a new thread.
			Looper.prepare(); 
			carl.serviceResult=ProcessService.getCarInfo(carl.carGuid); 
			bundle.putString("Result", carl.serviceResult); 
				
			Message msg=new Message();
			msg.what=2;
			msg.setData(bundle);     
			carl.previewHandler.sendMessage(msg);
		}catch(Exception ex){
			carl.progressDialog.dismiss();
			carl.runOnUiThread(() -> Toast.makeText(carl, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show());
		}			
	}//run
}
