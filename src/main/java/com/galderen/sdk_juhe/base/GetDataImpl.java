/*
 * Builds form POSTs for the aggregator and reads their replies. sendPostRequest turns a bean's
 * public fields into parameters and hands them to sendPostURL, which returns the reply text, or ""
 * after logging any exception. The parse methods read the data object of that text, so a failed
 * post reaches them as "", and the JSONObject constructor rejects it with JSONException.
 */
package com.galderen.sdk_juhe.base;

import android.content.Context;

import com.galderen.sdk_juhe.bean.LoginResultParam;
import com.galderen.sdk_juhe.bean.PayResultParam;
import com.galvelin.sdk.sdk_inter.tools.LoggerUtils;
import com.norralia.gamesdk.util.HttpUtils;
import com.norralia.gamesdk.util.StreamUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/** The aggregator's requests: form POSTs answered with text, "" on any failure. */
public class GetDataImpl {

    /**
     * Created eagerly when the class loads, so getInstance never returns null and needs no
     * locking.
     */
    private static final GetDataImpl instance = new GetDataImpl();

    public static GetDataImpl getInstance() {
        return instance;
    }

    /** Posts the bean's public fields that have a value. */
    public String sendPostRequest(Context context, String url, Object bean) {
        Map<String, String> params = new LinkedHashMap<>();
        try {
            // getFields lists public fields, inherited ones included, in no order Java promises,
            // so the posted order follows the JVM. Int fields are never null, so a PayBean appid
            // of 0 is still posted as "0".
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
        try {
            // The map is copied into a HashMap<String, Object> for HttpUtils, so the insertion
            // order kept by the LinkedHashMap is not carried over.
            return StreamUtils.read(HttpUtils.postByHttpClient(null, "juhe", url, new HashMap<String, Object>(params)));
        } catch (Exception e) {
            LoggerUtils.e("post " + url + " failed: " + e);
            return "";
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
        // getString throws JSONException when token is missing, while a missing username or
        // extparam becomes "" through optString; logintime and sign stay null.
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
        // Likewise throws JSONException when data has no orderId.
        param.orderId = data.getString("orderId");
        return param;
    }
}
