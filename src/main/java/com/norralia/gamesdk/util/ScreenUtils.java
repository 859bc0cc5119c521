/*
 * Fits text sizes given on the ViewSize design screen to the real screen, and turns on a WebView's
 * JavaScript, DOM storage, wide viewport, overview loading and UTF-8 default encoding.
 */
package com.norralia.gamesdk.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.norralia.gamesdk.view.ViewSize;

public class ScreenUtils {

	/** Sets a text size given on the design screen, scaled by the smaller of the two screen ratios. */
	public void resetTextSize(Context context, DisplayMetrics dm, TextView view, float textSize) {
		// An int over a float gives a float ratio: on a 1080x1920 screen min(1.5, 1.5) = 1.5, so
		// size 20 becomes 30 px, set in raw pixels that ignore the user's font scale.
		float scale = Math.min(dm.widthPixels / ViewSize.W, dm.heightPixels / ViewSize.H);
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * scale);
	}

	@SuppressLint("SetJavaScriptEnabled")
	public static void setWebViewAttribute(WebView webView) {
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDomStorageEnabled(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		settings.setDefaultTextEncodingName("UTF-8");
	}
}
