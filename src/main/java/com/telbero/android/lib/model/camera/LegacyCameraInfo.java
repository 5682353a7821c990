/*
 * Builds the camera list through the old Camera API, opening each camera in turn to read its
 * parameters. The objects come from toJson, which CameraInfoProvider also uses.
 */
package com.telbero.android.lib.model.camera;

import android.hardware.Camera;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the device's cameras through android.hardware.Camera (before Lollipop), in the format of
 * {@link CameraInfoProvider}.
 */
@SuppressWarnings("deprecation")
public final class LegacyCameraInfo {

    public static JSONArray getCameraInfo() {
        JSONArray cameras = new JSONArray();
        // Each id is tried on its own. A camera that fails is skipped and the loop goes on.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera camera = null;
            try {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(id, info);
                // open throws a RuntimeException if the camera is in use elsewhere. That camera is
                // then left out of the list.
                camera = Camera.open(id);
                Camera.Parameters parameters = camera.getParameters();
                List<String> flashModes = parameters.getSupportedFlashModes();
                int width = 0;
                int height = 0;
                List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
                if (sizes != null) {
                    for (Camera.Size size : sizes) {
                        // Keeps the largest area, the first one winning a tie. Starting at 0 by 0
                        // means an empty size list reports 0 by 0.
                        if (size.width * size.height > width * height) {
                            width = size.width;
                            height = size.height;
                        }
                    }
                }
                // Only front is told apart, so every other facing is reported as "back".
                String type = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? "front" : "back";
                // Light means the torch mode is supported, not just any flash. Video is true
                // whenever the video size list is non-null, even if it is empty.
                cameras.put(toJson(flashModes != null && flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH),
                        width, height, parameters.getSupportedVideoSizes() != null, type));
            } catch (RuntimeException e) {
                e.printStackTrace();
            } finally {
                // Released on every path. Otherwise the camera would stay locked for the next open
                // and for other apps.
                if (camera != null) {
                    camera.release();
                }
            }
        }
        return cameras;
    }

    /**
     * Package-private so CameraInfoProvider builds the same five keys. On a JSONException, the
     * keys put so far are still returned.
     */
    static JSONObject toJson(boolean light, int resolutionX, int resolutionY, boolean video, String type) {
        JSONObject camera = new JSONObject();
        try {
            camera.put("light", light);
            camera.put("resolutionX", resolutionX);
            camera.put("resolutionY", resolutionY);
            camera.put("video", video);
            camera.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return camera;
    }
}
