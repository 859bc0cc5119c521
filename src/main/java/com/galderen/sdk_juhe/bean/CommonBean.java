package com.galderen.sdk_juhe.bean;

/** A reply's code and message. */
public class CommonBean {

    /**
     * There are no setters, so code stays 0 and msg stays null unless they are filled
     * reflectively.
     */
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
