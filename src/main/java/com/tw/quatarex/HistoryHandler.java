package com.tw.quatarex;

import android.os.Handler;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Receives results from the upload threads on the handler's thread. what==1 means an image upload
 * finished; what==0 means a record upload finished.
 */
class HistoryHandler extends Handler {
    final OilClearHistory history;

    HistoryHandler(OilClearHistory oilclearhistory) {
        super();
        history = oilclearhistory;
    }

    public void handleMessage(Message msg) {
        String s = "";
        if (msg.what == 1) {
            try {
                JSONObject jo2 = new JSONObject(msg.getData().getString("Result"));
                // The image id is stored on the record first, then the record's data upload
                // starts. That way the record is sent with its EncPicId.
                history.encPicId = jo2.getString("EncPicId");
                long rid = msg.getData().getLong("rid");
                history.updatePicNo(rid, history.encPicId);
                history.uploadData(rid);
            } catch (JSONException e2) {
                // No EncPicId: the record is not sent, and counts as finished as in ImageUploadThread.
                e2.printStackTrace();
                history.showMessage("照片上傳WS error...");
                history.uploadedCount++;
                if (history.uploadedCount >= history.totalCount) {
                    history.progressDialog.dismiss();
                    history.refreshList();
                }
            }
        } else if (msg.what == 0) {
            OilClearHistory oilclearhistory = history;
            // Counted before parsing, so a malformed reply still counts toward totalCount and the
            // dialog can still close.
            oilclearhistory.uploadedCount++;
            try {
                JSONObject jo = new JSONObject(msg.getData().getString("Result"));
                s = jo.getString("FormNo");
                long rid = msg.getData().getLong("rid");
                history.updateUploadState(Long.valueOf(rid), 1, s);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the last finished upload closes the dialog and reloads the list; it shows
            // success only when its own reply held a FormNo.
            if (history.uploadedCount >= history.totalCount) {
                history.showMessage(s.isEmpty() ? "資料上傳WS error.." : "資料上傳成功...!!!");
                history.progressDialog.dismiss();
                history.refreshList();
            }
        }
    }
}
