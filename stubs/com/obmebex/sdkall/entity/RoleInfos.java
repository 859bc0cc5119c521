/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall.entity;

/** A role report: infoType 0 create, 1 enter, 2 level up. Kept as given, for inspection. */
public class RoleInfos {
    public int infoType;
    public String roleId;
    public String roleLevel;
    public String serverId;
    public String roleName;
    public String serverName;
    public String createRoleTime;
    public String vip;
    public String balance;
    public String partyName;
    public String roleUpLevelTime;

    public void setInfoType(int infoType) {
        this.infoType = infoType;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setCreateRoleTime(String createRoleTime) {
        this.createRoleTime = createRoleTime;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setRoleUpLevelTime(String roleUpLevelTime) {
        this.roleUpLevelTime = roleUpLevelTime;
    }
}
