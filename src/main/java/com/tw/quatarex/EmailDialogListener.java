/*
 * Confirm handler for the email dialog. It reads the typed address from the given field, saves it
 * to the shared AppSettings.gStaffEmail, and then asks the activity to start the remote login.
 */
package com.tw.quatarex;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;

class EmailDialogListener implements DialogInterface.OnClickListener {
    final CameraTestActivity activity;
    private final EditText emailField;

    EmailDialogListener(CameraTestActivity activity, EditText emailField) {
        this.activity = activity;
        this.emailField = emailField;
    }

    public void onClick(DialogInterface dialog, int which) {
        // An empty email shows a prompt and leaves gStaffEmail unchanged. Otherwise the email is
        // stored and the remote login starts.
        if (emailField.getText().toString().equals("")) {
            Toast.makeText(activity, "請輸入Email", Toast.LENGTH_LONG).show();
            return;
        } else {
            AppSettings.gStaffEmail = emailField.getText().toString();
        }

        // After the branch above, gStaffEmail is always non-empty here, so control always reaches
        // startRemoteLogin.
        if (AppSettings.gStaffEmail.isEmpty()) {
            Toast.makeText(activity, "請輸入Email", Toast.LENGTH_LONG).show();
        } else {
            activity.startRemoteLogin();
        }
    }
}
