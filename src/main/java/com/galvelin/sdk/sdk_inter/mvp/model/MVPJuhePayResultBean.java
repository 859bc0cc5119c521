/*
 * Copies three string entries out of a result map at construction; nothing changes them
 * afterwards.
 */
package com.galvelin.sdk.sdk_inter.mvp.model;

import java.util.Map;

/** A pay app's result map: resultStatus, result and memo. */
public class MVPJuhePayResultBean {

    private String resultStatus;
    private String result;
    private String memo;

    public MVPJuhePayResultBean(Map<String, String> rawResult) {
        // A null map leaves all three values null instead of throwing; missing keys also give
        // null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        // The only reader of memo, which has no getter; absent values print as "null".
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
