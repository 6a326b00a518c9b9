/*
 * Defines the server endpoints as full URLs built on one HOST, and starts API calls against them.
 * startThreadRequest wraps a URL, its parameters, the app key and a listener in an EJYXXApiTask,
 * starts it and returns the task so callers keep a handle. HttpTypeMap records the HTTP method for
 * each endpoint, and every entry is POST.
 */
package com.galrelor.config;

import android.content.Context;

import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.http.EJYXXApiTask;

import java.util.HashMap;
import java.util.Map;

public class WebApi {

    public static final String HOST = System.getProperty("sdk.host", "https://api.gamesdk.example");
    /**
     * 游戏初始化
     */
    public static final String ACTION_INIT = HOST + "/Api/Common/SdkInit";
    /**
     * 游戏更新
     */
    public static final String ACTION_UPDATE = HOST + "/Api/Common/SdkUpdate";
    /**
     * 请求验证码
     */
    public static final String ACTION_SMS = HOST + "/Api/Common/RequestSMS";
    /**
     * 注册
     */
    public static final String ACTION_REGISTER = HOST + "/Api/Common/Register";
    /**
     * 账号登录
     */
    public static final String ACTION_LOGON = HOST + "/Api/Common/Login";
    /**
     * 获取支付
     */
    public static final String ACTION_GETPAY = HOST + "/Api/Member/GetPay";
    /**
     * 中心支付
     */
    public static final String ACTION_CENTERTOPAY = HOST + "/Api/Member/CenterToPay";
    /**
     * 账号注销
     */
    public static final String ACTION_LOGINOUT = HOST + "/Api/Member/Loginout";
    /**
     * 重置密码
     */
    public static final String ACTION_RESETPWD = HOST + "/Api/Common/ResetPwd";
    /**
     * 角色数据上传
     */
    public static final String ACTION_ROLEINFO = HOST + "/Api/Rolemember/Roleinfo";
    /**
     * 实名认证
     */
    public static final String ACTION_SHIMING = HOST + "/Api/Member/Isshiming";
    /**
     * 融合登录验证
     */
    public static final String ACTION_FUSION_LOGIN = HOST + "/Api/Common/FusionLogin";
    /**
     * 融合下单
     */
    public static final String ACTION_FUSION_ORDER = HOST + "/Api/Member/FusionOrder";
    /**
     * Facebook登录
     */
    public static final String ACTION_FB_LOGIN = HOST + "/Api/Common/FbLogin";
    /**
     * Google Pay支付回调
     */
    public static final String ACTION_GOOGLE_PAY = HOST + "/Api/Pay/GooglePay";
    /**
     * MyCard授权码
     */
    public static final String ACTION_MYCARD_AUTH = HOST + "/Api/Pay/MycardAuth";
    /**
     * MyCard支付回调
     */
    public static final String ACTION_MYCARD_CALLBACK = HOST + "/Api/Pay/MycardCallback";

    private static final String LOGTAG = WebApi.class.getSimpleName();

    /**
     * 基础请求
     *
     * @param context 上下文
     * @param webApi  接口地址
     * @param appKey  应用 key
     */
    public static ApiAsyncTask startThreadRequest(Context context, String webApi, ApiRequestListener listener, HashMap<String, Object> param, String appKey) {
        // The task is started here, before it is returned to the caller.
        ApiAsyncTask apiThread = new EJYXXApiTask(context, webApi, listener, param, appKey);
        apiThread.start();
        return apiThread;
    }

    /**
     * 各接口的请求方式
     */
    public static Map<String, String> HttpTypeMap = new HashMap<String, String>();

    static {
        // Keys are the full endpoint URLs, so a lookup must use the same constant string; an
        // endpoint not in the map gets null from get. The map is public and mutable, so entries
        // can change at runtime.
        HttpTypeMap.put(ACTION_INIT, "post");
        HttpTypeMap.put(ACTION_UPDATE, "post");
        HttpTypeMap.put(ACTION_SMS, "post");
        HttpTypeMap.put(ACTION_REGISTER, "post");
        HttpTypeMap.put(ACTION_LOGON, "post");
        HttpTypeMap.put(ACTION_GETPAY, "post");
        HttpTypeMap.put(ACTION_CENTERTOPAY, "post");
        HttpTypeMap.put(ACTION_LOGINOUT, "post");
        HttpTypeMap.put(ACTION_RESETPWD, "post");
        HttpTypeMap.put(ACTION_ROLEINFO, "post");
        HttpTypeMap.put(ACTION_SHIMING, "post");
    }
}
