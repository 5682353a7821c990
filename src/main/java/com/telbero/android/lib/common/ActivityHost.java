package com.telbero.android.lib.common;

/**
 * Marks the classes that work with the app's activities. It declares no methods.
 */
public interface ActivityHost {
}
