/*
 * Signs a logout request for a token and posts it through HttpRequestUtil. Results arrive on the
 * main thread and go to the LogoutCallback held between setView and clearView. Network failures
 * and non-200 statuses give logoutFailed with "2"; a reply without code 1, or unparsable text,
 * gives "0".
 */
package com.galvelin.sdk.sdk_inter.juhe.pay;

import android.content.Context;

import com.galvelin.sdk.sdk_inter.config.ApiUrls;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.juhepay.view.WxPayView;
import com.galvelin.sdk.sdk_inter.resultcallback.LogoutCallback;
import com.galvelin.sdk.sdk_inter.tools.HttpRequestUtil;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MD5Sign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/** Posts the logout of a login token. Code 1 clears ConfigInfo.loginToken. */
public class LogoutPresenterImpl implements WxPayView {

    private LogoutCallback callback;

    @Override
    public void setView(LogoutCallback view) {
        this.callback = view;
    }

    @Override
    public void clearView() {
        callback = null;
    }

    public void logout(String token, Context context) {
        Map<String, String> params = new TreeMap<>();
        params.put("token", token);
        // Read from ConfigInfo, so JuheSdkInit must have filled it first; before that the int is
        // 0, and 0 is what gets posted and signed.
        params.put("appid", String.valueOf(ConfigInfo.AppId));
        String signtime = System.currentTimeMillis() + "";
        // The TreeMap puts appid before token, so the digest covers
        // "appid=A&token=T&signtime=S&key=K", where K is the Appkey; sign and signtime are added
        // afterwards and are not signed.
        params.put("sign", MD5Sign.md5Decode32(params, signtime));
        params.put("signtime", signtime);

        HttpRequestUtil.okPostFormRequest(ApiUrls.getLogoutUrl(), params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                if (callback == null) return;
                callback.logoutFailed("2", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String url, String error) {
                if (callback == null) return;
                callback.logoutFailed("2", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseBody) {
                // With no callback attached the reply is dropped, so a successful logout then
                // keeps the old loginToken.
                if (callback == null) return;
                LoggerUtils.i("logout", "responseBody:" + responseBody);
                try {
                    if (new JSONObject(responseBody).optInt("code") == 1) {
                        // Cleared only on code 1; a failed logout keeps the token.
                        ConfigInfo.loginToken = "";
                        callback.logoutSuccess("1", responseBody);
                        return;
                    }
                } catch (JSONException e) {
                    LoggerUtils.i("logout", "json格式解析错误");
                }
                callback.logoutFailed("0", responseBody);
            }
        });
    }
}
