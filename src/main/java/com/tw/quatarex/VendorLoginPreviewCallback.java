/*
 * Preview callback that scans each camera frame as Y800 grayscale with the shared imageScanner,
 * sized from the camera's current preview size.
 */
package com.tw.quatarex;

import android.hardware.Camera;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

// 掃描預覽畫面中的條碼
 class VendorLoginPreviewCallback implements Camera.PreviewCallback {

    VendorLoginPreviewCallback(VendorLogin vendorLogin) {
        this.vendorLogin = vendorLogin;
    }

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize(); 
		Image barcode = new Image(size.width,size.height, "Y800");
		barcode.setData(data);

		int result1 = vendorLogin.imageScanner.scanImage(barcode);
		// A non-zero scan result means at least one symbol was found. Preview and the callback are
		// stopped so no later frame is scanned, then each symbol found is passed to
		// handleScanResult, with scanPending set before each call.
		if (result1 != 0) {
 			vendorLogin.previewRunning = false;
			vendorLogin.camera.setPreviewCallback(null);
			vendorLogin.camera.stopPreview();
			Iterator<Symbol> iter = vendorLogin.imageScanner.getResults().iterator();
			while (iter.hasNext()) {
				Symbol sym = iter.next();
				vendorLogin.scanPending = true;
				vendorLogin.handleScanResult(sym.getData());
			}
	    }
	}
	
	final VendorLogin vendorLogin;
}
