/*
 * Wraps the device camera in a SurfaceView that shows its preview. The preview starts only when
 * two things hold together: the camera is open and the surface exists. Whichever of open or
 * surfaceCreated comes last starts it. close stops the preview and releases the camera, and it
 * also runs when the surface is destroyed. Camera calls in this class run while holding lock, and
 * PictureCallback uses the same lock.
 */
package com.telbero.android.lib.view.scanner;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The scanner's camera preview. It owns the device camera while the scanner runs; every access
 * to the camera holds {@link #lock}.
 */
@SuppressWarnings("deprecation")
public final class CameraScanner extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Shared with PictureCallback, so restarting the preview cannot overlap open or close.
     */
    public final Object lock = new Object();

    /**
     * Null until open succeeds, and again after close.
     */
    public Camera camera;

    /**
     * Set when the surface is created and cleared when it is destroyed; startPreview checks it.
     */
    private boolean surfaceReady = false;

    public CameraScanner(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    /**
     * Opens the back camera and starts the preview once the surface is there.
     */
    public void open() {
        synchronized (lock) {
            // An existing camera is reused, so calling open twice does not open a second one.
            if (camera == null) {
                try {
                    // Camera.open opens the first back-facing camera and returns null if there is
                    // none; a RuntimeException is logged and leaves camera null.
                    camera = Camera.open();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
            // Runs even when opening failed, because startPreview returns at once if camera is
            // null.
            startPreview();
        }
    }

    public void close() {
        synchronized (lock) {
            if (camera != null) {
                // The preview is stopped before release, and camera is set to null so a later open
                // can start again.
                camera.stopPreview();
                camera.release();
                camera = null;
            }
        }
    }

    /**
     * @param mode a Camera.Parameters flash mode ("torch", "off"); null leaves the flash as it is
     */
    public void setFlashlightMode(String mode) {
        synchronized (lock) {
            // Without a camera or a mode, nothing is changed.
            if (camera != null && mode != null) {
                Camera.Parameters parameters = camera.getParameters();
                parameters.setFlashMode(mode);
                camera.setParameters(parameters);
            }
        }
    }

    /**
     * Callers in this document call it while holding lock; it does nothing until both the camera
     * and the surface are ready.
     */
    void startPreview() {
        if (camera != null && surfaceReady) {
            try {
                camera.setPreviewDisplay(getHolder());
                camera.startPreview();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        synchronized (lock) {
            // The flag is set before startPreview, so a camera that open has already made starts
            // its preview now.
            surfaceReady = true;
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        // The camera is released together with the surface it drew on; the next open and
        // surfaceCreated start it again.
        close();
    }
}
