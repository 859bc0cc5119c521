/*
 * Stand-in for a WeChat pay SDK (com.mtdl.dlpaysdk), a billing service that cannot be had here:
 * only the members that BillingManager calls.
 */
package com.mtdl.dlpaysdk.callback;

/** The pay result: "0" paid, "-1" failed, "1" cancelled, "2" waiting for payment. */
public interface DLCallBack {
    void dlPayResult(String payResultCode, String msg);
}
