/*
 * Click listener that calls VendorOil.launchCamera with no checks of its own.
 */
package com.tw.quatarex;

import android.view.View;

 class VendorOilClickListener implements View.OnClickListener {

    VendorOilClickListener(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

	@Override
	public void onClick(View v) {
        vendorOil.launchCamera();
	}

	final VendorOil vendorOil;
}
