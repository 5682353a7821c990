/*
 * Fills a SparseArray from each string resource id to the cache key of its translation. A lookup
 * by any id that is not listed gives null from get.
 */
package com.telbero.android.lib.util;

import android.util.SparseArray;

import com.telbero.android.lib.R;

/**
 * Maps the ids of the string resources that the app shows to the keys of their translations in
 * the cache. The key is the resource's name.
 */
final class StringKeyMap extends SparseArray<String> {

    StringKeyMap(LocaleHelper localeHelper) {
        put(R.string.confirm_ok, "confirm_ok");
        put(R.string.confirm_cancel, "confirm_cancel");
        put(R.string.dataIsLoading, "dataIsLoading");
        put(R.string.deepLinkIsLoading, "deepLinkIsLoading");
    }
}
