/*
 * Stand-in for the game's plug-in host (com.jiuwan.sdk), which loads this plug-in: only the members
 * that the plug-in calls or implements.
 */
package com.jiuwan.sdk.manager;

/** Hears the plug-in's login and pay results: 1 success, 2 failure. Keeps the last of each. */
public class ChannelSdkManager {

    private static final ChannelSdkManager instance = new ChannelSdkManager();

    public int loginStatus;
    public String loginMsg;
    public int payStatus;
    public String payMsg;

    public static ChannelSdkManager getInstance() {
        return instance;
    }

    public void onChannelLogined(int status, String msg, Object data) {
        loginStatus = status;
        loginMsg = msg;
    }

    public void onChannelPay(int status, String msg, Object data) {
        payStatus = status;
        payMsg = msg;
    }
}
