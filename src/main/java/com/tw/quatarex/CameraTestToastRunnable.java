package com.tw.quatarex;

import android.widget.Toast;

class CameraTestToastRunnable implements Runnable {
    final CameraTestActivity activity;
    private final String message;

    CameraTestToastRunnable(CameraTestActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    public void run() {
        // Meant to run on the UI thread. A duration of 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(activity, message, 0).show();
    }
}
