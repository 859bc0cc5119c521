/*
 * Builds a signature string from the ordered parameters, a timestamp and ConfigInfo.Appkey, then
 * hashes it with MD5 into lowercase hex.
 */
package com.galvelin.sdk.sdk_inter.tools;

import com.galvelin.sdk.sdk_inter.config.ConfigInfo;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class MD5Sign {

    /**
     * The 32-hex MD5 of "k1=v1&k2=v2&...&signtime=T&key=APPKEY", the parameters in the map's
     * (sorted) order.
     */
    public static String md5Decode32(Map<String, String> params, String signtime) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Each pair ends with '&', so signtime follows directly; a null value is written as
            // "null".
            sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        sb.append("signtime=").append(signtime).append("&key=").append(ConfigInfo.Appkey);
        return md5(sb.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // The mask turns the signed byte into 0–255, so each byte becomes two hex digits,
                // e.g. -1 becomes "ff", and 16 bytes give 32 characters.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | java.io.UnsupportedEncodingException e) {
            // Java requires both MD5 and UTF-8 to be available, so this is not reached in
            // practice.
            throw new IllegalStateException(e);
        }
    }
}
