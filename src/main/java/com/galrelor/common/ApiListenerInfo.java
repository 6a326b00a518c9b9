package com.galrelor.common;

/**
 * 支付结果监听，由 PayDataRequest 保存
 */
public interface ApiListenerInfo {
}
