/*
 * Copies three layout ids from the library's R class into public constants of the same names; the
 * class has only a private constructor.
 */
package com.telbero.android.lib;

/**
 * The ids of the library's layer and navigation stack layouts.
 */
public final class LayoutResources {

    public static final int sg_layer_notification = R.layout.sg_layer_notification;
    public static final int sg_navigation_stack_view_container = R.layout.sg_navigation_stack_view_container;
    public static final int sg_page_view_container = R.layout.sg_page_view_container;

    private LayoutResources() {
    }
}
