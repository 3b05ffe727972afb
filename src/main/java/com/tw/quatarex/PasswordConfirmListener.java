/*
 * Confirm handler for the repeat-password dialog. It copies the typed text into the activity's
 * confirmPassword and compares it with edPasswd, and it shows the email dialog only on an exact,
 * case-sensitive match. An empty entry or a mismatch shows a toast and stops there; for example,
 * "abc" against "abC" fails.
 */
package com.tw.quatarex;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

class PasswordConfirmListener implements DialogInterface.OnClickListener {
    final CameraTestActivity activity;
    private final EditText text;

    PasswordConfirmListener(CameraTestActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    public void onClick(DialogInterface dialog, int which) {
        // confirmPassword is cleared first, so after an empty entry it stays empty.
        activity.confirmPassword = "";

        if (text.getText().toString().isEmpty()) {
            Toast.makeText(activity, "請輸入確認密碼", Toast.LENGTH_LONG).show();
        } else {
            activity.confirmPassword = text.getText().toString();
            if (!activity.edPasswd.getText().toString().equals(activity.confirmPassword)) {
                Toast.makeText(activity, "密碼輸入不一致", Toast.LENGTH_LONG).show();
            } else {
                activity.showEmailDialog();
            }
        }
    }
}
