/*
 * Login result callbacks; both outcomes carry a code and a message string.
 */
package com.galvelin.sdk.sdk_inter.resultcallback;

import com.galvelin.sdk.sdk_inter.base.AppInfoView;

public interface LoginCallback extends AppInfoView {
    void loginSuccess(String code, String msg);

    void loginFailed(String code, String msg);
}
