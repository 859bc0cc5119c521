/*
 * A plain holder filled through setters one field at a time; no field is checked, converted or
 * derived from another.
 */
package com.norralia.gamesdk.entity;

/** The WeChat pay fields of a deposit reply, handed to the WeChat pay SDK. */
public class MiniProInfo {

	private String amount;
	private String appid;
	private String body;
	private String ip;
	private String mchntOrderNo;
	private String notifyUrl;
	private String payStyle;
	private String subject;
	private String appSign;
	private String appkey;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getAppid() {
		return appid;
	}

	public void setAppid(String appid) {
		this.appid = appid;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	/**
	 * ip, payStyle and appSign have setters but no getters, so code outside can set them but never
	 * read them back.
	 */
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getMchntOrderNo() {
		return mchntOrderNo;
	}

	public void setMchntOrderNo(String mchntOrderNo) {
		this.mchntOrderNo = mchntOrderNo;
	}

	public String getNotifyUrl() {
		return notifyUrl;
	}

	public void setNotifyUrl(String notifyUrl) {
		this.notifyUrl = notifyUrl;
	}

	public void setPayStyle(String payStyle) {
		this.payStyle = payStyle;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public void setAppSign(String appSign) {
		this.appSign = appSign;
	}

	public String getAppkey() {
		return appkey;
	}

	public void setAppkey(String appkey) {
		this.appkey = appkey;
	}

	/**
	 * Shows only the app id, subject, amount and order number; the body, notify URL, ip, pay
	 * style, sign and app key are left out of the text.
	 */
	@Override
	public String toString() {
		return "MiniProInfo [appid=" + appid + ", subject=" + subject + ", amount=" + amount + ", mchntOrderNo=" + mchntOrderNo + "]";
	}
}
