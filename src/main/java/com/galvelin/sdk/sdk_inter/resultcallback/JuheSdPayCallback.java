/*
 * Same shape as the SdH5 callbacks, but for the Sd pay flow, using MVPJuheSDPayReturnBean's
 * DataBean on success and a code and message on failure.
 */
package com.galvelin.sdk.sdk_inter.resultcallback;

import com.galvelin.sdk.sdk_inter.base.AppInfoView;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheSDPayReturnBean;

public interface JuheSdPayCallback extends AppInfoView {

    void JuheSDWxPaySuccess(String result, MVPJuheSDPayReturnBean.DataBean dataBean);

    void JuheSDWxPayFailed(String code,String msg);

    void JuheSDAliPaySuccess(String result, MVPJuheSDPayReturnBean.DataBean dataBean);

    void JuheSDAliliPayFailed(String code,String msg);

}
