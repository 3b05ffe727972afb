package com.tw.quatarex;

import android.content.DialogInterface;

/**
 * Dialog button handler that does nothing beyond the dialog's own dismissal.
 */
class VendorOilDialogListener2 implements DialogInterface.OnClickListener {
    final VendorOil vendorOil;

    VendorOilDialogListener2(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
