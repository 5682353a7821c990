/*
 * Copies the facebook_app_id string resource id from R into a public constant.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's settings strings.
 */
public final class LibStrings {

    public static final int facebook_app_id = R.string.facebook_app_id;

    private LibStrings() {
    }
}
