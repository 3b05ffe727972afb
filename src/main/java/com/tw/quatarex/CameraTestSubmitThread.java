/*
 * Performs the logon call on a worker thread, using the scanned car and driver GUIDs, the typed
 * password and the stored email. The JSON reply is posted as message 0, and CameraTestHandler
 * reads the ApiToken from it. The finally block closes the progress dialog on success and on
 * failure, and a failure is also reported through postMessage.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import eri.com.tw.util.AppSettings;

class CameraTestSubmitThread extends Thread {
    final CameraTestActivity activity;

    CameraTestSubmitThread(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Bundle bundle = new Bundle();
            Looper.prepare();
            activity.scanResult = ProcessService.checkLogon(AppSettings.gCarLicenseNoGuid, AppSettings.gDriverLicenseNoGuid, activity.edPasswd.getText().toString(), AppSettings.gStaffEmail);
            bundle.putString("Result", activity.scanResult);
            Message msg = new Message();
            msg.what = 0;
            msg.setData(bundle);
            activity.scanHandler.sendMessage(msg);
        } catch (Exception e) {
            activity.postMessage("WS連線錯誤，請重新再試....");
        } finally {
            activity.progressDialog.dismiss();
        }

    }
}
