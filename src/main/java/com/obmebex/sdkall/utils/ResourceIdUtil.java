package com.obmebex.sdkall.utils;

import android.content.Context;

import com.norralia.gamesdk.util.RHelper;

/** Resource ids by name, 0 when there is none. */
public class ResourceIdUtil {

	/**
	 * The lookup is by name at run time, so renaming the resource gives 0 here rather than a build
	 * error.
	 */
	public static int getStyleId(Context context, String name) {
		return RHelper.getStyleResIDByName(context, name);
	}

	public static int getViewId(Context context, String name) {
		return RHelper.getIdResIDByName(context, name);
	}
}
