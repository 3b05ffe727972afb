package com.tw.quatarex;

import android.content.DialogInterface;

/**
 * Dialog button listener that hands the choice to ProcessList.submitData, with no checks.
 */
class ProcessListConfirmListener implements DialogInterface.OnClickListener {

    ProcessListConfirmListener(ProcessList processList) {
        this.processList = processList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    	processList.submitData();
    }

    final ProcessList processList;
}
