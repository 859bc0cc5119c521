/*
 * Fixed endpoint addresses for the aggregated SDK's web pages: login and logout on one host, and
 * WeChat and Alipay pay on another, in three variants (plain, Sd and SdH5). Each getter returns a
 * constant literal, so changing an endpoint means editing its string here.
 */
package com.galvelin.sdk.sdk_inter.config;

public final class ApiUrls {


    public static String getWxPayUrl() {

        return "https://gateway.example/juhe/juheSdk_wxPay";
    }

    public static String getAlipayUrl() {

        return "https://gateway.example/juhe/juheSdk_alipay";
    }



    public static String getLoginUrl() {
        return "https://portal.example/juhe/juheSdk_login";
    }


    public static String getLogoutUrl() {
        return "https://portal.example/juhe/juheSdk_logout";
    }


    public static String getSdWxPayUrl() {
        return "https://gateway.example/juhe/juheSDSdk_wxPay";
    }


    public static String getSdAlipayUrl() {

        return "https://gateway.example/juhe/juheSDSdk_alipay";
    }


    public static String getSdH5WxPayUrl() {
        return "https://gateway.example/juhe/juheSDSdk_h5_wxPay";
    }


    public static String getSdH5AlipayUrl() {

        return "https://gateway.example/juhe/juheSDSdk_h5_alipay";
    }
}
