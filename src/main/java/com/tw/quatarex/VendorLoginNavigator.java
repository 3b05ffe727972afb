/*
 * Releases the activity's camera, then opens the VendorLogin screen with an explicit intent; the
 * current activity is not finished here.
 */
package com.tw.quatarex;

import android.content.Intent;
import android.view.View;

class VendorLoginNavigator implements View.OnClickListener {
    final CameraTestActivity activity;

    VendorLoginNavigator(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.releaseCamera();
        final Intent intent = new Intent();
        intent.setClass(activity, VendorLogin.class);
        activity.startActivity(intent);
    }
}
