/*
 * Holds every role value as a String, ids, balance, level and creation time included; nothing here
 * parses them, and unset fields stay null.
 */
package com.galderen.sdk_juhe.bean;

/** A role report. */
public class RoleInfo {
    public String roletype;
    public String gameid;
    public String gamename;
    public String ip;
    public String machineid;
    public String serverId;
    public String serverName;
    public String roleName;
    public String roleId;
    public String roleBalance;
    public String roleLevel;
    public String roleCreateTime;
    public String packageinfo;
}
