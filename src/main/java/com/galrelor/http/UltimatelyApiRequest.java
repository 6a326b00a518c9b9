/*
 * Lists one method per server call, each taking a Context and reporting the result through an
 * HttpRequestListener. Most take the signed form body as one string, so the caller signs before
 * calling and the implementation only sends it. googlePayCallback, getAuthCode and
 * mycardPayCallback take their params as a Map<String, String> instead, leaving any signing and
 * encoding of those to the implementation.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;

import java.util.Map;

/**
 * 最终发出请求的接口：params 是已签名的表单请求体
 */
public interface UltimatelyApiRequest {

    void initConfig(Context context, String params, HttpRequestListener listener);

    void fusionInit(Context context, String params, HttpRequestListener listener);

    void checkUpdate(Context context, String params, HttpRequestListener listener);

    void postVerifyCode(Context context, String params, HttpRequestListener listener);

    void register(Context context, String params, HttpRequestListener listener);

    void login(Context context, String params, HttpRequestListener listener);

    void postFbLogin(Context context, String params, HttpRequestListener listener);

    void postFusionLoginVerify(Context context, String params, HttpRequestListener listener);

    void getPayConfig(Context context, String params, HttpRequestListener listener);

    void pay(Context context, String params, HttpRequestListener listener);

    void fusionPlaceOrder(Context context, String params, HttpRequestListener listener);

    void uploadRoleInfo(Context context, String params, HttpRequestListener listener);

    void logout(Context context, String params, HttpRequestListener listener);

    void googlePayCallback(Context context, Map<String, String> params, HttpRequestListener listener);

    void getAuthCode(Context context, Map<String, String> params, HttpRequestListener listener);

    void mycardPayCallback(Context context, Map<String, String> params, HttpRequestListener listener);
}
