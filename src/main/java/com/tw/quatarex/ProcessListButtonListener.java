package com.tw.quatarex;

import android.view.View;

/**
 * Forwards a view click to ProcessList.showConfirmDialog, with no checks of its own.
 */
class ProcessListButtonListener implements View.OnClickListener {

    ProcessListButtonListener(ProcessList processList) {
        this.processList = processList;
    }

    @Override
    public void onClick(View v) {
        processList.showConfirmDialog();
    }

    final ProcessList processList;
}
