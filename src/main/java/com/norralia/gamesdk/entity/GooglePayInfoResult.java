package com.norralia.gamesdk.entity;

import org.json.JSONException;
import org.json.JSONObject;

/** The Google pay parameters of an order reply: the app's key, the product and the order id. */
public class GooglePayInfoResult {

	private String key;
	private String product_id;
	private String orderid;

	public GooglePayInfoResult(String result) {
		// A reply that is not JSON leaves all three fields null. A missing key gives "" instead.
		try {
			JSONObject json = new JSONObject(result);
			key = json.optString("key");
			product_id = json.optString("product_id");
			orderid = json.optString("orderid");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public String getKey() {
		return key;
	}

	public String getProduct_id() {
		return product_id;
	}

	public String getOrderid() {
		return orderid;
	}
}
