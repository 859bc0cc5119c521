/*
 * Stand-in for a WeChat pay SDK (com.mtdl.dlpaysdk), a billing service that cannot be had here:
 * only the members that BillingManager calls.
 */
package com.mtdl.dlpaysdk.activity;

import android.app.Activity;

import com.mtdl.dlpaysdk.callback.DLCallBack;

/**
 * Answers every pay as unpaid ("-1") unless a test's own call to setNextPayPaid says otherwise;
 * keeps the last order it was given.
 */
public class DLPayManager {

    private static DLPayManager instance;
    private static boolean nextPayPaid;
    public final String appid;
    public String[] lastOrder;

    private DLPayManager(String appid) {
        this.appid = appid;
    }

    public static DLPayManager getInstance(Activity activity, String appid) {
        instance = new DLPayManager(appid);
        return instance;
    }

    /** The manager BillingManager last made; null before any pay. */
    public static DLPayManager last() {
        return instance;
    }

    /** For tests only: the next pay succeeds. */
    public static void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    public void startDLPaysdk(String appkey, String subject, int amount, String body, String orderNo, String notifyUrl,
                              String ext1, String ext2, String ext3, String payType, DLCallBack callBack) {
        lastOrder = new String[] {appkey, subject, String.valueOf(amount), body, orderNo, notifyUrl, payType};
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        if (paid) {
            callBack.dlPayResult("0", "支付成功");
        } else {
            callBack.dlPayResult("-1", "订单未支付");
        }
    }
}
