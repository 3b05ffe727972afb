/*
 * Runnable that requests a camera autofocus through autoFocusCallback only while previewRunning is
 * true.
 */
package com.tw.quatarex;

 class VendorLoginFocusRunnable implements Runnable {

    VendorLoginFocusRunnable(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }

	@Override
	public void run() {
		if (vendorLogin.previewRunning)
			vendorLogin.camera.autoFocus(vendorLogin.autoFocusCallback);
	}

	final VendorLogin vendorLogin;
}
