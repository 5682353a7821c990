/*
 * Each constant mirrors an R.id entry under the same name, so other code can reach these views
 * without the R class; a renamed view id fails to compile here.
 */
package com.telbero.android.lib;

/**
 * The ids of the views in the server-config dialog.
 */
public final class RId {

    public static final int btnCancelInput = R.id.btnCancelInput;
    public static final int btnConfirmInput = R.id.btnConfirmInput;
    public static final int cbIgnoreCache = R.id.cbIgnoreCache;
    public static final int cbSaveConfig = R.id.cbSaveConfig;
    public static final int etApiServerUrl = R.id.etApiServerUrl;
    public static final int etAppIdentifier = R.id.etAppIdentifier;
    public static final int etNsLoggerIp = R.id.etNsLoggerIp;
    public static final int etNsLoggerPort = R.id.etNsLoggerPort;
    public static final int nsLoggerWrapper = R.id.nsLoggerWrapper;
    /**
     * The constants are sorted by name; their order carries no meaning, and their values come only
     * from R.
     */
    public static final int radioGroupContainer = R.id.radioGroupContainer;
    public static final int rbHardware = R.id.rbHardware;
    public static final int rbNone = R.id.rbNone;
    public static final int rbSoftware = R.id.rbSoftware;

    private RId() {
    }
}
