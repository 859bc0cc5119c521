package com.galvelin.sdk.sdk_inter.resultcallback;

import com.galvelin.sdk.sdk_inter.base.AppInfoView;

public interface LoginCallback extends AppInfoView {
    void loginSuccess(String LoginBean, String Token);

    void loginFailed(String Code, String Msg);
}
