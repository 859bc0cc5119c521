/*
 * Forwards the connectivity check unchanged to NetUtils.isNetWorkConnected.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import com.galvelin.sdk.sdk_inter.tools.NetUtils;

public class CheckNetUtils {

	public static boolean isNetworkConnected(Context context) {
		return NetUtils.isNetWorkConnected(context);
	}
}
