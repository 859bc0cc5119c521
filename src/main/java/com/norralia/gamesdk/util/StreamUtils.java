package com.norralia.gamesdk.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

	/** The whole stream as UTF-8 text; the stream is closed. */
	public static String read(InputStream is) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			byte[] buffer = new byte[4096];
			for (int n; (n = is.read(buffer)) != -1; ) {
				out.write(buffer, 0, n);
			}
		} finally {
			// Closed in finally, so a failing read still releases the stream.
			is.close();
		}
		// Decoding once at the end keeps multi-byte characters whole when a read splits them.
		return out.toString("UTF-8");
	}
}
