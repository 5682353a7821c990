package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.logger.ServerLogger;
import com.telbero.android.lib.controller.vibration.VibrationSettings;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Map;

/**
 * Implements the commands of the command protocol version 2.0.
 * <p />
 * Parameters are accessed using <code>params.get("paramName")</code>
 * <p />
 * Don't forget to log message if something is wrong, otherwise it will be very hard to debug.
 */
public class SGCommandHandler_2_0 extends SGCommandHandler_1_2 {

    // Prepare a tag for logging with the name of the class
    private String tag = getClass().getSimpleName();

    /**
     * Execute the command
     */
    public void enablePullToRefresh(String request, Map<String, Object> params, SGWebView webView) {
        // Pull-to-refresh belongs to a WebView, so a command without one is only logged, both
        // locally and to the server.
        if (webView != null) {
            // Execute the command
            webView.onStateChanged((Boolean) params.get("enabled"));
        } else {
            LocalLogger.warning(tag, "The command 'enablePullToRefresh' is not valid.", true);
            ServerLogger.logError(tag, "The command 'enablePullToRefresh' can only be called from a WebView.");
        }
    }

    /**
     * @return new specification object
     */
    public Object enablePullToRefresh_spec(String request) {
        // This command uses a plain SGCommandSpec with nothing overridden.
        return new SGCommandSpec() {
        };
    }

    /**
     * Causes the device to vibrate.
     *
     * @param request The command request string.
     * @param params  The command params map.
     * @param webView The webview that sent the command.
     */
    public void vibrate(String request, Map<String, Object> params, SGWebView webView) {
        // Vibrator patterns alternate off and on durations in milliseconds, starting with a delay.
        // For example, "twice" is 0 wait, 400 on, 400 off, 400 on, which takes 1200 ms.
        VibrationSettings vibrationSettings = AppControllers.getCurrentActivity().controllerFactory.vibrationSettings;
        String style = (String) params.get("style");
        // A null or unknown style still vibrates once with this pattern after the warning.
        long[] pattern = {0, 400}; // by default

        if (style != null) {
            switch (style) {
                case "once":
                    pattern = new long[]{0, 400};
                    break;
                case "twice":
                    pattern = new long[]{0, 400, 400, 400};
                    break;
                case "thrice":
                    pattern = new long[]{0, 400, 400, 400, 400, 400};
                    break;
                default:
                    // the given style is not valid
                    LocalLogger.warning(vibrationSettings.tag, style + " style is not supported.");
                    break;
            }
        } else {
            // given style is null
            LocalLogger.warning(vibrationSettings.tag, "Given style is null.");
        }

        // Without a vibrator service the command only logs a warning and does not vibrate.
        if (vibrationSettings.vibrator != null) {
            // A repeat index of -1 plays the pattern once instead of looping.
            vibrationSettings.vibrator.vibrate(pattern, -1);
        } else {
            // vibrator service is null
            LocalLogger.warning(vibrationSettings.tag, "Vibrator service is null.");
        }
    }

    /**
     * @param request The command requested name.
     * @return the created specification object for this command.
     */
    public Object vibrate_spec(String request) {
        return new SGCommandSpec() {
        };
    }
}
