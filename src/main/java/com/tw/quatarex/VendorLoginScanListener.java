package com.tw.quatarex;

import android.view.View;

/**
 * Forwards the click to VendorLogin.resumeScanning with no checks of its own.
 */
class VendorLoginScanListener implements View.OnClickListener {

	VendorLoginScanListener(VendorLogin vendorLogin) {
		this.vendorLogin = vendorLogin;
	}

	@Override
	public void onClick(View v) {
		vendorLogin.resumeScanning();
	}

	final VendorLogin vendorLogin;
}
