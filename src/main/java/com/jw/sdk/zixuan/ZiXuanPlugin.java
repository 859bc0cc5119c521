/*
 * Adapts the BFSDKManager aggregator SDK to the PluginProtocol interface that the host calls. It
 * turns host maps and JSON into RoleInfo and PayParam objects, and it reports results back through
 * ChannelSdkManager with status 1 for success and 2 for failure. initActivity must run first,
 * because it stores the Activity that uploadRole, pay and logout hand to the SDK. A successful
 * login caches uid and token for getLoginData. uploadRole caches the role level so that a later
 * pay can reuse it.
 */
package com.jw.sdk.zixuan;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.galderen.sdk_juhe.BFSDKManager;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.jiuwan.sdk.callback.ExitListener;
import com.jiuwan.sdk.callback.OnSplashFinishListener;
import com.jiuwan.sdk.callback.RealNameCallBack;
import com.jiuwan.sdk.config.Configurationer;
import com.jiuwan.sdk.manager.ChannelSdkManager;
import com.jiuwan.sdk.plugin.PluginProtocol;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZiXuanPlugin implements PluginProtocol {

    /**
     * Set only by initActivity; uploadRole, pay and logout pass it to the SDK, so they rely on
     * initActivity having run first.
     */
    private Activity activity;
    /**
     * Filled by the last successful login callback and read by getLoginData; null until then.
     */
    private String token;
    private String uid;

    @Override
    public void initActivity(Context context) {
        // The cast assumes the host passes an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        BFSDKManager.getInstance(context).onCreate(context);
    }

    @Override
    public void initApplication(Context context) {

    }
    @Override
    public void onDestory(Context context) {
        BFSDKManager.getInstance(context).onDestroy(context);
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        // Holds at most the channel SDK version; if reading it throws JSONException, the map is
        // returned empty.
        HashMap<String, Object> login_ext = new HashMap<>();
        try {
            login_ext.put("channel_sdk_version",Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login_ext;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> pay_ext = new HashMap<>();
        try {
            pay_ext.put("channel_sdk_version",Configurationer.getChannelConf().getValue("channel_sdk_version").toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return pay_ext;
    }

    /**
     * Last role level seen by uploadRole, stored before the action type is checked, so even an
     * ignored type updates it; pay copies it into PayParam, and it stays null if uploadRole never
     * ran.
     */
    private String level;

    @Override
    public void uploadRole(Map map) {
        level = safelyGet(map, "level", "0");
        String actionType = safelyGet(map, "type", "unknow");
        RoleInfo roleInfo = new RoleInfo();
        // Maps the host action to the SDK role type: create to 0, start to 1, upgrade to 2; any
        // other type, including a missing one that defaults to unknow, returns without reporting
        // anything.
        if (actionType.equals("create")) {
            roleInfo.roletype = "0";
        } else if (actionType.equals("start")) {
            roleInfo.roletype = "1";
        } else if (actionType.equals("upgrade")) {
            roleInfo.roletype = "2";
        } else {
            return;
        }
        roleInfo.gameid = Configurationer.getChannelConf().getAppid();
        roleInfo.gamename = Utils.getAppName(activity);
        roleInfo.ip = Utils.getIp(activity);
        // Missing, null or empty entries fall back to the defaults given here; for example, no
        // server_id gives serverId 0.
        roleInfo.serverId = safelyGet(map, "server_id", "0");
        roleInfo.serverName = safelyGet(map, "server_name", "无");
        roleInfo.roleId = safelyGet(map, "role_id", "0");
        roleInfo.roleBalance = safelyGet(map, "balancenum", "0");
        roleInfo.roleLevel = level;
        roleInfo.roleName = safelyGet(map, "role_name", "无");
        roleInfo.roleCreateTime = safelyGet(map, "create_time", "0");
        roleInfo.packageinfo = Utils.getNameVersion(activity);
        roleInfo.machineid = Utils.getDeviceId(activity);
        BFSDKManager.getInstance(activity).updateGameRoleData(activity, roleInfo);
    }

    @Override
    public JSONObject getLoginData() {
        // Before a successful login both fields are null, and Android's JSONObject.put removes a
        // key given a null value, so the result is then an empty object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("token", token);
            jsonObject.put("uid", uid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public void splashAction(Context context) {

    }

    @Override
    public void splashAction(Context context, OnSplashFinishListener listener) {

    }

    @Override
    public void login(Context context) {
        // Delegates with loginType 0; the two-argument overload does not use the type.
        login(context,0);
    }

    @Override
    public void login(Context context,int loginType) {
        BFSDKManager.getInstance(context).login(context, true, new OnLoginCallback() {
            @Override
            public void onLoginSuccess(LoginResultParam loginResultParam) {
                // The SDK username becomes the uid; both values stay cached for getLoginData, and
                // the host is told only the status, with no data.
                uid = loginResultParam.username;
                token = loginResultParam.token;
                ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
            }

            @Override
            public void onLoginFailure(int code, String msg) {
                // The SDK failure code and message are not forwarded; the host only sees status 2.
                ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
            }
        });

    }

    @Override
    public void loginDataCallback(JSONObject jsonObject) {

    }

    @Override
    public void pay(JSONObject jsonObject) throws JSONException {
        // Each getString throws JSONException if its key is absent, so an incomplete order stops
        // before the SDK is called and the exception reaches the caller.
        PayParam payParam = new PayParam();
        payParam.cp_order = jsonObject.getString("order");
        payParam.roleId = jsonObject.getString("role_id");
        payParam.roleName = jsonObject.getString("role_name");
        // The level comes from the last uploadRole call, not from the order JSON.
        payParam.roleLevel = level;
        payParam.money = jsonObject.getString("amount");
        payParam.serverid = jsonObject.getString("server_id");
        payParam.servername = jsonObject.getString("server_name");
        payParam.productName = jsonObject.getString("product_name");
        // The description reuses product_name.
        payParam.productDesc = jsonObject.getString("product_name");
        payParam.attach = jsonObject.getString("extend");
        BFSDKManager.getInstance(activity).pay(activity, payParam, new OnPayCallback() {
            @Override
            public void paySuccess(int code) {
                ChannelSdkManager.getInstance().onChannelPay(1,"pay success",null);
            }

            @Override
            public void payError(int code, String msg) {
                // Logs the SDK message; the host still receives only status 2 with no detail.
                Log.e("sdkiiiii",msg);
                ChannelSdkManager.getInstance().onChannelPay(2,"pay failed",null);
            }
        });
    }

    @Override
    public boolean isLogined() {
        return false;
    }

    @Override
    public void jumpLeisureSubject() {

    }

    @Override
    public boolean isNeedJump() {
        return false;
    }

    @Override
    public void ownLogined(JSONObject jsonObject) {

    }

    @Override
    public void onExit(ExitListener exitListener) {

    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }

    @Override
    public boolean isSupportLogoutCallback() {
        return false;
    }

    @Override
    public void logout() {
        // Uses the stored activity, so initActivity must have run.
        BFSDKManager.getInstance(activity).logout(activity);
    }

    @Override
    public void accountSwitch(Context context) {

    }

    @Override
    public void startCustomService() {

    }

    @Override
    public void passPayInfo(Map map) {

    }

    @Override
    public void verifyRealName(RealNameCallBack realNameCallBack) {

    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public Map<String, Object> getIdentityInfo() {
        return null;
    }

    /**
     * Turns any map value into a string, replacing a missing key, a null value, an empty string or
     * the literal text null with the default; String.valueOf of a null yields "null", which the
     * check catches. Example: {level=5} gives "5", {} gives the default. Any exception, such as
     * one from a null map, also yields the default.
     */
    private String safelyGet(Map map, String key,String defultSrt){
        try {
            String s = String.valueOf(map.get(key));
            if (s.equals("") || s.equals("null")) {
                s = defultSrt;
            }
            return s;
        }catch (Exception e){
            return defultSrt;
        }
    }

}
