/*
 * Preview callback that scans each frame as Y800 grayscale with the shared scanner, sized from the
 * camera's current preview size.
 */
package com.tw.quatarex;

import android.hardware.Camera;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;
import net.sourceforge.zbar.SymbolSet;

// 掃描預覽畫面中的條碼
 class VendorOilPreviewCallback implements Camera.PreviewCallback {

    VendorOilPreviewCallback(VendorOil vendorOil) {
        this.vendorOil = vendorOil;
    }

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		Camera.Parameters parameters = camera.getParameters();
		Camera.Size size = parameters.getPreviewSize();

		Image barcode = new Image(size.width,size.height, "Y800");
		barcode.setData(data);
		int result1 = vendorOil.scanner.scanImage(barcode);

		// Preview and callback are stopped first, so no later frame triggers a second
		// parseBarcode.
		if (result1 != 0) {
			vendorOil.previewing = false;
			vendorOil.camera.setPreviewCallback(null);
			vendorOil.camera.stopPreview();

			SymbolSet syms = vendorOil.scanner.getResults();
			// Only the first symbol is used: its text goes into scanText and to parseBarcode, and
			// scanRequested is set. The loop then breaks, so any other symbols from the same frame
			// are dropped.
			for (Symbol sym:syms) {
				vendorOil.scanText.setText("掃描結果: " + (sym.getData()));
				vendorOil.parseBarcode(sym.getData());
				vendorOil.scanRequested = true;
				break;
			}
		}
	}
	
	final VendorOil vendorOil;
}
