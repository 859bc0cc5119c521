/*
 * Percent-encodes text as UTF-8 form data, with spaces becoming '+': "a b&c" gives "a+b%26c".
 */
package com.galvelin.sdk.sdk_inter.tools;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class StringUtils {

    public static String urlEnodeUTF8(String str) {
        try {
            return URLEncoder.encode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return str;
        }
    }
}
