/*
 * Writes debug logs under one fixed tag. The public static DEBUG flag can be changed at run time,
 * and when it is false, every call does nothing.
 */
package com.norralia.gamesdk.util;

import android.util.Log;

import java.lang.reflect.Array;

/**
 * 输出日志的工具方法，可控制发布版本信息日志是否输出
 */
public class Logger {
    public static boolean DEBUG = true;

    private static final String TAG = "qianyou_sdk";

    /**
     * Arrays are logged one element per line after the prefix. For example, d("A", new int[]{1,
     * 2}) logs "[ A ]  1", a line break, then "2". An Exception goes to printStackTrace instead of
     * Log, and no prefix is added. Null is logged as "null", with no prefix.
     */
    public static void d(String className, Object o) {
        if (!DEBUG) return;
        String result;
        if (o == null) {
            result = "null";
        } else {
            Class<? extends Object> clz = o.getClass();
            if (clz.isArray()) {
                StringBuilder sb = new StringBuilder();
                sb.append("[ ").append(className).append(" ]").append("  ");
                int len = Array.getLength(o);
                for (int i = 0; i < len; i++) {
                    if (i != 0) {
                        sb.append("\n");
                    }
                    Object obj = Array.get(o, i);
                    sb.append(obj);
                }
                result = sb.toString();
            } else {
                if (o instanceof Exception) {
                    ((Exception) o).printStackTrace();
                    return;
                } else {
                    result = "[ " + className + " ]" + "  " + o;
                }
            }
        }
        Log.d(TAG, result);
    }

    public static void d(String className, String msg, Throwable throwable) {
        if (!DEBUG)  return;
        // With no throwable, this hands off to the Object overload, which adds the class-name
        // prefix. With a throwable, msg is logged without any prefix.
        if (throwable == null) {
            // With no throwable this delegates to the Object overload, so the class-name prefix is
            // added there. With a throwable, msg is logged without any prefix.
            d(className, msg);
        } else {
            Log.d(TAG, msg, throwable);
        }
    }

}
