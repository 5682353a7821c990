/*
 * Contract for the app's persistent cache over four stores: variables by key and namespace, web
 * storage objects by key with an expiry, translations by string id and locale, and cached pages,
 * resources and data responses by key. The removal methods reach different stores. removeEntry
 * touches only the page-like caches and removeObject only web storage. clear keeps variables and
 * translations unless asked, and clearKeys combines removal by key with removal by namespace.
 */
package com.telbero.android.lib.core.cache;

import java.util.HashMap;
import java.util.List;

/**
 * The app's persistent cache: variables (CacheEntry, by key and namespace), web storage objects
 * (WebStorageEntry, by key, with a ttl), server translations and cached pages and resources.
 */
public interface CacheManager {

    /**
     * Drops the web storage objects whose ttl has run out.
     */
    void refresh();

    /**
     * @return the variable stored under key in namespace, or null
     */
    CacheEntry getEntry(String key, String namespace);

    /**
     * Stores the variable, replacing the one with the same key and namespace.
     */
    void put(CacheEntry entry);

    /**
     * @return every variable of the namespace, key to value
     */
    HashMap<String, String> getValueMap(String namespace);

    /**
     * @return the server's translation of stringId for locale, or null
     */
    String getTranslation(String stringId, String locale);

    /**
     * @return the web storage object under key, named name, or null when absent or expired
     */
    WebStorageEntry get(String key, String name);

    /**
     * In the greenDAO implementation the entry's ttl, in seconds, sets the expiry, and a ttl of 0
     * or less keeps the entry until it is removed.
     */
    void put(String key, WebStorageEntry entry);

    /**
     * Removes the variable key of the namespace "null".
     */
    void removeString(String key);

    /**
     * Removes the web storage object key.
     */
    void removeObject(String key);

    /**
     * Removes the cached page, resource and data response of key.
     */
    void removeEntry(String key);

    /**
     * Removes the cached pages, resources, data responses and web storage objects; with
     * clearVariables also the variables and translations.
     */
    void clear(boolean clearVariables);

    /**
     * Removes everything.
     */
    void clearAll();

    /**
     * Removes what is cached under the given keys, and the variables of the given namespaces;
     * either list may be null.
     */
    void clearKeys(List<String> keys, List<String> namespaces);
}
