/*
 * Runnable that shows its message as a short toast and then calls clearForm, so each message shown
 * through it also resets the form.
 */
package com.tw.quatarex;

import android.widget.Toast;

class VendorOilToastRunnable implements Runnable {

    VendorOilToastRunnable(VendorOil vendorOil, String message) {
        this.vendorOil = vendorOil;
        this.message = message;
    }

	@Override
	public void run() {
        Toast.makeText(vendorOil, message, Toast.LENGTH_SHORT).show();
        vendorOil.clearForm();
	}
	
	final VendorOil vendorOil;
	private final String message;
}
