package com.galvelin.sdk.sdk_inter.mvp.model;

/** The H5 pay order reply: code 1 with the order id, pay code, pay url and channel under data. */
public class MVPJuheSDh5PayReturnBean {

    private int code;
    private String msg;
    /**
     * data may be null when the reply has none; check it before use.
     */
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String order_id;
        /**
         * payCode is camel case while its neighbours use underscores. Each name must match its key
         * exactly to be filled.
         */
        private String payCode;
        private String pay_url;
        private String channel_id;

        public String getOrder_id() {
            return order_id;
        }

        public String getPayCode() {
            return payCode;
        }

        public String getPay_url() {
            return pay_url;
        }

        public String getChannel_id() {
            return channel_id;
        }
    }
}
