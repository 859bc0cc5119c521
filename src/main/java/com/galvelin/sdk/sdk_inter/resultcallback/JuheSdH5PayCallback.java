/*
 * Result callbacks for the SdH5 pay flow, split by WeChat and Alipay; success passes the raw
 * result with the parsed DataBean, and failure passes a code and message.
 */
package com.galvelin.sdk.sdk_inter.resultcallback;

import com.galvelin.sdk.sdk_inter.base.AppInfoView;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheSDh5PayReturnBean;

public interface JuheSdH5PayCallback extends AppInfoView {

    void JuheSDh5WxPaySuccess(String result, MVPJuheSDh5PayReturnBean.DataBean dataBean);

    void JuheSDh5WxPayFailed(String code,String msg);

    void JuheSDh5AliPaySuccess(String result, MVPJuheSDh5PayReturnBean.DataBean dataBean);

    void JuheSDh5AliPayFailed(String code,String msg);

}
