/*
 * Public fields let GetDataImpl.sendPostRequest post them by reflection: each non-null field
 * becomes a parameter of its name, and appid and gameid are always sent, as 0 if unset.
 */
package com.galderen.sdk_juhe.bean;

/** What juhe_pay is posted: the pre-order of a payment. */
public class PayBean {
    public int appid;
    public int gameid;
    public String token;
    public String imeil;
    public String prefix;
    public String amount;
    public String serverid;
    public String roleid;
    public String attach;
    public String rolename;
    public String cp_order;
    public String servername;
    public String agent;
    public String system;
    public String packagename;
    public String account;
}
