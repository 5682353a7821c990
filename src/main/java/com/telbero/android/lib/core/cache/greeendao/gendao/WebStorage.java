/*
 * Plain holder for one WEB_STORAGE row, with its fields filled from the constructor's parameters.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * Row of table "WEB_STORAGE": a web storage value with its creation time and expiry.
 */
public class WebStorage {
    public String cacheKey;
    public String value;
    /**
     * Kept alongside validUntil, so both the age and the expiry of a value can be read.
     */
    public long created;
    public long validUntil;

    public WebStorage(String cacheKey, String value, long created, long validUntil) {
        this.cacheKey = cacheKey;
        this.value = value;
        this.created = created;
        this.validUntil = validUntil;
    }
}
