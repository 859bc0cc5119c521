/*
 * Reads ANDROID_ID through the context's content resolver; on Android 8 and later the value
 * differs per app signing key and user.
 */
package com.galderen.sdk_juhe.utils;

import android.content.Context;
import android.provider.Settings;

public class Util {

    /** The device's ANDROID_ID, "" when it has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
