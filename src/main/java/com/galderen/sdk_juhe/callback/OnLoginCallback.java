/*
 * Login outcome: a LoginResultParam on success, or an int code and message.
 */
package com.galderen.sdk_juhe.callback;

import com.galderen.sdk_juhe.bean.LoginResultParam;

public interface OnLoginCallback {
    void onLoginSuccess(LoginResultParam result);

    void onLoginFailure(int code, String msg);
}
