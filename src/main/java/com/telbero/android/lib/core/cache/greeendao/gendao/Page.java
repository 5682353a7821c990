/*
 * Plain holder for one PAGE row, with its fields filled from the constructor's parameters.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * Row of table "PAGE": a cached page.
 */
public class Page {
    public String cacheKey;
    public String baseUrl;
    public String dataUrl;
    public String bucket;
    /**
     * A primitive, so every page row carries an expiry value.
     */
    public long validUntil;

    public Page(String cacheKey, String baseUrl, String dataUrl, String bucket, long validUntil) {
        this.cacheKey = cacheKey;
        this.baseUrl = baseUrl;
        this.dataUrl = dataUrl;
        this.bucket = bucket;
        this.validUntil = validUntil;
    }
}
