package com.telbero.android.lib;

/**
 * The ids of the views in the library's navigation stack layouts.
 */
public final class IdResources {

    /**
     * Copies the ids of five views from the library's R class into public constants; each constant
     * equals its R entry, and the private constructor stops instantiation.
     */
    public static final int main_view_container = R.id.main_view_container;
    public static final int navigaton_bar_container = R.id.navigaton_bar_container;
    public static final int rlContentWrapper = R.id.rlContentWrapper;
    public static final int swipeToRefreshContainer = R.id.swipeToRefreshContainer;
    public static final int wvPage = R.id.wvPage;

    private IdResources() {
    }
}
