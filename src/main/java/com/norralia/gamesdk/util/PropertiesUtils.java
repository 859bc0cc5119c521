package com.norralia.gamesdk.util;

import android.content.Context;

public class PropertiesUtils {

	/** One URL of the SDK's properties file; null when it names none. */
	public String getProerties(Context context, String key) {
		// Builds a new WebUtil on each call; this class keeps no copy.
		return new WebUtil().getProperties(context).getProperty(key);
	}
}
