package com.ixlefen.commonsdk.entity;

/**
 * An order kept in the local database until the server confirms its payment. The pay JSON it was
 * built from is kept with it, so the order can be re-checked later.
 */
public class YWGameOrderInfo {

    private String ywOrderId;
    private String productName;
    /**
     * 订单金额，单位：分
     */
    private double amount;
    private String orderCreateDateTime;
    private String payJson;

    public String getYwOrderId() {
        return ywOrderId;
    }

    public void setYwOrderId(String ywOrderId) {
        this.ywOrderId = ywOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getOrderCreateDateTime() {
        return orderCreateDateTime;
    }

    public void setOrderCreateDateTime(String orderCreateDateTime) {
        this.orderCreateDateTime = orderCreateDateTime;
    }

    public String getPayJson() {
        return payJson;
    }

    public void setPayJson(String payJson) {
        this.payJson = payJson;
    }
}
