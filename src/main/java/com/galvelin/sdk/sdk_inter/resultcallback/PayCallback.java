/*
 * Pay result callbacks for WeChat and Alipay, each with a success and a failure method taking a
 * code and message.
 */
package com.galvelin.sdk.sdk_inter.resultcallback;

import com.galvelin.sdk.sdk_inter.base.AppInfoView;

public interface PayCallback extends AppInfoView {
    void wechatPaySuccess(String code, String Msg);

    void wechatPayFailed(String code, String Msg);

    void aliPaySuccess(String code, String Msg);

    void aliPayFailed(String code, String Msg);
}
