/*
 * One shared instance builds new rounded-rectangle drawables on every call rather than keeping
 * them. getStateListDrawableColor wraps two shapes from rounded in a state list; a grey border is
 * added only when strokeWidth is above 0.
 */
package com.norralia.gamesdk.util;

import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/** Drawables the code-built views share. */
public class BitmapCache {

	private static final BitmapCache instance = new BitmapCache();

	public static BitmapCache getInstance() {
		return instance;
	}

	/** Rounded colour drawables: the pressed colour while pressed, the normal one otherwise. */
	public StateListDrawable getStateListDrawableColor(int normalColor, int pressedColor, int radius, int strokeWidth) {
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[] { android.R.attr.state_pressed }, rounded(pressedColor, radius, strokeWidth));
		// An empty state set matches every state, so it has to be added after the pressed entry;
		// added first, it would win every time.
		drawable.addState(new int[] {}, rounded(normalColor, radius, strokeWidth));
		return drawable;
	}

	private static GradientDrawable rounded(int color, int radius, int strokeWidth) {
		GradientDrawable shape = new GradientDrawable();
		shape.setColor(color);
		shape.setCornerRadius(radius);
		if (strokeWidth > 0) {
			shape.setStroke(strokeWidth, 0xFFB4B0AF);
		}
		return shape;
	}
}
