/*
 * Reloads the history screen's list each time the submit view is clicked.
 */
package com.tw.quatarex;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
    final OilClearHistory history;

    SubmitClickListener(OilClearHistory history) {
        this.history = history;
    }

    public void onClick(View view) {
        history.refreshList();
    }
}
