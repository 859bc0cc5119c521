package com.galvelin.sdk.sdk_inter.tools;

import com.google.gson.Gson;

public class GsonUtils {

    private static final Gson gson = new Gson();

    /** The JSON text as an object of the given class; null for null text. */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        return gson.fromJson(gsonString, cls);
    }
}
