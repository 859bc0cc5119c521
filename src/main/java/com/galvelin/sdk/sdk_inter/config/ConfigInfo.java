package com.galvelin.sdk.sdk_inter.config;

/**
 * AppId, GameId, Appkey and Agent are filled from the manifest's meta-data by
 * JuheSdkManager.JuheSdkInit; loginToken by the account login and logout, clientIp by the pay
 * screens' IP look-up.
 */
public class ConfigInfo {

    /**
     * Static state shared by all screens. The ids stay 0 until they are filled.
     */
    public static int AppId;
    public static int GameId;
    public static String Appkey = "";
    public static String Agent = "";

    /**
     * "" rather than null means no login; a successful logout resets it to "".
     */
    public static String loginToken = "";
    public static String clientIp = "";

}
