package com.galderen.sdk_juhe.base;

import android.content.Context;

import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayResultParam;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** The aggregator's requests: form POSTs answered with text, "" on any failure. */
public class GetDataImpl {

    private static final GetDataImpl instance = new GetDataImpl();

    public static GetDataImpl getInstance() {
        return instance;
    }

    /** Posts the bean's public fields that have a value. */
    public String sendPostRequest(Context context, String url, Object bean) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            for (Field field : bean.getClass().getFields()) {
                Object value = field.get(bean);
                if (value != null) {
                    params.put(field.getName(), String.valueOf(value));
                }
            }
        } catch (IllegalAccessException e) {
            return "";
        }
        return sendPostURL(url, params);
    }

    public String sendPostURL(String url, Map<String, String> params) {
        HttpURLConnection connection = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            }
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes("UTF-8"));
            }
            if (connection.getResponseCode() != 200) {
                return "";
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            return body.toString("UTF-8");
        } catch (Exception e) {
            LoggerUtils.e("post " + url + " failed: " + e);
            return "";
        } finally {
            if (connection != null) connection.disconnect();
        }
    }

    /** The login reply's data (username, token, extparam); null when it has none. */
    public LoginResultParam parseLoginResult(String json) throws JSONException {
        JSONObject data = new JSONObject(json).optJSONObject("data");
        if (data == null) {
            return null;
        }
        LoginResultParam param = new LoginResultParam();
        param.username = data.optString("username");
        param.token = data.getString("token");
        param.extparam = data.optString("extparam");
        return param;
    }

    /** The pre-order reply's order id; null when it has none. */
    public PayResultParam parsePayResult(String json) throws JSONException {
        JSONObject data = new JSONObject(json).optJSONObject("data");
        if (data == null) {
            return null;
        }
        PayResultParam param = new PayResultParam();
        param.orderId = data.getString("orderId");
        return param;
    }
}
