package com.galvelin.sdk.sdk_inter.call;

import com.galvelin.sdk.sdk_inter.callback.SdkCallbackListener;

/** The listener that the screens JuheSdkManager opens report to. */
public class Delegate {
    /**
     * Static and unsynchronized. Each assignment replaces the listener for every screen.
     */
    public static SdkCallbackListener<String> listener;
}
