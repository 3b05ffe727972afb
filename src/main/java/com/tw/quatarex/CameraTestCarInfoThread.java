/*
 * Runs a service call on its own thread and sends the result back to the UI thread through
 * scanHandler, where CameraTestHandler parses the reply. The reply is also stored in the shared
 * scanResult field. On any exception no message is sent; instead the progress dialog is closed
 * here and postMessage reports a connection error.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

/**
 * Fetches car info for pendingCarCode in the background and posts it as message 2.
 */
class CameraTestCarInfoThread extends Thread {
    final CameraTestActivity activity;

    CameraTestCarInfoThread(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        try {
            Bundle bundle = new Bundle();
            Looper.prepare();
            activity.scanResult = ProcessService.getCarInfo(activity.pendingCarCode);
            bundle.putString("Result", activity.scanResult);
            Message msg = new Message();
            msg.what = 2;
            msg.setData(bundle);
            activity.scanHandler.sendMessage(msg);
        } catch (Exception e) {
            activity.progressDialog.dismiss();
            activity.postMessage("WS連線錯誤，請重新再試....");
        }

    }
}
