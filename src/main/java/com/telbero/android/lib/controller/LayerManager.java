/*
 * A process-wide singleton that shows queued layers one at a time in FIFO order. Only the head of
 * the queue is initialized. When the head reports its dismissal it is removed, and the next one is
 * initialized. Layers that do not use the queue are initialized at once and are not tracked. Queue
 * access is synchronized on the singleton.
 */
package com.telbero.android.lib.controller;

import com.telbero.android.lib.common.ActivityHost;
import com.telbero.android.lib.controller.listener.CloseViewListener;
import com.telbero.android.lib.controller.listener.LayerListener;
import com.telbero.android.lib.view.custom.SGWebView;
import com.telbero.android.lib.view.custom.layer.SGLayer;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

public final class LayerManager implements ActivityHost, LayerListener, CloseViewListener {

  private static LayerManager instance;
  private String tag = getClass().getSimpleName();
  private Queue<SGLayer> layerQueue = new LinkedList<SGLayer>();
  private boolean layerShowing = false;
  public HashMap<String, SGWebView> webViews = new HashMap<String, SGWebView>();

  private LayerManager() {
  }

  public static synchronized LayerManager getInstance() {
    if (instance == null) {
      instance = new LayerManager();
    }

    return instance;
  }

  /**
   * Uses peek, not poll: the layer stays at the head until onLayerDismissed removes it.
   * layerShowing is set before init, so a re-entrant call cannot initialize a second layer.
   */
  private synchronized void showNextLayer() {
    if (layerQueue != null && !layerShowing && !isQueueEmpty()) {
      SGLayer layer = layerQueue.peek();

      if (layer != null) {
        new StringBuilder("checkShowLayer => init layer: ").append(layer.toString());
        layerShowing = true;
        layer.init();
      }
    }
  }

  @Override
  public final synchronized void onLayerInit() {
    layerShowing = true;
  }

  @Override
  public final synchronized void onLayerDismissed(SGLayer layer) {
    new StringBuilder("onDismiss on SGLayer: ").append(layer.toString());

    // Only a queued layer is found and removed. A non-queued layer's dismissal leaves the queue
    // and layerShowing unchanged.
    if (layerQueue.remove(layer)) {
      layerShowing = false;
      showNextLayer();
    }
  }

  @Override
  public final void onLayerQueueRequest() {
    // Not synchronized itself, but showQueuedLayer is.
    showQueuedLayer();
  }

  public final synchronized void addLayer(SGLayer layer) {
    // The listener is set on both paths, so every layer reports init and dismissal back here.
    layer.setListener(this);
    if (layer.useQueue()) {
      new StringBuilder("add layer to queue: ").append(layer.toString());
      layerQueue.add(layer);
      showNextLayer();
    }
    else {
      new StringBuilder("init layer without queue: ").append(layer.toString());
      layer.init();
    }
  }

  /**
   * The page of a layer asked to close it: the showing layer is dismissed if it allows it.
   */
  @Override
  public final synchronized void onCloseView() {
    // Acts only on the head of the queue; a layer added without the queue is not reached here.
    SGLayer layer = layerQueue.peek();
    if (layer != null && layer.isDismissible()) {
      layer.dismiss();
    }
  }

  public final synchronized boolean isQueueEmpty() {
    return layerQueue.size() == 0;
  }

  public final synchronized void showQueuedLayer() {
    if (!isQueueEmpty()) {
      SGLayer layer = layerQueue.peek();
      if (layer != null) {
        layer.show();
      }
    }
  }

}
