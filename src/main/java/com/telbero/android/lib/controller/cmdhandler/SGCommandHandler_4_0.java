package com.telbero.android.lib.controller.cmdhandler;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.internal.CallbackManagerImpl;
import com.facebook.internal.Validate;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResultCallback;
import com.telbero.android.app.AppControllers;
import com.telbero.android.app.SGAbstractApplication;
import com.telbero.android.lib.controller.ControllerRegistry;
import com.telbero.android.lib.controller.identity.IdentityController;
import com.telbero.android.lib.controller.identity.facebook.FacebookLoginHandler;
import com.telbero.android.lib.controller.identity.facebook.FacebookPermissions;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.controller.webview.plugin.RemotePluginBridge;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * Implements the commands of the command protocol version 4.0.
 * <p>
 * Parameters are accessed using <code>params.get("paramName")</code>
 * <p>
 * Don't forget to log message if something is wrong, otherwise it will be very hard to debug.
 */
public class SGCommandHandler_4_0 extends SGCommandHandler_3_0 {

    // Prepare a tag for logging with the name of the class
    private String tag = getClass().getSimpleName();

    /**
     * Execute the command.
     *
     * @param request the request name.
     * @param params  the command params map.
     * @param webView the webview that sent the command.
     */
    public void logInWithIdentityService(String request, Map<String, Object> params, SGWebView webView) {
        // Without the 'service' param the command is not valid and only a warning is logged.
        String service = (String) params.get("service");
        if (service == null) {
            LocalLogger.warning(tag, "The command 'logInWithIdentityService' is not valid.", true);
            return;
        }
        // A missing 'broadcastProfile' means false. A present value must be a Boolean or the cast
        // fails.
        boolean allowBroadcastUserProfile = params.get("broadcastProfile") != null ? (boolean) params.get("broadcastProfile") : false;
        // A missing or empty permission list is replaced by FacebookPermissions for the handler
        // further down.
        List<String> requestedPermissions = params.get("permissions") != null ? (List<String>) params.get("permissions") : null;

        IdentityController identityController = AppControllers.getCurrentActivity().controllerFactory.identityController;

        // Only "facebook" is handled. Any other service name is logged and ignored.
        switch (service) {
            case "facebook": {
                // create and register the facebook handler on first use
                if (identityController.facebookLoginHandler == null) {
                    identityController.facebookLoginHandler = new FacebookLoginHandler(identityController);
                }
                // The contains check keeps the handler in loginHandlers only once across repeated
                // login commands.
                if (!identityController.activityResultListeners.contains(identityController.facebookLoginHandler)) {
                    identityController.activityResultListeners.add(identityController.facebookLoginHandler);
                }
                FacebookLoginHandler facebook = identityController.facebookLoginHandler;
                // The flag is overwritten on every login command, so the most recent command
                // decides.
                facebook.requestProfile = allowBroadcastUserProfile;
                if (requestedPermissions == null || requestedPermissions.size() == 0) {
                    requestedPermissions = new FacebookPermissions(facebook);
                }
                // The SDK is initialized here so that AccessToken and LoginManager below work even
                // if the application did not initialize it.
                if (!FacebookSdk.isInitialized()) {
                    LocalLogger.warning(facebook.logTag, "FacebookSdk is not initialized yet. Initialize sdk.", true);
                    FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
                }
                // a still valid access token is used without a new login
                if (AccessToken.getCurrentAccessToken() != null) {
                    AccessToken token = AccessToken.getCurrentAccessToken();
                    if (!new Date().after(token.getExpires())) {
                        facebook.requestUserProfile(AccessToken.getCurrentAccessToken());
                        // Leaving the switch here skips the login flow, so no new callback manager
                        // or login callback is set up.
                        break;
                    }
                }
                LoginManager.getInstance().logInWithReadPermissions(AppControllers.getCurrentActivity(), requestedPermissions);
                // Each login attempt replaces the handler's callback manager, so only the latest
                // attempt's callback is held by the handler.
                facebook.callbackManager = new CallbackManagerImpl();
                LoginManager loginManager = LoginManager.getInstance();
                CallbackManager callbackManager = facebook.callbackManager;
                if (!(callbackManager instanceof CallbackManagerImpl)) {
                    throw new FacebookException("Unexpected CallbackManager, please use the provided Factory.");
                }
                // register the login result callback for the login request code
                CallbackManagerImpl callbackManagerImpl = (CallbackManagerImpl) callbackManager;
                int requestCode = CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode();
                LoginResultCallback loginCallback = new LoginResultCallback(loginManager, facebook);
                Validate.notNull(loginCallback, "callback");
                callbackManagerImpl.registerCallback(requestCode, loginCallback);
                break;
            }
            default:
                // No configuration for this given identity token.
                LocalLogger.warning(identityController.logTag, "Cannot find provider for given name: " + service, true);
                break;
        }
    }

    /**
     * @return the new specification object for this command.
     */
    public Object logInWithIdentityService_spec(String request) {
        // This command uses a plain SGCommandSpec with nothing overridden.
        return new SGCommandSpec() {
        };
    }

    /**
     * Execute the command.
     *
     * @param request the request name.
     * @param params  the command params map.
     * @param webView the webview that sent the command.
     */
    public void logOutFromIdentityService(String request, Map<String, Object> params, SGWebView webView) {
        String service = (String) params.get("service");

        // A missing 'service' param makes the whole command invalid. It is only logged.
        if (service != null) {
            IdentityController identityController = AppControllers.getCurrentActivity().controllerFactory.identityController;

            switch (service) {
                case "facebook": {
                    LocalLogger.info(identityController.logTag, "Logout from facebook.", true);
                    // On logout the handler is created if absent but, unlike login, is not added
                    // to loginHandlers.
                    if (identityController.facebookLoginHandler == null) {
                        identityController.facebookLoginHandler = new FacebookLoginHandler(identityController);
                    }
                    FacebookLoginHandler facebook = identityController.facebookLoginHandler;
                    LocalLogger.debug(facebook.logTag, "Logout from facebook.", true);
                    if (!FacebookSdk.isInitialized()) {
                        LocalLogger.debug(facebook.logTag, "FacebookSdk is not initialized yet. Initialize sdk.", true);
                        FacebookSdk.sdkInitialize(SGAbstractApplication.getContext());
                    }
                    LoginManager.getInstance().logOut();
                    // The listener is told about the logout after the SDK calls above.
                    facebook.callback.onLogout("facebook");
                    break;
                }
                default:
                    LocalLogger.warning(identityController.logTag, "Cannot find identity service for given name: " + service, true);
                    break;
            }
        } else {
            LocalLogger.warning(tag, "The command 'logOutFromIdentityService' is not valid.", true);
        }
    }

    /**
     * @return the created specification object for this command.
     */
    public Object logOutFromIdentityService_spec(String request) {
        return new SGCommandSpec() {
        };
    }

    /**
     * Execute the command.
     *
     * @param request The command requested name.
     * @param params  The command params map.
     * @param webView The webview that sent the command.
     */
    public void remotePluginProcedureCall(String request, Map<String, Object> params, SGWebView webView) {
        // Plugin calls must come from a WebView, while their responses come from the server (null
        // WebView). Widget calls run the other way.
        if (webView != null) {
            Map<String, String> source = (Map<String, String>) params.get("source");
            Map<String, String> target = (Map<String, String>) params.get("target");

            String functionName = (String) params.get("functionName");
            List<String> arguments = (List<String>) params.get("params");

            ControllerRegistry registry = AppControllers.getCurrentActivity().controllerFactory;
            // The originating WebView is passed along with source and target to the plugin bridge.
            RemotePluginBridge.sendPluginProcedureCall(webView, source, target, functionName, arguments);
        } else {
            // this command can be called only from webview
            LocalLogger.warning(tag, "The command 'remotePluginProcedureCall' can be sent only from webview.", true);
        }
    }

    /**
     * Execute the command.
     *
     * @param request The command requested name.
     * @param params  The command params map.
     * @param webView The webview that sent the command, null if sent from server.
     */
    public void remotePluginProcedureCallResponse(String request, Map<String, Object> params, SGWebView webView) {
        // A null WebView marks the command as sent by the server. Only then is the plugin response
        // handed to the bridge.
        if (webView == null) {
            Map<String, String> source = (Map<String, String>) params.get("source");
            Map<String, String> target = (Map<String, String>) params.get("target");

            List<String> result = (List<String>) params.get("result");
            Map<String, String> error = (Map<String, String>) params.get("error");

            RemotePluginBridge remotePluginBridge = AppControllers.getCurrentActivity().controllerFactory.remotePluginBridge;
            remotePluginBridge.handleProcedureResponse(source, target, result, error);
        } else {
            LocalLogger.warning(tag, "The command 'remotePluginProcedureCallResponse' can be sent only from server.", true);
        }
    }

    /**
     * @param request The command requested name.
     * @return the created specification object for this command.
     */
    public Object remotePluginProcedureCallResponse_spec(String request) {
        return new SGCommandSpec() {
        };
    }

    /**
     * @return the created specification object.
     */
    public Object remotePluginProcedureCall_spec(String request) {
        return new SGCommandSpec() {
        };
    }

    /**
     * Execute the command.
     *
     * @param request The command requested name.
     * @param params  The command params map.
     * @param webView The webview that sent the command, null if sent from server.
     */
    public void remoteWidgetProcedureCall(String request, Map<String, Object> params, SGWebView webView) {
        // Widget calls are only accepted from the server, that is, when no WebView sent the
        // command.
        if (webView == null) {
            Map<String, String> source = (Map<String, String>) params.get("source");
            Map<String, String> target = (Map<String, String>) params.get("target");
            String functionName = (String) params.get("functionName");
            List<String> arguments = (List<String>) params.get("params");

            ControllerRegistry registry = AppControllers.getCurrentActivity().controllerFactory;
            registry.remotePluginBridge.handleWidgetProcedureCall(source, target, functionName, arguments);
        } else {
            // this command can only be called from server
            LocalLogger.warning(tag, "The command 'remoteWidgetProcedureCall' can only be sent from server.", true);
        }
    }

    /**
     * @return the created specification object.
     */
    public Object remoteWidgetProcedureCall_spec(String request) {
        return new SGCommandSpec() {
        };
    }

    /**
     * Execute the command.
     *
     * @param request the request name.
     * @param params  the command params map.
     * @param webView the webview that sent the command.
     */
    public void remoteWidgetProcedureCallResponse(String request, Map<String, Object> params, SGWebView webView) {
        // Widget responses are only accepted from a WebView. The 'source' map must be present and
        // modifiable, because the WebView id is written into it.
        if (webView != null) {
            Map<String, String> source = (Map<String, String>) params.get("source");
            Map<String, String> target = (Map<String, String>) params.get("target");
            List<String> result = (List<String>) params.get("result");
            Map<String, String> error = (Map<String, String>) params.get("error");

            RemotePluginBridge remotePluginBridge = AppControllers.getCurrentActivity().controllerFactory.remotePluginBridge;
            // set the webview id
            source.put("webview", String.valueOf(webView.getUniqueId()));

            // The source map now also carries the sending WebView's unique id as a string under
            // "webview".
            RemotePluginBridge.sendWidgetResponse(source, target, result, error);
        } else {
            // this command can only be called from client
            LocalLogger.warning(tag, "The command 'remoteWidgetProcedureCallResponse' can only be send from webview.", true);
        }
    }

    /**
     * @return the created specification object.
     */
    public Object remoteWidgetProcedureCallResponse_spec(String request) {
        return new SGCommandSpec() {
        };
    }
}
