/*
 * Click handler for the Next button; all the work is delegated to the activity's validateAndLogin.
 */
package com.tw.quatarex;

import android.view.View;

class CameraTestNextListener implements View.OnClickListener {
    final CameraTestActivity activity;

    CameraTestNextListener(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.validateAndLogin();
    }
}
