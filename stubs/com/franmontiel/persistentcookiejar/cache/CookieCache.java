/*
 * Stand-in for PersistentCookieJar's CookieCache (an outside library not served by Maven Central):
 * the cookies a jar holds in memory.
 */
package com.franmontiel.persistentcookiejar.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /**
     * Adds the cookies; each one replaces a held cookie with the same name, domain and path.
     */
    void addAll(Collection<Cookie> cookies);
}
