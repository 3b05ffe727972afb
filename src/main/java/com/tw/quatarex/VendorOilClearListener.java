/*
 * Clear-button handler whose only action is to call VendorOil.clearForm.
 */
package com.tw.quatarex;

import android.view.View;

class VendorOilClearListener implements View.OnClickListener {
    final VendorOil vendorOil;

    VendorOilClearListener(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

    public void onClick(View v) {
        vendorOil.clearForm();
    }
}
