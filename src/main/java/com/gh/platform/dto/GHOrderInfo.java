/*
 * Holds one parsed order for display: ids and names as strings, a numeric state and a creation
 * time, with plain accessors.
 */
package com.gh.platform.dto;

/**
 * One order of the user (request 407): order id, item, price, state (1 success, 2 failure),
 * creation time in milliseconds, server and role.
 */
public class GHOrderInfo {
    private String orderId;
    private String itemName;
    /**
     * The price is kept as the reply's text, so any currency sign or format comes through
     * unchanged.
     */
    private String price;
    /**
     * An order whose state is never set reads 0, which is neither success (1) nor failure (2).
     */
    private int status;
    /**
     * Milliseconds since the epoch; for example, new java.util.Date(createTime) gives the creation
     * moment for formatting.
     */
    private long createTime;
    private String serverName;
    private String roleName;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
