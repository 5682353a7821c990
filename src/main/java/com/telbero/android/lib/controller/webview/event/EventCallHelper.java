/*
 * Turns native events into calls of the page's fireEvent function, each with an event name and a
 * JSON array of arguments. Every call goes through the web view's JavascriptCallHelper. Events
 * fired before the page has finished loading therefore wait in its queue until flush, and reset
 * drops them. Most methods are thin wrappers that fix the event name and argument order.
 * dispatchEvent and sendNavigationUpdate pass a ready-made array instead of wrapping arguments.
 */
package com.telbero.android.lib.controller.webview.event;

import com.telbero.android.lib.controller.webview.js.JavascriptCallHelper;
import com.telbero.android.lib.model.SGEventData;
import com.telbero.android.lib.view.custom.SGWebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fires the native events on the page: {@code SG.fireEvent(name, args)} through the web view's
 * {@link JavascriptCallHelper}, so events fired while the page loads reach it once it has loaded.
 */
public class EventCallHelper {

    /**
     * The JavaScript call helper is read from this web view on every call rather than kept here.
     */
    private final SGWebView webView;

    public EventCallHelper(SGWebView webView) {
        this.webView = webView;
    }

    /**
     * Fires the named event with the given arguments.
     */
    public void fireEvent(String eventName, Object... args) {
        // Each argument goes through JSONObject.wrap, so booleans and numbers stay JSON primitives
        // and maps and collections become objects and arrays. For example fireEvent("show", true,
        // false) sends SG.fireEvent("show",[true,false]). No arguments give an empty array.
        JSONArray data = new JSONArray();
        for (Object arg : args) {
            data.put(JSONObject.wrap(arg));
        }
        webView.getJavascriptCallHelper().call("fireEvent", eventName, data);
    }

    /**
     * Fires a broadcast event with its argument array.
     */
    public void dispatchEvent(SGEventData event) {
        // A null data array is replaced by an empty one, so the page always receives an array as
        // the second argument.
        webView.getJavascriptCallHelper().call("fireEvent", event.eventName,
                event.data != null ? event.data : new JSONArray());
    }

    /**
     * A new page starts loading: events not yet sent belong to the old page.
     */
    public void reset() {
        // Clears the queue and marks the page as not loaded, so later events wait for the next
        // flush.
        webView.getJavascriptCallHelper().reset();
    }

    /**
     * The page's lib is defined, so pending events can be sent.
     */
    public void pageFinished() {
        webView.getJavascriptCallHelper().flush();
    }

    public void setMargins(int left, int top, int right, int bottom) {
        // The four margins go as one array in left, top, right, bottom order.
        fireEvent("setMargins", left, top, right, bottom);
    }

    public void show(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("show", animated, shouldUpdateNavigationBar);
    }

    public void hide(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("hide", animated, shouldUpdateNavigationBar);
    }

    public void viewWillAppear(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("viewWillAppear", animated, shouldUpdateNavigationBar);
    }

    public void viewDidAppear(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("viewDidAppear", animated, shouldUpdateNavigationBar);
    }

    public void viewWillDisappear(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("viewWillDisappear", animated, shouldUpdateNavigationBar);
    }

    public void viewDidDisappear(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("viewDidDisappear", animated, shouldUpdateNavigationBar);
    }

    public void dispatchAnimationStart(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("animationStart", animated, shouldUpdateNavigationBar);
    }

    public void dispatchAnimationEnd(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("animationEnd", animated, shouldUpdateNavigationBar);
    }

    public void setPreviewParams(JSONObject params) {
        fireEvent("previewParams", params);
    }

    public void setEventParams(JSONObject params) {
        fireEvent("eventParams", params);
    }

    /**
     * Sends a location fix; the arguments come in the order the location provider passes them.
     */
    public void sendLocationEvent(boolean valid, double longitude, double latitude, float accuracy) {
        // JSONObject.put throws for NaN or infinite numbers. The keys after the failing one are
        // then missing, but the event is still fired with what was set.
        JSONObject location = new JSONObject();
        try {
            location.put("valid", valid);
            location.put("latitude", latitude);
            location.put("longitude", longitude);
            // The float accuracy is widened to double before it goes into the JSON.
            location.put("accuracy", (double) accuracy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        fireEvent("location", location);
    }

    public void sendPageLoadStarted(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("pageLoadStarted", animated, shouldUpdateNavigationBar);
    }

    public void sendPageLoadFinished(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("pageLoadFinished", animated, shouldUpdateNavigationBar);
    }

    public void sendPageLoadFailed(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("pageLoadFailed", animated, shouldUpdateNavigationBar);
    }

    public void sendPageLoadAborted(boolean animated, boolean shouldUpdateNavigationBar) {
        fireEvent("pageLoadAborted", animated, shouldUpdateNavigationBar);
    }

    public void sendPageProgress(float progress) {
        // The float is widened to double before wrapping, e.g. 0.5f is sent as 0.5.
        fireEvent("pageProgress", (double) progress);
    }

    public void sendPageProgressInfo(String currentUrl, String analyticsId, boolean firstPage,
                                     boolean lastPage, int depth) {
        fireEvent("pageProgressInfo", currentUrl, analyticsId, firstPage, lastPage, depth);
    }

    public void sendBeginPageProgress() {
        fireEvent("beginPageProgress");
    }

    public void sendEndPageProgress() {
        fireEvent("endPageProgress");
    }

    /**
     * Sends the navigation bar items [title, animation, params] as the event's arguments.
     */
    public void sendNavigationUpdate(JSONArray navigationItems) {
        // Passing the array directly makes each navigation item one argument of the event. Going
        // through fireEvent would instead nest the whole array inside a one-element array.
        webView.getJavascriptCallHelper().call("fireEvent", "navigationUpdate", navigationItems);
    }

    public void sendContentHeight(int height) {
        fireEvent("contentHeight", height);
    }
}
