/*
 * Holds the oldest layer of the command methods. Each method reads named values from the
 * Gson-built params map and passes them to the current activity, its controller factory or a
 * static helper of SGActivityAbstract. Small static readers give absent keys their defaults.
 * number() and flag() cast to Double and Boolean, so they rely on the params having passed through
 * the Gson round trip in SGCommandHandler.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.google.gson.Gson;
import com.telbero.android.app.AppControllers;
import com.telbero.android.lib.model.SGCommandModel;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the commands of the command protocol version 1.2: each one hands its params to the
 * command entry point of the current {@link SGActivityAbstract} that bears its name.
 * <p />
 * Parameters are accessed using <code>params.get("paramName")</code>, with the names of the entry
 * point's parameters.
 */
@SuppressWarnings("unchecked")
public class SGCommandHandler_1_2 {

    /**
     * @return the activity that the commands act on.
     */
    protected static SGActivityAbstract activity() {
        // The activity is looked up on every call, so a command always acts on whichever activity
        // is current when it runs, not on the one current when it was sent.
        return AppControllers.getCurrentActivity();
    }

    /**
     * @return the JSON number under key, 0 if it is absent.
     */
    protected static double number(Map<String, Object> params, String key) {
        // The cast holds because Gson turns every JSON number into a Double. Callers that cast to
        // int or long truncate the value: for example, 2.9 becomes 2. Absent and explicit null
        // both give 0.
        return params.get(key) != null ? (Double) params.get(key) : 0;
    }

    /**
     * @return the boolean under key, defaultValue if it is absent.
     */
    protected static boolean flag(Map<String, Object> params, String key, boolean defaultValue) {
        // An absent key or an explicit JSON null gives defaultValue. A present value must be a
        // Boolean, or the cast fails.
        return params.get(key) != null ? (Boolean) params.get(key) : defaultValue;
    }

    /**
     * @return the value under key as JSON text: a string as it is, anything else serialised.
     */
    protected static String json(Map<String, Object> params, String key) {
        Object value = params.get(key);
        // A page may send an object or text that is already encoded. The map {"title":"Home"}
        // becomes the text {"title":"Home"}, a string passes through unchanged, and null stays
        // null.
        return (value == null || value instanceof String) ? (String) value : new Gson().toJson(value);
    }

    /**
     * @return the JSON object under key, null if it is absent.
     */
    protected static JSONObject jsonObject(Map<String, Object> params, String key) {
        // The Gson map is wrapped as an org.json object, because the activity entry points take
        // JSONObject.
        return params.get(key) != null ? new JSONObject((Map<String, Object>) params.get(key)) : null;
    }

    // ---------------------------------------- Scanner ----------------------------------------

    public void setScannerMode(String request, Map<String, Object> params, SGWebView webView) {
        activity().setScannerMode((String) params.get("mode"));
    }

    /** SG.setFlashMode("on"|"off") */
    public void setFlashMode(String request, Map<String, Object> params, SGWebView webView) {
        activity().setFlashMode((String) params.get("mode"));
    }

    /** SG.startScanner() */
    public void startScanner(String request, Map<String, Object> params, SGWebView webView) {
        activity().startScanner();
    }

    /** SG.stopScanner() */
    public void stopScanner(String request, Map<String, Object> params, SGWebView webView) {
        activity().stopScanner();
    }

    public void openScanner(String request, Map<String, Object> params, SGWebView webView) {
        // "eventParams" goes through json(), so it may be an object or a string. "options" is
        // passed as the raw map, or null.
        activity().openScanner((String) params.get("src"), json(params, "eventParams"),
                (String) params.get("animation"), (Map<String, Object>) params.get("options"));
    }

    public void scannerCaptureImage(String request, Map<String, Object> params, SGWebView webView) {
        // Width and height are truncated to int and are 0 when absent.
        activity().captureImage((String) params.get("corrIdentifier"), (int) number(params, "width"),
                (int) number(params, "height"), (String) params.get("format"));
    }

    public void takeScreenshot(String request, Map<String, Object> params, SGWebView webView) {
        activity().takeScreenshot((String) params.get("corrIdentifier"));
    }

    // ---------------------------------------- Application ----------------------------------------

    public void setPage(String request, Map<String, Object> params, SGWebView webView) {
        // An absent "layerId" gives 0.
        activity().setPage((String) params.get("url"), (String) params.get("tab"), (String) params.get("sgsTag"),
                (String) params.get("baseUrl"), (long) number(params, "layerId"));
    }

    /** Runs the commands of "commands" after "delay" seconds, at once for 0. */
    public void performCommandsAfterDelay(String request, Map<String, Object> params, SGWebView webView) {
        // The delay is in seconds as a double. The calling web view is handed on together with the
        // nested command list.
        activity().performAfterDelay(webView, (List<Map<String, Object>>) params.get("commands"), number(params, "delay"));
    }

    public void storeAutoLoginKey(String request, Map<String, Object> params, SGWebView webView) {
        activity().storeAutoLoginKey((String) params.get("key"));
    }

    public void storeCacheString(String request, Map<String, Object> params, SGWebView webView) {
        activity().storeCacheString((String) params.get("key"), (String) params.get("data"));
    }

    public void storeCacheObject(String request, Map<String, Object> params, SGWebView webView) {
        // "data" is passed as Gson produced it (a map, a list, a string, a Double and so on). An
        // absent "ttl" is 0.
        activity().storeCacheObject((String) params.get("key"), params.get("data"), (long) number(params, "ttl"));
    }

    public void sendWebStorageResponse(String request, Map<String, Object> params, SGWebView webView) {
        activity().sendWebStorageResponse(webView, (String) params.get("wsKey"), (String) params.get("wsName"));
    }

    public void clearCache(String request, Map<String, Object> params, SGWebView webView) {
        // "clearWebViewCache" defaults to false, so only an explicit true clears the web view's
        // cache.
        activity().clearCache(webView, (List<String>) params.get("paths"), (List<String>) params.get("namespaces"),
                flag(params, "clearWebViewCache", false));
    }

    public void clearCacheForKeys(String request, Map<String, Object> params, SGWebView webView) {
        activity().clearCacheForKeys(webView, (List<String>) params.get("paths"), (List<String>) params.get("namespaces"));
    }

    public void startResourceMonitor(String request, Map<String, Object> params, SGWebView webView) {
        activity().startResourceMonitor(webView);
    }

    public void stopResourceMonitor(String request, Map<String, Object> params, SGWebView webView) {
        // The resource maps are passed as they are, and an absent "timeout" gives 0.
        activity().stopResourceMonitor(webView, (List<Map<String, Object>>) params.get("resources"), number(params, "timeout"));
    }

    // ---------------------------------------- Events ----------------------------------------

    public void registerWebViewEvents(String request, Map<String, Object> params, SGWebView webView) {
        activity().registerWebViewEvents(webView, (List<String>) params.get("eventNames"));
    }

    /** Broadcasts "eventName" with the array "args" to the web views registered for it. */
    public void dispatchEvent(String request, Map<String, Object> params, SGWebView webView) {
        List<Object> args = (List<Object>) params.get("args");
        // A missing "args" becomes an empty array, so the event always carries a JSONArray and
        // never null.
        activity().dispatchEvent((String) params.get("eventName"), new JSONArray(args != null ? args : new ArrayList<>()));
    }

    public void fireWebViewEvent(String request, Map<String, Object> params, SGWebView webView) {
        // "hub" and "user" are null when absent, and "focus" defaults to false.
        SGActivityAbstract.fireWebViewEvent(webView, (String) params.get("tab"), (String) params.get("sgsTag"),
                (String) params.get("eventName"), jsonObject(params, "hub"), jsonObject(params, "user"),
                flag(params, "focus", false));
    }

    // ---------------------------------------- Web views ----------------------------------------

    /** Sets the navigation bar params of the calling web view (SGActivityAbstract.setNavigationBar). */
    public void setNavigationBarParams(String request, Map<String, Object> params, SGWebView webView) {
        // Because of json(), the navigation bar params may arrive as an object or as JSON text.
        SGActivityAbstract.setNavigationBar(webView, (String) params.get("animationType"), json(params, "params"));
    }

    public void setScrollBarsEnabled(String request, Map<String, Object> params, SGWebView webView) {
        // Unlike commands that use flag(), "enabled" has no default here. It is unboxed directly
        // from the map.
        SGActivityAbstract.setScrollBarsEnabled(webView, (Boolean) params.get("enabled"));
    }

    public void flushWebViewCalls(String request, Map<String, Object> params, SGWebView webView) {
        SGActivityAbstract.flushWebViewCalls(webView);
    }

    public void pauseWebView(String request, Map<String, Object> params, SGWebView webView) {
        SGActivityAbstract.pauseWebView(webView);
    }

    public void resetWebView(String request, Map<String, Object> params, SGWebView webView) {
        SGActivityAbstract.resetWebView(webView);
    }

    public void clearWebViewState(String request, Map<String, Object> params, SGWebView webView) {
        SGActivityAbstract.clearWebViewState(webView);
    }

    public void toggleKeyboard(String request, Map<String, Object> params, SGWebView webView) {
        // "show" is read straight from the map with no default.
        activity().toggleKeyboard((Boolean) params.get("show"));
    }

    // ---------------------------------------- Menu bar and splash screen ----------------------------------------

    public void createMenuBar(String request, Map<String, Object> params, SGWebView webView) {
        activity().createMenuBar((String) params.get("identifier"));
    }

    public void showMenuBar(String request, Map<String, Object> params, SGWebView webView) {
        activity().showMenuBar((String) params.get("containerId"));
    }

    public void hideMenuBar(String request, Map<String, Object> params, SGWebView webView) {
        activity().hideMenuBar((String) params.get("containerId"));
    }

    public void setSplashScreen(String request, Map<String, Object> params, SGWebView webView) {
        activity().setSplashScreen(webView, (String) params.get("src"));
    }

    public void showSplashScreen(String request, Map<String, Object> params, SGWebView webView) {
        activity().showSplashScreen(webView);
    }

    public void hideSplashScreen(String request, Map<String, Object> params, SGWebView webView) {
        activity().hideSplashScreen(webView);
    }

    // ---------------------------------------- Layers ----------------------------------------

    public void showTransitionPage(String request, Map<String, Object> params, SGWebView webView) {
        activity().showTransitionPage((String) params.get("type"), (String) params.get("src"),
                (String) params.get("eventName"), params.get("args"), (String) params.get("baseUrl"),
                (float) number(params, "autoHideDelayInSeconds"), (float) number(params, "transitionDurationInSeconds"));
    }

    /** "arguments" is a list of {"title", "sgcmd"} maps, "commandsClientInput" one such map. */
    public void showOverlay(String request, Map<String, Object> params, SGWebView webView) {
        // A LinkedList keeps the entries in the order the page sent them. A missing "arguments"
        // leaves the list empty rather than null.
        LinkedList<SGCommandModel> arguments = new LinkedList<>();
        if (params.get("arguments") != null) {
            for (Map<String, Object> argument : (List<Map<String, Object>>) params.get("arguments")) {
                arguments.add(new SGCommandModel(argument));
            }
        }
        Map<String, Object> input = (Map<String, Object>) params.get("commandsClientInput");
        // The single "commandsClientInput" map is wrapped only when present, else null is passed.
        // "scannerRootViewId" is 0 when absent.
        activity().showOverlay((String) params.get("src"), (String) params.get("eventName"), arguments,
                input != null ? new SGCommandModel(input) : null, (int) number(params, "scannerRootViewId"),
                (String) params.get("scannerBarcodeView"), (Map<String, Object>) params.get("overlayWebview"));
    }

    // ---------------------------------------- Background menu ----------------------------------------

    public void loadMenu(String request, Map<String, Object> params, SGWebView webView) {
        // The background menu commands go to the drawer menu in the current activity's controller
        // factory, not to the activity itself.
        activity().controllerFactory.drawerMenu.loadMenu((String) params.get("identifier"), (String) params.get("src"),
                (String) params.get("presentationType"), (String) params.get("openMode"));
    }

    public void selectView(String request, Map<String, Object> params, SGWebView webView) {
        activity().controllerFactory.drawerMenu.selectView((String) params.get("identifier"));
    }

    public void applyPresentationType(String request, Map<String, Object> params, SGWebView webView) {
        activity().controllerFactory.drawerMenu.applyPresentationType((String) params.get("identifier"),
                (String) params.get("presentationType"));
    }

    /** The params are the config, e.g. {"backgroundMenuWidth": 300}. */
    public void applyConfig(String request, Map<String, Object> params, SGWebView webView) {
        // The whole params map is the config, so every key the page sent is handed over.
        activity().controllerFactory.drawerMenu.applyConfig(params);
    }

    public void setGestureLocked(String request, Map<String, Object> params, SGWebView webView) {
        // "locked" defaults to false, so the command without that key unlocks the gestures.
        activity().controllerFactory.drawerMenu.setGestureLocked(flag(params, "locked", false));
    }

    // ---------------------------------------- Location ----------------------------------------

    /** "accuracy" in meters and "timeout" in seconds, -1 for one not given. */
    public void requestLocation(String request, Map<String, Object> params, SGWebView webView) {
        // The explicit null checks let an absent value become -1 while an explicit 0 stays 0.
        // number() alone would turn both into 0.
        activity().controllerFactory.locationProvider.requestLocation(webView,
                params.get("accuracy") != null ? (int) number(params, "accuracy") : -1,
                params.get("timeout") != null ? (int) number(params, "timeout") : -1);
    }

    // ---------------------------------------- Google Wallet ----------------------------------------

    public void requestMaskedWallet(String request, Map<String, Object> params, SGWebView webView) {
        // The merchant id is read under the key exactly as written, "marchantId", so a page must
        // send that key. "itemsJson" may be an object or text.
        activity().requestMaskedWallet(json(params, "itemsJson"), (String) params.get("marchantId"),
                (String) params.get("currencyCode"));
    }

    public void requestFullWallet(String request, Map<String, Object> params, SGWebView webView) {
        activity().requestFullWallet(json(params, "itemsJson"), (String) params.get("marchantId"),
                (String) params.get("currencyCode"), (String) params.get("transactionId"));
    }

    public void changeMaskedWallet(String request, Map<String, Object> params, SGWebView webView) {
        activity().changeMaskedWallet((String) params.get("which"));
    }

    public void notifyWalletTransaction(String request, Map<String, Object> params, SGWebView webView) {
        // "success" defaults to false, so a report without it counts as a failure.
        activity().notifyWalletTransaction(flag(params, "success", false), (String) params.get("detailedMessage"));
    }
}
