/*
 * Generic callback carrying an int code plus a response of type T.
 */
package com.galvelin.sdk.sdk_inter.callback;

public interface SdkCallbackListener<T> {
    void callback(int code, T response);
}
