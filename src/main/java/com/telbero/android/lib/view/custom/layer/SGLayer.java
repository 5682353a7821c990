/*
 * Defines the base of a full-screen layer. The constructor inflates the layout as INVISIBLE and
 * loads the fade animations; init tells the listener and then calls show, which adds the view to
 * the activity's content. hide removes the view and reports to the listener, and that report is
 * what lets the next queued layer start. Subclasses override show, hide and dismiss, and use the
 * two flags to guard each step.
 */
package com.telbero.android.lib.view.custom.layer;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.telbero.android.lib.AnimationResources;
import com.telbero.android.lib.controller.listener.LayerListener;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * A view shown on top of the activity's whole content. The LayerManager queues the layers and shows
 * them one at a time: init shows a layer, and hide removes it and tells the manager, which then
 * shows the next one.
 */
public abstract class SGLayer {

	/**
	 * The activity whose content view the layer is added to.
	 */
	protected SGActivityAbstract activity;
	/**
	 * Inflated from the layout given to the constructor. It stays INVISIBLE until the subclass
	 * shows it, so a web view inside can lay out and load first.
	 */
	protected View layerView;
	/**
	 * Set once the in-animation starts, respectively the out-animation.
	 */
	boolean showStarted;
	boolean hideStarted;
	/**
	 * Fade in and out of the whole layer. Subclasses set their durations.
	 */
	protected Animation showAnimation;
	protected Animation hideAnimation;
	/**
	 * Told on init and on every hide; may be null, in which case nothing is told.
	 */
	private LayerListener listener;

	public SGLayer(SGActivityAbstract activity, int layoutResId) {
		this.activity = activity;
		layerView = View.inflate(activity, layoutResId, null);
		// The view is inflated with no parent, so it stays off screen until show adds it.
		layerView.setVisibility(View.INVISIBLE);
		// Both animations are loaded here but never started in this class.
		showAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_fade_in);
		hideAnimation = AnimationUtils.loadAnimation(activity, AnimationResources.sg_fade_out);
	}

	public void setListener(LayerListener listener) {
		this.listener = listener;
	}

	/**
	 * @return true if the layer waits in the LayerManager's queue until the layer before it is gone
	 */
	public boolean useQueue() {
		// By default a layer waits its turn in the queue.
		return true;
	}

	/**
	 * Tells the listener that this layer is showing, then shows it.
	 */
	public void init() {
		// The listener hears of the layer before show runs.
		if (listener != null) {
			listener.onLayerInit();
		}
		show();
	}

	/**
	 * Puts the layer on top of the activity's content.
	 */
	public void show() {
		// The parent check stops a second show from adding the view again, which would throw
		// IllegalStateException because the view already has a parent.
		if (layerView.getParent() == null) {
			((ViewGroup) activity.findViewById(android.R.id.content)).addView(layerView,
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * Removes the layer at once and tells the listener that it is gone.
	 */
	public void hide() {
		// With no parent, nothing is removed, but the listener is still told.
		if (layerView.getParent() != null) {
			((ViewGroup) layerView.getParent()).removeView(layerView);
		}
		if (listener != null) {
			// Because the listener is told on every call, a subclass has to guard hide itself if
			// it should report only once.
			listener.onLayerDismissed(this);
		}
	}

	/**
	 * Asks the layer to go. Subclasses animate out and then hide.
	 */
	public void dismiss() {
	}

	/**
	 * @return true if a close request of the layer's page dismisses it
	 */
	public boolean isDismissible() {
		// By default, a close request from the page does not dismiss the layer.
		return false;
	}
}
