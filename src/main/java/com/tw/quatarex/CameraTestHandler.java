/*
 * Runs on the UI thread and turns the JSON replies posted by the CameraTest worker threads into
 * app state and on-screen feedback, chosen by message code: 0 is the logon reply, 1 is staff info,
 * 2 is car info and 3 is the password-reset reply. Results go into the shared static AppSettings
 * fields, which other screens read, and into the activity's text views. Every message first closes
 * the progress dialog. A missing key throws JSONException, which each branch catches, and any
 * fields already set before the failing key keep their new values.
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

class CameraTestHandler extends Handler {
    final CameraTestActivity activity;

    CameraTestHandler(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        String value;
        // Code 0 comes from CameraTestSubmitThread; an empty ApiToken means the logon was refused,
        // and ErrorMsg explains why.
        if (msg.what == 0) {
            try {
                Bundle bundle = msg.getData();
                value = bundle.getString("Result");
                JSONObject oJson = new JSONObject(value);
                // The token is stored before the check, so a refused logon leaves gStaffApiToken
                // empty rather than holding an older token.
                AppSettings.gStaffApiToken = oJson.getString("ApiToken");
                if (AppSettings.gStaffApiToken.isEmpty()) {
                    Toast.makeText(activity, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                } else {
                    activity.saveSettingsAndGoToVendor();
                }

            } catch (JSONException e) {
                // Malformed or incomplete JSON is logged and told to the user.
                e.printStackTrace();
                Toast.makeText(activity, "WS連線錯誤，請重新再試....", Toast.LENGTH_LONG).show();
            }
        } else if (msg.what == 1) {
            // Code 1 is the staff lookup; on ErrorCode "0" the driver fields are filled, and
            // pendingStaffCode becomes the driver GUID that logon and password reset later send.
            try {
                Bundle bundle = msg.getData();
                value = bundle.getString("Result");
                JSONObject oJson = new JSONObject(value);
                if (oJson.getString("ErrorCode").equals("0")) {
                    activity.driverLoggedIn = oJson.getBoolean("IsInit");
                    AppSettings.gDriverName = oJson.getString("StaffName");
                    AppSettings.gDriverLicenseNo = oJson.getString("SerialNo");
                    AppSettings.gDriverLicenseNoGuid = activity.pendingStaffCode;

                    activity.txtPeopleName.setText("工作證號:" + AppSettings.gDriverLicenseNo + " " + AppSettings.gDriverName);
                    // All three role flags are reset before the loop so that roles from a
                    // previously scanned staff card do not carry over; for example, Roles ["R3"]
                    // ends with only gOClearRolePorcess true.
                    AppSettings.gOClearRoleCle = false;
                    AppSettings.gOClearRolePorcess = false;
                    AppSettings.gOClearRoleRec = false;
                    JSONArray roles = oJson.getJSONArray("Roles");

                    // Role codes other than R1, R3 and R6 are ignored, and an empty array leaves
                    // every flag false.
                    for (int i = 0; i < roles.length(); ++i) {
                        value = roles.get(i).toString();
                        if (value.equals("R1")) {
                            AppSettings.gOClearRoleCle = true;
                        } else if (value.equals("R3")) {
                            AppSettings.gOClearRolePorcess = true;
                        } else if (value.equals("R6")) {
                            AppSettings.gOClearRoleRec = true;
                        }
                    }
                    // EuicNo is read only when role R3 or R6 is present and is cleared otherwise,
                    // so a missing EuicNo key matters only for those roles.
                    if (AppSettings.gOClearRolePorcess || AppSettings.gOClearRoleRec) {
                        AppSettings.gStaffEuicNo = oJson.getString("EuicNo");

                    } else {
                        AppSettings.gStaffEuicNo = "";
                    }


                } else {
                    Toast.makeText(activity, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                // Parse failures in this branch and in the branches after it are only logged, and
                // the user sees no message.
                e.printStackTrace();
            }
        } else if (msg.what == 2) {
            // Code 2 is the car lookup; the car fields and the pendingCarCode GUID are stored only
            // when ErrorCode is "0".
            try {
                Bundle bundle = msg.getData();
                value = bundle.getString("Result");
                JSONObject oJson = new JSONObject(value);
                if (!oJson.getString("ErrorCode").equals("0")) {
                    Toast.makeText(activity, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                } else {
                    AppSettings.gCarNo = oJson.getString("CarNo");
                    AppSettings.gCarLicenseNo = oJson.getString("SerialNo");
                    AppSettings.gCarLicenseNoGuid = activity.pendingCarCode;
                    activity.txtCarNo.setText("車號:" + AppSettings.gCarNo + " 證號:" + AppSettings.gCarLicenseNo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (msg.what == 3) {
            try {
                Bundle bundle = msg.getData();
                value = bundle.getString("Result");
                JSONObject oJson = new JSONObject(value);
                // ErrorCode is read as an int here, unlike the string comparison in the other
                // branches; getInt also accepts a numeric string such as "0".
                if (oJson.getInt("ErrorCode") == 0) {
                    Toast.makeText(activity, "已寄出重設密碼的信到您的信箱中!", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(activity, oJson.getString("ErrorMsg"), Toast.LENGTH_LONG).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
