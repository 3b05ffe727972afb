/*
 * Login screen that restores a saved unit number and password from the "WastOil" preferences and
 * lets GetOilComfirmClickListener drive the login, then persists the credentials and opens
 * GetOilGetCarl. startEuicLogin shows a progress dialog before running GetOilComfirmThread with
 * this activity.
 */
package com.tw.quatarex;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.EditText;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.TripleDesCipher;
import eri.com.wasteoil.R;

public class GetOilComfirm extends Activity {
    EditText edEuicNo;
    EditText edPassword;
    ProgressDialog progressDialog;
    private Button btnLoginEuic;
    String result;
    // 讀取已儲存的統編與密碼
    private void loadSavedLogin() {
        SharedPreferences settings=getSharedPreferences("WastOil", MODE_PRIVATE);

        // decryptSafe yields an empty string for missing or unreadable values, so in that case the
        // fields start blank.
        edEuicNo.setText(TripleDesCipher.decryptSafe(settings.getString("gEuicNoLogin","")));
        edPassword.setText(TripleDesCipher.decryptSafe(settings.getString("EuicPasswd","")));
    }

    final void saveAndOpenCarList() {
        SharedPreferences settings = getSharedPreferences("WastOil", MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        // The saved number comes from AppSettings.gEuicNoLogin, not from edEuicNo, so it must be
        // assigned before this is called; the password is read from the field.
        editor.putString("gEuicNoLogin", TripleDesCipher.encryptSafe(AppSettings.gEuicNoLogin));
        editor.putString("EuicPasswd", TripleDesCipher.encryptSafe(edPassword.getText().toString()));
        editor.commit();


        Intent intent = new Intent();
        intent.setClass(GetOilComfirm.this, GetOilGetCarl.class);
        startActivity(intent);
    }

    final void startEuicLogin() {
        progressDialog = ProgressDialog.show(GetOilComfirm.this, "系統訊息", "連線中...", true);
        new GetOilComfirmThread(this).start();
    }

    Handler loginHandler = new GetOilComfirmHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_oil_comfirm);

        edEuicNo =(EditText)findViewById(R.id.edEuicNo);
        edPassword =(EditText)findViewById(R.id.edPassword);
        btnLoginEuic =(Button)findViewById(R.id.btnLoginEuic);

        // Runs after the views are found because it writes into them.
        loadSavedLogin();

        btnLoginEuic.setOnClickListener(new GetOilComfirmClickListener(this));
    }
}
