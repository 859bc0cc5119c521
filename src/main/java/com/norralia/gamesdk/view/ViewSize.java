package com.norralia.gamesdk.view;

/** The design screen that sizes are given against. */
public class ViewSize {
	public static final float W = 720f;
	public static final float H = 1280f;
}
