package com.telbero.android.lib.controller.overlay;

/**
 * The activity's layer controller. Layers are queued and shown by the app-wide LayerManager; this
 * object holds no state of its own.
 */
public final class LayerController {
}
