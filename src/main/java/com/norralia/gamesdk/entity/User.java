/*
 * Holds a user's account, token, last role and real-name value and converts them both ways.
 * parseJson reads them from an object, and buildJson writes them into a fresh one. UserDeclare
 * stores the buildJson string and rebuilds a User from it, so a field added here must go into both
 * methods or it will not survive a restart.
 */
package com.norralia.gamesdk.entity;

import com.norralia.gamesdk.interfa.JsonParseInterface;

import org.json.JSONException;
import org.json.JSONObject;

/** The channel SDK's user: account, token, the role last played and the real-name flag. */
public class User extends JsonParseInterface {

	private String userid;
	private String username;
	private String accesstoken;
	private String serverid;
	private String rolename;
	private String roleid;
	private int realcheck;

	public User() {
	}

	public User(JSONObject obj) {
		parseJson(obj);
	}

	@Override
	public void parseJson(JSONObject obj) {
		json = obj;
		userid = getString("userid");
		username = getString("username");
		accesstoken = getString("accesstoken");
		serverid = getString("serverid");
		rolename = getString("rolename");
		roleid = getString("roleid");
		// The 0 passed here matches what UserDeclare.getrealcheck returns when nobody is signed
		// in.
		realcheck = getInt("realcheck", 0);
	}

	@Override
	public JSONObject buildJson() {
		// A fresh object replaces json on each call, so the object parseJson kept is dropped, and
		// any value set since parsing is written out.
		json = new JSONObject();
		try {
			put("userid", userid);
			put("username", username);
			put("accesstoken", accesstoken);
			put("serverid", serverid);
			put("rolename", rolename);
			put("roleid", roleid);
			put("realcheck", realcheck);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	@Override
	public String getShortName() {
		return "user";
	}

	public String getUserid() {
		return userid;
	}

	public String getUsername() {
		return username;
	}

	public String getAccesstoken() {
		return accesstoken;
	}

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public String getServerid() {
		return serverid;
	}

	public String getRolename() {
		return rolename;
	}

	public String getRoleid() {
		return roleid;
	}

	public int getrealcheck() {
		return realcheck;
	}

	public void setrealcheck(int realcheck) {
		this.realcheck = realcheck;
	}

	@Override
	public String toString() {
		return buildJson().toString();
	}
}
