/*
 * Shows a full-screen web page as a layer. The constructor creates the web view and places it in
 * the layer view, while show adds the layer, registers for the page-finished event and starts the
 * load. Once the page finishes, it is sent eventName together with the command list. A second
 * show, or a close request from the page through dismiss, leads to hide, which removes the layer
 * and deallocates the web view exactly once.
 */
package com.telbero.android.lib.view.custom.layer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.telbero.android.lib.LayoutResources;
import com.telbero.android.lib.controller.LayerManager;
import com.telbero.android.lib.controller.listener.PageLifecycleListener;
import com.telbero.android.lib.model.SGCommandModel;
import com.telbero.android.lib.util.SourceUtil;
import com.telbero.android.lib.view.SGActivityAbstract;
import com.telbero.android.lib.view.custom.SGWebView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Shows a page over the whole screen until the page asks to close it. Once loaded, the page gets
 * the event eventName with the commands and the client-input command, each as {"title", "sgcmd"}.
 */
public final class OverlayLayer extends SGLayer implements PageLifecycleListener {
	private final String src;
	private final String eventName;
	private final LinkedList<SGCommandModel> commands;
	private final SGCommandModel clientInput;
	/**
	 * View properties applied to the web view on show; null applies none.
	 */
	private final Map<String, Object> overlayWebview;
	final SGWebView webView;

	public OverlayLayer(SGActivityAbstract activity, String src, String eventName, LinkedList<SGCommandModel> commands,
			SGCommandModel clientInput, int scannerRootViewId, Map<String, Object> overlayWebview, String scannerBarcodeView) {
		super(activity, LayoutResources.sg_layer_notification);
		this.src = src;
		this.eventName = eventName;
		this.commands = commands;
		this.clientInput = clientInput;
		this.overlayWebview = overlayWebview;
		// The web view is created in the constructor, so it is in the layer view before show
		// starts any load.
		webView = activity.controllerFactory.webViewLoader.setupWebView(new SGWebView(activity), "overlay", src);
		// A close request from the page goes to the LayerManager, which dismisses the layer
		// because isDismissible is true.
		webView.setCloseViewListener(LayerManager.getInstance());
		((ViewGroup) layerView).addView(webView,
				new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void show() {
		// A second show, as a back press asks for, closes the overlay.
		if (showStarted) {
			hide();
			return;
		}
		showStarted = true;
		// super.show adds the layer view to the content if it has no parent yet.
		super.show();
		if (overlayWebview != null) {
			webView.setViewProperties(overlayWebview);
		}
		// The listener is added before the load starts, so onPageFinished cannot be missed.
		webView.addPageListener(this);
		// Sources that SourceUtil reports as API URLs load through the bridge; any other source
		// loads directly.
		if (SourceUtil.isApiUrl(src)) {
			activity.controllerFactory.webViewBridge.load(webView, src);
		} else {
			webView.loadUrl(src);
		}
		// The layer view starts INVISIBLE and becomes visible only here, after the load has
		// started.
		layerView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onPageFinished(SGWebView view) {
		List<Map<String, Object>> commandMaps = new ArrayList<Map<String, Object>>();
		// The list keeps the order of the commands as given.
		for (SGCommandModel command : commands) {
			commandMaps.add(toMap(command));
		}
		// A null client input reaches the event as null rather than as an empty map.
		view.getEventCallHelper().fireEvent(eventName, commandMaps, clientInput != null ? toMap(clientInput) : null);
	}

	private static Map<String, Object> toMap(SGCommandModel command) {
		// LinkedHashMap keeps "title" ahead of "sgcmd" when the map is serialized.
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		map.put("title", command.title);
		map.put("sgcmd", command.sgCommand);
		return map;
	}

	@Override
	public void dismiss() {
		hide();
	}

	@Override
	public void hide() {
		// hideStarted makes hide run once only, so the web view is never deallocated twice and the
		// listener is told just once.
		if (!hideStarted) {
			hideStarted = true;
			super.hide();
			// Deallocation comes after super.hide has removed the layer and told the listener.
			webView.deallocate();
		}
	}

	@Override
	public boolean isDismissible() {
		// Returning true lets a close request from the page dismiss this layer.
		return true;
	}
}
