/*
 * Stand-in for the Facebook SDK's request code offsets (a sign-in service; s is the name the
 * callers use): a() is the activity request code of each.
 */
package com.facebook.internal;

public enum s {
    Login;

    private static final int REQUEST_CODE_BASE = 0x1100;

    public int a() {
        return REQUEST_CODE_BASE + ordinal();
    }
}
