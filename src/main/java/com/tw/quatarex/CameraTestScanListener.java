/*
 * Click handler for the Scan button; all the work is delegated to the activity's resumeScanning.
 */
package com.tw.quatarex;

import android.view.View;

class CameraTestScanListener implements View.OnClickListener {
    final CameraTestActivity activity;

    CameraTestScanListener(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.resumeScanning();
    }
}
