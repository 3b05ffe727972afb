package com.tw.quatarex;

import android.widget.Toast;

/**
 * Shows one short toast with the given text on the history screen.
 */
class ToastRunnable implements Runnable {
    final OilClearHistory history;
    private final String text;

    ToastRunnable(OilClearHistory oilclearhistory, String s) {
        history = oilclearhistory;
        text = s;
    }

    public void run() {
        // The value 0 equals Toast.LENGTH_SHORT.
        Toast.makeText(history, text, 0).show();
    }
}
