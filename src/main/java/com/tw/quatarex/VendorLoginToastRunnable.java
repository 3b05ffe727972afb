/*
 * Runnable that shows its message as a short toast on VendorLogin; it has to run on a thread with
 * a looper, such as the UI thread.
 */
package com.tw.quatarex;

import android.widget.Toast;

 class VendorLoginToastRunnable implements Runnable {

    VendorLoginToastRunnable(VendorLogin vendorLogin, String message) {
        this.vendorLogin = vendorLogin;
        this.message = message;
    }

	@Override
	public void run() {
        Toast.makeText(vendorLogin, message, Toast.LENGTH_SHORT).show();
	}
	
	final VendorLogin vendorLogin;
	private final String message;
}
