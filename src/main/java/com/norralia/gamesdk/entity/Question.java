package com.norralia.gamesdk.entity;

/** A question for the customer service: its type id and its text. */
public class Question {
	private String tid;
	private String content;

	/**
	 * There are no setters, so both values stay as constructed.
	 */
	public Question(String tid, String content) {
		this.tid = tid;
		this.content = content;
	}

	public String getTid() {
		return tid;
	}

	public String getContent() {
		return content;
	}
}
