/*
 * A SwipeRefreshLayout that draws its whole content shifted down by a set number of pixels. The
 * owner sets the offset, and each draw pass applies it.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;

/**
 * @category Container
 * 
 * The pull-to-refresh container of a page. Its canvas can be shifted, the mirror of the shift of
 * the page's web view inside it, so that the refresh indicator shows below the page's own top bar.
 */
public class SGSwipeToRefreshContainer extends SwipeRefreshLayout {

	/**
	 * Defaults to 0, which draws with no shift.
	 */
	private int canvasHeight;

	public SGSwipeToRefreshContainer(Context context) {
		super(context);
	}

	public SGSwipeToRefreshContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void draw(Canvas canvas) {
		// The translation comes before super.draw, so the layout and all its children are drawn
		// lower; with canvasHeight 120 everything appears 120 px down.
		canvas.translate(0, canvasHeight);
		super.draw(canvas);
	}

	/**
	 * @param canvasHeight the offset in px by which everything is drawn lower
	 */
	public void setCanvasHeight(int canvasHeight) {
		// This only stores the value, which is used from the next draw pass onwards.
		this.canvasHeight = canvasHeight;
	}
}
