package com.norralia.gamesdk.entity;

/** An order kept in the lost-order store: its row id and the order string. */
public class OrderLose {
	/**
	 * order holds the string as stored, not a parsed Order.
	 */
	public String id;
	public String order;
}
