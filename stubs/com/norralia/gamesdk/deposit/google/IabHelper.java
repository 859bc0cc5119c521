/*
 * Stand-in for the Google Play billing helper (IabHelper and its types), a billing service that
 * cannot be had here: only the members that GooglePay calls.
 */
package com.norralia.gamesdk.deposit.google;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Base64;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Setup succeeds; a purchase launched here ends when the activity result reaches
 * handleActivityResult, as unpaid (user cancelled) unless a test's own call to
 * setNextPurchasePaid says otherwise. Purchases stay owned until consumed.
 */
public class IabHelper {

    private static boolean nextPurchasePaid;
    private final List<Purchase> owned = new ArrayList<Purchase>();
    private int requestCode = -1;
    private String sku;
    private OnIabPurchaseFinishedListener purchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnConsumeMultiFinishedListener {
        void onConsumeMultiFinished(List<Purchase> purchases, List<IabResult> results);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public IabHelper(Context context, String base64PublicKey) {
        // The key is decoded and dropped, so no signature is ever checked, unlike the Google Play
        // helper.
        Base64.decode(base64PublicKey, Base64.DEFAULT);
    }

    /** For tests only: the next purchase is paid. */
    public static void setNextPurchasePaid(boolean paid) {
        nextPurchasePaid = paid;
    }

    public void enableDebugLogging(boolean enable) {
    }

    public void startSetup(OnIabSetupFinishedListener listener) {
        // Answers success inside the call, while the Google Play helper answers only after binding
        // its billing service.
        listener.onIabSetupFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
        this.sku = sku;
        this.requestCode = requestCode;
        this.purchaseListener = listener;
    }

    /** Ends the pending purchase when the result is its own; false for any other result. */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode || purchaseListener == null) {
            return false;
        }
        this.requestCode = -1;
        // data goes unread here, while the Google Play helper reads the purchase from it.
        boolean paid = nextPurchasePaid && resultCode == Activity.RESULT_OK;
        nextPurchasePaid = false;
        if (!paid) {
            purchaseListener.onIabPurchaseFinished(new IabResult(IabResult.IABHELPER_USER_CANCELLED, "User canceled."), null);
            return true;
        }
        String json = "{\"orderId\":\"GPA." + UUID.randomUUID() + "\",\"productId\":\"" + sku + "\",\"purchaseTime\":"
                + System.currentTimeMillis() + ",\"purchaseState\":0}";
        Purchase purchase = new Purchase(json, Base64.encodeToString(Integer.toHexString(json.hashCode()).getBytes(), Base64.NO_WRAP));
        owned.add(purchase);
        purchaseListener.onIabPurchaseFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
        return true;
    }

    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus, QueryInventoryFinishedListener listener) {
        // Answers inside the call and ignores both query arguments, unlike the Google Play
        // helper's background query.
        listener.onQueryInventoryFinished(new IabResult(IabResult.BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), new Inventory(owned));
    }

    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        boolean consumed = owned.remove(purchase);
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(consumed ? 0 : 8, consumed ? "Successful consume" : "Item not owned"));
        }
    }

    public void consumeAsync(List<Purchase> purchases, OnConsumeMultiFinishedListener listener) {
        List<IabResult> results = new ArrayList<IabResult>();
        for (Purchase purchase : new ArrayList<Purchase>(purchases)) {
            results.add(new IabResult(owned.remove(purchase) ? 0 : 8, "consume"));
        }
        if (listener != null) {
            listener.onConsumeMultiFinished(purchases, results);
        }
    }
}
