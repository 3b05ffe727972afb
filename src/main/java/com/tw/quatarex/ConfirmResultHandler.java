/*
 * Turns a confirm-upload reply into feedback on the handler's thread. A what-0 message carries the
 * reply JSON under "Result". An ErrorCode of 0 returns to the main screen, and any other code
 * shows a long failure toast.
 */
package com.tw.quatarex;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class ConfirmResultHandler extends Handler {
    final ProcessList processList;

    ConfirmResultHandler(ProcessList processList) {
        this.processList = processList;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            try {
                JSONObject jo = new JSONObject(msg.getData().getString("Result"));
                if (jo.getInt("ErrorCode") == 0) {
                    processList.returnToMain();
                } else {
                    Toast.makeText(processList, "上傳確認資料失敗!", Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // A reply that is not JSON or has no ErrorCode is only logged, with no toast and
                // no navigation.
                e.printStackTrace();
            }
        }
    }
}
