/*
 * Handles replies for the GetOilGetCarl screen on the UI thread. Code 2 is a car lookup: the car
 * number, serial number and carGuid are stored in AppSettings and shown in carNoView. Code 0
 * carries an AppData array, which is passed to openProcessList. Every message first closes the
 * progress dialog, whatever its code. A non-"0" ErrorCode shows the server's ErrorMsg, and JSON
 * errors are only logged.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import eri.com.tw.util.AppSettings;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class GetOilGetCarlHandler extends Handler {
    final GetOilGetCarl carl;

    GetOilGetCarlHandler(GetOilGetCarl carl) {
        this.carl = carl;
    }

    public void handleMessage(Message msg) {
        carl.progressDialog.dismiss();
        if (msg.what == 2) {
            try {
                Bundle bundle = msg.getData();
                String str = bundle.getString("Result");
                JSONObject oJson = new JSONObject(str);
                if (!oJson.getString("ErrorCode").equals("0")) {
                    Toast.makeText(carl, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                } else {
                    AppSettings.gCarNo = oJson.getString("CarNo");
                    AppSettings.gCarLicenseNo = oJson.getString("SerialNo");
                    AppSettings.gCarLicenseNoGuid = carl.carGuid;
                    carl.carNoView.setText("車號:" + AppSettings.gCarNo + " 證號:" + AppSettings.gCarLicenseNo);
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // This is a separate if rather than else-if, but each code matches at most one of the two
        // branches, so the order of the branches does not matter.
        if (msg.what == 0) {

            try {

                Bundle bundle = msg.getData();
                String str = bundle.getString("Result");
                JSONObject oJson = new JSONObject(str);
                if (!oJson.getString("ErrorCode").equals("0")) {
                    Toast.makeText(carl, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                } else {
                    // A missing AppData key throws JSONException, and openProcessList is then
                    // skipped.
                    JSONArray appData = oJson.getJSONArray("AppData");
                    carl.openProcessList(appData);
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
