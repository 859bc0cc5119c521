/*
 * Stand-in for the game's plug-in host (com.jiuwan.sdk), which loads this plug-in: only the members
 * that the plug-in calls or implements.
 */
package com.jiuwan.sdk.plugin;

import android.content.Context;

import com.jiuwan.sdk.callback.ExitListener;
import com.jiuwan.sdk.callback.OnSplashFinishListener;
import com.jiuwan.sdk.callback.RealNameCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/** What the host calls on its channel plug-in. */
public interface PluginProtocol {
    void initActivity(Context context);

    void initApplication(Context context);

    void onDestory(Context context);

    HashMap<String, Object> getLoginExt();

    HashMap<String, Object> getPayExt();

    void uploadRole(Map map);

    JSONObject getLoginData();

    JSONObject getPayData();

    void splashAction(Context context);

    void splashAction(Context context, OnSplashFinishListener listener);

    void login(Context context);

    void login(Context context, int loginType);

    void loginDataCallback(JSONObject jsonObject);

    void pay(JSONObject jsonObject) throws JSONException;

    boolean isLogined();

    void jumpLeisureSubject();

    boolean isNeedJump();

    void ownLogined(JSONObject jsonObject);

    void onExit(ExitListener exitListener);

    boolean isSupportLogout();

    boolean isSupportLogoutCallback();

    void logout();

    void accountSwitch(Context context);

    void startCustomService();

    void passPayInfo(Map map);

    void verifyRealName(RealNameCallBack realNameCallBack);

    HashMap<String, Object> getLoginResult();

    HashMap<String, Object> geyPayResult();

    Map<String, Object> getIdentityInfo();
}
