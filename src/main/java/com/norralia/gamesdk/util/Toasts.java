/*
 * Shows a toast at once, short for a text or a string resource and long through makeTextLong; each
 * call builds and shows a new Toast.
 */
package com.norralia.gamesdk.util;

import android.content.Context;
import android.widget.Toast;

public class Toasts {

	public static void makeText(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void makeText(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void makeTextLong(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_LONG).show();
	}
}
