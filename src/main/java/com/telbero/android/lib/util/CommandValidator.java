/*
 * Rejects null or empty command values.
 */
package com.telbero.android.lib.util;

import android.text.TextUtils;

/**
 * Checks the values that commands hand in.
 */
public final class CommandValidator {

    private CommandValidator() {
    }

    /**
     * True for a value that is neither null nor empty.
     */
    public static boolean isValid(String value) {
        // TextUtils.isEmpty is true only for null and for length zero, so text of spaces alone
        // counts as valid.
        return !TextUtils.isEmpty(value);
    }
}
