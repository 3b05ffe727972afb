/*
 * Scans each preview frame for barcodes with the activity's zbar scanner. On a hit it clears bRun,
 * detaches itself and stops the preview, so no more frames arrive. It then marks scanPending and
 * passes every decoded symbol, reduced by getNumVal, to handleScannedCode.
 */
package com.tw.quatarex;

import android.hardware.Camera;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

class CameraTestBarcodeCallback implements Camera.PreviewCallback {
    final CameraTestActivity activity;

    CameraTestBarcodeCallback(CameraTestActivity activity) {
        this.activity = activity;
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // With Y800, zbar reads only the leading width*height grayscale bytes, which are the
        // luminance plane of the camera's default preview format.
        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(data);
        int result = activity.scanner.scanImage(barcode);
        if (result != 0) {
            activity.bRun = false;
            activity.camera.setPreviewCallback(null);
            activity.camera.stopPreview();
            Iterator<Symbol> iterator = activity.scanner.getResults().iterator();

            while (iterator.hasNext()) {
                Symbol sym = iterator.next();
                activity.scanPending = true;
                activity.handleScannedCode(activity.getNumVal(sym.getData()));
            }
        }
    }
}
