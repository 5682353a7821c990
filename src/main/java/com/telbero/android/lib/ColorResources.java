/*
 * Holds one public constant that copies the library's swipeRefreshColors array id from R.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's color arrays.
 */
public final class ColorResources {

    public static final int swipeRefreshColors = R.array.swipeRefreshColors;

    private ColorResources() {
    }
}
