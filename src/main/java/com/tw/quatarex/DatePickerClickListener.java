/*
 * Opens a date picker preset to today each time the bound view is clicked. It stores the new
 * Calendar and dialog on the history screen, and the chosen day comes back through that screen's
 * dateSetListener.
 */
package com.tw.quatarex;

import android.app.DatePickerDialog;
import android.view.View;

import java.util.Calendar;

class DatePickerClickListener implements View.OnClickListener {
    final OilClearHistory history;

    DatePickerClickListener(OilClearHistory history) {
        this.history = history;
    }
    
    public void onClick(View v) {
        history.calendar = Calendar.getInstance();
        history.datePicker = new DatePickerDialog(history, history.dateSetListener,
                history.calendar.get(Calendar.YEAR),
                history.calendar.get(Calendar.MONTH),
                history.calendar.get(Calendar.DAY_OF_MONTH));
        history.datePicker.show();
    }
}
