package com.norralia.gamesdk.entity;

/** A view's size and margins on the design screen ViewSize.W x ViewSize.H; 0 keeps the layout's. */
public class Size {
	/**
	 * Java's default 0 means a new Size changes nothing until a field is set.
	 */
	public float width;
	public float height;
	public float topMargin;
	public float leftMargin;
	public float rightMargin;
	public float bottomMargin;
}
