package com.tw.quatarex;

import android.hardware.Camera;

class VendorLoginAutoFocusCallback implements Camera.AutoFocusCallback {

	VendorLoginAutoFocusCallback(VendorLogin vendorLogin) {
		this.vendorLogin = vendorLogin;
	}

	/**
	 * Runs whether or not focus succeeded, posting scanUpdater again 1000 ms later while
	 * previewing.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		// 1秒後自動對焦
		vendorLogin.autoFocusHandler.postDelayed(vendorLogin.scanUpdater, 1000);
	}

	final VendorLogin vendorLogin;
}
