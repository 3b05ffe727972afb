/*
 * Each time an autofocus pass ends, whether it succeeded or not, schedules the activity's
 * scanRunnable one second later, which forms a repeating focus cycle.
 */
package com.tw.quatarex;

import android.hardware.Camera;

class CameraTestAutoFocusCallback implements Camera.AutoFocusCallback {
    final CameraTestActivity activity;

    CameraTestAutoFocusCallback(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void onAutoFocus(boolean success, Camera camera) {
        activity.autoFocusHandler.postDelayed(activity.scanRunnable, 1000L);
    }
}
