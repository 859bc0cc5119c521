/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall.entity;

/** A pay order. Kept as given, for inspection. */
public class QYPayInfo {
    public String cpOrderId;
    public String roleId;
    public String roleName;
    public String callBackStr;
    public String productId;
    public int money;
    public String noticeUrl;
    public int payType;
    public int moreCharge;
    public String productName;
    public int rate;
    public String gameGold;
    public String exStr;

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setCallBackStr(String callBackStr) {
        this.callBackStr = callBackStr;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setNoticeUrl(String noticeUrl) {
        this.noticeUrl = noticeUrl;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }

    public void setMoreCharge(int moreCharge) {
        this.moreCharge = moreCharge;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setGameGold(String gameGold) {
        this.gameGold = gameGold;
    }

    public void setExStr(String exStr) {
        this.exStr = exStr;
    }
}
