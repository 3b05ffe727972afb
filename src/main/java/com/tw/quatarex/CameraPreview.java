/*
 * Shows a live camera feed on a surface view, and each surface change restarts the preview with a
 * 90-degree rotation, the supplied frame callback and one autofocus request. The surface callbacks
 * do all the camera setup. The caller supplies the camera and both callbacks and keeps ownership
 * of them, and surfaceDestroyed leaves the camera untouched.
 */
package com.tw.quatarex;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private Camera camera;
    private Camera.PreviewCallback previewCallback;
    private Camera.AutoFocusCallback autoFocusCallback;
    private SurfaceHolder holder;

    public CameraPreview(Context context, Camera camera,
                         Camera.PreviewCallback previewCallback,
                         Camera.AutoFocusCallback autoFocusCallback) {
        super(context);
        this.camera = camera;
        this.previewCallback = previewCallback;
        this.autoFocusCallback = autoFocusCallback;
        holder = getHolder();
        holder.addCallback(this);
        // Older Android versions need the push-buffer type on a camera preview surface; newer
        // versions set it automatically and ignore this call.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        if (this.holder.getSurface() == null) {
            return;
        }
        // The preview is stopped first so it can be reconfigured; the failure raised when no
        // preview is running is ignored.
        try {
            camera.stopPreview();
        } catch (Exception ignored) {
        }
        try {
            // Any failure in this block is swallowed, which leaves the preview stopped with no
            // error shown.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(this.holder);
            camera.setPreviewCallback(previewCallback);
            camera.startPreview();
            // Requests a single autofocus pass; whether focusing repeats is up to the supplied
            // callback.
            camera.autoFocus(autoFocusCallback);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
