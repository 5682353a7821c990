/*
 * Plain holder of the last page passed to setPage, kept in public fields for readers.
 */
package com.telbero.android.lib.core.base;

/**
 * Holds the activity's current page until the activity is destroyed.
 */
public final class DefaultCoreController implements CoreController {

    public String url;
    public String tab;
    public String sgsTag;
    public String baseUrl;
    public long layerId;

    @Override
    public void setPage(String url, String tab, String sgsTag, String baseUrl, long layerId) {
        this.url = url;
        this.tab = tab;
        this.sgsTag = sgsTag;
        this.baseUrl = baseUrl;
        this.layerId = layerId;
    }

    @Override
    public void release() {
        // Release resets every field to null and the layer id to 0, so no earlier page stays
        // readable.
        setPage(null, null, null, null, 0L);
    }
}
