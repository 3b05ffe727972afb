/*
 * Runnable that shows its message as a short toast on VendorHistory; it has to run on a thread
 * with a looper, such as the UI thread.
 */
package com.tw.quatarex;

import android.widget.Toast;

class VendorHistoryToastRunnable implements Runnable {

    VendorHistoryToastRunnable(VendorHistory vendorHistory, String message) {
        this.vendorHistory = vendorHistory;
        this.message = message;
    }

	@Override
	public void run() {
        Toast.makeText(vendorHistory, message, Toast.LENGTH_SHORT).show();
	}
	
	final VendorHistory vendorHistory;
	private final String message;
}
