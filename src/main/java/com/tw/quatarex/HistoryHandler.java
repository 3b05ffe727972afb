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

    HistoryHandler(OilClearHistory history) {
        this.history = history;
    }

    public void handleMessage(Message msg) {
        String formNo = "";
        if (msg.what == 1) {
            try {
                JSONObject jo = new JSONObject(msg.getData().getString("Result"));
                // The image id is stored on the record first, then the record's data upload
                // starts. That way the record is sent with its EncPicId.
                history.encPicId = jo.getString("EncPicId");
                long rid = msg.getData().getLong("rid");
                history.updatePicNo(rid, history.encPicId);
                history.uploadData(rid);
            } catch (JSONException e) {
                // No EncPicId: the record is not sent, and counts as finished as in ImageUploadThread.
                e.printStackTrace();
                history.showMessage("照片上傳WS error...");
                history.uploadedCount++;
                if (history.uploadedCount >= history.totalCount) {
                    history.progressDialog.dismiss();
                    history.refreshList();
                }
            }
        } else if (msg.what == 0) {
            // Counted before parsing, so a malformed reply still counts toward totalCount and the
            // dialog can still close.
            history.uploadedCount++;
            try {
                JSONObject jo = new JSONObject(msg.getData().getString("Result"));
                formNo = jo.getString("FormNo");
                long rid = msg.getData().getLong("rid");
                history.updateUploadState(rid, 1, formNo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Only the last finished upload closes the dialog and reloads the list; it shows
            // success only when its own reply held a FormNo.
            if (history.uploadedCount >= history.totalCount) {
                history.showMessage(formNo.isEmpty() ? "資料上傳WS error.." : "資料上傳成功...!!!");
                history.progressDialog.dismiss();
                history.refreshList();
            }
        }
    }
}
