/*
 * Turns a string map into a form body, posts it asynchronously with one shared OkHttpClient, and
 * relays the outcome through a Handler on the main looper. A transport error goes to
 * requestFailure, status 200 goes to requestSuccess with the body text, and any other status goes
 * to requestNoConnect.
 */
package com.galvelin.sdk.sdk_inter.tools;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Form POSTs over OkHttp; every result reaches its DataCallBack on the main thread. */
public class HttpRequestUtil {

    /**
     * Shared by all requests, so they reuse its connection pool and threads.
     */
    private static final OkHttpClient client = new OkHttpClient();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    public interface DataCallBack {
        void requestFailure(String url, IOException e);

        void requestNoConnect(String url, String error);

        void requestSuccess(String responseBody);
    }

    public static void okPostFormRequest(final String url, Map<String, String> params, final DataCallBack callBack) {
        FormBody.Builder form = new FormBody.Builder();
        // Fields are added in the map's iteration order; the presenters pass a TreeMap, so the
        // keys arrive sorted.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        Request request = new Request.Builder().url(url).post(form.build()).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.requestFailure(url, e);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final int code = response.code();
                // Read on OkHttp's worker thread before posting, so the main thread never does the
                // network I/O.
                final String body = response.body().string();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only exactly 200 counts as success; a 201 or a 500, for example, reaches
                        // requestNoConnect as "HTTP 201" or "HTTP 500".
                        if (code == HttpURLConnection.HTTP_OK) {
                            callBack.requestSuccess(body);
                        } else {
                            callBack.requestNoConnect(url, "HTTP " + code);
                        }
                    }
                });
            }
        });
    }
}
