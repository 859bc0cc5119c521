package com.galderen.sdk_juhe.bean;

/** A login: the channel's player, then the aggregator's token for it. */
public class LoginResultParam {
    public String username;
    public String token;
    public String extparam;
    /**
     * parseLoginResult never sets logintime or sign, so both stay null.
     */
    public String logintime;
    public String sign;
}
