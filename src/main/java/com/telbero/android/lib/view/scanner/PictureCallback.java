/*
 * Receives the captured picture from the camera, scales and encodes it, and broadcasts it to the
 * current activity as a base64 data URL. The ScannerController must be set through
 * setScannerController before a picture arrives, because it supplies the size, format and event
 * name. The preview is restarted first, so the camera is ready for the next capture even if
 * decoding fails.
 */
package com.telbero.android.lib.view.scanner;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Base64;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.scanner.ScannerController;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.io.ByteArrayOutputStream;

import org.json.JSONArray;

/**
 * Receives the picture that "scannerCaptureImage" asked for: scales it to the capture size,
 * encodes it in the capture format and sends it as a data url with the JS event named by the
 * command's identifier. The preview then runs on for the next capture.
 */
@SuppressWarnings("deprecation")
public final class PictureCallback implements Camera.PictureCallback {

    private final CameraScanner scanner;

    /**
     * Set only through the static setter; its capture fields are read on every picture.
     */
    private ScannerController scannerController;

    public PictureCallback(CameraScanner scanner, byte flags) {
        this.scanner = scanner;
    }

    public static void setScannerController(PictureCallback callback, ScannerController scannerController) {
        callback.scannerController = scannerController;
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        ScannerController controller = scannerController;
        synchronized (scanner.lock) {
            // The camera stops its preview after taking a picture, so it is restarted here, under
            // the shared lock.
            scanner.startPreview();
        }
        // This is set before decoding, so it is set even when the picture turns out to be
        // unusable.
        controller.capturePending = true;
        // decodeByteArray returns null for bytes it cannot decode; such a picture is dropped and
        // no event is sent.
        Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            return;
        }
        // Scaling needs both sizes to be positive and does not keep the aspect ratio: 1920x1080
        // with 640x640 set gives 640x640, while a size of 0 keeps the original.
        if (controller.captureWidth > 0 && controller.captureHeight > 0) {
            bitmap = Bitmap.createScaledBitmap(bitmap, controller.captureWidth, controller.captureHeight, true);
        }
        JSONArray args = new JSONArray();
        args.put(toDataUrl(bitmap, controller.captureFormat));
        SGActivityAbstract activity = AppControllers.getCurrentActivity();
        // If there is no current activity, the image is dropped.
        if (activity != null) {
            activity.controllerFactory.eventController.broadcastEvent(controller.captureEvent, args);
        }
    }

    /**
     * @return the bitmap encoded in the given format (JPEG, else PNG) as a base64 data url.
     */
    public static String toDataUrl(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 affects JPEG output; PNG is lossless and ignores it.
        bitmap.compress(format, 90, out);
        String mimeType = format == Bitmap.CompressFormat.JPEG ? "image/jpeg" : "image/png";
        // NO_WRAP keeps line breaks out of the base64 text, so the data URL stays on a single
        // line.
        return "data:" + mimeType + ";base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}
