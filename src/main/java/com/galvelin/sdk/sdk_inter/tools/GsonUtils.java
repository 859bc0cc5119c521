package com.galvelin.sdk.sdk_inter.tools;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

public class GsonUtils {

    /**
     * A single Gson is shared; Gson instances are thread-safe.
     */
    private static final Gson gson = new Gson();

    /** The JSON text as an object of the given class; null for null, empty or malformed text. */
    public static <T> T GsonToBean(String gsonString, Class<T> cls) {
        try {
            return gson.fromJson(gsonString, cls);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }
}
