package com.norralia.gamesdk.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;

import com.norralia.gamesdk.entity.Size;

/** The design screen that sizes are given against. */
public class ViewSize {
	/**
	 * Every Size is given on a 720x1280 portrait design screen.
	 */
	public static final float W = 720f;
	public static final float H = 1280f;

	/** Sizes a dialog's window by a Size given on the design screen; a null Size leaves it. */
	static void sizeWindow(Window window, Context context, Size size) {
		if (size != null) {
			DisplayMetrics dm = context.getResources().getDisplayMetrics();
			WindowManager.LayoutParams params = window.getAttributes();
			// Each axis scales on its own, so proportions follow the screen. For example, width
			// 600 on a 1080-pixel screen gives 1080*600/720 = 900 px; the cast truncates.
			params.width = (int) (dm.widthPixels * size.width / W);
			params.height = (int) (dm.heightPixels * size.height / H);
			window.setAttributes(params);
		}
	}
}
