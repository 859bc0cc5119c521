package com.norralia.gamesdk.util;

/**
 * Mutable statics, reset when the process dies, so payExt is "1" until an auto-login runs.
 */
public class Constants {

	/**
	 * The pay flags "main|wxprovider|wxpart|zfbprovider|zfbpart" of the last auto-login, or "1"
	 * when the server gives none.
	 */
	public static String payExt = "1";

	/** The part of the chosen WeChat provider. */
	public static String PROVIDER = "";
}
