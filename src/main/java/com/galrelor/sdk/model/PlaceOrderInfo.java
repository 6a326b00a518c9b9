/*
 * Read-only holder for ten text fields with getters but no setters or constructor arguments, so
 * its values can only be filled by reflection. Any field absent from the source it was filled from
 * stays null.
 */
package com.galrelor.sdk.model;

/**
 * 融合下单接口返回的订单信息
 */
public class PlaceOrderInfo {
    /**
     * Kept as text; in the fusion order answers the tests script, "1" leads to the SDK's own pay
     * screen and "0" leaves payment with the channel SDK.
     */
    private String paySelf;
    private String uid;
    private String orderId;
    private String purl;
    private String orderSign;
    private String orderNumber;
    private String accessKey;
    private String productId;
    private String googlePay;
    private String myCardPay;

    public String getPaySelf() {
        return paySelf;
    }

    public String getUid() {
        return uid;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPurl() {
        return purl;
    }

    public String getOrderSign() {
        return orderSign;
    }

    public String getOrderNumber() {
        return orderNumber;
    }

    public String getAccessKey() {
        return accessKey;
    }

    public String getProductId() {
        return productId;
    }

    public String getGooglePay() {
        return googlePay;
    }

    public String getMyCardPay() {
        return myCardPay;
    }
}
