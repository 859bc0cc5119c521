/*
 * Adapts the channel-neutral BFSDKImpl contract to the QYManager singleton. onCreate initializes
 * the manager with mListener, and every result comes back through that listener. login and pay
 * store their callbacks in fields before calling the manager. The listener later turns each
 * integer status code (0 means success) into a call on those stored callbacks, or into a log line.
 * The lifecycle hooks forward to the manager after casting the Context to Activity, and several
 * hooks are left empty.
 */
package com.galderen.sdk_channel.channel_qianyou;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.base.BFSDKImpl;
import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.obmebex.sdkall.QYManager;
import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;

public class BFSDK implements BFSDKImpl {


    /**
     * Set by login and read by mListener.onLogin; each login call replaces the previous callback,
     * so results go to the most recent caller.
     */
    private OnLoginCallback onLoginCallbacklistener;
    /**
     * Set by pay and read by mListener.onPay, with the same last-caller-wins rule.
     */
    private OnPayCallback onPayCallbacklistener;

    /**
     * Passed to the manager in onCreate; the manager reports init, login, logout, pay and exit
     * results through these methods.
     */
    SDKListener mListener = new SDKListener() {
        /**
         * sdk初始化回调
         * 初始化成功,状态码0
         * 初始化失败,记录错误信息
         *
         * @param statusCode:-10并未设置平台Id===SDK 中平台信息配置错误，请联系技术人员
         *                -11初始化时无网络
         *                -12平台初始化失败
         */
        public void onInit(int statusCode) {
            //初始化成功
            if (statusCode == 0) {
                LoggerUtils.e("channel_qianyou  onInit成功");
            } else {
                //初始化失败
                String msg="初始化失败";

                // Nonzero codes other than these three keep the generic message; the codes are
                // distinct, so at most one check matches.
                if (statusCode == -10) {
                    msg="channel_qianyou  并未设置平台Id===SDK 中平台信息配置错误，请联系技术人员";
                }
                if (statusCode == -11) {
                    msg="channel_qianyou  初始化时无网络";
                }
                if (statusCode == -12) {
                    msg="channel_qianyou  平台初始化失败";
                }
                LoggerUtils.e("channel_qianyou  onInit失败,code = "+statusCode +"    msg = "+msg);
            }
        }

        /**
         * 登陆回调
         *
         * @param map        登录成功或失败的信息（CallbackInfo对象）
         * @param statusCode 成功=0,失败其他
         */
        public void onLogin(Object map, int statusCode) {
            // The result arrives as Object and is cast unconditionally, so any other type raises
            // ClassCastException.
            CallbackInfo callbackInfo = (CallbackInfo) map;

            LoggerUtils.i("channel_qianyou    onLogin    callbackInfo==>>"+ callbackInfo.toString());

            String userId = callbackInfo.userId;
            String desc = callbackInfo.desc;
            String timestamp = callbackInfo.timestamp;
            String sign = callbackInfo.sign;

            //登录成功
            if (statusCode == 0) {
                // On success userId becomes username and timestamp becomes logintime, while sign
                // passes through unchanged; desc is used only on failure.
                LoginResultParam loginResultParam=new LoginResultParam();
                loginResultParam.username=userId;
                loginResultParam.logintime=timestamp;
                loginResultParam.sign=sign;

                onLoginCallbacklistener.onLoginSuccess(loginResultParam);
            } else {
                //登录失败
                onLoginCallbacklistener.onLoginFailure(statusCode,desc);

            }
        }

        /**
         * 注销回调
         * statusCode:0注销成功
         */
        public void onLogout(int statusCode) {
            if (statusCode == 0) {
                LoggerUtils.e("channel_qianyou  onLogout成功");
            }
        }

        /**
         * 支付回调
         *
         * @param statusCode 0支付成功,
         *                   其他支付错误：
         *                   -31支付参数不足
         *                   -32支付参数中回调 url 地址不符合
         *                   -33尚未登录
         *                   -34支付订单获取失败
         *                   -35支付失败  关闭了支付页面
         */
        public void onPay(int statusCode) {
            if (statusCode == 0) {
                // Success is always reported with the value 1, and no order data is passed back.
                onPayCallbacklistener.paySuccess(1);
            }else {
                String msg="channel_qianyou  支付失败";
                // For example, -33 gives the not-logged-in message, while an unlisted code such as
                // -40 keeps the default text.
                switch (statusCode) {
                    case -31:
                        msg="channel_qianyou  支付参数不足";
                        break;
                    case -32:
                        msg="channel_qianyou  支付参数中回调 url 地址不符合";
                        break;
                    case -33:
                        msg="channel_qianyou  尚未登录";
                        break;
                    case -34:
                        msg="channel_qianyou  支付订单获取失败";
                        break;
                    case -35:
                        msg="channel_qianyou  支付失败 关闭了支付页面";
                        break;
                }
                // Every failure is reported with code 0, so the specific status survives only in
                // the message text.
                onPayCallbacklistener.payError(0,msg);
            }
        }

        /**
         * 退出回调
         *
         * @param statusCode 0退出成功,其他退出失败
         */
        public void onExit(int statusCode) {
            // Only a successful exit tears the manager down; a nonzero code leaves it running.
            if (statusCode == 0) {
                QYManager.getInstace().sdkDestroy();
                LoggerUtils.e("channel_qianyou  onExit成功");
            }
        }

    };

    @Override
    public void initApplication(Context context) {

    }

    @Override
    public void login(Context context, boolean isShowQuickLogin, OnLoginCallback onLoginCallback) {
        this.onLoginCallbacklistener=onLoginCallback;

        // Nothing is returned here; the outcome reaches onLoginCallback through mListener.onLogin.
        QYManager.getInstace().login();

    }

    @Override
    public void pay(Context context, PayParam payParam, OnPayCallback onPayCallback) {
        this.onPayCallbacklistener=onPayCallback;

        // The decimal string is truncated toward zero to whole yuan, so "6.99" gives 6 and "0.5"
        // gives 0; a null string or a non-numeric one throws.
        int money = (int) Double.parseDouble(payParam.money);

        QYPayInfo payInfo = new QYPayInfo();
        payInfo.setCpOrderId(payParam.attach);//cp生成的订单号
        payInfo.setRoleId(payParam.roleId);//角色id
        payInfo.setRoleName(payParam.roleName);//角色名称
        // The order id gets a fixed suffix, so attach "A100" gives "A100&android".
        payInfo.setCallBackStr(payParam.attach+"&android");
        // productName fills both the product id and the currency name below, while productDesc
        // becomes the product name.
        payInfo.setProductId(payParam.productName);//游戏内道具Id
        payInfo.setMoney(money);// 人民币单位元
        payInfo.setNoticeUrl("https://notify.example/juhe/juhe_QianyouNotify");//充值回调地址
        payInfo.setPayType(1);
        payInfo.setMoreCharge(0);
        payInfo.setProductName(payParam.productDesc);//游戏内道具名称
        payInfo.setRate(1000);//人民币兑换游戏币比例
        payInfo.setGameGold(payParam.productName);//游戏币名称
        payInfo.setExStr("ext");//扩展参数
        QYManager.getInstace().pay(payInfo);
    }

    @Override
    public void logout(Context context) {
        QYManager.getInstace().logout();
    }

    @Override
    public void exit(Context context, OnExitCallback onExitCallback) {
        QYManager.getInstace().sdkExit();
    }

    @Override
    public void updateGameRoleData(Context context, RoleInfo roleInfo) {
        String roletype = roleInfo.roletype;
        String serverId = roleInfo.serverId;
        String serverName = roleInfo.serverName;
        String roleName = roleInfo.roleName;
        String roleId = roleInfo.roleId;
        String roleLevel = roleInfo.roleLevel;
        String roleCreateTime = roleInfo.roleCreateTime;


        RoleInfos roleInfos = new RoleInfos();
        // roletype must be a decimal integer string; anything else, including null, makes
        // Integer.parseInt throw NumberFormatException.
        roleInfos.setInfoType(Integer.parseInt(roletype));
        roleInfos.setRoleId(roleId);
        roleInfos.setRoleLevel(roleLevel);
        roleInfos.setServerId(serverId);
        roleInfos.setRoleName(roleName);
        roleInfos.setServerName(serverName);
        roleInfos.setCreateRoleTime(roleCreateTime);
        // VIP, balance and party name are fixed values here; RoleInfo.roleBalance is not passed on.
        roleInfos.setVip("1");
        roleInfos.setBalance("0");
        roleInfos.setPartyName("无帮派");
        // The current time in whole seconds, as a string: 1700000000123 ms becomes "1700000000".
        roleInfos.setRoleUpLevelTime(System.currentTimeMillis() / 1000 + "");

        QYManager.getInstace().sdkRoleInfo(roleInfos);
    }

    @Override
    public void onCreate(Context context) {
        SdkInitInfo initInfo = new SdkInitInfo();
        // The listener is attached in this init call, so none of its callbacks can arrive before
        // onCreate has run.
        initInfo.setmCtx(context);

        QYManager.getInstace().init(initInfo, mListener);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration configuration) {

    }

    @Override
    public void onNewIntent(Context context, Intent intent) {
        // This forward and the other lifecycle forwards cast the Context, so each of them needs an
        // Activity and throws ClassCastException otherwise.
        QYManager.getInstace().onNewIntent((Activity) context,intent);
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data) {
        QYManager.getInstace().onActivityResult((Activity) context,requestCode,resultCode,data);
    }

    @Override
    public void onPause(Context context) {
        QYManager.getInstace().onPause((Activity) context);
    }

    @Override
    public void onDestroy(Context context) {
        // This is the same teardown call that onExit makes after a successful exit.
        QYManager.getInstace().sdkDestroy();
    }

    @Override
    public void onStop(Context context) {
        QYManager.getInstace().onStop((Activity) context);
    }

    @Override
    public void onStart(Context context) {
        QYManager.getInstace().onStart((Activity) context);
    }

    @Override
    public void onResume(Context context) {
        QYManager.getInstace().onResume((Activity) context);
    }

    @Override
    public void onRestart(Context context) {
        QYManager.getInstace().onReStart((Activity) context);
    }

    @Override
    public void onBackPressed(Context context) {
        LoggerUtils.e("channel_qianyou 调用onBackPressed");
        // A back press starts the manager's exit flow, and teardown follows only if onExit later
        // reports 0.
        QYManager.getInstace().sdkExit();
    }

    @Override
    public void onRequestPermissionsResult(Context context, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void appAttachBaseContext(Context context) {

    }

    @Override
    public void onKeyDown(Context context, int keyCode, KeyEvent event) {
    }
}
