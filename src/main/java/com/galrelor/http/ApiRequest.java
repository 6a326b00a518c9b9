/*
 * Declares the SDK's server operations: startup (config, fusion init, update check), account flows
 * (verify code, register, visitor, login, Facebook and fusion verification), payment (config, pay
 * variants, order placement, Google Pay and MyCard callbacks), role upload and logout. Every
 * method takes a Context and an HttpRequestListener and returns nothing, so any result has to
 * arrive through the listener. AbsHttpApiRequest implements them by building parameter maps and
 * passing them to its transport layer.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.sdk.model.FusionPayParams;

public interface ApiRequest {

    /**
     * 初始化配置
     */
    void initConfig(Context context, HttpRequestListener listener);

    /**
     * Fusion init
     */
    void fusionInit(Context context, HttpRequestListener listener);

    /**
     * 版本检查
     */
    void checkUpdate(Context context, HttpRequestListener listener);

    /**
     * 获取验证码
     */
    void getVerifyCode(Context context, String mobile, HttpRequestListener listener);

    /**
     * 手机注册
     */
    void phoneRegister(Context context, String mobile, String verifyCode, HttpRequestListener listener);

    /**
     * 账号注册
     */
    void accountRegister(Context context, String uname, String password, HttpRequestListener listener);

    /**
     * 游客登录
     */
    void getVisitorAccount(Context context, HttpRequestListener listener);

    /**
     * 手机登陆
     */
    void phoneLogin(Context context, String mobile, String password, HttpRequestListener listener);

    /**
     * 账号登陆
     */
    void accountLogin(Context context, String username, String password, HttpRequestListener listener);

    /**
     * facebook登陆接口
     */
    void fbLogin(Context context, String fbUserId, HttpRequestListener listener);

    /**
     * Fusion平台认证登陆接口
     */
    void fusionLoginVerify(Context context, String loginInfo, HttpRequestListener listener);

    /**
     * 请求支付配置
     */
    void getPayConfig(Context context, HttpRequestListener listener);

    /**
     * 支付
     */
    void pay(Context context, PayParams mParams, String payChar, String payTarget, HttpRequestListener listener);

    /**
     * In AbsHttpApiRequest this is pay with the game pay target and payChar as the paychar field.
     */
    void commonPay(Context context, PayParams mParams, String payChar, HttpRequestListener listener);

    /**
     * 平台支付
     */
    void platformPay(Context context, PayParams mParams, HttpRequestListener listener);

    /**
     * 短信支付
     */
    void smsPay(Context context, PayParams mParams, HttpRequestListener listener);

    /**
     * 通知SDK服务器的订单信息，并且进行创建
     */
    void fusionPlaceOrder(Context context, PayParams mParams, String payChar, HttpRequestListener listener);

    /**
     * In AbsHttpApiRequest this forwards to fusionLoginVerify with the same string.
     */
    void payCallback(Context context, String loginInfo, HttpRequestListener listener);


    /**
     * In AbsHttpApiRequest, inAppData and inAppDataAgency are sent as purchaseData and
     * dataSignatue, with billNo as orderId, in an unsigned map.
     */
    void googlePayCallback(Context context, String inAppData, String inAppDataAgency, String billNo, String amount, HttpRequestListener listener);

    /**
     * 上传角色接口
     */
    void uploadRoleInfo(Context context, RoleInfo mRole, HttpRequestListener listener);

    /**
     * 登出平台
     */
    void logout(Context context, HttpRequestListener listener);

    /**
     * 获取MyCard授权码
     */
    void getAuthCode(Context context, FusionPayParams fusionPayParams, boolean isDebug, HttpRequestListener listener);

    /**
     * MyCard支付回调
     */
    void mycardPayCallback(Context context, String authCode, HttpRequestListener listener);
}
