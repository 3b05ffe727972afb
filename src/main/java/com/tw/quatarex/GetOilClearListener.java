package com.tw.quatarex;

import android.view.View;

class GetOilClearListener implements View.OnClickListener {
	final GetOilGetCarl carl;

	GetOilClearListener(GetOilGetCarl g) {
		carl=g;
	}

	@Override
	public void onClick(View v) {
		// Asks for the confirm list of the scanned car.
		carl.submitIfReady();				
	}
}
