package com.tw.quatarex;

import android.hardware.Camera;

// 自動對焦
class VendorOilAutoFocusCallback implements Camera.AutoFocusCallback {

	VendorOilAutoFocusCallback(VendorOil vendorOil) {
		this.vendorOil = vendorOil;
	}
    
	/**
	 * The success flag is ignored; focusTask is posted 1000 ms later either way.
	 */
	@Override
	public void onAutoFocus(boolean success, Camera camera) {
	    //  1 秒後自動對焦
		vendorOil.handler.postDelayed(vendorOil.focusTask, 1000);
	}

	final VendorOil vendorOil;
}
