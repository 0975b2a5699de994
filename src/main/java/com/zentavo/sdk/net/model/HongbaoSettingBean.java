/*
 * Red-packet settings: ret 0 means the reply is valid; data.sdk 1 turns the floating button into
 * the red-packet button, and conditions are the tasks whose status 1 means a reward is ready.
 */
package com.zentavo.sdk.net.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Built only by parse.
 */
public class HongbaoSettingBean {
    /**
     * Read with getInt, so a reply without a numeric ret makes parse return null and not a bean.
     */
    private int ret;
    /**
     * Null when the reply has no "data" object, so callers must check it before reading settings.
     */
    private Data data;

    /**
     * Null when the reply is not JSON.
     */
    public static HongbaoSettingBean parse(String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            HongbaoSettingBean bean = new HongbaoSettingBean();
            // Only ret is required. The opt reads below fall back to 0 or "" for missing keys.
            bean.ret = jsonObject.getInt("ret");
            JSONObject data = jsonObject.optJSONObject("data");
            if (data != null) {
                bean.data = new Data();
                bean.data.sdk = data.optInt("sdk");
                bean.data.end_time = data.optString("end_time");
                bean.data.sum_amount = data.optString("sum_amount");
                bean.data.give_amount = data.optString("give_amount");
                JSONArray conditions = data.optJSONArray("conditions");
                // A missing "conditions" leaves the list null, while an empty array gives an empty
                // list.
                if (conditions != null) {
                    bean.data.conditions = new ArrayList<>();
                    for (int i = 0; i < conditions.length(); i++) {
                        Condition condition = new Condition();
                        // An element that is not an object throws, and the catch then drops the
                        // whole bean, not just this condition.
                        condition.status = conditions.getJSONObject(i).optInt("status");
                        bean.data.conditions.add(condition);
                    }
                }
            }
            return bean;
        } catch (Exception e) {
            return null;
        }
    }

    public int getRet() { return ret; }
    public Data getData() { return data; }

    public static class Data {
        private int sdk;
        private String end_time;
        private String sum_amount;
        private String give_amount;
        /**
         * Kept in the same order as the reply's array.
         */
        private List<Condition> conditions;

        public int getSdk() { return sdk; }
        public String getEnd_time() { return end_time; }
        public String getSum_amount() { return sum_amount; }
        public String getGive_amount() { return give_amount; }
        public List<Condition> getConditions() { return conditions; }
    }

    public static class Condition {
        /**
         * 0 when the condition has no status.
         */
        private int status;

        public int getStatus() { return status; }
    }
}
