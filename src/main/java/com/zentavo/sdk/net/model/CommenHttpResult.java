/*
 * A server reply read into code and message; toString gives back the reply's JSON text.
 */
package com.zentavo.sdk.net.model;

import org.json.JSONObject;

public class CommenHttpResult {
    private final String json;
    private int code;
    private String msg;

    /**
     * Null when the reply is empty or not JSON.
     */
    public static CommenHttpResult parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            CommenHttpResult result = new CommenHttpResult(json);
            result.code = jsonObject.getInt("code");
            result.msg = jsonObject.optString("msg");
            return result;
        } catch (Exception e) {
            return null;
        }
    }

    private CommenHttpResult(String json) {
        this.json = json;
    }

    public int getCode() { return code; }
    public String getMsg() { return msg; }

    @Override
    public String toString() {
        return json;
    }
}
