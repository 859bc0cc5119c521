/*
 * Application subclass that, after the parent SDKApplication start-up, initialises the
 * BFSDKManager singleton with itself so the aggregator SDK is ready before any activity runs.
 */
package com.jw.sdk;

import android.content.Context;

import com.galderen.sdk_channel.channel_qianyou.SDKApplication;
import com.galderen.sdk_juhe.BFSDKManager;

public class JiuWanApplication extends SDKApplication {
	public void onCreate() {
        super.onCreate();
        //第三方主动初始化
		BFSDKManager.getInstance(this).initApplication(this);
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
	}
}
