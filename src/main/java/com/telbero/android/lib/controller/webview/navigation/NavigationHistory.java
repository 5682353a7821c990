/*
 * Keeps a stack of urls with the current one at the end. Back navigation pops the top and reports
 * the new top. Only subclasses add entries, through the protected list.
 */
package com.telbero.android.lib.controller.webview.navigation;

import java.util.ArrayList;
import java.util.List;

/**
 * The native history of the urls a web view has shown, newest last.
 */
public class NavigationHistory {

    protected final List<String> urls = new ArrayList<String>();

    /**
     * @return true when an older url lies below the current one.
     */
    public boolean canGoBack() {
        return urls.size() > 1;
    }

    public int size() {
        return urls.size();
    }

    /**
     * Drops the current url.
     *
     * @return the url shown now, or null when the history is empty.
     */
    public String goBack() {
        if (!urls.isEmpty()) {
            urls.remove(urls.size() - 1);
        }
        // With a single url, goBack empties the list and returns null. For example [a, b] becomes
        // [a] and returns a.
        return urls.isEmpty() ? null : urls.get(urls.size() - 1);
    }
}
