/*
 * Sends a password-reset request for the stored driver GUID on a worker thread. The JSON reply is
 * kept in scanResult and posted to scanHandler as message 3, which shows either a success toast or
 * the server's error text. The finally block closes the progress dialog whether the call succeeds
 * or throws.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import eri.com.tw.util.AppSettings;

class CameraTestEmailThread extends Thread {
    final CameraTestActivity activity;

    CameraTestEmailThread(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Bundle bundle = new Bundle();
            Looper.prepare();
            activity.scanResult = ProcessService.forgotPassword(AppSettings.gDriverLicenseNoGuid);
            bundle.putString("Result", activity.scanResult);
            Message msg = new Message();
            msg.what = 3;
            msg.setData(bundle);
            activity.scanHandler.sendMessage(msg);
        } catch (Exception e) {
            activity.postMessage("WS連線錯誤，請重新再試....");
        } finally {
            activity.progressDialog.dismiss();
        }

    }
}
