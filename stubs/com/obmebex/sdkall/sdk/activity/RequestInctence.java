/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall.sdk.activity;

import android.app.Application;

/** The channel SDK's request helper; it keeps the Application it is started with. */
public class RequestInctence {

    private static final RequestInctence instance = new RequestInctence();
    public Application app;

    public static RequestInctence getInstance() {
        return instance;
    }

    public void initApp(Application app) {
        this.app = app;
    }
}
