/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obmebex.sdkall.entity.CallbackInfo;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.RoleInfos;
import com.obmebex.sdkall.entity.SdkInitInfo;
import com.obmebex.sdkall.listener.SDKListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Signs in one stand-in player; a pay answers unpaid (-35, the pay page closed) unless a test's
 * own call to setNextPayPaid says otherwise. Keeps what it was given for inspection.
 */
public class QYManager {

    public static final String PLAYER = "qy_player_1";
    private static final QYManager instance = new QYManager();

    private SDKListener listener;
    private Context context;
    private String player;
    private boolean nextPayPaid;
    public QYPayInfo lastPay;
    public final List<RoleInfos> roleInfos = new ArrayList<>();
    public final List<String> lifecycle = new ArrayList<>();

    public static QYManager getInstace() {
        return instance;
    }

    /** For tests only: the next pay succeeds. */
    public void setNextPayPaid(boolean paid) {
        nextPayPaid = paid;
    }

    private boolean online() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void init(SdkInitInfo info, SDKListener listener) {
        this.listener = listener;
        this.context = info.mCtx;
        listener.onInit(context == null ? -12 : online() ? 0 : -11);
    }

    public void login() {
        CallbackInfo info = new CallbackInfo();
        info.platformId = "qianyou";
        info.timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        if (!online()) {
            info.desc = "网络连接失败";
            listener.onLogin(info, -1);
            return;
        }
        player = PLAYER;
        info.userId = player;
        info.platformUserId = player;
        info.desc = "登录成功";
        info.sign = Integer.toHexString((player + info.timestamp).hashCode());
        listener.onLogin(info, 0);
    }

    public void pay(QYPayInfo payInfo) {
        lastPay = payInfo;
        boolean paid = nextPayPaid;
        nextPayPaid = false;
        listener.onPay(player == null ? -33 : paid ? 0 : -35);
    }

    public void logout() {
        player = null;
        listener.onLogout(0);
    }

    public void sdkExit() {
        listener.onExit(0);
    }

    public void sdkDestroy() {
        lifecycle.add("sdkDestroy");
    }

    public void sdkRoleInfo(RoleInfos info) {
        roleInfos.add(info);
    }

    public void onNewIntent(Activity activity, Intent intent) {
        lifecycle.add("onNewIntent");
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        lifecycle.add("onActivityResult");
    }

    public void onPause(Activity activity) {
        lifecycle.add("onPause");
    }

    public void onStop(Activity activity) {
        lifecycle.add("onStop");
    }

    public void onStart(Activity activity) {
        lifecycle.add("onStart");
    }

    public void onResume(Activity activity) {
        lifecycle.add("onResume");
    }

    public void onReStart(Activity activity) {
        lifecycle.add("onReStart");
    }
}
