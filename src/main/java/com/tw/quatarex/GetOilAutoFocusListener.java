package com.tw.quatarex;

import android.hardware.Camera;

/**
 * Keeps refocusing the camera by scheduling scanTask again one second after each attempt,
 * whether it succeeded or not.
 */
class GetOilAutoFocusListener implements Camera.AutoFocusCallback {
	
    final GetOilGetCarl carl;

	GetOilAutoFocusListener(GetOilGetCarl g) {
		carl=g;
	}

	@Override
	public void onAutoFocus(boolean focused, Camera camera) {	
			carl.handler.postDelayed(carl.scanTask, 1000);

	}//onAutoFocus
}
