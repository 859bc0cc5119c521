package com.obmebex.sdkall.utils;

import android.content.Context;

public class DeviceUtils {

	/** Stores a text under the key in the named preferences file; true when written. */
	public static boolean putSPstring(Context context, String file, String key, String value) {
		// commit writes at once and blocks the caller. It returns false when the write failed.
		return context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).commit();
	}
}
