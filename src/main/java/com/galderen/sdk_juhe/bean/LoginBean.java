package com.galderen.sdk_juhe.bean;

/** What juhe_login is posted: the channel's player and this game's ids. */
public class LoginBean {
    /**
     * Field names are the posted keys. Ints are always sent, even 0, and null strings are dropped.
     */
    public int appid;
    public int gameid;
    public String imeil;
    public String prefix;
    public String agent;
    public String username;
    public String token;
}
