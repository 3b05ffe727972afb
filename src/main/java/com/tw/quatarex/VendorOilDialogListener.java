/*
 * Dialog button listener that calls saveRecord first and connectToServer after it, in that order.
 */
package com.tw.quatarex;

import android.content.DialogInterface;

 class VendorOilDialogListener implements DialogInterface.OnClickListener {

	VendorOilDialogListener(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		vendorOil.saveRecord();
		vendorOil.connectToServer();
	}

	final VendorOil vendorOil;
}
