package com.galvelin.sdk.sdk_inter.mvp.model;

/** The pay order reply: code 1 with the order info under data. */
public class MVPJuhePayReturnBean {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    /**
     * Stays null unless the reply's data was filled in, so callers must check it before reading
     * orderinfo.
     */
    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String orderinfo;

        public String getOrderinfo() {
            return orderinfo;
        }
    }
}
