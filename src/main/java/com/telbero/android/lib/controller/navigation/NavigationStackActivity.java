package com.telbero.android.lib.controller.navigation;

/**
 * Marks an activity whose main content is a navigation stack. SGActivityAbstract gives such an
 * activity its back handling, its layout checks on resume and its release on destroy.
 */
public interface NavigationStackActivity {
}
