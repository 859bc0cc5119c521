package com.norralia.gamesdk.entity;

import com.norralia.gamesdk.interfa.JsonParseInterface;

import org.json.JSONObject;

/** A reply's code and message. */
public class Reslut extends JsonParseInterface {

	private int code;
	private String msg;

	public Reslut(JSONObject obj) {
		parseJson(obj);
	}

	@Override
	public void parseJson(JSONObject obj) {
		json = obj;
		code = getInt("code", 0);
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

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
