/*
 * Worker that uploads the photo file through ProcessService.saveImg with the staff API token and
 * posts the JSON reply to uiHandler as message 1. VendorOilHandler reads EncPicId from that reply,
 * stores it for rowId and calls startBackgroundSync. On any exception nothing is posted, the
 * progress dialog is dismissed and a photo-upload error is shown.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import eri.com.tw.util.AppSettings;

// 呼叫 WebService 上傳照片
class VendorOilPictureThread extends Thread {
	
    VendorOilPictureThread(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }
	
    @Override
    public void run() {
        try {
        	vendorOil.locationFound = true;
        	Bundle data = new Bundle();
        	Looper.prepare();
        	// The path is quataRexDir + picFile + ".jpg", so picFile "A1" gives quataRexDir +
        	// "A1.jpg".
        	vendorOil.result = ProcessService.saveImg(AppSettings.quataRexDir+vendorOil.picFile+".jpg", AppSettings.gStaffApiToken);
            data.putString("Result", vendorOil.result);
            Message m = new Message();
            m.what = 1;
            m.setData(data);
            vendorOil.uiHandler.sendMessage(m);  	
        } catch (Exception e) {
        	vendorOil.progressDialog.dismiss();
        	vendorOil.showMessage("照片上傳WS error...");
        }
    }
    
    final VendorOil vendorOil;
}
