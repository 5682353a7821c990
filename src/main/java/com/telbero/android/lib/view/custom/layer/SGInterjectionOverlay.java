/*
 * A TextView that covers the screen with dim black and white centred text. show brings it to the
 * front and makes it visible; hide, or any tap on it, makes it GONE.
 */
package com.telbero.android.lib.view.custom.layer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * A message over the whole screen, e.g. while a deep link loads. It starts hidden by its layout,
 * catches the touches while shown, and a tap hides it.
 */
public class SGInterjectionOverlay extends TextView implements View.OnClickListener {

	public SGInterjectionOverlay(Context context) {
		super(context);
		init();
	}

	public SGInterjectionOverlay(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SGInterjectionOverlay(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setGravity(Gravity.CENTER);
		// An alpha of 0xCC is 204 of 255, so the black is about 80% opaque and the content behind
		// stays faintly visible.
		setBackgroundColor(Color.argb(0xCC, 0, 0, 0));
		setTextColor(Color.WHITE);
		// Setting a click listener also makes the view clickable, so it consumes the touches meant
		// for the views beneath it.
		setOnClickListener(this);
	}

	public void setInterjectionText(String text) {
		setText(text);
	}

	public void show() {
		// bringToFront puts the overlay last among its siblings, so it is drawn above views added
		// after it.
		bringToFront();
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		// GONE, so the hidden overlay neither draws nor takes touches.
		setVisibility(View.GONE);
	}

	@Override
	public void onClick(View view) {
		hide();
	}
}
