/*
 * Dialog button listener whose onClick has an empty body, so pressing this button runs no code of
 * its own.
 */
package com.tw.quatarex;

import android.content.DialogInterface;

class ProcessListCancelListener implements DialogInterface.OnClickListener {

    ProcessListCancelListener(ProcessList processList) {
        this.processList = processList;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {}

    final ProcessList processList;
}
