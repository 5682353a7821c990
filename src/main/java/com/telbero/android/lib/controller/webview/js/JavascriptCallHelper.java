/*
 * Builds script strings that call functions on the page's SG object and runs them in the web view,
 * queueing them while the page loads. The loaded flag and the pending list are guarded by this
 * object's lock. reset clears both when a page starts, flush sets loaded and drains the queue, and
 * call either runs the script at once or queues it. Scripts always run on the main thread, posted
 * to the view when called from elsewhere.
 */
package com.telbero.android.lib.controller.webview.js;

import android.os.Looper;

import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Calls the functions of the page's SG JS lib (the page object {@code SG}). Calls made before
 * the page has loaded are queued and sent by {@link #flush()}.
 */
public class JavascriptCallHelper {

    /**
     * The newest command API this library serves (SGCommandHandler_6_0).
     */
    public static final String API_VERSION = "6.0";

    private final SGWebView webView;

    /**
     * Scripts built while the page is not loaded, in call order; flush sends them in that order
     * and reset discards them.
     */
    private final List<String> pendingCalls = new ArrayList<String>();

    /**
     * True once the current page has loaded; calls then go to the page at once.
     */
    private boolean loaded = false;

    public JavascriptCallHelper(SGWebView webView) {
        this.webView = webView;
    }

    /**
     * Calls {@code SG.<function>(args)} on the page, when the page defines the lib.
     *
     * @param function the name of the lib function
     * @param args     the arguments, each given to the page as JSON
     */
    public final synchronized void call(String function, Object... args) {
        // The window.SG guard makes the script do nothing, instead of throwing, on a page that
        // never defines the lib.
        StringBuilder script = new StringBuilder("window.SG && SG.").append(function).append('(');
        for (int i = 0; i < args.length; i++) {
            if (i > 0) {
                script.append(',');
            }
            Object value = JSONObject.wrap(args[i]);
            // Strings are written as quoted, escaped JSON literals and other values as their JSON
            // text. For example call("setLibraryState", true) builds window.SG &&
            // SG.setLibraryState(true), and a JSONArray argument becomes an array literal.
            script.append(value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value));
        }
        script.append(')');
        if (loaded) {
            execute(script.toString());
        } else {
            pendingCalls.add(script.toString());
        }
    }

    /**
     * Marks the page as loaded and sends the calls queued while it loaded.
     */
    public final synchronized void flush() {
        // loaded is set first, so any call made after this point runs at once instead of queueing.
        loaded = true;
        for (String script : pendingCalls) {
            execute(script);
        }
        pendingCalls.clear();
    }

    /**
     * Drops the queued calls; used when a new page starts loading.
     */
    public final synchronized void reset() {
        loaded = false;
        pendingCalls.clear();
    }

    /**
     * Tells the page that its native container has loaded it.
     */
    public void notifyLoaded() {
        call("notifyLoaded");
    }

    /**
     * Tells the page that it is loaded as the menu bar.
     */
    public void notifyMenuBarLoaded() {
        call("notifyMenuBarLoaded");
    }

    /**
     * Tells the page that the native lib is ready for its commands.
     */
    public void sendLibraryState() {
        call("setLibraryState", true);
    }

    /**
     * Tells the page which command API version the native lib serves.
     */
    public void sendApiVersion() {
        call("setApiVersion", API_VERSION);
    }

    private void execute(final String script) {
        // Once the web view is marked deallocated, scripts are dropped silently, including queued
        // ones being flushed.
        if (webView.deallocated) {
            return;
        }
        // evaluateJavascript must run on the UI thread. From any other thread the script is posted
        // to the view's message queue and runs after earlier posts.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
