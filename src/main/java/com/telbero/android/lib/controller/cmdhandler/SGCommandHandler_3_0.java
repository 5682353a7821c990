/*
 * Adds the navigation-stack commands to the chain. Each one reads its params and passes them,
 * usually with the calling web view, to the activity. The activity uses the web view to resolve
 * the stack when "targetTab" is missing. replacePage also declares a spec method.
 */
package com.telbero.android.lib.controller.cmdhandler;

import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.Map;

/**
 * Implements the commands of the command protocol version 3.0: the pages and tabs of the
 * navigation stacks. Each command reaches the {@link com.telbero.android.lib.controller.navigation.TabManagerApi}
 * method of its name through the activity's entry point that calls it. A missing "targetTab" means
 * the stack of the calling web view.
 */
public class SGCommandHandler_3_0 extends SGCommandHandler_2_0 {

    /**
     * @return new specification object
     */
    public Object replacePage_spec(String request) {
        // The anonymous SGCommandSpec is not a TypeToken, so performCommand keeps the plain map
        // type for replacePage's params.
        return new SGCommandSpec() {
        };
    }

    /**
     * Replaces the calling web view's page in its stack with the page of "src".
     */
    public void replacePage(String request, Map<String, Object> params, SGWebView webView) {
        // Only "src" and "title" come from the params. The remaining arguments are always null or
        // false.
        SGActivityAbstract.replacePage(webView, (String) params.get("src"), (String) params.get("title"),
                null, null, null, false);
    }

    public void openPage(String request, Map<String, Object> params, SGWebView webView) {
        // "reloadIfAlreadyInStack" defaults to false and "showNavigationAnimation" to true, so a
        // plain openPage animates and does not reload an existing page.
        activity().pushWebPage(webView, (String) params.get("src"), (String) params.get("targetTab"),
                (String) params.get("title"), (String) params.get("hash"), jsonObject(params, "navigationBarParams"),
                jsonObject(params, "extraParams"), flag(params, "reloadIfAlreadyInStack", false),
                flag(params, "showNavigationAnimation", true));
    }

    /** "tabAnimationDuration" in ms, as a number or a string. */
    public void showTab(String request, Map<String, Object> params, SGWebView webView) {
        Object duration = params.get("tabAnimationDuration");
        // A JSON number arrives as a Double and is truncated to a whole string: 300.0 gives "300"
        // and 300.7 also gives "300". A string passes unchanged, and an absent value passes null.
        activity().showTab((String) params.get("targetTab"), (String) params.get("tabAnimation"),
                duration instanceof Double ? String.valueOf(((Double) duration).longValue()) : (String) duration);
    }

    public void popTab(String request, Map<String, Object> params, SGWebView webView) {
        activity().popTab(webView, (String) params.get("targetTab"));
    }

    public void popTabToRoot(String request, Map<String, Object> params, SGWebView webView) {
        activity().popTabToRoot(webView, (String) params.get("targetTab"));
    }

    public void flushTab(String request, Map<String, Object> params, SGWebView webView) {
        activity().flushTab(webView, (String) params.get("targetTab"));
    }

    public void cleanTab(String request, Map<String, Object> params, SGWebView webView) {
        // Unlike the other tab commands, this one calls the activity's navigationHandler directly.
        activity().navigationHandler.cleanTab(webView, (String) params.get("targetTab"));
    }

    /** Loads "src" into the navigation bar of the stack. */
    public void setNavigationBar(String request, Map<String, Object> params, SGWebView webView) {
        activity().setNavigationBarForTab(webView, (String) params.get("targetTab"), (String) params.get("src"));
    }

    public void showNavigationBarForTab(String request, Map<String, Object> params, SGWebView webView) {
        activity().showNavigationBarForTab(webView, (String) params.get("targetTab"), (String) params.get("showAnimation"));
    }

    public void hideNavigationBarForTab(String request, Map<String, Object> params, SGWebView webView) {
        activity().hideNavigationBarForTab(webView, (String) params.get("targetTab"), (String) params.get("hideAnimation"));
    }
}
