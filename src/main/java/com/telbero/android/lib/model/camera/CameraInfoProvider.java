/*
 * Builds the camera list through camera2. It reads flash, facing and stream configurations for
 * each camera id and keeps the JPEG size with the largest area. The JSON objects come from
 * LegacyCameraInfo.toJson, so both providers give the same keys.
 */
package com.telbero.android.lib.model.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.MediaRecorder;
import android.os.Build;
import android.util.Size;

import com.telbero.android.app.SGAbstractApplication;

import org.json.JSONArray;

/**
 * Reads the device's cameras through camera2 (Lollipop and later): one object a camera with the
 * keys light, resolutionX, resolutionY, video and type ("front", "back" or "external").
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public final class CameraInfoProvider {

    /**
     * Returns whatever was gathered before an error. If the first camera fails, the array is
     * empty.
     */
    public static JSONArray getCameraInfo() {
        JSONArray cameras = new JSONArray();
        CameraManager manager = (CameraManager) SGAbstractApplication.getContext()
                .getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : manager.getCameraIdList()) {
                CameraCharacteristics characteristics = manager.getCameraCharacteristics(id);
                // A missing value counts as no light.
                Boolean flash = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
                Integer facing = characteristics.get(CameraCharacteristics.LENS_FACING);
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                // Starts at 0x0, so a camera with no configuration map or no JPEG sizes reports
                // resolution 0 by 0.
                Size largest = new Size(0, 0);
                boolean video = false;
                if (map != null) {
                    Size[] sizes = map.getOutputSizes(ImageFormat.JPEG);
                    if (sizes != null) {
                        for (Size size : sizes) {
                            // Compares by area and keeps the first of equal areas. For example,
                            // 4032x3024 (12,192,768 pixels) beats 3840x2160 (8,294,400).
                            if (size.getWidth() * size.getHeight() > largest.getWidth() * largest.getHeight()) {
                                largest = size;
                            }
                        }
                    }
                    // Video is true when the camera has at least one output size for
                    // MediaRecorder.
                    Size[] videoSizes = map.getOutputSizes(MediaRecorder.class);
                    video = videoSizes != null && videoSizes.length > 0;
                }
                // Any facing other than front or back, including a missing value, is reported as
                // "external".
                String type = "external";
                if (facing != null && facing == CameraCharacteristics.LENS_FACING_FRONT) {
                    type = "front";
                } else if (facing != null && facing == CameraCharacteristics.LENS_FACING_BACK) {
                    type = "back";
                }
                cameras.put(LegacyCameraInfo.toJson(flash != null && flash, largest.getWidth(),
                        largest.getHeight(), video, type));
            }
        } catch (CameraAccessException | RuntimeException e) {
            // One failing camera ends the loop, so cameras after it are not listed.
            e.printStackTrace();
        }
        return cameras;
    }
}
