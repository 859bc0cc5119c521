/*
 * Forwards the host activity's lifecycle, result, intent, permission and configuration callbacks
 * to BFSDKManager, always passing the activity captured in the constructor. The onCreate,
 * startActivity, startActivityForResult and finish hooks have empty bodies, so nothing reaches the
 * SDK for them.
 */
package com.jw.sdk.zixuan;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.galderen.sdk_juhe.BFSDKManager;
import com.jiuwan.sdk.plugin.IPluginActivity;

public class ZiXuanPluginActivity extends IPluginActivity {

    private Activity activity;

    /**
     * Keeps its own reference to the wrapped activity, which every SDK call below passes along.
     */
    public ZiXuanPluginActivity(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    /**
     *  以下为sdk和游戏交互过程每个Activity都需要接入的API
     */
    @Override
    public void onStart() {
        // Each forward looks the singleton up again with the same activity instead of holding the
        // manager in a field.
        BFSDKManager.getInstance(activity).onStart(activity);
    }

    @Override
    public void onRestart() {
        BFSDKManager.getInstance(activity).onRestart(activity);
    }

    @Override
    public void onResume() {
        BFSDKManager.getInstance(activity).onResume(activity);
    }

    @Override
    public void onPause() {
        BFSDKManager.getInstance(activity).onPause(activity);
    }

    @Override
    public void onStop() {
        BFSDKManager.getInstance(activity).onStop(activity);
    }

    @Override
    public void onDestroy() {
        BFSDKManager.getInstance(activity).onDestroy(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        BFSDKManager.getInstance(activity).onActivityResult(activity, requestCode, resultCode, intent);
    }

    @Override
    public void onNewIntent(Intent intent) {
        BFSDKManager.getInstance(activity).onNewIntent(activity, intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        // Runs the parent handler before the SDK one; the other forwards do not call super.
        super.onRequestPermissionsResult(requestCode,permissions,grantResults);
        BFSDKManager.getInstance(activity).onRequestPermissionsResult(activity,requestCode,permissions,grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Passes the new configuration straight through; nothing is stored here.
        BFSDKManager.getInstance(activity).onConfigurationChanged(activity,newConfig);
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void startActivity(Intent intent) {

    }

    @Override
    public void startActivity(Intent intent, Bundle options) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, Bundle options) {

    }

    @Override
    public void finish() {

    }
}
