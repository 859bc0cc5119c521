package com.norralia.gamesdk.entity;

/** A request that failed on the network, queued until the next login or logout beat. */
public class NetworkError {
	/**
	 * Unset on a newly built error. queryErrors fills it from the row.
	 */
	public String id;
	public String name;
	public String url;
	public String message;
	public String time;
}
