/*
 * Looks up the system vibrator service once, when the object is built, through the application
 * context, and exposes it as a public field for callers.
 */
package com.telbero.android.lib.controller.vibration;

import android.content.Context;
import android.os.Vibrator;

import com.telbero.android.app.SGAbstractApplication;

/**
 * The device's vibrator for the "vibrate" command; null where the system has none.
 */
public final class VibrationSettings {

    public String tag = getClass().getSimpleName();

    public Vibrator vibrator = (Vibrator) SGAbstractApplication.getContext()
            .getSystemService(Context.VIBRATOR_SERVICE);
}
