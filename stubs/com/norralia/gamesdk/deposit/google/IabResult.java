/*
 * Stand-in for the Google Play billing helper (IabHelper and its types), a billing service that
 * cannot be had here: only the members that GooglePay calls.
 */
package com.norralia.gamesdk.deposit.google;

/** A billing response: 0 is success. */
public class IabResult {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    public int mResponse;
    public String mMessage;

    /**
     * Message kept as given; Play's appends the response.
     */
    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message;
    }

    public boolean isSuccess() {
        return mResponse == BILLING_RESPONSE_RESULT_OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }
}
