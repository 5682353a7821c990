/*
 * Three layer callbacks: when a layer starts, when one is dismissed, and when the queue is
 * requested.
 */
package com.telbero.android.lib.controller.listener;

import com.telbero.android.lib.view.custom.layer.SGLayer;

/**
 * Told about the life of a layer.
 */
public interface LayerListener {

    void onLayerInit();

    void onLayerDismissed(SGLayer layer);

    void onLayerQueueRequest();
}
