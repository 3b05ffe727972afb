/*
 * Shows a short toast with the given text over the history screen each time it runs. Because Toast
 * needs a looper, it must run on a looper thread such as the UI thread.
 */
package com.tw.quatarex;

import android.widget.Toast;

class ToastRunnable implements Runnable {
    final OilClearHistory history;
    private final String text;

    ToastRunnable(OilClearHistory history, String text) {
        this.history = history;
        this.text = text;
    }

    public void run() {
        Toast.makeText(history, text, Toast.LENGTH_SHORT).show();
    }
}
