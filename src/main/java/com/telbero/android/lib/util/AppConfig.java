/*
 * Holds the app's settings as static fields that the whole process shares. The class is never
 * instantiated, and nothing here checks or guards a value, so a reader sees whatever was last
 * assigned. Until a field is set it keeps the Java default: null for the strings and false for the
 * flags.
 */
package com.telbero.android.lib.util;

/**
 * The app-wide settings. SGApplication fills them from the app's resources before the controllers
 * are built; the debug server-config dialog and the cache may change some of them later.
 */
public final class AppConfig {

    /**
     * The key the app sends to the API server (appStart's apiKey).
     */
    public static String serverApiKey;

    /**
     * The app identifier sent to the server: the package name, unless the server-config dialog
     * sets another one.
     */
    public static String appIdentifier;

    public static String codeBase;

    /**
     * True in a debug build: debug toasts, the server-config dialog and the local log; crash
     * reports are posted only when it is false.
     */
    public static boolean debug;

    /**
     * The appIdentifier resource.
     */
    public static String resolverId;

    public static boolean isTablet;

    /**
     * The package's versionName, null when it cannot be read.
     */
    public static String appVersionName;

    /**
     * The API server URL: the apiUrl resource, or the one the server-config dialog applies.
     */
    public static String serverScript;

    public static String appDisplayName;

    /**
     * Whether Facebook login is offered, and reported as a supported service in appStart.
     */
    public static boolean facebookLoginEnabled;

    /**
     * The device id the server gave ("did" in the cache), null until known.
     */
    public static String deviceId;

    /**
     * Set by the server-config dialog's "ignore cache" option.
     */
    public static boolean ignoreCache;

    public static String shopNumber;

    public static String activeWebPage;

    /**
     * The private constructor keeps the class from being instantiated, so every setting is reached
     * through its static field.
     */
    private AppConfig() {
    }
}
