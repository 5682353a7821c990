/*
 * Plain value object for one cached variable; every field is public and can be changed.
 */
package com.telbero.android.lib.core.cache;

/**
 * A cached variable: a value stored under a key in a namespace (e.g. "did" in "null").
 */
public final class CacheEntry {

    public String value;

    public String namespace;

    public String key;

    public CacheEntry(String value, String namespace, String key) {
        this.value = value;
        this.namespace = namespace;
        this.key = key;
    }
}
