/*
 * Collects the nine heartbeat fields through setters and turns them into the map that
 * UserManager.heartbeatReporting merges over the common request parameters. A field that was never
 * set goes into the map with a null value.
 */
package com.norralia.gamesdk.entity;

import java.util.HashMap;

/** A heartbeat: who plays which role where, on what device, and the state (login, alive, logout). */
public class Note {

	private String accesstoken;
	private String phonebrand;
	private String resolution;
	private String role;
	private String roleid;
	private String server;
	private String state;
	private String username;
	private String version;

	public void setAccesstoken(String accesstoken) {
		this.accesstoken = accesstoken;
	}

	public void setPhonebrand(String phonebrand) {
		this.phonebrand = phonebrand;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setRole(String role) {
		this.role = role;
	}

	public void setRoleid(String roleid) {
		this.roleid = roleid;
	}

	public void setServer(String server) {
		this.server = server;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	/** The beat's fields as request parameters. */
	public HashMap<String, Object> toParams() {
		// A new map is built on each call, so a caller may add to it or change it without touching
		// the Note.
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("accesstoken", accesstoken);
		params.put("phonebrand", phonebrand);
		params.put("resolution", resolution);
		params.put("role", role);
		params.put("roleid", roleid);
		params.put("server", server);
		params.put("state", state);
		params.put("username", username);
		params.put("version", version);
		return params;
	}

	@Override
	public String toString() {
		// The text comes from toParams, so it lists every field, the access token included.
		return "Note " + toParams();
	}
}
