/*
 * Shows a non-cancelable settings dialog whose fields are prefilled from preferenceController in
 * onCreateDialog. On confirm, onClick first pushes the typed app identifier and server address
 * into AppConfig. It then asks the activity to clear its cache at most once, when either value
 * differs from the stored preference, and only then writes the new values, the logger address, and
 * the cache and layer settings back to preferences. The activity stored in onAttach supplies the
 * context and the cache clearing, and receives the confirm or cancel callback. The static helpers
 * change AppConfig directly and need no dialog.
 */
package com.telbero.android.lib.view.custom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Patterns;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.RId;
import com.telbero.android.lib.RLayout;
import com.telbero.android.lib.RString;
import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.util.AppConfig;
import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

/**
 * Lets the user pick the app identifier, API server, cache, layer type and logger settings, and
 * saves them through preferenceController. onAttach requires the host activity to be an
 * SGActivityAbstract that implements ServerConfigDialogListener.
 */
public class ServerConfigDialog extends DialogFragment implements View.OnClickListener, ActivityHost {

    /**
     * logger tag
     */
    private static String TAG = ServerConfigDialog.class.getSimpleName();

    /**
     * api server url or a shortcut like "live" / "pg" / workspace name
     */
    private EditText apiServerUrlInput;

    /**
     * reference to current {@link SGActivityAbstract}
     */
    private SGActivityAbstract activity;

    private Button confirmButton;
    private Button cancelButton;

    /**
     * Passed with dialogTheme to setStyle in onCreate; STYLE_NO_TITLE drops the dialog's title
     * area.
     */
    private static int dialogStyle = DialogFragment.STYLE_NO_TITLE;

    /**
     * Chosen once when the class loads: the Holo theme from Honeycomb on, the older dialog theme
     * before it. onCreateDialog reuses it for the builder's themed context.
     */
    private static int dialogTheme = (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) ? android.R.style.Theme_Holo : android.R.style.Theme_Dialog;

    /**
     * Set in onAttach from the host activity, and told about confirm or cancel before the dialog
     * dismisses itself.
     */
    private ServerConfigDialogListener listener;

    /**
     * On confirm, checked stores 0 under show_server_config_dialog and unchecked stores 1.
     */
    private CheckBox saveConfigCheckBox;

    private CheckBox ignoreCacheCheckBox;

    private RadioGroup layerRadioGroup;
    private RadioButton softwareRadio;
    private RadioButton hardwareRadio;
    private RadioButton noneRadio;

    /**
     * logger ip and port settings
     */
    private RelativeLayout nsLoggerWrapper;
    /**
     * Prefilled from the stored logger settings, and saved on confirm only when not blank.
     */
    private EditText nsLoggerIpInput;
    private EditText nsLoggerPortInput;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Both casts target the same activity. A failure of either one is rethrown as a
        // ClassCastException that names both requirements.
        try {
            this.activity = (SGActivityAbstract) activity;
            listener = (ServerConfigDialogListener) activity;

        } catch (ClassCastException e) {
            e.printStackTrace();
            throw new ClassCastException(activity.toString() + " must implement SGServerConfigDialogListener" + " and has to be an instance of SGActivityAbstract.");
        }
    }

    @Override
    public void onClick(View viewObj) {
        int resId = viewObj.getId();

        // radio buttons only change their checked state, the layer type is saved on confirm
        if (resId == RId.rbNone || resId == RId.rbSoftware || resId == RId.rbHardware) {
            return;
        }

        if (resId == RId.btnConfirmInput) {

            // AppConfig is updated first, and the checks below compare these new values with the
            // stored preferences. Those preferences are overwritten only further down, so
            // reordering these steps would hide every change.
            setAppIdentifier(appIdentifierInput.getText().toString());

            applyServerUrl(activity, apiServerUrlInput.getText().toString());

            // check if app identifier or workspace is changed & clear the cache in that case
            boolean clearCacheDone = false;

            // A finishing activity skips both cache checks, but the settings below are still
            // saved.
            if (activity != null && !activity.isFinishing()) {

                // clear cache if app identifier has been changed
                String appIdentifierFromController = AppControllers.preferenceController.getString("sg_app_identifier", "");
                String selectedAppIdentifier = AppConfig.appIdentifier;

                // valueChanged ignores case and returns false when nothing was stored yet. For
                // example, stored "shop" with input "Shop" keeps the cache, and an empty stored
                // value with input "shop" keeps it as well.
                if (valueChanged(appIdentifierFromController, selectedAppIdentifier)) {
                    Toast.makeText(activity, "changed appIdentifier => clear cache", Toast.LENGTH_SHORT).show();
                    activity.clearCache(new SGWebView(SGAbstractApplication.getContext()), null, null, true);
                    // Marks the cache as cleared so that a server change in the same confirm does
                    // not clear it a second time.
                    clearCacheDone = true;
                }
            }

            // clear cache if workspace has been changed
            // only when app identifier change not happen
            if (!clearCacheDone && activity != null && !activity.isFinishing()) {

                if (apiServerUrlInput.getText() != null) {
                    String newApiServerUrl = apiServerUrlInput.getText().toString();
                    String oldApiServerUrl = AppControllers.preferenceController.getString("sg_api_server_url", "");

                    // This compares the raw input text, not the resolved URL. For example, stored
                    // "pg" and new "PG" count as unchanged. A blank input keeps the stored URL
                    // and changes nothing.
                    if (newApiServerUrl.trim().length() > 0 && valueChanged(oldApiServerUrl, newApiServerUrl)) {
                        Toast.makeText(activity, "changed workspace => clear cache", Toast.LENGTH_SHORT).show();
                        activity.clearCache(new SGWebView(SGAbstractApplication.getContext()), null, null, true);
                    }
                }
            }

            // save base url
            String baseUrl = apiServerUrlInput.getText().toString();
            if (baseUrl != null && baseUrl.trim().length() > 0) {
                AppControllers.preferenceController.putString("sg_api_server_url", baseUrl);
            }

            // save app identifier
            AppControllers.preferenceController.putString("sg_app_identifier", AppConfig.appIdentifier);

            if (saveConfigCheckBox.isChecked()) {
                AppControllers.preferenceController.putInt("show_server_config_dialog", 0);

            } else {
                AppControllers.preferenceController.putInt("show_server_config_dialog", 1);
            }

            // verify the cache
            if (ignoreCacheCheckBox.isChecked()) {
                // Both the preference and the live AppConfig.ignoreCache flag are set, so the
                // running app and the stored value agree.
                AppControllers.preferenceController.putInt("ignore_cache", 1);
                AppConfig.ignoreCache = true;

            } else {
                AppControllers.preferenceController.putInt("ignore_cache", 0);
                AppConfig.ignoreCache = false;
            }

            String nsLoggerIp = nsLoggerIpInput.getText().toString();
            String nsLoggerPort = nsLoggerPortInput.getText().toString();

            // Unlike the port, a non-blank IP is stored exactly as typed; a blank one keeps the
            // stored IP.
            if (nsLoggerIp != null && nsLoggerIp.trim().length() > 0) {
                AppControllers.preferenceController.putString("sg_ns_logger_ip", nsLoggerIp);
            }

            if (nsLoggerPort != null && nsLoggerPort.trim().length() > 0) {
                // Only a decimal integer is stored as the port. Any other input keeps the stored
                // port.
                try {
                    // For example, "8080" is stored as 8080, while "80a" shows the toast.
                    int nsLoggerPortResult = Integer.parseInt(nsLoggerPort);
                    AppControllers.preferenceController.putInt("sg_ns_logger_port", nsLoggerPortResult);
                } catch (NumberFormatException e) {
                    Toast.makeText(activity, "the given port is invalid: '" + nsLoggerPort + "'", Toast.LENGTH_LONG).show();
                }
            }

            // Layer types are written only from Honeycomb on. If none of the three buttons is
            // checked, the stored layer_type stays.
            if (DeviceInfo.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                if (hardwareRadio.isChecked()) {
                    AppControllers.preferenceController.putInt("layer_type", View.LAYER_TYPE_HARDWARE);
                } else if (softwareRadio.isChecked()) {
                    AppControllers.preferenceController.putInt("layer_type", View.LAYER_TYPE_SOFTWARE);
                } else if (noneRadio.isChecked()) {
                    AppControllers.preferenceController.putInt("layer_type", View.LAYER_TYPE_NONE);
                }
            }

            // notify target activity
            listener.onConfigConfirmed();

            // close dialog
            dismiss();

        } else if (resId == RId.btnCancelInput) {

            // notify target activity
            listener.onConfigCancelled();

            // close dialog
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Style and the cancelable flag are set here, before the dialog is built. Not cancelable
        // also means back presses do not close it, so only the two buttons dismiss it, and each
        // one notifies the listener.
        super.onCreate(savedInstanceState);

        // theme
        setStyle(dialogStyle, dialogTheme);

        // not touchable outside the dialog
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the activity stored in onAttach. Every field that onClick reads is assigned below,
        // so onClick relies on this method having run.
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(activity, dialogTheme));
        View view = View.inflate(activity, RLayout.sg_dialog_serverconfig, null);

        appIdentifierInput = (EditText) view.findViewById(RId.etAppIdentifier);
        apiServerUrlInput = (EditText) view.findViewById(RId.etApiServerUrl);
        confirmButton = (Button) view.findViewById(RId.btnConfirmInput);
        cancelButton = (Button) view.findViewById(RId.btnCancelInput);
        saveConfigCheckBox = (CheckBox) view.findViewById(RId.cbSaveConfig);
        ignoreCacheCheckBox = (CheckBox) view.findViewById(RId.cbIgnoreCache);
        layerRadioGroup = (RadioGroup) view.findViewById(RId.radioGroupContainer);
        noneRadio = (RadioButton) view.findViewById(RId.rbNone);
        softwareRadio = (RadioButton) view.findViewById(RId.rbSoftware);
        hardwareRadio = (RadioButton) view.findViewById(RId.rbHardware);

        noneRadio.setOnClickListener(ServerConfigDialog.this);
        hardwareRadio.setOnClickListener(ServerConfigDialog.this);
        softwareRadio.setOnClickListener(ServerConfigDialog.this);

        // set button name
        confirmButton.setText(AppControllers.localeHelper.getLocalizedString(RString.confirm_ok));
        cancelButton.setText(AppControllers.localeHelper.getLocalizedString(RString.confirm_cancel));

        // bind click listener
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The logger inputs are looked up inside their wrapper rather than in the whole view.
        nsLoggerWrapper = (RelativeLayout) view.findViewById(RId.nsLoggerWrapper);
        nsLoggerIpInput = (EditText) nsLoggerWrapper.findViewById(RId.etNsLoggerIp);
        nsLoggerPortInput = (EditText) nsLoggerWrapper.findViewById(RId.etNsLoggerPort);

        // set current value to checkboxes
        int isIgnoreCache = AppControllers.preferenceController.getInt("ignore_cache", 0);

        // Any stored value other than 1 leaves the box unchecked.
        if (isIgnoreCache == 1) {
            ignoreCacheCheckBox.setChecked(true);
        } else {
            ignoreCacheCheckBox.setChecked(false);
        }

        // set default value for appIdentifier edit field
        String usedAppIdentifier = AppControllers.preferenceController.getString("sg_app_identifier", "");

        // A blank stored identifier falls back to the current AppConfig value, and a blank stored
        // server falls back to the "live" shortcut.
        if (usedAppIdentifier != null && usedAppIdentifier.trim().length() > 0) {
            appIdentifierInput.setText(usedAppIdentifier);
        } else {
            appIdentifierInput.setText(AppConfig.appIdentifier);
        }

        String usedApiServerUrl = AppControllers.preferenceController.getString("sg_api_server_url", "");

        if (usedApiServerUrl != null && usedApiServerUrl.trim().length() > 0) {
            apiServerUrlInput.setText(usedApiServerUrl);
        } else {
            apiServerUrlInput.setText("live");
        }

        // set default values for the logger fields
        String usedNsIpAddress = AppControllers.preferenceController.getString("sg_ns_logger_ip", "");
        if (usedNsIpAddress != null) {
            nsLoggerIpInput.setText(usedNsIpAddress);
        }

        // A stored 0 also means "no port", so the field shows empty, and confirm leaves an empty
        // field's port unwritten.
        int usedNsPort = AppControllers.preferenceController.getInt("sg_ns_logger_port", 0);
        if (usedNsPort == 0) {
            nsLoggerPortInput.setText("");
        } else {
            nsLoggerPortInput.setText(String.valueOf(usedNsPort));
        }

        // select the radio button for selected hardware layer
        int viewLayer = AppControllers.preferenceController.getInt("layer_type", -1);

        // -1 is none of the three layer constants, so when nothing is stored the software button
        // is preselected through the default branch.
        switch (viewLayer) {
            case View.LAYER_TYPE_NONE:
                noneRadio.setChecked(true);
                break;

            case View.LAYER_TYPE_SOFTWARE:
                softwareRadio.setChecked(true);
                break;

            case View.LAYER_TYPE_HARDWARE:
                hardwareRadio.setChecked(true);
                break;

            default:
                softwareRadio.setChecked(true);
                break;
        }

        builder.setView(view);

        return builder.create();
    }

    /**
     * Null or blank input leaves AppConfig.appIdentifier unchanged. Otherwise the text is stored
     * untrimmed, so " shop" keeps its leading space.
     */
    public static void setAppIdentifier(String appIdentifier) {
        if (appIdentifier == null) {
            return;
        }

        if (appIdentifier != null) {
            if (appIdentifier.trim().length() > 0) {
                AppConfig.appIdentifier = appIdentifier;
            }
        }
    }

    /**
     * True only when both values are non-null, a value was stored before, and the two differ
     * ignoring case. For example, "live" and "pg" give true, while an empty old value gives false
     * for any new value.
     */
    private static boolean valueChanged(String oldValue, String newValue) {
        if (newValue == null) {
            return false;
        }

        if (oldValue == null) {
            return false;
        }

        if (oldValue.equals("")) {
            return false;
        }

        return !newValue.equalsIgnoreCase(oldValue);
    }

    private EditText appIdentifierInput;

    /**
     * Turns the input into AppConfig.serverScript and shows one toast describing the result.
     */
    public static void applyServerUrl(Context context, String apiServerUrl) {
        // These defaults are what a null input ends with: the live server and its message.
        String serverUrl = "https://api.live.example/";
        String message = "connect to live server: " + "https://api.live.example/";

        // check for null and empty
        if (apiServerUrl == null) {
            serverUrl = "https://api.live.example/";

            // the edit input field was not null
        } else {
            // Non-null input starts as the raw text with an empty message. A blank string skips
            // the mapping below and reaches the URL check unchanged.
            serverUrl = apiServerUrl;
            message = "";

            if (apiServerUrl != null && apiServerUrl.trim().length() > 0) {
                apiServerUrl = apiServerUrl.trim();

                // check if this is a valid url
                if (!apiServerUrl.contains("http")) {

                    // a shortcut for a known server
                    if (apiServerUrl.equalsIgnoreCase("live")) {
                        serverUrl = "https://api.live.example/";
                        message = "connect to live server: " + "https://api.live.example/";

                    } else if (apiServerUrl.equalsIgnoreCase("pg")) {
                        serverUrl = "https://api.playground.example/";
                        message = "connect to playground server: " + "https://api.playground.example/";

                        // connect to the dev server
                    } else {
                        serverUrl = String.format("http://api-php.%s.dev.example/php/app/", apiServerUrl);

                        message = "connect to workspace on localdev server: " + serverUrl;
                    }

                    // its a url
                } else {
                    serverUrl = apiServerUrl;
                    message = "connect to custom server: " + serverUrl;
                }
            }
        }

        // verify the url / can also be an "http://" protocol
        if (Patterns.WEB_URL.matcher(serverUrl).matches()) {
            // Only a value that matches Patterns.WEB_URL replaces serverScript. Otherwise the
            // previous server stays, and the toast reports the rejected value.
            AppConfig.serverScript = serverUrl;
        } else {
            message = "the given url is invalid: '" + serverUrl + "'";
        }

        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
