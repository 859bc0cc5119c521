/*
 * Stand-in for the Google Play billing helper (IabHelper and its types), a billing service that
 * cannot be had here: only the members that GooglePay calls.
 */
package com.norralia.gamesdk.deposit.google;

/** A purchase: its JSON as Google Play gives it and the signature over that JSON. */
public class Purchase {
    private final String originalJson;
    private final String signature;

    /**
     * Unlike Play's, the JSON isn't parsed.
     */
    public Purchase(String originalJson, String signature) {
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
