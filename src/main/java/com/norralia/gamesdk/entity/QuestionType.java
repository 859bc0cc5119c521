/*
 * Reads a question kind's id and name from its reply object through the base class's getString.
 * buildJson returns that same object, and getShortName tags it "questionType".
 */
package com.norralia.gamesdk.entity;

import com.norralia.gamesdk.interfa.JsonParseInterface;

import org.json.JSONObject;

/** A kind of question the customer service takes. */
public class QuestionType extends JsonParseInterface {

	private String id;
	private String name;

	public QuestionType(JSONObject obj) {
		parseJson(obj);
	}

	@Override
	public void parseJson(JSONObject obj) {
		json = obj;
		id = getString("id");
		name = getString("name");
	}

	@Override
	public JSONObject buildJson() {
		return json;
	}

	@Override
	public String getShortName() {
		return "questionType";
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
