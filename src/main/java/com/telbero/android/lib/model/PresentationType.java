/*
 * The drawer presentations that the page may send, matched by name, three for each side.
 */
package com.telbero.android.lib.model;

/**
 * How a drawer menu web view is presented. The names are the values the page sends.
 */
public enum PresentationType {
    backgroundLeft,
    foregroundLeft,
    pushInFromLeft,
    backgroundRight,
    foregroundRight,
    pushInFromRight
}
