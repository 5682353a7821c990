/*
 * A DrawerLayout subclass that adds no behaviour of its own. Its three constructors pass straight
 * through, so it can be built in code or inflated from XML, with or without a default style.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The drawer layout of the main screen. SGDrawerView drives it.
 */
public class SGDrawerLayout extends DrawerLayout {

    public SGDrawerLayout(Context context) {
        super(context);
    }

    public SGDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
