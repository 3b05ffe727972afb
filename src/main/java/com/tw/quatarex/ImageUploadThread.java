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
    private final String picFile;
    
    ImageUploadThread(OilClearHistory history, String picFile,long recordId) {
        this.history = history;
        this.picFile = picFile;
        this.recordId = recordId;        
    }

    public void run() {
        try {
            Bundle bundle = new Bundle();
            // Looper.prepare may run only once per thread. That holds here because each instance
            // runs its own run once.
            Looper.prepare(); 
            // The path is built by plain concatenation, so quataRexDir must end with a separator.
            String wsResult = ProcessService.saveImg(AppSettings.quataRexDir + picFile + ".jpg",AppSettings.gStaffApiToken);
            bundle.putString("Result", wsResult);                            
            bundle.putLong("rid", recordId);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            history.handler.sendMessage(msg);            
        }
        catch (Exception e) {
            history.showMessage("照片上傳WS error...");
            // A failed photo counts as a finished upload so that uploadedCount can still reach
            // totalCount.
            history.uploadedCount++;
            if (history.uploadedCount >= history.totalCount) {
                history.progressDialog.dismiss();
            }
        }

    }
}
