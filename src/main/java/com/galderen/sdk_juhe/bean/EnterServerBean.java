/*
 * Immutable pair set once by the constructor; the getters return exactly what was passed, null
 * included, with no checks.
 */
package com.galderen.sdk_juhe.bean;

/** The server a role asks to enter. */
public class EnterServerBean {

    private String serverid;
    private String servername;

    public EnterServerBean(String serverid, String servername) {
        this.serverid = serverid;
        this.servername = servername;
    }

    public String getServerid() {
        return serverid;
    }

    public String getServername() {
        return servername;
    }
}
