/*
 * Runs the staff lookup off the UI thread; the JSON reply is kept in scanResult and parsed by
 * CameraTestHandler, which fills in the driver name, license and role flags. If the call or the
 * message post throws, nothing is sent; instead the progress dialog is closed here and postMessage
 * reports a connection error.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

/**
 * Fetches staff info for pendingStaffCode in the background and posts it as message 1.
 */
class CameraTestStaffInfoThread extends Thread {
    final CameraTestActivity activity;

    CameraTestStaffInfoThread(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Bundle bundle = new Bundle();
            Looper.prepare();
            activity.scanResult = ProcessService.getStaffInfo(activity.pendingStaffCode);
            bundle.putString("Result", activity.scanResult);
            Message msg = new Message();
            msg.what = 1;
            msg.setData(bundle);
            activity.scanHandler.sendMessage(msg);
        } catch (Exception e) {
            activity.progressDialog.dismiss();
            activity.postMessage("WS連線錯誤，請重新再試....");
        }
    }
}
