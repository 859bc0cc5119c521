/*
 * Stand-in for the channel SDK's sign-in and billing service (com.obmebex.sdkall), which cannot be
 * had here: only the members that the channel adapter calls.
 */
package com.obmebex.sdkall.entity;

/** A login result. */
public class CallbackInfo {
    public String userId;
    public String platformUserId;
    public String platformId;
    public String desc;
    public String timestamp;
    public String sign;

    @Override
    public String toString() {
        return "CallbackInfo{userId=" + userId + ", platformId=" + platformId + ", desc=" + desc + ", timestamp=" + timestamp + "}";
    }
}
