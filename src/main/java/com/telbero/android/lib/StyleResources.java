/*
 * Copies the sgNoActionBar style id from R into a public constant.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's styles.
 */
public final class StyleResources {

    public static final int sgNoActionBar = R.style.sgNoActionBar;

    private StyleResources() {
    }
}
