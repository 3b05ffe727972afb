package com.tw.quatarex;

import android.view.View;

class GetOilScanListener implements View.OnClickListener {
	
	final GetOilGetCarl carl;

	GetOilScanListener(GetOilGetCarl g) {
		carl=g;
	}

	@Override
	public void onClick(View v) {
		// Reopens the camera and preview if they were released, and restarts scanning if a scan
		// was requested.
		carl.initCamera();						
	}
}
