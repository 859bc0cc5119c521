/*
 * Reads code and msg from a reply object as strings, so a numeric code comes back as text.
 * buildJson returns the same object.
 */
package com.norralia.gamesdk.entity;

import com.norralia.gamesdk.interfa.JsonParseInterface;

import org.json.JSONObject;

/** A reply's code and message. */
public class Reslut extends JsonParseInterface {

	private String code;
	private String msg;

	public Reslut(JSONObject obj) {
		parseJson(obj);
	}

	@Override
	public void parseJson(JSONObject obj) {
		json = obj;
		code = getString("code");
		msg = getString("msg");
	}

	@Override
	public JSONObject buildJson() {
		return json;
	}

	@Override
	public String getShortName() {
		return "result";
	}

	public String getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
