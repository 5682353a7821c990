/*
 * Carries, for each drawer web view, the presentation type and gesture-lock flag that the menu
 * controller sets. Both are plain fields with no side effects, so changing them alters nothing on
 * screen until some caller reads them.
 */
package com.telbero.android.lib.view.custom.backgroundmenu.drawer;

import android.content.Context;
import android.util.AttributeSet;

import com.telbero.android.lib.model.PresentationType;
import com.telbero.android.lib.view.custom.SGWebView;

public class SGDrawerWebView extends SGWebView {

    /**
     * Describes the PresentationType that currently applies to this webview.
     */
    private PresentationType presentationType;

    /**
     * Shows whether swipe gestures are allowed or not.
     */
    boolean gestureLocked;

    public SGDrawerWebView(Context context) {
        super(context);
    }

    public SGDrawerWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SGDrawerWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Returns null until setPresentationType has been called.
     */
    public PresentationType getPresentationType() {
        return presentationType;
    }

    public void setGestureLocked(boolean gestureLocked) {
        this.gestureLocked = gestureLocked;
    }

    public void setPresentationType(PresentationType presentationType) {
        this.presentationType = presentationType;
    }
}
