/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall.sdk.activity;

import android.app.Application;

/** The channel SDK's Application base. */
public class QYApplication extends Application {
}
