/*
 * Integer codes for the transition of a notification layer, starting at 1.
 */
package com.telbero.android.lib.host;

/**
 * The transition types of a notification layer. The values start at 1, in the order of the
 * layer's transition cases.
 */
public final class TransitionType {

    /**
     * 0 is not one of these codes.
     */
    public static final int CENTERED_FADE = 1;
    public static final int LEFT_TO_RIGHT = 2;
    public static final int TOP_TO_BOTTOM = 3;
    public static final int PUSH_BOTTOM = 4;
    public static final int PUSH_TOP = 5;

    private TransitionType() {
    }
}
