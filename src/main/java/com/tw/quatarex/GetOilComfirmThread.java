/*
 * Runs the login call on a worker thread, using the typed EuicNo and password, and posts the reply
 * to loginHandler. On failure no message is posted and an error toast is shown instead. The
 * finally block closes the progress dialog either way.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

class GetOilComfirmThread extends Thread {
    final GetOilComfirm comfirm;

    GetOilComfirmThread(GetOilComfirm comfirm) {
        this.comfirm = comfirm;
    }

    public void run() {
        try {
            Bundle bundle = new Bundle();
            Looper.prepare();
            // The raw JSON reply is kept in result and posted as message 0.
            comfirm.result = ProcessService.rsCheckLogon(comfirm.edEuicNo.getText().toString(), comfirm.edPassword.getText().toString());
            bundle.putString("Result", comfirm.result);
            Message msg = new Message();
            msg.what = 0;
            msg.setData(bundle);
            comfirm.loginHandler.sendMessage(msg);

        } catch (Exception e) {
            // The error toast is sent to the UI thread through runOnUiThread rather than being
            // shown from this worker.
            comfirm.runOnUiThread(() -> Toast.makeText(comfirm, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show());
        } finally {
            comfirm.progressDialog.dismiss();
        }

    }
}
