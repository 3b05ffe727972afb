/*
 * Requests another autofocus with the activity's callback, but only while bRun is set, so clearing
 * bRun ends the focus loop.
 */
package com.tw.quatarex;

class CameraTestAutoFocusRunnable implements Runnable {
    final CameraTestActivity activity;

    CameraTestAutoFocusRunnable(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (activity.bRun) {
            activity.camera.autoFocus(activity.autoFocusCb);
        }

    }
}
