/*
 * Wraps a short toast in a Runnable so that a message produced on a background thread can be shown
 * later; the text is fixed when the object is constructed.
 */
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
        // Meant to run on the UI thread.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
