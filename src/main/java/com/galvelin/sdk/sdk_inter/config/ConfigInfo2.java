package com.galvelin.sdk.sdk_inter.config;

public class ConfigInfo2 {

    public static String loginToken = "";
    public static String loginUserId = "";

}
