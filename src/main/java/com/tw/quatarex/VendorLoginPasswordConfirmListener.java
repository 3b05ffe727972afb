/*
 * Dialog button listener for the confirm-password step; when the confirmation matches
 * passwordField, it moves on to the email dialog.
 */
package com.tw.quatarex;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

 class VendorLoginPasswordConfirmListener implements DialogInterface.OnClickListener {

	VendorLoginPasswordConfirmListener(VendorLogin vendorLogin, EditText confirmPasswordInputView) {
        this.vendorLogin = vendorLogin;
        this.confirmPasswordInputView = confirmPasswordInputView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		// confirmPassword is cleared first, so an empty entry leaves it empty instead of keeping
		// an earlier value.
		vendorLogin.confirmPassword = "";
		// Empty input stops here with a toast, and showEmailDialog is not reached.
		if (confirmPasswordInputView.getText().toString().isEmpty()) {
			Toast.makeText(vendorLogin, "請輸入確認密碼", Toast.LENGTH_LONG).show();
		}
		else {
			vendorLogin.confirmPassword = confirmPasswordInputView.getText().toString();
			// showEmailDialog runs only on an exact match with passwordField; case and spaces
			// count.
			if (!vendorLogin.passwordField.getText().toString().equals(vendorLogin.confirmPassword)) {
				Toast.makeText(vendorLogin, "密碼輸入不一致", Toast.LENGTH_LONG).show();
			}
			else {
				vendorLogin.showEmailDialog();
			}
		}
    }

    final VendorLogin vendorLogin;
    private final EditText confirmPasswordInputView;
}
