package com.tw.quatarex;

import android.view.View;

class GetOilScanListener implements View.OnClickListener {
	
	final GetOilGetCarl carl;

	GetOilScanListener(GetOilGetCarl g) {
		carl=g;
	}

	@Override
	public void onClick(View v) {
		// Restarts scanning if the preview was stopped by a scan.
		carl.resumeScanning();						
	}
}
