/*
 * A FrameLayout that never takes touch events away from its children and, outside the layout
 * editor on Gingerbread or later, turns off over-scroll effects. Its constructors cast the context
 * to SGActivityAbstract.
 */
package com.telbero.android.lib.view.custom.container;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.telbero.android.lib.util.DeviceInfo;
import com.telbero.android.lib.view.SGActivityAbstract;

/**
 * Frame layout that never intercepts touch events of its children.
 */
public class SGFrameLayoutContainer extends FrameLayout{

	private SGActivityAbstract activity;
	private String tag = getClass().getSimpleName();
	
	
	public SGFrameLayoutContainer(Context context) {
		// The two-argument constructor already sets activity. The cast throws ClassCastException
		// for any context that is not an SGActivityAbstract.
		this(context, null);
		activity = (SGActivityAbstract) context;
	}

	public SGFrameLayoutContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		activity = (SGActivityAbstract) context;
		
		// Skipping this in edit mode keeps DeviceInfo out of the layout preview. setOverScrollMode
		// exists only from API 9 on.
		if (!this.isInEditMode() && DeviceInfo.isGingerbreadOrLater())
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);		
		
	}

	public SGFrameLayoutContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		activity = (SGActivityAbstract) context;
		
		if (!this.isInEditMode() && DeviceInfo.isGingerbreadOrLater())
			this.setOverScrollMode(View.OVER_SCROLL_NEVER);		
	}	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here lets every touch reach the child views.
		return false;
	}
	
}
