/*
 * Builds the parameters for each SDK server call (startup, account, payment, role upload, logout,
 * and the Google Pay and MyCard callbacks) and passes them to transport overloads that take a
 * prepared string or map. Most calls collect app, device and session fields from AppConfig and
 * DeviceInfo into a HashMap, turn it into one string with SignUtil.sign and the app key, and pass
 * that string on. The Google Pay, MyCard auth code and MyCard callback requests pass their map
 * unsigned. Calls that show progress call start() before sending and wrap the caller's listener in
 * ProgressHttpListener, whose callbacks call end(); fusionInit and checkUpdate do neither. start()
 * and end() share mRunningCount and mProgressDialog on the main thread, so one dialog covers any
 * number of overlapping requests.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ToastUtil;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.FusionPayParams;
import com.galrelor.utils.DeviceInfo;
import com.galrelor.utils.SignUtil;
import com.galrelor.utils.WrapStringUtil;
import com.galrelor.widget.CommonProgressDialog;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求API树
 */
@SuppressWarnings("unused")
public abstract class AbsHttpApiRequest implements ApiRequest, UltimatelyApiRequest {

    // 验证码类型：手机注册传1
    private static final String SMS_TYPE_PHONE_REGISTER = "1";
    /**
     * Sent as paytarget by commonPay; platformPay sends PAY_TARGET_PLATFORM instead.
     */
    private static final String PAY_TARGET_GAME = "5";
    /**
     * Sent as paytarget by platformPay, together with the fixed paychar "platform".
     */
    private static final String PAY_TARGET_PLATFORM = "2";
    /**
     * Value of the device field in each request that carries one.
     */
    private static final String DEVICE = "1";

    /**
     * Created by the start() that moves mRunningCount from 0 to 1 and dismissed by the end() that
     * brings it back to 0; it is read and written only inside runnables posted to the main looper.
     */
    private CommonProgressDialog mProgressDialog;
    // 进行中的请求数：第一个请求显示进度框，最后一个结束的请求关闭它
    private int mRunningCount;

    @Override
    public void initConfig(Context context, HttpRequestListener listener) {
        // Raises the progress count before the request is built, so the later end() posted by
        // ProgressHttpListener is queued behind this increment on the main thread.
        start(context);
        // Full device profile (identifiers, screen, model, system and app versions); fusionInit
        // sends the same field set.
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());//游戏ID
        loParams.put("ver", AppConfig.getAgent());//渠道ID
        loParams.put("device", DEVICE);//设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());//设备编号，
        loParams.put("imei", DeviceInfo.getInstance().getImei());//设备编号
        loParams.put("screen", DeviceInfo.getInstance().getDeviceScreen());//屏幕
        loParams.put("serial", DeviceInfo.getInstance().getSerialId());//serial
        loParams.put("mobile", DeviceInfo.getInstance().getNativePhoneNumber());//本机号码
        loParams.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());//手机型号
        // requestid is the current time in milliseconds as a decimal string, so two calls in the
        // same millisecond send the same value.
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sysversion", DeviceInfo.getInstance().getSystemVer());//系统版本
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);//SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());//应用版本号
        loParams.put("model", DeviceInfo.getInstance().getModel());//机型
        loParams.put("imsi", DeviceInfo.getInstance().getImsi());
        loParams.put("mac", DeviceInfo.getInstance().getMac());
        // idfa, idfv and ua are always sent as empty strings here, and iscrack as the fixed "1".
        loParams.put("idfa", "");//"广告的标志”，用来标识ios用户唯一性。在IOS6和6以上的有用，IOS5不支持这个标志。
        loParams.put("idfv", "");//"应用程序供应商（开发商）的标志”，用来区别不同的开发商的。
        loParams.put("iscrack", "1");//是否越狱  1：否 2：是(
        loParams.put("ua", "");//user Agent
        // SignUtil.sign turns the map plus AppConfig.getAppKey() into the single string handed to
        // the transport overload; a field put into the map after this line would not be sent.
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        // Passes a ProgressHttpListener so the dialog opened by start() is released on success,
        // failure or error before the caller's listener runs.
        initConfig(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void fusionInit(Context context, HttpRequestListener listener) {
        // Same fields as initConfig, but there is no start() here and the caller's listener is
        // passed directly, so no progress dialog appears.
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());            //游戏ID
        loParams.put("ver", AppConfig.getAgent());              //渠道ID
        loParams.put("device", DEVICE);                         //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());       //设备编号
        loParams.put("imei", DeviceInfo.getInstance().getImei());       //设备编号
        loParams.put("screen", DeviceInfo.getInstance().getDeviceScreen());//屏幕
        loParams.put("serial", DeviceInfo.getInstance().getSerialId());         //serial
        loParams.put("mobile", DeviceInfo.getInstance().getNativePhoneNumber());//本机号码
        loParams.put("systeminfo", DeviceInfo.getInstance().getSystemInfo());//手机型号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sysversion", DeviceInfo.getInstance().getSystemVer());   //系统版本
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                                      //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());       //应用版本号
        loParams.put("model", DeviceInfo.getInstance().getModel());             //机型
        loParams.put("imsi", DeviceInfo.getInstance().getImsi());
        loParams.put("mac", DeviceInfo.getInstance().getMac());
        loParams.put("idfa", "");                                               //"广告的标志”，用来标识ios用户唯一性。在IOS6和6以上的有用，IOS5不支持这个标志。
        loParams.put("idfv", "");                                               //"应用程序供应商（开发商）的标志”，用来区别不同的开发商的。
        loParams.put("iscrack", "1");                                           //是否越狱  1：否 2：是(
        loParams.put("ua", "");                                                 //user Agent
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        // The listener stays unwrapped because nothing was counted up; a ProgressHttpListener here
        // would call end() with no matching start().
        fusionInit(context, loFinalParams, listener);
    }

    @Override
    public void checkUpdate(Context context, HttpRequestListener listener) {
        // Smaller field set than init: there are no device identifiers, but it adds the current
        // session id and token. Like fusionInit, it has no start() and passes the listener
        // unwrapped.
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                            //游戏ID
        loParams.put("ver", AppConfig.getAgent());                              //渠道ID
        loParams.put("device", DEVICE);                                         //设备（android|ios|wp）
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                                      //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());                       //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());                 //会话ID
        loParams.put("token", AppConfig.getToken());                          //登录Token
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        checkUpdate(context, loFinalParams, listener);
    }

    @Override
    public void getVerifyCode(Context context, String mobile, HttpRequestListener listener) {
        start(context);
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                            //游戏ID
        loParams.put("ver", AppConfig.getAgent());                              //渠道ID
        loParams.put("device", DEVICE);                                 //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());                       //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                                      //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());                       //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());                 //会话ID
        loParams.put("token", AppConfig.getToken());                          //登录Token
        // The mobile number and the SMS type constant are the only request-specific fields; the
        // rest is the common app, device and session block.
        loParams.put("mobile", mobile);
        loParams.put("type", SMS_TYPE_PHONE_REGISTER);
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        postVerifyCode(context, loFinalParams, new ProgressHttpListener(listener));
    }

    /**
     * Shared by the three register entry points, which differ only in the arguments they fill.
     * Phone register sends the mobile number as uname with an empty password and the code. Account
     * register sends uname and password with an empty code. The visitor call leaves all three
     * empty and sends visitor "1".
     */
    private void register(Context context, String username, String password, String code, String isguest, HttpRequestListener listener) {
        start(context);
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                //游戏ID
        loParams.put("ver", AppConfig.getAgent());                  //渠道ID
        loParams.put("device", DEVICE);                             //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());           //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                          //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());           //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());     //会话ID
        loParams.put("token", AppConfig.getToken());              //登录Token
        loParams.put("uname", username);
        loParams.put("password", password);
        loParams.put("verifycode", code);
        loParams.put("visitor", isguest);//游客注册传1，其它传空
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        register(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void phoneRegister(Context context, String mobile, String verifyCode, HttpRequestListener listener) {
        // The mobile number becomes uname and the password is empty, so the server relies on the
        // verification code.
        register(context, mobile, "", verifyCode, "", listener);
    }

    @Override
    public void accountRegister(Context context, String uname, String password, HttpRequestListener listener) {
        register(context, uname, password, "", "", listener);
    }

    @Override
    public void getVisitorAccount(Context context, HttpRequestListener listener) {
        // Empty username, password and code with visitor "1" make this a guest registration.
        register(context, "", "", "", "1", listener);
    }

    @Override
    public void phoneLogin(Context context, String mobile, String password, HttpRequestListener listener) {
        // 这个就是用账号登录接口就是登录接口
        accountLogin(context, mobile, password, listener);
    }


    @Override
    public void accountLogin(Context context, String username, String password, HttpRequestListener listener) {
        start(context);
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                //游戏ID
        loParams.put("ver", AppConfig.getAgent());                  //渠道ID
        loParams.put("device", DEVICE);                             //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());           //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                          //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());           //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());     //会话ID
        loParams.put("token", AppConfig.getToken());              //登录Token
        // uname and password go into the signed map as given; phoneLogin reaches here with the
        // mobile number as the username.
        loParams.put("uname", username);
        loParams.put("password", password);
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        login(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void fbLogin(Context context, String fbUserId, HttpRequestListener listener) {
        start(context);
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                //游戏ID
        loParams.put("ver", AppConfig.getAgent());                  //渠道ID
        loParams.put("device", DEVICE);                             //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());           //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                          //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());           //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());     //会话ID
        loParams.put("token", AppConfig.getToken());              //登录Token
        // The Facebook user id is sent as userid in place of uname and password, and the request
        // goes through postFbLogin.
        loParams.put("userid", fbUserId);
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        postFbLogin(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void fusionLoginVerify(Context context, String loginInfo, HttpRequestListener listener) {
        start(context);
        // Wraps the single login-info object in a JSON array; for example, {"uid":"7"} becomes
        // [{"uid":"7"}]. If loginInfo does not parse as a JSON object, the error is logged and the
        // original string is sent unchanged as verinfo.
        JSONArray loJsonArray = new JSONArray();
        try {
            JSONObject loJsonObject = new JSONObject(loginInfo);
            loJsonArray.put(loJsonObject);
            loginInfo = loJsonArray.toString();
        } catch (JSONException e) {
            Logger.e(e);
        }
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                            //游戏ID
        loParams.put("ver", AppConfig.getAgent());                              //渠道ID
        loParams.put("device", DEVICE);                                         //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());               //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                                      //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());    //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());                 //会话ID
        loParams.put("token", AppConfig.getToken());                          //登录Token
        loParams.put("verinfo", loginInfo);
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        // payCallback also ends up here with its string, so both calls share this endpoint and the
        // array wrapping.
        postFusionLoginVerify(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void getPayConfig(Context context, HttpRequestListener listener) {
        start(context);
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                //游戏ID
        loParams.put("ver", AppConfig.getAgent());                  //渠道ID
        loParams.put("device", DEVICE);                             //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());           //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                          //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());           //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        // Unlike pay, this request carries a fixed platform value instead of a caller-chosen
        // paytarget, and no user or order fields.
        loParams.put("platform", "5");                            //支付平台
        loParams.put("sessid", AppConfig.getSessionId());     //会话ID
        loParams.put("token", AppConfig.getToken());              //登录Token
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        getPayConfig(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void pay(Context context, PayParams mParam, String className, String payTarget, HttpRequestListener listener) {
        start(context);
        // Each PayParams field is copied into the map as it is, so a null field is stored as null.
        // pwd is always empty, and uid comes from AppConfig rather than from mParam.
        final Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                //游戏ID
        loParams.put("ver", AppConfig.getAgent());                  //渠道ID
        loParams.put("device", DEVICE);                             //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());           //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                          //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());           //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());     //会话ID
        loParams.put("token", AppConfig.getToken());              //登录Token
        loParams.put("uid", AppConfig.getUid());
        loParams.put("amount", mParam.amount);
        // payTarget and className come from the caller: commonPay passes PAY_TARGET_GAME with its
        // paychar, and platformPay passes PAY_TARGET_PLATFORM with "platform".
        loParams.put("paytarget", payTarget);
        loParams.put("paychar", className);
        loParams.put("pwd", "");
        loParams.put("billno", mParam.orderId);
        loParams.put("extrainfo", mParam.extraInfo);
        loParams.put("subject", mParam.subject);
        loParams.put("serverid", mParam.serverId);
        loParams.put("istest", mParam.isTest);
        loParams.put("rolename", mParam.roleName);
        loParams.put("rolelevel", mParam.roleLevel);
        loParams.put("roleid", mParam.roleId);
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        pay(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void commonPay(Context context, PayParams mParam, String paychar, HttpRequestListener listener) {
        pay(context, mParam, paychar, PAY_TARGET_GAME, listener);
    }

    @Override
    public void platformPay(Context context, PayParams mParam, HttpRequestListener listener) {
        pay(context, mParam, "platform", PAY_TARGET_PLATFORM, listener);
    }

    @Override
    public void smsPay(Context context, PayParams mParam, HttpRequestListener listener) {
        // Shows a not-supported toast looked up by string key and returns. No request is sent,
        // start() is not called, and the listener receives no callback.
        ToastUtil.showToast(context, WrapStringUtil.getString("ej_msg_not_support_sms_pay"));
    }

    @Override
    public void fusionPlaceOrder(Context context, PayParams mParam, String payChar, HttpRequestListener listener) {
        start(context);
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                                //游戏ID
        loParams.put("ver", AppConfig.getAgent());                                  //渠道ID
        loParams.put("device", DEVICE);                                             //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());                           //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                                          //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());                           //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId());                         //会话ID
        loParams.put("token", AppConfig.getToken());                                  //登录Token
        // A null payChar is replaced by an empty string before signing, so verinfo is always
        // present as text; the other PayParams fields are copied unchanged.
        loParams.put("verinfo", payChar == null ? "" : payChar);    //第三方登录信息
        loParams.put("billno", mParam.orderId);                                     //订单号
        loParams.put("productName", mParam.name);                                   //商品名称
        loParams.put("amount", mParam.amount);
        loParams.put("extrainfo", mParam.extraInfo);                                //自定义返回
        loParams.put("serverid", mParam.serverId);                                  //区服ID
        loParams.put("istest", mParam.isTest);                                                      //是否测试
        loParams.put("rolename", mParam.roleName);                                  //角色名称
        loParams.put("rolelevel", mParam.roleLevel);                                //角色等级
        loParams.put("roleid", mParam.roleId);                                      //角色ID
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        fusionPlaceOrder(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void payCallback(Context context, String loginInfo, HttpRequestListener listener) {
        // Delegates to fusionLoginVerify, so loginInfo is wrapped in a JSON array and sent as
        // verinfo in the same signed request.
        fusionLoginVerify(context, loginInfo, listener);
    }


    @Override
    public void googlePayCallback(Context context, String inAppData, String inAppDataAgency, String billNo, String amount, HttpRequestListener listener) {
        start(context);
        // Only appid, ver, vm and the purchase fields are sent. The map goes unsigned to the
        // map-taking googlePayCallback overload, with inAppDataAgency under the key dataSignatue.
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());//游戏ID
        loParams.put("ver", AppConfig.getAgent());//渠道ID
        loParams.put("vm", "googlepay");
        loParams.put("purchaseData", inAppData);
        loParams.put("dataSignatue", inAppDataAgency);
        loParams.put("orderId", billNo);
        loParams.put("amount", amount);
        googlePayCallback(context, loParams, new ProgressHttpListener(listener));
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo mRole, HttpRequestListener listener) {
        start(context);
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());                            //游戏ID
        loParams.put("ver", AppConfig.getAgent());                              //渠道ID
        loParams.put("device", DEVICE);                                         //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());                       //设备编号
        loParams.put("serverid", mRole.zoneId);                                 //区服ID
        loParams.put("servername", mRole.zoneName);                             //区服名称
        loParams.put("roleid", mRole.roleId);                                                                                                          //角色ID
        loParams.put("rolename", mRole.roleName);                               //角色名称
        loParams.put("rolelevel", mRole.roleLevel);                                 //角色等级
        loParams.put("sessid", AppConfig.getSessionId());                         //会话ID
        loParams.put("uid", AppConfig.getUid());                                  //用户UID
        // There is no requestid, sdkversion or token here; the RoleInfo zone fields fill serverid
        // and servername, uid comes from AppConfig, and idfa is always empty.
        loParams.put("idfa", "");

        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        uploadRoleInfo(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void logout(Context context, HttpRequestListener listener) {
        start(context);
        // Only the common app, device and session block is sent, with the current sessid and token
        // from AppConfig and no request-specific fields.
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());            //游戏ID
        loParams.put("ver", AppConfig.getAgent());              //渠道ID
        loParams.put("device", DEVICE);                         //设备（android|ios|wp）
        loParams.put("udid", DeviceInfo.getInstance().getUuid());       //设备编号
        loParams.put("sdkversion", AppConfig.Constance.SDK_VERSION);                      //SDK版本
        loParams.put("pkversion", DeviceInfo.getInstance().getAppVersion());       //应用版本号
        loParams.put("requestid", System.currentTimeMillis() + "");
        loParams.put("sessid", AppConfig.getSessionId()); //会话ID
        loParams.put("token", AppConfig.getToken());          //登录Token
        String loFinalParams = SignUtil.sign(loParams, AppConfig.getAppKey());
        logout(context, loFinalParams, new ProgressHttpListener(listener));
    }

    @Override
    public void getAuthCode(Context context, FusionPayParams fusionPayParams, boolean isDebug, HttpRequestListener listener) {
        start(context);
        // Builds the MyCard fields under their own capitalised keys, with no appid or device
        // block, and passes the map unsigned. SandBoxMode is "true" or "false" from isDebug.
        Map<String, String> loParams = new HashMap<>();
        loParams.put("FacTradeSeq", fusionPayParams.getBillNo());               // 游戏厂商交易编号
        loParams.put("TradeType", "1");                                         // (1:消费)
        loParams.put("ServerId", fusionPayParams.getServerId());                // 商家设定的伺服器ID
        loParams.put("CustomerId", fusionPayParams.getUid());                   // MyCard用户代码
        loParams.put("SandBoxMode", String.valueOf(isDebug));                    // 是否直接进入測試環境
        loParams.put("ProductName", fusionPayParams.getProductName());          // 商品名称
        loParams.put("Amount", fusionPayParams.getAmount());                    // 交易总金额
        getAuthCode(context, loParams, new ProgressHttpListener(listener));
    }

    @Override
    public void mycardPayCallback(Context context, String authcode, HttpRequestListener listener) {
        start(context);
        // Sends only appid, ver and the auth code, unsigned, to the map-taking overload.
        Map<String, String> loParams = new HashMap<>();
        loParams.put("appid", AppConfig.getAppId());
        loParams.put("ver", AppConfig.getAgent());
        loParams.put("authcode", authcode);
        mycardPayCallback(context, loParams, new ProgressHttpListener(listener));
    }

    private void start(Context context) {
        // Posting to the main looper keeps the counter and dialog on the UI thread whatever thread
        // the caller is on. The post-increment shows the dialog only on the 0 to 1 step: with two
        // overlapping requests, the first start() creates it and the second only moves the count
        // to 2.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (mRunningCount++ == 0) {
                mProgressDialog = new CommonProgressDialog.Builder(context)
                        .setCanceledOnTouchOutside(false)
                        .show();
            }
        });
    }

    private void end() {
        // Decrements on the main looper and dismisses only when the count reaches 0. After two
        // starts, the first end() leaves 1 and keeps the dialog, and the second leaves 0 and
        // closes it. The isShowing check skips a dialog that is already gone, and any exception
        // from dismiss is logged as a warning instead of escaping on the UI thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (--mRunningCount == 0 && mProgressDialog != null && mProgressDialog.isShowing()) {
                try {
                    mProgressDialog.dismiss();
                } catch (Exception e) {
                    Logger.w(e);
                }
            }
        });
    }

    /**
     * Wrapper that releases this request's share of the progress dialog and then forwards the same
     * callback to the caller's listener, which may be null.
     */
    private class ProgressHttpListener implements HttpRequestListener {

        private HttpRequestListener mListener;

        public ProgressHttpListener(HttpRequestListener listener) {
            mListener = listener;
        }

        @Override
        public <T> void onSuccess(RequestResult<T> result) {
            // end() comes first, so the count drops even when no listener was given or the
            // listener throws, because the decrement is already posted.
            end();
            if (mListener != null) {
                mListener.onSuccess(result);
            }
        }

        @Override
        public void onFailure(Object result) {
            // Same order as onSuccess: release the dialog count, then forward the failure object
            // unchanged.
            end();
            if (mListener != null) {
                mListener.onFailure(result);
            }
        }

        @Override
        public void onError(String msg) {
            // Same order again for transport errors, forwarding the message text as is.
            end();
            if (mListener != null) {
                mListener.onError(msg);
            }
        }
    }
}
