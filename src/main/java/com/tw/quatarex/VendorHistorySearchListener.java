/*
 * On click, copies the date field into queryDate with dashes replaced by slashes, so yyyy-MM-dd
 * becomes yyyy/MM/dd, then calls startConnection.
 */
package com.tw.quatarex;

import android.view.View;

class VendorHistorySearchListener implements View.OnClickListener {

    VendorHistorySearchListener(VendorHistory vendorHistory) {
        this.vendorHistory = vendorHistory;
    }

    @Override
    public void onClick(View v) {
    	vendorHistory.queryDate = vendorHistory.birthdayField.getText().toString().replace('-', '/');
        vendorHistory.startConnection();
    }

    final VendorHistory vendorHistory;
}
