package com.tw.quatarex;

import android.view.View;

class VendorOilClickListener2 implements View.OnClickListener {
    final VendorOil vendorOil;

    VendorOilClickListener2(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

    /**
     * Click handler that empties the vendor form through clearForm.
     */
    public void onClick(View v) {
        vendorOil.clearForm();
    }
}
