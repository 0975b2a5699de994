/*
 * The list of paid orders still to report; data is null when the server sent none.
 */
package com.zentavo.sdk.net.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class OrderMes {
    private List<OrderMesDetail> data;

    /**
     * Never returns null. Bad JSON leaves data null, and a failure at an item keeps the orders
     * read before it (for example, two of three).
     */
    public static OrderMes parse(String json) {
        OrderMes orderMes = new OrderMes();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("data");
            if (array != null) {
                orderMes.data = new ArrayList<>();
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.getJSONObject(i);
                    // A missing orderid or money becomes "".
                    orderMes.data.add(new OrderMesDetail(item.optString("orderid"), item.optString("money")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return orderMes;
    }

    public List<OrderMesDetail> getData() { return data; }
}
