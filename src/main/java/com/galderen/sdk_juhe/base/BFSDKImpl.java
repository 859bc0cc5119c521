/*
 * The channel-neutral contract that each channel adapter, such as BFSDK, implements. It covers
 * login, pay and exit calls that take result callbacks, logout, a role-data report, and hooks the
 * host forwards from Application and Activity lifecycle events. Every method receives a plain
 * Context, so an implementation that needs an Activity must cast it and then depends on the host
 * passing one.
 */
package com.galderen.sdk_juhe.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.galderen.sdk_juhe.bean.PayParam;
import com.galderen.sdk_juhe.bean.RoleInfo;
import com.galderen.sdk_juhe.callback.OnExitCallback;
import com.galderen.sdk_juhe.callback.OnLoginCallback;
import com.galderen.sdk_juhe.callback.OnPayCallback;

public interface BFSDKImpl {

    void initApplication(final Context application);

    /**
     * BFSDK ignores isfloat and reports the outcome later through onLoginCallback rather than
     * through a return value.
     */
    void login(Context mContext, boolean isfloat, OnLoginCallback onLoginCallback);

    void pay(Context mContext, PayParam payParam, OnPayCallback onPayCallback);

    void logout(Context mContext);

    void exit(Context mContext, OnExitCallback onExitCallback);

    void updateGameRoleData(Context mContext, RoleInfo roleInfo);

    void onCreate(Context mContext);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onNewIntent(Context context, Intent intent);

    void onActivityResult(Context context, final int requestCode, final int resultCode, final Intent data);

    void onPause(Context context);

    void onDestroy(Context context);

    void onStop(Context context);

    void onStart(Context context);

    void onResume(Context context);

    void onRestart(Context context);

    void onBackPressed(Context context);

    void onRequestPermissionsResult(final Context context, final int requestCode, final String[] permissions, final int[] grantResults);

    void appAttachBaseContext(final Context context);

    void onKeyDown(Context context, int keyCode, KeyEvent event);
}
