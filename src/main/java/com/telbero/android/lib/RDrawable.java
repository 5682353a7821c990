/*
 * Copies the drawer_shadow drawable id from R into a public constant.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's drawables.
 */
public final class RDrawable {

    public static final int drawer_shadow = R.drawable.drawer_shadow;

    private RDrawable() {
    }
}
