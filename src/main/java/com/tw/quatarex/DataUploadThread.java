/*
 * Sends one stored cleanup record to the CollectSingle web service off the UI thread. The raw
 * reply goes to the history screen's handler as a what-0 message carrying "Result" and the record
 * id as "rid". On any failure the record is counted as finished instead, the progress dialog
 * closes once uploadedCount reaches totalCount, and an error message is shown.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.OilClearRecord;

class DataUploadThread extends Thread {
    final OilClearHistory history;
    private final Long recordId;
    
    DataUploadThread(OilClearHistory history, Long recordId) {
        this.history = history;
        this.recordId = recordId;
    }

    public void run() {
        Bundle bundle;
        OilClearRecord record;
        try {
            bundle = new Bundle();            
            // Prepared once on this fresh thread; a second prepare on the same thread would throw.
            Looper.prepare(); 
            record = history.loadRecord(recordId);
            // The stored date uses dashes and the service gets slashes, so yyyy-MM-dd becomes
            // yyyy/MM/dd.
            String cleDate = record.gDatetime.replace('-', '/');
            String wsResult = ProcessService.collectSingle(AppSettings.gStaffApiToken, cleDate,
                    record.gpsX,
                    record.gpsY, 
                    record.picNo,
                    record.carNo,
                    record.carLicenseNo,
                    record.driverLicenseNo,
                    record.vendorId,
                    record.weight,
                    record.toEuicNo);
            bundle.putString("Result", wsResult);
            bundle.putLong("rid", recordId);
            Message msg = new Message();
            msg.what = 0;
            msg.setData(bundle);
            history.handler.sendMessage(msg);
        } catch (Exception e) {
            // The failure still counts toward totalCount so that the last record to finish can
            // close the dialog.
            history.uploadedCount++;
            if (history.uploadedCount >= history.totalCount) {
                history.progressDialog.dismiss();
            }
            history.showMessage("資料上傳WS error..");
        }

    }
}
