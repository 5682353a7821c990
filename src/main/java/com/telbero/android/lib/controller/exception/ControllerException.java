/*
 * An unchecked exception that writes its message to the Android error log when it is constructed,
 * even if it is never thrown.
 */
package com.telbero.android.lib.controller.exception;

import android.util.Log;

@SuppressWarnings("ThrowableResultIgnored")
public final class ControllerException extends RuntimeException {
    private String tag = getClass().getSimpleName();

    public ControllerException(String message) {
        super(message);
        Log.e(tag, message);
    }
}
