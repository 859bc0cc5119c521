/*
 * Delivers one boolean, canEnter, through canEnterServer.
 */
package com.galderen.sdk_juhe.callback;

public interface OnEnterServerCallback {
    void canEnterServer(boolean canEnter);
}
