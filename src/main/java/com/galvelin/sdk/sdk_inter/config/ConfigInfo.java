package com.galvelin.sdk.sdk_inter.config;

/** Filled from the manifest's meta-data by JuheSdkManager.JuheSdkInit. */
public class ConfigInfo {

    public static int AppId;
    public static int GameId;
    public static String Appkey = "";
    public static String Agent = "";

}
