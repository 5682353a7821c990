/*
 * Plain holder for one RESOURCE row, with its fields filled from the constructor's parameters.
 */
package com.telbero.android.lib.core.cache.greeendao.gendao;

/**
 * Row of table "RESOURCE": a cached HTTP resource with the parts of its response.
 */
public class Resource {
    public String cacheKey;
    public String mimeType;
    public String encoding;
    /**
     * All the response headers are kept together in one String column.
     */
    public String responseHeaders;
    /**
     * A primitive int, unlike DataResponse.status, so a resource row always has a status code.
     */
    public int statusCode;
    public String reasonPhrase;
    public long validUntil;
    public String dataUrl;

    public Resource(String cacheKey, String mimeType, String encoding, String responseHeaders, int statusCode, String reasonPhrase, long validUntil, String dataUrl) {
        this.cacheKey = cacheKey;
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.responseHeaders = responseHeaders;
        this.statusCode = statusCode;
        this.reasonPhrase = reasonPhrase;
        this.validUntil = validUntil;
        this.dataUrl = dataUrl;
    }
}
