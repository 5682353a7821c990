/*
 * Copies the ids of the confirm_cancel and confirm_ok strings from R into public constants.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's button texts.
 */
public final class RString {

    public static final int confirm_cancel = R.string.confirm_cancel;
    public static final int confirm_ok = R.string.confirm_ok;

    private RString() {
    }
}
