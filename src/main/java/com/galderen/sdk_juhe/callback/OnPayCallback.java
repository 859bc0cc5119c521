/*
 * Pay outcome: paySuccess with a code, or payError with a code and message.
 */
package com.galderen.sdk_juhe.callback;

public interface OnPayCallback {
    void paySuccess(int code);

    void payError(int code, String msg);
}
