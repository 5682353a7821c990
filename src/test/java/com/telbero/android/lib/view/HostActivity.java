package com.telbero.android.lib.view;

/**
 * A plain activity on SGActivityAbstract, without the main screen's layout, for the tests.
 */
public class HostActivity extends SGActivityAbstract {
}
