package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import eri.com.tw.util.AppSettings;

/**
 * Uploads one record's photo, then hands the result to the handler as what==1. The handler then
 * starts that record's data upload.
 */
class ImageUploadThread extends Thread {
    final OilClearHistory history;
    private final long recordId;
    private final String imageId;
    
    ImageUploadThread(OilClearHistory oilclearhistory, String CimgFid,long recordId) {
        history = oilclearhistory;
        imageId = CimgFid;
        this.recordId = recordId;        
    }

    public void run() {
        try {
            Bundle bundle = new Bundle();
            // Looper.prepare may run only once per thread. That holds here because each instance
            // runs its own run once.
            Looper.prepare(); 
            // The path is built by plain concatenation, so quataRexDir must end with a separator.
            String wsResult = ProcessService.saveImg(AppSettings.quataRexDir + imageId + ".jpg",AppSettings.gStaffApiToken);
            bundle.putString("Result", wsResult);                            
            bundle.putLong("rid", recordId);
            Message msg2 = new Message();
            msg2.what = 1;
            msg2.setData(bundle);
            history.handler.sendMessage(msg2);            
        }
        catch (Exception e) {
            history.showMessage("照片上傳WS error...");
            OilClearHistory oilclearhistory = history;
            // A failed photo counts as a finished upload so that uploadedCount can still reach
            // totalCount.
            oilclearhistory.uploadedCount++;
            if (history.uploadedCount >= history.totalCount) {
                history.progressDialog.dismiss();
            }
        } finally {
            // Only the last finished upload closes the dialog; the others leave it up.
            if (history.uploadedCount >= history.totalCount) history.progressDialog.dismiss();
        }

    }
}
