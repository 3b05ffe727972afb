/*
 * Click listener that opens a date picker over VendorHistory and keeps both the calendar and the
 * dialog in VendorHistory's fields.
 */
package com.tw.quatarex;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class VendorHistoryDateClickListener implements View.OnClickListener {

    VendorHistoryDateClickListener(VendorHistory vendorHistory) {
        this.vendorHistory = vendorHistory;
    }

    @Override
    public void onClick(View v) {
        vendorHistory.calendar = Calendar.getInstance();
        // The dialog opens at today's date because calendar was just reset with
        // Calendar.getInstance, and the picked date goes to dateSetListener.
        vendorHistory.datePickerDialog = new DatePickerDialog(vendorHistory, vendorHistory.dateSetListener, 
        		vendorHistory.calendar.get(Calendar.YEAR),
                vendorHistory.calendar.get(Calendar.MONTH),
                vendorHistory.calendar.get(Calendar.DAY_OF_MONTH));
		vendorHistory.datePickerDialog.show();
    }

    final VendorHistory vendorHistory;
}
