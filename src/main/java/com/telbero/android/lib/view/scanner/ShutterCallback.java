/*
 * Relays the camera's shutter moment to a Runnable attached afterwards through the static
 * setListener; while none is set, or after null is set, onShutter does nothing.
 */
package com.telbero.android.lib.view.scanner;

import android.hardware.Camera;

/**
 * Called by the camera at the moment a picture is taken; runs its listener, if any.
 */
@SuppressWarnings("deprecation")
public final class ShutterCallback implements Camera.ShutterCallback {

    private Runnable listener;

    public ShutterCallback(CameraScanner scanner, byte flags) {
    }

    public static void setListener(ShutterCallback callback, Runnable listener) {
        callback.listener = listener;
    }

    @Override
    public void onShutter() {
        if (listener != null) {
            listener.run();
        }
    }
}
