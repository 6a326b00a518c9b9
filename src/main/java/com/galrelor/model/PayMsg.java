/*
 * Order reply whose two fields are read from the capitalised JSON keys PayUrl and Billno, not from
 * the field names.
 */
package com.galrelor.model;

import com.google.gson.annotations.SerializedName;

/**
 * 下单应答：支付地址和订单号
 */
public class PayMsg extends Msg {
    @SerializedName("PayUrl")
    private String payUrl;
    @SerializedName("Billno")
    private String billno;

    public String getPayUrl() {
        return payUrl;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setBillno(String billno) {
        this.billno = billno;
    }
}
