/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall.listener;

/** The channel SDK's results: 0 success, other codes failures. */
public interface SDKListener {
    void onInit(int statusCode);

    void onLogin(Object map, int statusCode);

    void onLogout(int statusCode);

    void onPay(int statusCode);

    void onExit(int statusCode);
}
