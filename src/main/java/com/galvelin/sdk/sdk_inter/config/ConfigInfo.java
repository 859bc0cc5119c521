package com.galvelin.sdk.sdk_inter.config;

/**
 * AppId, GameId, Appkey and Agent are filled from the manifest's meta-data by
 * JuheSdkManager.JuheSdkInit; the other two by the login and pay screens.
 */
public class ConfigInfo {

    public static int AppId;
    public static int GameId;
    public static String Appkey = "";
    public static String Agent = "";

    public static String loginToken = "";
    public static String clientIp = "";

}
