/*
 * The drawer open modes that the page may send, matched by name.
 */
package com.telbero.android.lib.model;

/**
 * How a drawer menu may be opened. The names are the values the page sends.
 */
public enum OpenMode {
    screenEdge
}
