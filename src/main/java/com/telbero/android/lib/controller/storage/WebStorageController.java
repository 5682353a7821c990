package com.telbero.android.lib.controller.storage;

/**
 * The activity's web storage controller. The web storage objects themselves live in the
 * CacheManager, which SGActivityAbstract reads and writes directly.
 */
public final class WebStorageController {
}
