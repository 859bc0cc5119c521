package com.norralia.gamesdk.entity;

/** An ad of the ad list: the game it shows, its image, its kind and its link. */
public class Advertisement {
	public String alias;
	public String image;
	/**
	 * Kept as the raw string; no kind is checked here.
	 */
	public String type;
	public String link;
}
