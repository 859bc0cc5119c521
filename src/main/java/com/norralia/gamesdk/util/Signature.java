package com.norralia.gamesdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galvelin.sdk.sdk_inter.tools.MD5Sign;

import java.util.Map;
import java.util.TreeMap;

public class Signature {

	/**
	 * The MD5 of "k1=v1&k2=v2&...&key=APPKEY", the parameters sorted by name, the key being the
	 * manifest's BF_APPKEY.
	 */
	public static String parse(Context context, Map<String, Object> params) throws PackageManager.NameNotFoundException {
		StringBuilder sb = new StringBuilder();
		// The TreeMap orders names by String order, so the signed text does not depend on the
		// caller's map order. A null name throws NullPointerException, and a null value is written
		// as "null".
		for (Map.Entry<String, Object> entry : new TreeMap<String, Object>(params).entrySet()) {
			// Every pair ends in '&', so "key=" follows directly. For example, {b=2, a=1} gives
			// "a=1&b=2&key=APPKEY".
			sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
		}
		return MD5Sign.md5(sb.append("key=").append(metaData(context).getString("BF_APPKEY")).toString());
	}

	private static Bundle metaData;

	/** The manifest's meta-data, read once: the request threads then need no package manager. */
	public static synchronized Bundle metaData(Context context) throws PackageManager.NameNotFoundException {
		// A manifest without meta-data leaves this null, so the lookup runs again on the next
		// call.
		if (metaData == null) {
			metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
		}
		return metaData;
	}
}
