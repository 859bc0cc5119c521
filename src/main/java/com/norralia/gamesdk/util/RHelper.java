/*
 * Looks up resource ids by type and name in the app's own package through Resources.getIdentifier.
 * Each public method fixes the type, and a name that matches no resource gives 0.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

/** Resource ids by name, 0 when there is none. */
public class RHelper {

	private static int id(Context context, String type, String name) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getStringResIDByName(Context context, String name) {
		return id(context, "string", name);
	}

	public static int getIdResIDByName(Context context, String name) {
		return id(context, "id", name);
	}

	public static int getLayoutResIDByName(Context context, String name) {
		return id(context, "layout", name);
	}

	public static int getStyleResIDByName(Context context, String name) {
		return id(context, "style", name);
	}
}
