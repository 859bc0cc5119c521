/*
 * Holds the amount as the text money; every field but the int gameid is a String that nothing here
 * checks.
 */
package com.galderen.sdk_juhe.bean;

/** A payment the game asks for. */
public class PayParam {
    public String cp_order;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String money;
    public String serverid;
    public String servername;
    public String productName;
    public String productDesc;
    public String attach;
    public int gameid;
}
