package com.galderen.sdk_juhe.bean;

/** The pre-order's answer: the server's order id. */
public class PayResultParam {
    /**
     * parsePayResult throws when the reply lacks orderId, so a returned param always has it set.
     */
    public String orderId;
}
