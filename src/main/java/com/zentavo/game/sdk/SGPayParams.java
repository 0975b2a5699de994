/*
 * A payment as the SDK handles it: price in yuan, the order id from the server, the pay
 * channels the server hides (1 = hidden) and the coupon the server offers (status 2 = one applies).
 */
package com.zentavo.game.sdk;

/**
 * Mutable bean; setters store values unchecked, the coupon and pay-channel fields use ints and
 * Strings as flags, and toString prints only six identifying fields so a log line stays short.
 */
public class SGPayParams {
    /**
     * buyNum and coinNum have no counterpart in PayParams.
     */
    private int buyNum;
    private int coinNum;
    private String extension;
    /**
     * Whole yuan: 6 yuan is 6 here but 600 in PayParams, whose price is in fen; an int cannot hold
     * a fraction of a yuan.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * An int here, while PayParams keeps roleLevel as text.
     */
    private int roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    private int vip;
    private String orderID;
    /**
     * 1 means the Alipay channel is hidden; an unset field stays 0.
     */
    private int hideAlipay;
    /**
     * The same flag for the WeChat channel: 1 hides it, and it stays 0 if its setter is never
     * called.
     */
    private int hideWx;
    /**
     * A String flag, so "2", the value that means a coupon applies, must be compared as text, not
     * as the int 2.
     */
    private String status;
    private String couponId;
    /**
     * Text, unlike the int price, so it can hold a value with a fraction, for example "5.50".
     */
    private String realPay;
    private String couponTitle;
    private String couponUrl;

    public int getBuyNum() { return buyNum; }
    public void setBuyNum(int buyNum) { this.buyNum = buyNum; }
    public int getCoinNum() { return coinNum; }
    public void setCoinNum(int coinNum) { this.coinNum = coinNum; }
    public String getExtension() { return extension; }
    public void setExtension(String extension) { this.extension = extension; }
    public int getPrice() { return price; }
    public void setPrice(int price) { this.price = price; }
    public String getProductId() { return productId; }
    public void setProductId(String productId) { this.productId = productId; }
    public String getProductName() { return productName; }
    public void setProductName(String productName) { this.productName = productName; }
    public String getProductDesc() { return productDesc; }
    public void setProductDesc(String productDesc) { this.productDesc = productDesc; }
    public String getRoleId() { return roleId; }
    public void setRoleId(String roleId) { this.roleId = roleId; }
    public int getRoleLevel() { return roleLevel; }
    public void setRoleLevel(int roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
    public int getHideAlipay() { return hideAlipay; }
    public void setHideAlipay(int hideAlipay) { this.hideAlipay = hideAlipay; }
    public int getHideWx() { return hideWx; }
    public void setHideWx(int hideWx) { this.hideWx = hideWx; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getCouponId() { return couponId; }
    public void setCouponId(String couponId) { this.couponId = couponId; }
    public String getRealPay() { return realPay; }
    public void setRealPay(String realPay) { this.realPay = realPay; }
    public String getCouponTitle() { return couponTitle; }
    public void setCouponTitle(String couponTitle) { this.couponTitle = couponTitle; }
    public String getCouponUrl() { return couponUrl; }
    public void setCouponUrl(String couponUrl) { this.couponUrl = couponUrl; }

    /**
     * Leaves out the coupon title and URL, the role and server names and the pay flags; unset
     * Strings print as null and an unset price as 0.
     */
    @Override
    public String toString() {
        return "SGPayParams{orderID=" + orderID + ", productId=" + productId + ", price=" + price
                + ", roleId=" + roleId + ", serverId=" + serverId + ", couponId=" + couponId + "}";
    }
}
