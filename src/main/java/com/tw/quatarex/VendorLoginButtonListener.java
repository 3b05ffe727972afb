package com.tw.quatarex;

import android.view.View;

/**
 * Forwards the click to VendorLogin.login with no checks of its own.
 */
class VendorLoginButtonListener implements View.OnClickListener {

    VendorLoginButtonListener(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }

    @Override
    public void onClick(View v) {
    	vendorLogin.login();
    }

    final VendorLogin vendorLogin;
}
