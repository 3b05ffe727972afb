/*
 * Dialog button listener whose onClick body is empty, so pressing the button runs no code of its
 * own.
 */
package com.tw.quatarex;

import android.content.DialogInterface;

class VendorLoginDialogCancelListener implements DialogInterface.OnClickListener {

    VendorLoginDialogCancelListener(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }

	@Override
	public void onClick(DialogInterface dialog, int which) {}
	
	final VendorLogin vendorLogin;
}
