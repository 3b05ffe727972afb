/*
 * Cancel handler for the email dialog; it does nothing, so no login is started.
 */
package com.tw.quatarex;

import android.content.DialogInterface;

class EmailCancelListener implements DialogInterface.OnClickListener {
    final CameraTestActivity activity;

    EmailCancelListener(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
