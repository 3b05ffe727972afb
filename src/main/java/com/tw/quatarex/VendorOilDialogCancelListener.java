/*
 * Cancel handler for a VendorOil dialog; it does nothing, so declining takes no further action.
 */
package com.tw.quatarex;

import android.content.DialogInterface;

class VendorOilDialogCancelListener implements DialogInterface.OnClickListener {
    final VendorOil vendorOil;

    VendorOilDialogCancelListener(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
