/*
 * Logout result callbacks; both outcomes carry a code and a message string.
 */
package com.galvelin.sdk.sdk_inter.resultcallback;

import com.galvelin.sdk.sdk_inter.base.AppInfoView;

public interface LogoutCallback extends AppInfoView {
    void logoutSuccess(String code, String msg);

    void logoutFailed(String code, String msg);
}
