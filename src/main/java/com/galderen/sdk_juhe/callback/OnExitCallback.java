package com.galderen.sdk_juhe.callback;

/** Handed to exit; the channel reports the outcome through its own listener instead. */
public interface OnExitCallback {
}
