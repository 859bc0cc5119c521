/*
 * Stand-in for the Google Play billing helper (IabHelper and its types), a billing service that
 * cannot be had here: only the members that GooglePay calls.
 */
package com.norralia.gamesdk.deposit.google;

import java.util.ArrayList;
import java.util.List;

/** The purchases owned and not yet consumed. */
public class Inventory {
    private final List<Purchase> purchases = new ArrayList<Purchase>();

    Inventory(List<Purchase> owned) {
        purchases.addAll(owned);
    }

    public List<Purchase> getAllPurchases() {
        // Not a copy, unlike Play's.
        return purchases;
    }
}
