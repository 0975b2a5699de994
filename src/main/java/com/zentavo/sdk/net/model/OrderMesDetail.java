/*
 * A paid order whose payment has not yet been reported to the analytics side.
 */
package com.zentavo.sdk.net.model;

public class OrderMesDetail {
    private String orderid;
    private String money;

    public OrderMesDetail(String orderid, String money) {
        this.orderid = orderid;
        this.money = money;
    }

    public String getOrderid() { return orderid; }
    public String getMoney() { return money; }
}
