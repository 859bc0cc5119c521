package com.jw.sdk.zixuan;

import android.content.Context;

import com.galderen.sdk_juhe.utils.Util;
import com.galvelin.sdk.sdk_inter.tools.AppUtils;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/** What the plug-in reports of the app and the device with a role. */
public class Utils {

    public static String getAppName(Context context) {
        return AppUtils.getAppName(context);
    }

    /** The device's first IPv4 address other than loopback; "" when it has none. */
    public static String getIp(Context context) {
        try {
            // getNetworkInterfaces may return null. The NullPointerException that Collections.list
            // then throws lands in the catch, and the result is "".
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    // IPv6 addresses are skipped. The first match in the system's interface order
                    // wins.
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /** "package*version", as the aggregator sends it with a payment. */
    public static String getNameVersion(Context context) {
        // For example "my.game*1.0.3".
        return AppUtils.getPackageName(context) + "*" + AppUtils.getVersionName(context);
    }

    public static String getDeviceId(Context context) {
        return Util.getDeviceId(context);
    }
}
