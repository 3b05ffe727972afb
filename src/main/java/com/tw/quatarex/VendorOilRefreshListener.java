/*
 * Refresh-button handler whose only action is to call VendorOil.initCamera.
 */
package com.tw.quatarex;

import android.view.View;

class VendorOilRefreshListener implements View.OnClickListener {
    final VendorOil vendorOil;

    VendorOilRefreshListener(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

    public void onClick(View v) {
        vendorOil.initCamera();
    }
}
