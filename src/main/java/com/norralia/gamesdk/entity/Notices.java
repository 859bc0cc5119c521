package com.norralia.gamesdk.entity;

/** The timed notice: its text, image and the H:M it is due at. */
public class Notices {
	public String title;
	public String content;
	public String image;
	public String time;
	public int hour;
	/**
	 * The due hour and minute as numbers. toString leaves them out.
	 */
	public int monute;

	@Override
	public String toString() {
		return "Notices [title=" + title + ", content=" + content + ", image=" + image + ", time=" + time + "]";
	}
}
