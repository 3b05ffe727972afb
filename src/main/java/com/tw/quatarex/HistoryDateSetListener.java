/*
 * Takes the day picked in the date dialog, stores it in the history screen's calendar, and writes
 * it into the date field as yyyy-MM-dd.
 */
package com.tw.quatarex;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

class HistoryDateSetListener implements DatePickerDialog.OnDateSetListener {
    final OilClearHistory history;

    HistoryDateSetListener(OilClearHistory history) {
        this.history = history;
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        history.calendar = Calendar.getInstance();
        history.calendar.set(Calendar.YEAR, year);
        // The picker's month is zero-based like Calendar.MONTH, so it is set without adjustment.
        history.calendar.set(Calendar.MONTH, month);
        history.calendar.set(Calendar.DAY_OF_MONTH, day);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.TAIWAN);
        history.dateEdit.setText(format.format(history.calendar.getTime()));
    }
}
