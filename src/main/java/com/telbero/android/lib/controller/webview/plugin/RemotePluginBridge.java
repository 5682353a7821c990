/*
 * Routes remote procedure calls in both directions between pages and the server. Outgoing calls
 * and answers are packed into an ordered map and sent as an SGServerCommand through
 * AppControllers.commandSender. Incoming calls and answers find their page by the web view id in
 * the target map, and are fired there as an event with one argument. The sending side is static
 * and needs no instance, while delivery looks up pages through the current activity's
 * webViewLoader.
 */
package com.telbero.android.lib.controller.webview.plugin;

import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.controller.logger.LocalLogger;
import com.telbero.android.lib.model.SGEventData;
import com.telbero.android.lib.model.commands.SGServerCommand;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Carries the remote procedure calls between the pages and the server: a page calls a plugin
 * function on the server and gets its answer, and the server calls a widget function in a page and
 * gets its answer. What a page sends goes to the server as a command of the same name, with the
 * page's id in the source's "webview"; what the server sends reaches the page whose id the target's
 * "webview" holds, as the page event of the same name with the command's params.
 */
public class RemotePluginBridge {

    public String tag = getClass().getSimpleName();

    /**
     * Sends a page's call of a plugin function to the server.
     */
    public static void sendPluginProcedureCall(SGWebView webView, Map<String, String> source, Map<String, String> target,
                                               String functionName, List<String> params) {
        // The caller's source map is changed in place: its webview entry is set to this page's id,
        // overwriting any earlier value, so the server learns which page made the call.
        source.put("webview", String.valueOf(webView.getUniqueId()));
        send("remotePluginProcedureCall", message("source", source, "target", target, "functionName", functionName, "params", params));
    }

    /**
     * Sends a page's answer to a widget call to the server.
     */
    public static void sendWidgetResponse(Map<String, String> source, Map<String, String> target, List<String> result,
                                          Map<String, String> error) {
        send("remoteWidgetProcedureCallResponse", message("source", source, "target", target, "result", result, "error", error));
    }

    /**
     * Delivers the server's answer to a plugin call to the calling page.
     */
    public void handleProcedureResponse(Map<String, String> source, Map<String, String> target, List<String> result,
                                        Map<String, String> error) {
        deliver("remotePluginProcedureCallResponse", target, message("source", source, "target", target, "result", result, "error", error));
    }

    /**
     * Delivers the server's call of a widget function to the target page.
     */
    public void handleWidgetProcedureCall(Map<String, String> source, Map<String, String> target, String functionName,
                                          List<String> params) {
        deliver("remoteWidgetProcedureCall", target, message("source", source, "target", target, "functionName", functionName, "params", params));
    }

    private void deliver(String eventName, Map<String, String> target, Map<String, Object> message) {
        // A null target, or one without a webview entry, finds no page and only logs a warning. A
        // non-numeric id makes Long.valueOf throw.
        String id = target != null ? target.get("webview") : null;
        SGWebView webView = id != null
                ? AppControllers.getCurrentActivity().controllerFactory.webViewLoader.getWebView(Long.valueOf(id)) : null;
        if (webView != null) {
            // The whole message becomes the single element of the event's argument array. The page
            // handler therefore gets an object such as {source, target, result, error} or {source,
            // target, functionName, params} as its first argument.
            webView.getEventCallHelper().dispatchEvent(new SGEventData(eventName, new JSONArray().put(new JSONObject(message))));
        } else {
            LocalLogger.warning(tag, "Cannot find the page for '" + eventName + "' with target: " + target, true);
        }
    }

    private static void send(String name, Map<String, Object> params) {
        AppControllers.commandSender.sendCommand(new RemoteCall(name, params).toJsonObject());
    }

    /**
     * Arguments alternate key and value. An odd count throws ArrayIndexOutOfBoundsException, and a
     * non-String key throws ClassCastException. LinkedHashMap keeps the given order, e.g. source,
     * target, functionName, params.
     */
    private static Map<String, Object> message(Object... keysAndValues) {
        Map<String, Object> message = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            message.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return message;
    }

    /**
     * A remote call in the server command shape.
     */
    private static final class RemoteCall extends SGServerCommand {
        RemoteCall(String name, Map<String, Object> params) {
            // The command name and params are handed to the SGServerCommand base, which send then
            // turns into JSON through toJsonObject.
            setParametersForCompleteJson(name, params);
        }
    }
}
