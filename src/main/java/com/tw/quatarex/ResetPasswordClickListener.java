/*
 * Click listener that calls submitPasswordChange only when ResetPasswordActivity.validateInput
 * returns true; otherwise the click does nothing here.
 */
package com.tw.quatarex;

import android.view.View;

class ResetPasswordClickListener implements View.OnClickListener {

    ResetPasswordClickListener(ResetPasswordActivity resetPasswordActivity) {
        this.activity = resetPasswordActivity;
    }

    @Override
    public void onClick(View v) {
        if (activity.validateInput()) {
        	activity.submitPasswordChange();
        }
    }

    final ResetPasswordActivity activity;
}
