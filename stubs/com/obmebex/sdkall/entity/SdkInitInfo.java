/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall.entity;

import android.content.Context;

public class SdkInitInfo {
    public Context mCtx;

    public void setmCtx(Context ctx) {
        mCtx = ctx;
    }
}
