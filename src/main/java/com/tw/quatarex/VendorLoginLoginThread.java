/*
 * Worker that checks the vendor's credentials through ProcessService.vendorCheckLogon and posts
 * the JSON reply to uiHandler as message 0. passwordField is read on this worker thread rather
 * than the UI thread. On any exception nothing is posted, and the connection-error message is
 * shown and logged. The finally block dismisses the progress dialog in every case.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import eri.com.tw.util.AppSettings;

// 呼叫 WebService 確認廠商帳號密碼
class VendorLoginLoginThread extends Thread {

    VendorLoginLoginThread(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }

    @Override
    public void run() {
        try {
            Bundle data = new Bundle();
            Looper.prepare();
            // Sends gVenderAllId, the typed password and gVenderEmail, which VendorLoginEmailListener
            // saved. The reply arrives as message 0, which stores ApiToken.
            vendorLogin.result = ProcessService.vendorCheckLogon(AppSettings.gVenderAllId, vendorLogin.passwordField.getText().toString(),
                    AppSettings.gVenderEmail);
            data.putString("Result", vendorLogin.result);
            Message m = new Message();
            m.what = 0;
            m.setData(data);
            vendorLogin.uiHandler.sendMessage(m);
        } catch (Exception e) {
            vendorLogin.showMessage("WS連線錯誤，請重新再試....");
            Log.i("aaa", "WS Error..." + e.getMessage());
        } finally {
            vendorLogin.progressDialog.dismiss();
        }
    }

    final VendorLogin vendorLogin;
}
