/*
 * Older pay-flow calls. Each method packs its arguments into a HashMap under the server's
 * lowercase keys. It passes that map, an action constant, the listener and the app key to
 * WebApi.startThreadRequest, and returns the ApiAsyncTask it gets back. get() creates the instance
 * on first use.
 */
package com.galrelor.sdk;

import android.content.Context;

import com.galrelor.config.WebApi;
import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;

import java.util.HashMap;

/**
 * 旧支付流程的接口调用：把参数放进请求，交给 WebApi.startThreadRequest 发出
 */
public class EjSDK {

    private static EjSDK instance;

    private EjSDK() {
    }

    public static EjSDK get() {
        if (instance == null)
            instance = new EjSDK();
        return instance;
    }

    /**
     * 实名认证
     */
    public ApiAsyncTask startShiming(Context context, String appId, String appKey, ApiRequestListener listener) {
        // Only appid goes into the map; appKey is passed to startThreadRequest as its own
        // argument.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", appId);
        return WebApi.startThreadRequest(context, WebApi.ACTION_SHIMING, listener, params, appKey);
    }

    /**
     * 获取支付配置
     */
    public ApiAsyncTask startGetPay(Context context, int appId, String appKey, String ver, String paytarget, ApiRequestListener listener) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        // appId is an int here, so it is stored as an Integer while the other values are strings.
        params.put("appid", appId);
        params.put("ver", ver);
        params.put("paytarget", paytarget);
        return WebApi.startThreadRequest(context, WebApi.ACTION_GETPAY, listener, params, appKey);
    }

    /**
     * 短信支付下单
     */
    public ApiAsyncTask startsmsPay(Context context, int appId, String appKey, String ver, String uid, String amount,
                                    String paytarget, String paychar, String pw, String billNo, String extraInfo,
                                    String subject, String serverId, String isTest, String rolename, String level,
                                    String roleid, ApiRequestListener listener) {
        // SMS pay uses the same server action and parameters as the pay-center order and only
        // forwards to it.
        return startCenterToPay(context, appId, appKey, ver, uid, amount, paytarget, paychar, pw, billNo, extraInfo,
                subject, serverId, isTest, rolename, level, roleid, listener);
    }

    /**
     * 支付中心下单
     */
    public ApiAsyncTask startCenterToPay(Context context, int appId, String appKey, String ver, String uid, String amount,
                                         String paytarget, String paychar, String pw, String billNo, String extraInfo,
                                         String subject, String serverId, String isTest, String rolename, String level,
                                         String roleid, ApiRequestListener listener) {
        // The map is built fresh for each call, so values from one request never carry over to the
        // next.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("appid", appId);
        params.put("ver", ver);
        params.put("uid", uid);
        params.put("amount", amount);
        params.put("paytarget", paytarget);
        params.put("paychar", paychar);
        // Some keys differ from the parameter names: pw goes under pwd and level under rolelevel.
        // A change on either side must keep the server's key.
        params.put("pwd", pw);
        params.put("billno", billNo);
        params.put("extrainfo", extraInfo);
        params.put("subject", subject);
        params.put("serverid", serverId);
        params.put("istest", isTest);
        params.put("rolename", rolename);
        params.put("rolelevel", level);
        params.put("roleid", roleid);
        // The same appKey pattern as above: the key goes to startThreadRequest as its own
        // argument, not in the map.
        return WebApi.startThreadRequest(context, WebApi.ACTION_CENTERTOPAY, listener, params, appKey);
    }
}
