/*
 * Copies the deepLinkIsLoading string id from R into a public constant.
 */
package com.telbero.android.lib;

/**
 * The ids of the texts that the library shows.
 */
public final class TextKey {

    public static final int deepLinkIsLoading = R.string.deepLinkIsLoading;

    private TextKey() {
    }
}
