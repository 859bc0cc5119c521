/*
 * Reads a listed game's alias, name, icon and download strings from its reply object through the
 * base class's getString. buildJson returns that same object unchanged, and getShortName tags it
 * "game".
 */
package com.norralia.gamesdk.entity;

import com.norralia.gamesdk.interfa.JsonParseInterface;

import org.json.JSONObject;

/** A game of the game list. */
public class RecommendGame extends JsonParseInterface {

	private String alias;
	private String name;
	private String icon;
	private String download;

	public RecommendGame(JSONObject obj) {
		parseJson(obj);
	}

	@Override
	public void parseJson(JSONObject obj) {
		json = obj;
		alias = getString("alias");
		name = getString("name");
		icon = getString("icon");
		download = getString("download");
	}

	@Override
	public JSONObject buildJson() {
		return json;
	}

	@Override
	public String getShortName() {
		return "game";
	}

	public String getAlias() {
		return alias;
	}

	public String getName() {
		return name;
	}

	public String getIcon() {
		return icon;
	}

	public String getDownload() {
		return download;
	}
}
