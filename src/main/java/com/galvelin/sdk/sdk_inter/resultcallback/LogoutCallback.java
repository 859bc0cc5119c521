package com.galvelin.sdk.sdk_inter.resultcallback;

import com.galvelin.sdk.sdk_inter.base.AppInfoView;

public interface LogoutCallback extends AppInfoView {
    void logoutSuccess(String CodeBean, String Msg);

    void logoutFailed(String Code, String Msg);
}
