/*
 * Bridge object whose @JavascriptInterface methods the page's script calls. Each method captures
 * its arguments and hands the work to runOnUiThread, so the web view and the command handler are
 * only touched on the main thread. performCommands parses its JSON before switching threads, while
 * handleEvent parses after. Calls from one thread reach the main thread in the order they were
 * made.
 */
package com.telbero.android.lib.controller.webview;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.telbero.android.lib.controller.cmdhandler.SGCommandHandler;
import com.telbero.android.lib.view.custom.SGWebView;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The JavaScript interface of a web view, found by the page as {@code window.SGNative}. The page
 * calls it on a background thread; each call is run on the main thread.
 */
public class SGJavascriptInterface {

    /**
     * The name of this interface in the page.
     */
    public static final String NAME = "SGNative";

    /**
     * A TypeToken keeps the generic list-of-maps type, which a plain class literal would lose to
     * erasure; it is built once and reused for every call.
     */
    private static final Type COMMAND_LIST = new TypeToken<List<Map<String, Object>>>() {
    }.getType();

    private final SGWebView webView;

    public SGJavascriptInterface(SGWebView webView) {
        this.webView = webView;
    }

    /**
     * Runs the page's commands, a JSON array of command objects, with this web view as their
     * caller.
     */
    @JavascriptInterface
    public void performCommands(String commandsJson) {
        // Parsed on the calling thread, so a malformed array makes Gson throw there and nothing is
        // posted; null or empty text yields a null list.
        final List<Map<String, Object>> commands = new Gson().fromJson(commandsJson, COMMAND_LIST);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SGCommandHandler.getInstance().performCommands(commands, webView);
            }
        });
    }

    @JavascriptInterface
    public void setHeight(final int height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setHeight(height);
            }
        });
    }

    @JavascriptInterface
    public void setWidth(final int width) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setWidth(width);
            }
        });
    }

    @JavascriptInterface
    public void setBackgroundColor(final String color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.setBackgroundColor(color);
            }
        });
    }

    /**
     * The page tells whether its SG JS lib is defined.
     */
    @JavascriptInterface
    public void onLibStateChanged(final boolean isDefined) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.onLibStateChanged(isDefined);
            }
        });
    }

    @JavascriptInterface
    public void onMessageReceived(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.onMessageReceived(message);
            }
        });
    }

    /**
     * An event of the page; params and flags are JSON object texts or null.
     */
    @JavascriptInterface
    public void handleEvent(final String method, final String subject, final String endpoint,
                            final String params, final String flags, final boolean firstLoad) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A malformed params or flags text is printed and the whole event is dropped; a
                // null one is passed on as null.
                try {
                    webView.handleEvent(method, subject, endpoint,
                            params != null ? new JSONObject(params) : null,
                            flags != null ? new JSONObject(flags) : null, firstLoad);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The page asks to close the view that shows it.
     */
    @JavascriptInterface
    public void closeView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Checked when the task runs, not when the page called, so a listener cleared in
                // between is respected.
                if (webView.closeViewListener != null) {
                    webView.closeViewListener.onCloseView();
                }
            }
        });
    }

    private static void runOnUiThread(Runnable task) {
        // On the main thread the task runs at once. From any other thread, including one without a
        // Looper, it is posted to the main looper's queue and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // A new Handler per call is enough because every handler feeds the same main queue,
            // which keeps tasks in posting order.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
