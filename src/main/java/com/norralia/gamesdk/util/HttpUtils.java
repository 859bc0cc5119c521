/*
 * Sends one form-encoded POST and returns the whole reply body as an in-memory stream, so the
 * connection is already closed by the time the caller reads. Any I/O failure, a non-200 status
 * included, is written as a NetworkError row when a context is given, and then the same exception
 * is rethrown. The caller therefore sees the failure, and a record stays queued for later
 * reporting.
 */
package com.norralia.gamesdk.util;

import android.content.Context;

import com.norralia.gamesdk.db.DBManager_NetworkError;
import com.norralia.gamesdk.entity.NetworkError;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtils {

	/**
	 * A form POST of the parameters; the reply as a stream. A request that fails is queued as a
	 * NetworkError under the given name, then the failure is thrown.
	 */
	public static InputStream postByHttpClient(Context context, String name, String url, Map<String, Object> params) throws IOException {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> entry : params.entrySet()) {
				// Pairs are joined with & in the map's iteration order, which a HashMap does not
				// fix. String.valueOf sends a null value as the text "null".
				if (form.length() > 0) form.append('&');
				form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 becomes an IOException, so it is queued and thrown like a
			// failed connection.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			byte[] body = StreamUtils.read(connection.getInputStream()).getBytes("UTF-8");
			connection.disconnect();
			return new ByteArrayInputStream(body);
		} catch (IOException e) {
			// With a null context nothing is queued; the exception is still thrown.
			if (context != null) {
				NetworkError error = new NetworkError();
				error.name = name;
				error.url = url;
				error.message = e.toString();
				error.time = String.valueOf(System.currentTimeMillis() / 1000);
				DBManager_NetworkError queue = new DBManager_NetworkError(context);
				queue.addError(error);
				queue.closeDB();
			}
			throw e;
		}
	}
}
