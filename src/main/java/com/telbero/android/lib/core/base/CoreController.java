/*
 * Contract for keeping the page an activity currently shows, with release to forget it.
 */
package com.telbero.android.lib.core.base;

/**
 * Holds the activity's current page.
 */
public interface CoreController {

    void setPage(String url, String tab, String sgsTag, String baseUrl, long layerId);

    void release();
}
