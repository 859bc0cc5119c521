/*
 * Read-only shape of an order reply: private fields with getters and no setters or constructor, so
 * only reflection, as Gson in GsonUtils.GsonToBean uses, can fill them. Gson matches each field to
 * the JSON key spelled the same way, so renaming a field such as mer_order_no leaves it null after
 * parsing.
 */
package com.galvelin.sdk.sdk_inter.mvp.model;

/** The sand-pay order reply: code 1 with the order's fields under data. */
public class MVPJuheSDPayReturnBean {

    /**
     * 0 when the reply has no code key, which differs from the success value 1.
     */
    private int code;
    private String msg;
    /**
     * Null when data is absent or null in the reply, so check getData before reading its fields.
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

    /**
     * Static, so Gson can create it without an enclosing instance; every value is held as a
     * String, and unset ones are null.
     */
    public static class DataBean {

        private String version;
        private String mer_no;
        private String mer_order_no;
        private String create_ip;
        private String store_id;
        private String goods_name;
        private String pay_extra;
        private String create_time;
        private String mer_key;
        private String expire_time;
        private String notify_url;
        private String product_code;
        private String accsplit_flag;
        private String return_url;
        private String clear_cycle;
        /**
         * order_amt stays text; nothing here converts or checks the amount.
         */
        private String order_amt;
        private String sign_type;
        private String jump_scheme;
        private String sign;

        public String getVersion() {
            return version;
        }

        public String getMer_no() {
            return mer_no;
        }

        public String getMer_order_no() {
            return mer_order_no;
        }

        public String getCreate_ip() {
            return create_ip;
        }

        public String getStore_id() {
            return store_id;
        }

        public String getGoods_name() {
            return goods_name;
        }

        public String getPay_extra() {
            return pay_extra;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMer_key() {
            return mer_key;
        }

        public String getExpire_time() {
            return expire_time;
        }

        public String getNotify_url() {
            return notify_url;
        }

        public String getProduct_code() {
            return product_code;
        }

        public String getAccsplit_flag() {
            return accsplit_flag;
        }

        public String getReturn_url() {
            return return_url;
        }

        public String getClear_cycle() {
            return clear_cycle;
        }

        public String getOrder_amt() {
            return order_amt;
        }

        public String getSign_type() {
            return sign_type;
        }

        public String getJump_scheme() {
            return jump_scheme;
        }

        public String getSign() {
            return sign;
        }
    }
}
