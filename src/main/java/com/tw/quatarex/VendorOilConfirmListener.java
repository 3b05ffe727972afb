/*
 * Shows VendorOil's confirm dialog only when validateInput returns true; when it returns false,
 * nothing more happens here.
 */
package com.tw.quatarex;

import android.view.View;

class VendorOilConfirmListener implements View.OnClickListener {
    final VendorOil vendorOil;

    VendorOilConfirmListener(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

    public void onClick(View v) {
        if (vendorOil.validateInput()) {
            vendorOil.showConfirmDialog();
        }
    }
}
