/*
 * Parses a billing response whose data field is itself a JSON string: code, message and data come
 * from the outer object, type and content from the parsed data.
 */
package com.norralia.gamesdk.entity;

import org.json.JSONObject;

/**
 * 计费响应结果解析类
 */
public class BillingResult {

    private String data;
    private int code;
    private String message;


    private String type;
    private String content;


    // 通过json结果进行初始化
    public BillingResult(String jsonResult) {
        try {
            JSONObject linkResult = new JSONObject(jsonResult);


            data = linkResult.optString("data");
            code = linkResult.optInt("code");
            message = linkResult.optString("message");

            // data 字段本身是一个json字符串
            JSONObject dataJson = new JSONObject(data);
            type = dataJson.optString("type");
            content = dataJson.optString("content");


        } catch (Exception e) {
            // A parse error is only printed; fields already set keep their values, so
            // {"code":1,"data":"x"} gives code 1 and data "x" but null type and content.
            e.printStackTrace();

        }
    }

    public String getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }


}
