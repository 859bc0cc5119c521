/*
 * Stand-in for the game's plug-in host (com.jiuwan.sdk), which loads this plug-in: only the members
 * that the plug-in calls or implements.
 */
package com.jiuwan.sdk.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** The host forwards its game activity's lifecycle to the plug-in's IPluginActivity. */
public abstract class IPluginActivity {

    protected final Activity hostActivity;

    public IPluginActivity(Activity activity) {
        this.hostActivity = activity;
    }

    public abstract void onCreate();

    public abstract void onStart();

    public abstract void onRestart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    public abstract void onNewIntent(Intent intent);

    public abstract void onConfigurationChanged(Configuration newConfig);

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        hostActivity.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public abstract void startActivity(Intent intent);

    public abstract void startActivity(Intent intent, Bundle options);

    public abstract void startActivityForResult(Intent intent, int requestCode);

    public abstract void startActivityForResult(Intent intent, int requestCode, Bundle options);

    public abstract void finish();
}
