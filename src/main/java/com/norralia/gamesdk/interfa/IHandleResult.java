package com.norralia.gamesdk.interfa;

import android.os.Message;

/** Receives the outcome of a background request as a Message (what holds the result code). */
public interface IHandleResult {
	void postResult(Message msg);
}
