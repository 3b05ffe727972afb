/*
 * Runnable that requests camera autofocus through autoFocusCallback only while previewing is true.
 */
package com.tw.quatarex;

class VendorOilFocusRunnable implements Runnable {

	VendorOilFocusRunnable(VendorOil vendorOil) {
		this.vendorOil = vendorOil;
	}

	@Override
	public void run() {
		if (vendorOil.previewing) {
			vendorOil.camera.autoFocus(vendorOil.autoFocusCallback);
		}
	}

	final VendorOil vendorOil;
}
