/*
 * Holds a lookup table that turns a TransitionType into a case number from 1 to 5.
 */
package com.telbero.android.lib.view.custom.layer;

import com.telbero.android.lib.host.TransitionType;

/**
 * Maps a TransitionType, at index type - 1, to the layout and animation case of NotificationLayer.
 */
final class LayerTypeSwitchMap {

	/**
	 * Five slots, one for each listed type, at indexes 0 to 4; a type whose index is outside that
	 * range throws ArrayIndexOutOfBoundsException.
	 */
	static final int[] layerTypes = new int[5];

	static {
		layerTypes[TransitionType.CENTERED_FADE - 1] = 1;
		layerTypes[TransitionType.LEFT_TO_RIGHT - 1] = 2;
		layerTypes[TransitionType.TOP_TO_BOTTOM - 1] = 3;
		layerTypes[TransitionType.PUSH_BOTTOM - 1] = 4;
		layerTypes[TransitionType.PUSH_TOP - 1] = 5;
	}

	private LayerTypeSwitchMap() {
	}
}
