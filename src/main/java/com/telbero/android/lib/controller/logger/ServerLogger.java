/*
 * Reports errors both to logcat, through LocalLogger.fatal, and to a remote endpoint as a JSON
 * POST describing the app, the library and the device. The public logError overloads differ only
 * in an optional task identifier, and their first argument serves as the log tag.
 */
package com.telbero.android.lib.controller.logger;

import com.telbero.android.lib.controller.network.JsonRequestSender;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.HashMap;
import java.util.Map;

public final class ServerLogger {
    
    private static String endpointUrl = "https://api.vendor.example/applog/error";
    private static String tag = "SGServerLogger";
    
    public static void logError(String tag, String errorMessage) {
        reportError(tag, errorMessage, null, null);
    }
    
    public static void logError(String path, String errorMessage, String taskUuid) {
        reportError(path, errorMessage, null, taskUuid);
    }
    
    private static void reportError(String tag, String errorMessage, Throwable throwable, String taskUuid) {
        // A null message means nothing is logged or sent.
        if (errorMessage != null) {
            String logMessage = errorMessage;
            // The task identifier joins the logcat line after a comma, so "timeout" with task "t1"
            // logs "timeout, t1"; on the server it is sent separately under "data".
            if (taskUuid != null) {
                logMessage = errorMessage + ", " + taskUuid;
            }
            
            LocalLogger.fatal(tag, logMessage);
            if (errorMessage != null) {
                Map<String, String> errorData = new HashMap<>();
                errorData.put("errorDescription", errorMessage);
                if (taskUuid != null) {
                    errorData.put("data", taskUuid);
                }
                
                errorData.put("apiPath", AppConfig.serverScript);
                errorData.put("appIdentifier", AppConfig.appIdentifier);
                errorData.put("appVersion", AppConfig.appVersionName);
                errorData.put("codebase", AppConfig.codeBase);
                errorData.put("libVersion", "1.2");
                errorData.put("interfaceType", SGActivityAbstract.getDeviceType());
                errorData.put("timestamp", SGActivityAbstract.currentTimeSeconds());
                errorData.put("platform", "android");
                errorData.put("osVersion", DeviceInfo.getOsVersion());
                // deviceId and data are sent only when set, while every other key is always
                // present.
                if (AppConfig.deviceId != null) {
                    errorData.put("deviceId", AppConfig.deviceId);
                }
                
                errorData.put("deviceName", DeviceInfo.getModel());
                errorData.put("deviceManufacturer", DeviceInfo.getManufacturer());
                
                JsonRequestSender.post(endpointUrl, JsonRequestSender.toJson(errorData), "");
            }
        }
    }
}
