/*
 * Works out device details for the SDK. getPhoneId uses the telephony device ID when
 * READ_PHONE_STATE is granted, or always below Android 6.0, and falls back to the Wi-Fi MAC.
 * Without the permission it uses a random UUID, which getUUID keeps in the private "common"
 * SharedPreferences file through contains, putSPstring and getSPstring. All three put a "dd"
 * prefix on the key. The class also reports the model, the OS release and the network operator,
 * opens a URL in a browser and finds a local IP address. Its only shared state is the static
 * editor field.
 */
package com.norralia.gamesdk.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

public class DeviceUtils {

    /**
     * Static, and replaced on every putSPstring or getSPstring call, so it only refers to the
     * editor made by the latest of those calls.
     */
    private static SharedPreferences.Editor ed;                     //修改文件的实例

    /**
     * 获取手机ID
     */
    public static String getPhoneId(Context context) {
        String devId = null;
        // The permission check picks the source. With the permission, the telephony ID is tried
        // first and then the MAC. Without it, the persisted UUID is used.
        if (isPermission(context)) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                devId = tm.getDeviceId();
            }
            // A missing telephony service or a null device ID falls through to the Wi-Fi MAC. That
            // can also be null, so this branch can return null.
            if (devId == null) {
                devId = getMacByWifi(context);
            }
        } else {
            // The same value comes back on later calls, because getUUID stores the first one it
            // makes.
            devId = getUUID(context);

        }
        return devId;
    }

    /**
     * 是否拥有读取手机状态权限
     */

    public static Boolean isPermission(Context context) {
        Boolean is_per = true;
        //判断当前版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i("tag", "当前版本是6.0以上");
            boolean hasPhoneStatePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            if (hasPhoneStatePermission) {
                is_per = true;
            } else {
                is_per = false;
            }
        } else {
            is_per = true;
        }
        return is_per;
    }


    public static String getUUID(Context context) {
        String uuid_code = null;
        //判断本地是否已保存uuid
        Boolean chaxun_uuid = contains(context, "uuid");
        // The first call makes a UUID and stores it, and later calls read the stored one. If the
        // commit in putSPstring fails, nothing is saved and the next call makes a new UUID.
        if (!chaxun_uuid) {
            uuid_code = UUID.randomUUID().toString();
            putSPstring("uuid", uuid_code, context);
        } else {
            //证明说已经保存了配置
            uuid_code = getSPstring("uuid", "uuid", context);
        }
        return uuid_code;
    }

    /**
     * 获取手机wifiMAC。不用动态权限的方式
     */

    static String getMacByWifi(Context context) {
        String macAddress = null;
        // Package-private. It is reached from getPhoneId when the telephony ID is null.
        WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiMan != null) {
            WifiInfo wifiInf = wifiMan.getConnectionInfo();
            if (wifiInf != null) {
                macAddress = wifiInf.getMacAddress();
            }
        }
        return macAddress;
    }


    //获取当前手机型号
    public static String getPhoneType() {
        return Build.MODEL;
    }

    /**
     * 获取系统版本
     */
    public static String getSystemNum() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 获取運營商的信息
     */
    public static String getSIMOperator(Context ctx) {
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // getNetworkOperator gives the MCC+MNC digits, or an empty string when the device is not
        // registered. Empty or null maps to "-1".
        String temp = tm.getNetworkOperator();
        if (temp == null || "".equals(temp)) {
            temp = "-1";
        }
        return temp;
    }

    /**
     * 打开手机自带浏览器加载Url
     */
    public static void openUrlByBrowser(Context ctx, String url) {

        Uri content_url = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        // The BROWSABLE category and the "text/html" type together limit the match to apps that
        // declare they handle web pages. If none matches, startActivity throws
        // ActivityNotFoundException.
        browserIntent.addCategory(Intent.CATEGORY_BROWSABLE);
        //关键的地方是设置data类型为"text/html"
        browserIntent.setDataAndType(content_url, "text/html");
        //最后启动浏览器通道
        ctx.startActivity(browserIntent);
    }


    // 获取Ip
    public String getLocalIpAddress() {
        // This is an instance method, so it needs a DeviceUtils object. It returns the first
        // non-loopback address found across all interfaces in enumeration order, IPv4 or IPv6. It
        // returns null if none exists or if listing the interfaces throws.
        try {

            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {

                NetworkInterface intf = en.nextElement();

                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {

                    InetAddress inetAddress = enumIpAddr.nextElement();

                    if (!inetAddress.isLoopbackAddress()) { return inetAddress.getHostAddress().toString(); }

                }

            }

        } catch (SocketException ex) {

            Log.e("WifiPreference IpAddress", ex.toString());

        }

        return null;

    }

    /**
     * 通过一个key查询SharedPreferences中的一个值是否已经存在
     * common中存在dd+key
     */
    public static boolean contains(Context context, String key) {
        // Keys are stored with a "dd" prefix. For example, contains(ctx, "uuid") checks the entry
        // "dduuid" in the "common" file.
        SharedPreferences sp = context.getSharedPreferences("common", Context.MODE_PRIVATE);
        return sp.contains("dd" + key);
    }

    /**
     * 可以新增存储SP文件
     *
     * @param key   key
     * @param value value
     * @return 返回是否添加成功
     */
    public static boolean putSPstring(String key, String value, Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("common", Context.MODE_PRIVATE);
        ed = sp.edit();    //通常操作
        ed.putString("dd" + key, value);
        // commit writes synchronously and returns whether the write reached storage. That value is
        // this method's result.
        return ed.commit();
    }

    /**
     * 获取SP中的value
     *
     * @param key   key值
     * @param value 默认值
     */
    public static String getSPstring(String key, String value, Context mcontext) {
        SharedPreferences sp = mcontext.getSharedPreferences("common", Context.MODE_PRIVATE);
        ed = sp.edit();    //通常操作
        // Returns the value argument when "dd"+key is absent, so the second parameter is the
        // default.
        return sp.getString("dd" + key, value);
    }
}
