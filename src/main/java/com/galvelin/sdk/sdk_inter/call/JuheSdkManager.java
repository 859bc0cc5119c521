/*
 * Process-wide singleton that gates the login, logout and pay screens behind a one-time init.
 * JuheSdkInit copies four manifest meta-data values into ConfigInfo and sets checkInit. Each later
 * call checks that flag: when it is set, the call starts its activity and parks its listener in
 * Delegate.listener; otherwise it reports code 0 at once. JuheSdkPay runs init itself when needed,
 * so only login and logout depend on the caller initialising first.
 */
package com.galvelin.sdk.sdk_inter.call;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.galvelin.sdk.sdk_inter.callback.SdkCallbackListener;
import com.galvelin.sdk.sdk_inter.config.ConfigInfo;
import com.galvelin.sdk.sdk_inter.mvp.model.MVPJuhePayBean;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLoginActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheLogoutActivity;
import com.galvelin.sdk.sdk_inter.ui.SdkJuheSdh5PayActivity;

public class JuheSdkManager {
    /**
     * Declared volatile so the double-checked locking in getInstance never hands another thread a
     * partly built instance.
     */
    private volatile static JuheSdkManager sdkLogic = null;
    /**
     * Never reset once set, so the meta-data is read only once for the life of the singleton.
     */
    private boolean checkInit = false;

    private JuheSdkManager() {
    }

    /**
     * Keys that are absent leave defaults (0 from getInt, null from getString), and a missing
     * bundle leaves ConfigInfo untouched. NameNotFoundException is only printed, and init still
     * reports success.
     */
    private void getAppID(Context context) {
        PackageManager pm = context.getPackageManager();

        try {
            ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            Bundle data = appInfo.metaData;

            if (data != null) {

                ConfigInfo.AppId = data.getInt("BF_APPID");
                ConfigInfo.GameId = data.getInt("BF_GAMEID");
                ConfigInfo.Appkey = data.getString("BF_APPKEY");
                ConfigInfo.Agent = data.getString("BF_AGENT");
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static JuheSdkManager getInstance() {
        if (sdkLogic == null) {
            synchronized (JuheSdkManager.class) {
                if (sdkLogic == null) {
                    sdkLogic = new JuheSdkManager();
                }
            }
        }
        return sdkLogic;
    }


    /**
     * The info argument is not read. Both branches report code 1, so a first init and a repeat
     * differ only in the message.
     */
    public void JuheSdkInit(Context ctx, Object info, SdkCallbackListener<String> listener) {
        if (!checkInit) {
            LoggerUtils.i("juheSdkManager Init start");
            getAppID(ctx);
            LoggerUtils.i("juheSdkManager Init success");
            listener.callback(1, "聚合sdk初始化成功");
            checkInit = true;
        } else {
            listener.callback(1, "聚合sdk已初始化成功");
        }
    }



    public void JuheSdkLogin(Context ctx, SdkCallbackListener<String> listener) {
        LoggerUtils.i("juheSdkManager Login");
        if (checkInit) {
            Intent intent = new Intent(ctx, SdkJuheLoginActivity.class);
            ctx.startActivity(intent);
            // Overwrites any listener stored by an earlier login, logout or pay call; the listener
            // is not called here on success.
            Delegate.listener = listener;
        } else {
            listener.callback(0, "初始化失败");
        }
    }

    public void JuheSdkLogout(Context ctx, SdkCallbackListener<String> listener) {
        LoggerUtils.i("juheSdkLogic logout");
        if (checkInit) {
            Intent intent = new Intent(ctx, SdkJuheLogoutActivity.class);
            ctx.startActivity(intent);
            Delegate.listener = listener;
        } else {
            listener.callback(0, "初始化失败");
        }
    }

    /** 聚合 */
    public void JuheSdkPay(Context ctx, MVPJuhePayBean payBean, SdkCallbackListener<String> listener){
        LoggerUtils.i("juheSdkLogic Pay");
        if (!checkInit)
        {
            JuheSdkInit(ctx, new Object(), new SdkCallbackListener<String>() {
                @Override
                public void callback(int callbackcode, String response) {
                    //初始化结果不交给支付回调
                }
            });
        }
        // Checked again instead of using else, so a pay call made before init still proceeds once
        // the inline init above has set the flag.
        if (checkInit) {
            Intent intent = new Intent(ctx, SdkJuheSdh5PayActivity.class);
            // putExtra accepts the bean only because MVPJuhePayBean is Serializable or Parcelable;
            // the pay activity reads it back under the key "payBean".
            intent.putExtra("payBean", payBean);
            ctx.startActivity(intent);
            Delegate.listener = listener;
        } else {
            listener.callback(0, "初始化失败");
        }
    }
}
