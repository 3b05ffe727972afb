/*
 * Requests another autofocus with carl's callback while previewActive is set; once a barcode hit
 * clears that flag, the cycle stops.
 */
package com.tw.quatarex;

class GetOilCarAutoFocusRunnable implements Runnable {
    final GetOilGetCarl carl;

    GetOilCarAutoFocusRunnable(GetOilGetCarl carl) {
        this.carl = carl;
    }

    public void run() {
        if (carl.previewActive) {
            carl.camera.autoFocus(carl.autoFocusCallback);
        }

    }
}
