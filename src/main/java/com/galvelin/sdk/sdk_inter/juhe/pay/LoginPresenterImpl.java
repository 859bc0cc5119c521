/*
 * Builds the signed account-login form and posts it through HttpRequestUtil, whose callbacks
 * arrive on the main thread. The outcome goes to the LoginCallback set by setView. Transport
 * failures and non-200 statuses report code "2", and a reply without code 1, or one that fails to
 * parse, reports "0".
 */
package com.galvelin.sdk.sdk_inter.juhe.pay;

import android.content.Context;

import com.galvelin.sdk.sdk_inter.config.ApiUrls;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.juhepay.view.AliPayView;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuheLoginBean;
import com.galvelin.sdk.sdk_inter.resultcallback.LoginCallback;
import com.galvelin.sdk.sdk_inter.tools.HttpRequestUtil;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.tools.MD5Sign;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Posts the account login. Code 1 keeps the reply's token in ConfigInfo.loginToken and hands the
 * whole reply to loginSuccess; anything else reaches loginFailed.
 */
public class LoginPresenterImpl implements AliPayView {

    private LoginCallback callback;

    @Override
    public void setView(LoginCallback view) {
        this.callback = view;
    }

    @Override
    public void clearView() {
        callback = null;
    }

    public void login(MVPJuheLoginBean bean, Context context) {
        // The TreeMap keeps its keys sorted, so md5Decode32 signs appid, gameid, password and
        // username in that order, whatever order they are put in.
        Map<String, String> params = new TreeMap<>();
        params.put("username", bean.getUsername());
        params.put("password", bean.getPassword());
        params.put("gameid", String.valueOf(bean.getGameid()));
        params.put("appid", String.valueOf(bean.getAppid()));
        String signtime = System.currentTimeMillis() + "";
        // Signed before sign and signtime are added, so neither is part of the digest; md5Decode32
        // appends signtime itself. With appid 5 and gameid 7 the signed text is
        // "appid=5&gameid=7&password=…&username=…&signtime=T&key=" followed by ConfigInfo.Appkey.
        params.put("sign", MD5Sign.md5Decode32(params, signtime));
        params.put("signtime", signtime);

        HttpRequestUtil.okPostFormRequest(ApiUrls.getLoginUrl(), params, new HttpRequestUtil.DataCallBack() {
            @Override
            public void requestFailure(String url, IOException e) {
                if (callback == null) return;
                callback.loginFailed("2", "啊哦~服务器去月球了");
            }

            @Override
            public void requestNoConnect(String url, String error) {
                if (callback == null) return;
                callback.loginFailed("2", "请检查网络链接");
            }

            @Override
            public void requestSuccess(String responseBody) {
                // After clearView no result is delivered at all, and a successful login then
                // leaves ConfigInfo.loginToken unchanged.
                if (callback == null) return;
                LoggerUtils.i("login", "responseBody:" + responseBody);
                try {
                    JSONObject reply = new JSONObject(responseBody);
                    if (reply.optInt("code") == 1) {
                        // A code-1 reply without a data object or token throws JSONException here.
                        // The catch takes it, and the reply is reported through loginFailed with
                        // "0" instead of success.
                        ConfigInfo.loginToken = reply.getJSONObject("data").getString("token");
                        callback.loginSuccess("1", responseBody);
                        return;
                    }
                } catch (JSONException e) {
                    LoggerUtils.i("login", "json格式解析错误");
                }
                callback.loginFailed("0", responseBody);
            }
        });
    }
}
