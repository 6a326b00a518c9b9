/*
 * Data part of the pay-config reply: purl becomes platformPayUrl, and paylist becomes a list of
 * PayData that is null if the key is missing.
 */
package com.galrelor.model.response;

import com.galrelor.model.PayData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 支付配置：平台支付地址和可用的支付方式
 */
public class PayConfig {
    @SerializedName("purl")
    private String platformPayUrl;
    @SerializedName("paylist")
    private List<PayData> payList;

    public String getPlatformPayUrl() {
        return platformPayUrl;
    }

    public List<PayData> getPayList() {
        return payList;
    }
}
