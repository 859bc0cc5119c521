package com.norralia.gamesdk.entity;

/** What BillingManager.submit answers; it keeps no fields, and submit always returns null. */
public class PayResult {
}
