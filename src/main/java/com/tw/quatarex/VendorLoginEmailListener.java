package com.tw.quatarex;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.TripleDesCipher;

/**
 * Keeps the typed email in gVenderEmail and in preferences, then continues with submitLogin.
 */
class VendorLoginEmailListener implements DialogInterface.OnClickListener {

    VendorLoginEmailListener(VendorLogin vendorLogin, EditText emailInputView) {
        this.vendorLogin = vendorLogin;
        this.emailInputView = emailInputView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
		// Empty input only shows a toast and leaves gVenderEmail unchanged.
		if (emailInputView.getText().toString().equals("")) {
			Toast.makeText(vendorLogin, "請輸入Email", Toast.LENGTH_LONG).show();
		}
		else {
			AppSettings.gVenderEmail = emailInputView.getText().toString();
			if (AppSettings.gVenderEmail.isEmpty()) {
				Toast.makeText(vendorLogin, "請輸入Email", Toast.LENGTH_LONG).show();
			}
			else {
				// Stored encrypted under "VendorUML" in private "WastOil" preferences; commit
				// writes synchronously, before submitLogin runs.
				SharedPreferences settings = vendorLogin.getSharedPreferences("WastOil", Context.MODE_PRIVATE);
				settings.edit().putString("VendorUML", TripleDesCipher.encryptSafe(AppSettings.gVenderEmail)).commit();
				vendorLogin.submitLogin();	
			}
		}
    }

    final VendorLogin vendorLogin;
    private final EditText emailInputView;
}
