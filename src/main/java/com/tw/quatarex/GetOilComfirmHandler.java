/*
 * Parses the login reply that GetOilComfirmThread posts as message 0, on the UI thread; any other
 * message code is ignored. On ErrorCode "0" it stores the API token, EuicNo and user name in the
 * shared AppSettings fields, and it calls saveAndOpenCarList only if the token is non-empty.
 * Otherwise the server's ErrorMsg is shown in a toast. JSON errors are only logged.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;

import org.json.JSONException;
import org.json.JSONObject;

class GetOilComfirmHandler extends Handler {
    final GetOilComfirm comfirm;

    GetOilComfirmHandler(GetOilComfirm comfirm) {
        this.comfirm = comfirm;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            try {
                Bundle bundle = msg.getData();
                String str = bundle.getString("Result");
                JSONObject oJson = new JSONObject(str);
                if (!oJson.getString("ErrorCode").equals("0")) {
                    Toast.makeText(comfirm, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                } else {
                    // All three fields are written before the token check, so a reply with an
                    // empty token still overwrites gEuicNoLogin and gEuicUserName.
                    AppSettings.gEuicApiToken = oJson.getString("ApiToken");
                    AppSettings.gEuicNoLogin = oJson.getString("EuicNo");
                    AppSettings.gEuicUserName = oJson.getString("UserName");

                    if (AppSettings.gEuicApiToken.isEmpty()) {
                        Toast.makeText(comfirm, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                    } else {
                        comfirm.saveAndOpenCarList();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
