/*
 * An Application subclass that runs the parent QYApplication setup first, then initializes the
 * RequestInctence singleton with itself and logs.
 */
package com.galderen.sdk_channel.channel_qianyou;

import android.util.Log;

import com.obmebex.sdkall.sdk.activity.QYApplication;
import com.obmebex.sdkall.sdk.activity.RequestInctence;

public class SDKApplication extends QYApplication {


    public void onCreate() {
        super.onCreate();
        RequestInctence.getInstance().initApp(this);
        Log.e("MyApplication","=============>>onCreate()");
    }
}
