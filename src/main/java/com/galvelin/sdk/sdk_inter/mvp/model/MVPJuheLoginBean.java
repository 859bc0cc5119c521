/*
 * Immutable: the values are set only in the constructor and read by LoginPresenterImpl.login,
 * which turns the two int ids into text form fields.
 */
package com.galvelin.sdk.sdk_inter.mvp.model;

/** What the login screen posts: the account, its password and the game's ids. */
public class MVPJuheLoginBean {

    private String username;
    private String password;
    private int gameid;
    private int appid;

    /**
     * Takes gameid before appid; swapped arguments would sign and post each id under the other's
     * name.
     */
    public MVPJuheLoginBean(String username, String password, int gameid, int appid) {
        this.username = username;
        this.password = password;
        this.gameid = gameid;
        this.appid = appid;
    }

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public int getGameid() {
        return gameid;
    }

    public int getAppid() {
        return appid;
    }
}
