/*
 * Reads a record's four strings from its reply object through the base class's getString and keeps
 * that object. buildJson hands back the same object rather than building a new one, so a change
 * made to it shows through both.
 */
package com.norralia.gamesdk.entity;

import com.norralia.gamesdk.interfa.JsonParseInterface;

import org.json.JSONObject;

/** A question the user asked, with the service's reply. */
public class InterlocutionRecord extends JsonParseInterface {

	private String tid;
	private String content;
	private String reply;
	private String time;

	public InterlocutionRecord(JSONObject obj) {
		parseJson(obj);
	}

	@Override
	public void parseJson(JSONObject obj) {
		json = obj;
		tid = getString("tid");
		content = getString("content");
		reply = getString("reply");
		time = getString("time");
	}

	@Override
	public JSONObject buildJson() {
		return json;
	}

	@Override
	public String getShortName() {
		return "record";
	}

	public String getTid() {
		return tid;
	}

	public String getContent() {
		return content;
	}

	public String getReply() {
		return reply;
	}

	public String getTime() {
		return time;
	}
}
