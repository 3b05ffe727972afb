/*
 * Handles the date chosen in the picker that VendorHistoryDateClickListener opens, and
 * VendorHistorySearchListener later reads the text this writes as the query date.
 */
package com.tw.quatarex;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

 /**
  * Stores the picked date in VendorHistory.calendar and shows it in birthdayField as yyyy-MM-dd.
  */
 class VendorHistoryDateSetListener implements DatePickerDialog.OnDateSetListener {

    VendorHistoryDateSetListener(VendorHistory vendorHistory) {
        this.vendorHistory = vendorHistory;
    }

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// A fresh Calendar keeps the current time of day; only year, month and day are replaced,
		// and the pattern leaves the time out.
		vendorHistory.calendar = Calendar.getInstance();
        vendorHistory.calendar.set(Calendar.YEAR, year);
        // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; month 2 with
        // day 5 formats as "-03-05".
        vendorHistory.calendar.set(Calendar.MONTH, monthOfYear);
        vendorHistory.calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
        vendorHistory.birthdayField.setText(simpleDateFormat.format(vendorHistory.calendar.getTime()));
	}

	final VendorHistory vendorHistory;
}
