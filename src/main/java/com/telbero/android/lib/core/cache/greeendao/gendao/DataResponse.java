/*
 * Plain holder for one DATA_RESPONSE row, with its fields filled from the constructor's
 * parameters.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * Row of table "DATA_RESPONSE": a cached data-request response.
 */
public class DataResponse {
    public String cacheKey;
    public String serial;
    public String bodyContentType;
    public String dataUrl;
    public String bucket;
    /**
     * Boxed, so a row may have no status. validUntil is a primitive and always carries a number.
     */
    public Integer status;
    public long validUntil;

    public DataResponse(String cacheKey, String serial, String bodyContentType, String dataUrl, String bucket, Integer status, long validUntil) {
        this.cacheKey = cacheKey;
        this.serial = serial;
        this.bodyContentType = bodyContentType;
        this.dataUrl = dataUrl;
        this.bucket = bucket;
        this.status = status;
        this.validUntil = validUntil;
    }
}
