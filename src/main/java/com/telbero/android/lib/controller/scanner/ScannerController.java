/*
 * Keeps the state of the activity's scanner overlay. present puts the given container into
 * overlayContainer, takes the fragment's CameraScanner and starts it; setMode(null) later tears
 * the same pieces down. overlayContainer and scannerFragment must be set before present is called.
 */
package com.telbero.android.lib.controller.scanner;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.telbero.android.lib.view.custom.backgroundmenu.drawer.DrawerMenuController;
import com.telbero.android.lib.view.scanner.CameraScanner;
import com.telbero.android.lib.view.scanner.ScannerFragment;

/**
 * The activity's scanner: shows a ScannerFragment's camera preview and page in the overlay
 * container, runs and stops the camera, and holds the settings of the next image capture.
 */
public final class ScannerController {

    public String tag = getClass().getSimpleName();

    public String mode;

    public ViewGroup overlayContainer;

    public ScannerFragment scannerFragment;

    public CameraScanner cameraScanner;

    public DrawerMenuController drawerMenu;

    public boolean isVisible = false;

    public boolean barcodeRecognition = false;

    public boolean imageCapturing = false;

    /**
     * True while the camera runs and no picture is being taken.
     */
    public boolean capturePending = false;

    public int captureWidth;

    public int captureHeight;

    public String captureEvent;

    public Bitmap.CompressFormat captureFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Sets the scanner's mode; null closes the scanner and its page.
     */
    public void setMode(String mode) {
        this.mode = mode;
        if (mode == null && isVisible) {
            // Teardown order matters. The camera is closed before its views leave the hierarchy,
            // and the fragment's web view is deallocated while scannerFragment is still set; only
            // then are the references cleared, so a later present starts fresh. setMode(null)
            // while not visible only records the null mode.
            stop();
            scannerFragment.webView.deallocate();
            overlayContainer.removeAllViews();
            overlayContainer.setVisibility(View.GONE);
            isVisible = false;
            scannerFragment = null;
            cameraScanner = null;
        }
    }

    /**
     * Shows the scanner's container in the overlay container and starts the camera.
     */
    public void present(boolean animated, FrameLayout container) {
        // Any view already shown in the overlay is replaced, not stacked.
        overlayContainer.removeAllViews();
        overlayContainer.addView(container);
        overlayContainer.setVisibility(View.VISIBLE);
        if (animated) {
            container.startAnimation(AnimationUtils.loadAnimation(container.getContext(), android.R.anim.fade_in));
        }
        cameraScanner = scannerFragment.cameraScanner;
        isVisible = true;
        start();
    }

    public void start() {
        if (cameraScanner != null) {
            cameraScanner.open();
            // capturePending is true only if open actually obtained a camera; a failed open leaves
            // it false.
            capturePending = cameraScanner.camera != null;
        }
    }

    public void stop() {
        // Cleared first so that nothing treats a picture as possible while the camera is closing.
        capturePending = false;
        if (cameraScanner != null) {
            cameraScanner.close();
        }
    }
}
