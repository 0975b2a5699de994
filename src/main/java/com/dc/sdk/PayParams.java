/*
 * A payment request from the game; price is in fen (1/100 yuan).
 */
package com.dc.sdk;

/**
 * Mutable bean the game fills through setters; no setter checks its input, so an unset String
 * stays null and an unset int stays 0.
 */
public class PayParams {
    /**
     * The game's own order id; SGPayParams also has an orderID, which its comment gives as coming
     * from the server.
     */
    private String orderID;
    /**
     * Whole fen, so 6 yuan is 600; SGPayParams.price is in yuan, where the same amount is 6.
     */
    private int price;
    private String productId;
    private String productName;
    private String productDesc;
    private String roleId;
    /**
     * Kept as text here, while SGPayParams holds roleLevel as an int.
     */
    private String roleLevel;
    private String roleName;
    private String serverId;
    private String serverName;
    /**
     * An int here, while UserExtraData carries vip as text.
     */
    private int vip;

    public String getOrderID() { return orderID; }
    public void setOrderID(String orderID) { this.orderID = orderID; }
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
    public String getRoleLevel() { return roleLevel; }
    public void setRoleLevel(String roleLevel) { this.roleLevel = roleLevel; }
    public String getRoleName() { return roleName; }
    public void setRoleName(String roleName) { this.roleName = roleName; }
    public String getServerId() { return serverId; }
    public void setServerId(String serverId) { this.serverId = serverId; }
    public String getServerName() { return serverName; }
    public void setServerName(String serverName) { this.serverName = serverName; }
    public int getVip() { return vip; }
    public void setVip(int vip) { this.vip = vip; }
}
