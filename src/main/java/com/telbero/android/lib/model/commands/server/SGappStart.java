/*
 * Builds the "appStart" server command when constructed. It gathers device facts (screen size and
 * density scale, OS release and SDK level, model, device type, network operator name, language,
 * cameras, advertising id) and the app's keys. These go into the small static holder classes, and
 * the top-level appStart object is handed to setParametersForCompleteJson under the name
 * "appStart". Camera data comes from the "cameraInformation" cache entry when one exists.
 * Otherwise it comes from a camera info provider chosen by SDK level, and that result is written
 * to the cache so a later start can reuse it.
 */
package com.telbero.android.lib.model.commands.server;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.core.cache.CacheEntry;
import com.telbero.android.lib.core.cache.CacheManager;
import com.telbero.android.lib.model.camera.CameraInfoProvider;
import com.telbero.android.lib.model.camera.LegacyCameraInfo;
import com.telbero.android.lib.model.commands.SGServerCommand;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.view.SGActivityAbstract;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SGappStart extends SGServerCommand implements ActivityHost {

    private String mApiKey;

    private String mAppIdentifier;

    private String mAppVersion;

    private String mCodeBase;

    private String TAG = this.getClass().getSimpleName();

    /**
     * Filled by createCameraInformationFromJSONArray; entries are only appended, never cleared.
     * The device holder keeps this same list reference.
     */
    private LinkedList<camera> mCameraList = new LinkedList<camera>();

    private List<String> supportedLoginProviders;

    private String mAdvertisingId;

    public SGappStart(final String apiKey, final String appIdentifier, final String appVersion, final String codeBase, final String advertisingId) {
        this.mApiKey = apiKey;
        this.mAppIdentifier = appIdentifier;
        this.mAppVersion = appVersion;
        this.mCodeBase = codeBase;
        this.mAdvertisingId = advertisingId;
        createAndSetParameters();
    }

    /**
     * getCameraInformation runs before the device holder is built, so the camera list it receives
     * already holds the cameras read from cache or from the provider.
     */
    private void createAndSetParameters() {
        int rawDpi = DeviceInfo.getDensityDpi();
        int screenWidth = DeviceInfo.getScreenWidth();
        int screenHeight = DeviceInfo.getScreenHeight();
        String osVersion = Build.VERSION.RELEASE;
        String sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
        String phoneOperator = ((TelephonyManager) SGAbstractApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
        getCameraInformation();
        // Scale is dpi divided by DisplayMetrics.DENSITY_DEFAULT (160): 480 dpi gives 3.0 and 420
        // dpi gives 2.625. The float cast keeps the fraction, which integer division would cut to
        // 2.
        screen screen = new screen(screenWidth, screenHeight, rawDpi / (float) DisplayMetrics.DENSITY_DEFAULT);
        os os = new os("android", osVersion, sdkVersion);
        device device = new device(Build.MODEL, screen, os, SGActivityAbstract.getDeviceType(),
                phoneOperator, Locale.getDefault().getLanguage(), mCameraList, mAdvertisingId);
        // The autologin key may be null. The two service lists are never null, though the identity
        // list can be empty.
        appStart appStart = new appStart(mApiKey, AppConfig.shopNumber, mAppIdentifier, mAppVersion, mCodeBase, device,
                getAutologinKey(), prepareSupportedIdentityServices(), prepareSupportedAnalyticsServices());
        super.setParametersForCompleteJson("appStart", appStart);
    }

    /**
     * appsFlyer is always listed and facebook only when facebookLoginEnabled, so the list holds
     * one or two entries.
     */
    private List<String> prepareSupportedAnalyticsServices() {
        List<String> supportedAnalyticsProviders = new ArrayList<String>();

        if (AppConfig.facebookLoginEnabled) {
            supportedAnalyticsProviders.add("facebook");
        }
        supportedAnalyticsProviders.add("appsFlyer");


        return supportedAnalyticsProviders;
    }

    /**
     * Returns an empty list, not null, when facebook login is off.
     */
    private List<String> prepareSupportedIdentityServices() {
        final List<String> supportedIdentityProviders = new ArrayList<>();

        if (AppConfig.facebookLoginEnabled) {
            supportedIdentityProviders.add("facebook");
        }
        return supportedIdentityProviders;
    }

    /**
     * Uses strict getters, so a missing key or a wrong type on any element throws JSONException.
     * That ends the loop: cameras from earlier elements stay in mCameraList and the rest are
     * skipped. A null array only logs a warning.
     */
    protected void createCameraInformationFromJSONArray(final JSONArray cameraInformation) {
        if (cameraInformation != null) {
            try {
                for (int index = 0; index < cameraInformation.length(); index++) {
                    final JSONObject jsonCamera = cameraInformation.getJSONObject(index);
                    boolean camLightAvailable = jsonCamera.getBoolean("light");
                    int camResolutionX = jsonCamera.getInt("resolutionX");
                    int camResolutionY = jsonCamera.getInt("resolutionY");
                    boolean camVideoAvailable = jsonCamera.getBoolean("video");
                    String camType = jsonCamera.getString("type");
                    mCameraList.add(new camera(camLightAvailable, camResolutionX, camResolutionY, camType, camVideoAvailable));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            Log.w(TAG, "createCameraInformation()/no cameraInformation available.");
        }
    }

    /**
     * Returns null when the entry is missing, when its value is null, or when the stored text is
     * the literal string "null". Any other value, including an empty string, is returned as is.
     */
    public String getAutologinKey() {
        CacheEntry autologinKeyEntry = AppControllers.cacheManager.getEntry("autoLoginKey", "appStart");
        String autologinKey = null;
        if (autologinKeyEntry != null && autologinKeyEntry.value != null && !autologinKeyEntry.value.equals("null")) {
            autologinKey = autologinKeyEntry.value;
        }
        return autologinKey;
    }

    /**
     * On a cache hit the stored text is parsed, and a parse error leaves the camera list empty. On
     * a miss, SDK level 21 (LOLLIPOP) and above use CameraInfoProvider and older levels use
     * LegacyCameraInfo.
     */
    protected void getCameraInformation() {
        CacheManager cacheManager = AppControllers.cacheManager;
        CacheEntry cameraInformation = cacheManager.getEntry("cameraInformation", "cameraContext");
        if (cameraInformation != null) {
            try {
                createCameraInformationFromJSONArray(new JSONArray(cameraInformation.value));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            JSONArray cameraInformationJSONArray;
            if (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
                cameraInformationJSONArray = CameraInfoProvider.getCameraInfo();
            } else {
                cameraInformationJSONArray = LegacyCameraInfo.getCameraInfo();
            }
            // The array's text is cached before the list is filled, so a later call on any
            // instance takes the cache-hit branch.
            cacheManager.put(new CacheEntry(cameraInformationJSONArray.toString(), "cameraContext", "cameraInformation"));
            createCameraInformationFromJSONArray(cameraInformationJSONArray);
        }

    }

    /**
     * Top-level payload; each field is copied unchanged from the constructor arguments, with
     * shopNumber taken from AppConfig by createAndSetParameters.
     */
    static class appStart {
        String apiKey;
        String shopNumber;
        String appIdentifier;
        String appVersion;
        String codeBase;
        device device;
        String autologinKey;
        List<String> identityServices;
        List<String> analyticsServices;

        appStart(String apiKey, String shopNumber, String appIdentifier, String appVersion, String codeBase,
                device device, String autologinKey, List<String> identityServices, List<String> analyticsServices) {
            this.apiKey = apiKey;
            this.shopNumber = shopNumber;
            this.appIdentifier = appIdentifier;
            this.appVersion = appVersion;
            this.codeBase = codeBase;
            this.device = device;
            this.autologinKey = autologinKey;
            this.identityServices = identityServices;
            this.analyticsServices = analyticsServices;
        }
    }

    /**
     * Device facts; carrier is the network operator name and language is the default locale's
     * language code, such as "en".
     */
    static class device {
        String model;
        screen screen;
        os os;
        String deviceType;
        String carrier;
        String language;
        LinkedList<camera> cameras;
        String advertisingId;

        device(String model, screen screen, os os, String deviceType, String carrier, String language,
                LinkedList<camera> cameras, String advertisingId) {
            this.model = model;
            this.screen = screen;
            this.os = os;
            this.deviceType = deviceType;
            this.carrier = carrier;
            this.language = language;
            this.cameras = cameras;
            this.advertisingId = advertisingId;
        }
    }

    /**
     * width and height come from DeviceInfo; scale is the density factor relative to 160 dpi.
     */
    static class screen {
        int width;
        int height;
        float scale;

        screen(int width, int height, float scale) {
            this.width = width;
            this.height = height;
            this.scale = scale;
        }
    }

    /**
     * name is always "android" as created in createAndSetParameters; version is the release string
     * and sdkVersion is the API level as text, for example "21".
     */
    static class os {
        String name;
        String version;
        String sdkVersion;

        os(String name, String version, String sdkVersion) {
            this.name = name;
            this.version = version;
            this.sdkVersion = sdkVersion;
        }
    }

    /**
     * One camera, with the keys of the cached camera JSON.
     */
    static class camera {
        boolean light;
        int resolutionX;
        int resolutionY;
        String type;
        boolean video;

        camera(boolean light, int resolutionX, int resolutionY, String type, boolean video) {
            this.light = light;
            this.resolutionX = resolutionX;
            this.resolutionY = resolutionY;
            this.type = type;
            this.video = video;
        }
    }
}
