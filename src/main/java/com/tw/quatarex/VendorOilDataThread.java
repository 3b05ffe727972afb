/*
 * Worker that loads the saved record for vendorOil.rowId, uploads it through
 * ProcessService.collectSingle with the staff API token, and posts the JSON reply to uiHandler as
 * message 0. VendorOilHandler then marks the row uploaded with the returned FormNo. On any
 * exception nothing is posted, the progress dialog is dismissed and an upload error is shown.
 */
package com.tw.quatarex;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import eri.com.tw.util.AppSettings;
import eri.com.tw.util.OilClearRecord;

// 呼叫 WebService 上傳資料
class VendorOilDataThread extends Thread {

	VendorOilDataThread(VendorOil vendorOil) {
		this.vendorOil = vendorOil;
	}
	
	@Override
	public void run() {
		try {
			vendorOil.locationFound = true;
			Bundle data = new Bundle();
			Looper.prepare();
			OilClearRecord record = vendorOil.loadRecord(vendorOil.rowId);
			// Dashes in gDatetime become slashes for cleDate, so yyyy-MM-dd becomes yyyy/MM/dd.
			String cleDate = record.gDatetime.replace('-', '/');
			vendorOil.result = ProcessService.collectSingle(AppSettings.gStaffApiToken, cleDate, record.gpsX, record.gpsY, record.picNo, record.carNo, record.carLicenseNo, record.driverLicenseNo, record.vendorId, record.weight, record.toEuicNo);
			data.putString("Result", vendorOil.result);
			Message m = new Message();
			m.what = 0;
			m.setData(data);
			vendorOil.uiHandler.sendMessage(m);
		} catch (Exception e) {
			vendorOil.progressDialog.dismiss();
			vendorOil.showMessage("資料上傳WS error..");
		}
	}
	
	final VendorOil vendorOil;	
}
