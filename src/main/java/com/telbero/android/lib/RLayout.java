/*
 * Copies the sg_dialog_serverconfig layout id from R into a public constant.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's dialog layouts.
 */
public final class RLayout {

    public static final int sg_dialog_serverconfig = R.layout.sg_dialog_serverconfig;

    private RLayout() {
    }
}
