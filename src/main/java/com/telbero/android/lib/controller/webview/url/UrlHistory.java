/*
 * Adds recording to the navigation stack: addUrl pushes each started url and skips consecutive
 * duplicates. The object also carries the last base url and a loading flag that page finish
 * clears.
 */
package com.telbero.android.lib.controller.webview.url;

import com.telbero.android.lib.controller.webview.navigation.NavigationHistory;

/**
 * Records the urls loaded into a web view. The web view reads the same object as its
 * {@link NavigationHistory}.
 */
public class UrlHistory extends NavigationHistory {

    /**
     * The base url of the content loaded last with a base url.
     */
    public String baseUrl;

    /**
     * True from a load until its page has finished.
     */
    public boolean loading;

    /**
     * Adds a url unless it is null or already the current one, so a reload or a page started for
     * the url just loaded is not counted twice.
     */
    public void addUrl(String url) {
        // Only consecutive repeats are skipped: loading a, b, a gives [a, b, a], while a, a gives
        // [a].
        if (url != null && (urls.isEmpty() || !url.equals(urls.get(urls.size() - 1)))) {
            urls.add(url);
        }
    }
}
