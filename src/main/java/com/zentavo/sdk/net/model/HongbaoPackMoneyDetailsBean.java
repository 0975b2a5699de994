/*
 * One line of the red-packet wallet history: what happened, the amount and when.
 */
package com.zentavo.sdk.net.model;

public class HongbaoPackMoneyDetailsBean {
    private String title;
    private String money;
    private String time;

    public HongbaoPackMoneyDetailsBean(String title, String money, String time) {
        this.title = title;
        this.money = money;
        this.time = time;
    }

    public String getTitle() { return title; }
    public String getMoney() { return money; }
    public String getTime() { return time; }
}
