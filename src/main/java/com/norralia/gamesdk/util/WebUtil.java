/*
 * Loads the key-value pairs of the gamesdk.properties asset into a new Properties on each call; on
 * an IOException the trace is printed and whatever was read, maybe nothing, is returned.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The SDK's URLs, from assets/gamesdk.properties. */
public class WebUtil {

	public static final String FILE = "gamesdk.properties";

	public Properties getProperties(Context context) {
		Properties properties = new Properties();
		try {
			InputStream in = context.getAssets().open(FILE);
			properties.load(in);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return properties;
	}
}
