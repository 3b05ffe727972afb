/*
 * Decodes each preview frame from carl's camera with its zbar scanner. On a hit it clears
 * previewActive, detaches itself and stops the preview, so no more frames arrive. Each symbol is
 * then reduced by extractNo and fed to startConnect. previewStopped is set only inside the loop,
 * so a hit that returns no symbols leaves it unchanged.
 */
package com.tw.quatarex;

import android.hardware.Camera;

import java.util.Iterator;

import net.sourceforge.zbar.Image;
import net.sourceforge.zbar.Symbol;

class GetOilCarBarcodeCallback implements Camera.PreviewCallback {
    final GetOilGetCarl carl;

    GetOilCarBarcodeCallback(GetOilGetCarl carl) {
        this.carl = carl;
    }

    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // With Y800, zbar reads only the leading width*height grayscale bytes, which are the
        // luminance plane of the default preview format.
        Image barcode = new Image(size.width, size.height, "Y800");
        barcode.setData(data);
        int result = carl.scanner.scanImage(barcode);
        if (result != 0) {
            carl.previewActive = false;
            carl.camera.setPreviewCallback(null);
            carl.camera.stopPreview();
            Iterator<Symbol> iterator = carl.scanner.getResults().iterator();

            // Every symbol in the frame is parsed and passed to startConnect in turn.
            while (iterator.hasNext()) {
                Symbol sym = iterator.next();
                carl.previewStopped = true;
                carl.startConnect(carl.extractNo(sym.getData()));
            }
        }
    }
}
