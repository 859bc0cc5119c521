/*
 * Holds an order's fields as plain strings, with no parsing or checks. Only oid, creatTime,
 * userName, role, game, server, currency, amount, glod and callbackInfo have setters. The
 * remaining fields have getters only, and nothing in the class assigns them.
 */
package com.norralia.gamesdk.entity;

/** An order of the channel SDK, as saveData splits it from its "key:value,..." string. */
public class Order {

	private String oid;
	private String creatTime;
	private String userName;
	private String role;
	private String game;
	private String server;
	private String currency;
	private String amount;
	private String glod;
	private String agentOrder;
	private String agentMoney;
	private String sku;
	private String itemType;
	private String description;
	private String payTime;
	private String callbackInfo;
	private String verifykey;
	private String signature;
	private String signedData;

	public String getOid() {
		return oid;
	}

	public void setOid(String oid) {
		this.oid = oid;
	}

	public String getCreatTime() {
		return creatTime;
	}

	public void setCreatTime(String creatTime) {
		this.creatTime = creatTime;
	}

	/**
	 * userName and game can be set but have no getter, so nothing outside can read them back.
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getRole() {
		return role;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setGame(String game) {
		this.game = game;
	}

	public String getServer() {
		return server;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getGlod() {
		return glod;
	}

	public void setGlod(String glod) {
		this.glod = glod;
	}

	/**
	 * From agentOrder through signedData the fields have no setter, so these getters return
	 * whatever the fields were left holding.
	 */
	public String getAgentOrder() {
		return agentOrder;
	}

	public String getAgentMoney() {
		return agentMoney;
	}

	public String getSku() {
		return sku;
	}

	public String getItemType() {
		return itemType;
	}

	public String getDescription() {
		return description;
	}

	public String getPayTime() {
		return payTime;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public String getVerifykey() {
		return verifykey;
	}

	public String getSignature() {
		return signature;
	}

	public String getSignedData() {
		return signedData;
	}
}
