/*
 * Plain mutable holder: each getter and setter returns or stores the value unchanged, with no
 * checks. Strings stay null and the two ints stay 0 until set. Its fields match PayBean's, except
 * that it adds productName, productDesc and juheaccount and has no account field.
 */
package com.galvelin.sdk.sdk_inter.mvp.model;

import java.io.Serializable;

/** An order of the aggregated SDK; it travels to the pay screens as the "payBean" extra. */
public class MVPJuhePayBean implements Serializable {

    /**
     * Serializable requires every field to be serializable as well; int and String are, and a
     * field of another kind would make putting the bean into an Intent fail.
     */
    private int appid;
    private int gameid;
    private String rolename;
    private String token;
    private String imeil;
    private String prefix;
    /**
     * The amount is kept as text and is never parsed or checked here, so whatever format the
     * caller sets reaches the pay screens as-is.
     */
    private String amount;
    private String serverid;
    private String roleid;
    private String attach;
    private String agent;
    private String system;
    private String packagename;
    private String productName;
    private String productDesc;
    private String cp_order;
    /**
     * juheaccount stands where PayBean has account, so any copy between the two beans must map
     * this name by hand.
     */
    private String juheaccount;
    private String servername;

    public int getAppid() {
        return appid;
    }

    /**
     * Setters overwrite without validation, so a zero or negative id passes straight through.
     */
    public void setAppid(int appid) {
        this.appid = appid;
    }

    public int getGameid() {
        return gameid;
    }

    public void setGameid(int gameid) {
        this.gameid = gameid;
    }

    public String getRolename() {
        return rolename;
    }

    public void setRolename(String rolename) {
        this.rolename = rolename;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getImeil() {
        return imeil;
    }

    public void setImeil(String imeil) {
        this.imeil = imeil;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getServerid() {
        return serverid;
    }

    public void setServerid(String serverid) {
        this.serverid = serverid;
    }

    public String getRoleid() {
        return roleid;
    }

    public void setRoleid(String roleid) {
        this.roleid = roleid;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getAgent() {
        return agent;
    }

    public void setAgent(String agent) {
        this.agent = agent;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public String getCp_order() {
        return cp_order;
    }

    public void setCp_order(String cp_order) {
        this.cp_order = cp_order;
    }

    public String getJuheaccount() {
        return juheaccount;
    }

    public void setJuheaccount(String juheaccount) {
        this.juheaccount = juheaccount;
    }

    public String getServername() {
        return servername;
    }

    public void setServername(String servername) {
        this.servername = servername;
    }
}
