/*
 * Holds the SDK's process-wide configuration and session state in static fields. sdkInitParams
 * stores the app's own parameters. initConfig copies the server's init response: contact details,
 * token, session and floating-window switches. loginConfig copies the per-user URLs after login,
 * and payConfig stores the platform pay URL. The getters only read these fields, so each returns
 * null or its default until the matching setter has run. Some settings instead come from
 * reflection on the fusion SDK's BuildConfig class or from manifest meta-data read at call time.
 */
package com.galrelor.config;

import android.Manifest;
import android.content.Context;

import com.galrelor.common.EJYXApplication;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.log.Logger;
import com.galrelor.model.InitParams;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.sdk.FusionSdk;
import com.galrelor.utils.MetaUtil;
import com.galrelor.utils.Utils;

public class AppConfig {
    private static String appId;
    public static String appKey;
    private static String agent;

    private static String customerServiceUrl;
    private static String userInfoUrl;
    private static String giftBagUrl;
    private static String recommendUrl;
    private static String announcementUrl;

    private static String token = "";
    private static String sessionId = "";

    public static String uid;
    public static String userName;

    private static String platformPayUrl;
    /**
     * 旧支付接口返回的支付地址，由 JSONParse.parseGetPay 写入
     */
    public static String PURL;

    private static boolean isAllowAutoLogin = true; // 是否允许自动登录
    private static boolean isShowFloatWindow;      //初始直接隐藏悬浮框   接口数据控制显示隐藏
    private static boolean isShowFloatUser = true;     //用户中心
    private static boolean isShowFloatGiftBag = true;  //礼包中心
    private static boolean isShowFloatCs = true;       //客服中心
    private static boolean isShowFloatRecommend = true;//游戏推荐
    private static boolean isShowFloatAnnouncement = true;//公告中心
    /**
     * The three New flags are public and start true; initConfig sets each one from its matching
     * "New" server field, and isShowFloatLogoNew combines two of them.
     */
    public static boolean isShowFloatGiftBagNew = true;
    public static boolean isShowFloatCsNew = true;
    public static boolean isShowFloatAnnouncementNew = true;

    /**
     * Login-state flags, both false at start. loginConfig sets isLoginSuccess and clears
     * isSwitching, and logout does the reverse, so after either call the two hold opposite values.
     */
    private static boolean isSwitchAccountAutoLogin;
    private static boolean isLoginSuccess;
    private static boolean isSwitching;
    public static boolean isPaying;

    public static void sdkInitParams(Context context, InitParams params) {
        appId = params.appId;
        appKey = params.appKey;
        isSwitchAccountAutoLogin = params.isSwitchAccountAutoLogin;
        isOverseas = params.isOverseas;
        // A failure while reading the agent is only logged, so agent keeps its earlier value,
        // which is null on the first call.
        try {
            agent = Utils.getAgent(context);
        } catch (Exception e) {
            Logger.e(e);
        }
    }

    public static void sdkInitParams(Context context, String appId, String appKey) {
        // Builds a fresh InitParams carrying only appId and appKey, so isSwitchAccountAutoLogin
        // and isOverseas take whatever values a new InitParams holds.
        InitParams params = new InitParams();
        params.appId = appId;
        params.appKey = appKey;
        sdkInitParams(context, params);
    }

    //----------------------------------------------赋值---------------------------------------------------------
    public static void initConfig(InitInfo info) {
        customerServiceQq = info.getQq();
        customerServicePhone = info.getPhone();
        token = info.getToken();
        sessionId = info.getSession();
        forgetPwUrl = info.getForgetPwdUrl();

        isShowFloatWindow = info.isShowFloatWindow();
        // Each switch is on only when the server field equals "1"; any other value, including
        // null, turns it off because equals is called on the literal. Example: getFloatGs()
        // returning "0" sets isShowFloatCs to false.
        isShowFloatUser = "1".equals(info.getFloatUserInfo()) ;
        isShowFloatCs = "1".equals(info.getFloatGs()) ;
        isShowFloatGiftBag = "1".equals(info.getFloatGiftBag()) ;
        isShowFloatRecommend = "1".equals(info.getFloatRecommend()) ;
        isShowFloatAnnouncement = "1".equals(info.getFloatAnnouncement()) ;

        isShowFloatCsNew = "1".equals(info.getFloatGsNew()) ;
        isShowFloatGiftBagNew = "1".equals(info.getFloatGiftBagNew()) ;
        isShowFloatAnnouncementNew = "1".equals(info.getFloatAnnouncementNew()) ;
        //初始是否允许自动登录
        isAllowAutoLogin = info.getIsNotAutoLogin() == 0 ;
    }

    public static void loginConfig(LoginInfo info) {
        // A null login response leaves every user field and flag untouched.
        if (info == null) return;
        uid = info.getUid();
        userName = info.getUserName();
        userInfoUrl = info.getUserInfoUrl();
        giftBagUrl = info.getGiftBagUrl();
        customerServiceUrl = info.getGsUrl();
        recommendUrl = info.getRecommendUrl();
        announcementUrl = info.getAnnouncementUrl();

        // The account id goes to the nested Channel holder rather than to a field of AppConfig
        // itself.
        Channel.accountId = info.getAccountId();

        isLoginSuccess = true;
        isSwitching = false;
    }

    /**
     * Only the platform pay URL is kept from the pay response.
     */
    public static void payConfig(PayConfig payConfig) {
        platformPayUrl = payConfig.getPlatformPayUrl();
    }

    public static void logout() {
        isLoginSuccess = false;
        isSwitching = true;
    }

    public static boolean isShowFloatLogoNew(){
        // True when either the customer-service or the gift-bag New flag is on; the announcement
        // New flag plays no part in this check.
        return isShowFloatCsNew || isShowFloatGiftBagNew ;
    }

    /**
     * 按名字查找 context 所在包的资源 id，找不到时返回 0
     */
    public static int resourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static boolean isDebug() {
        // Reads the static DEBUG field of the fusion SDK's BuildConfig by reflection; any result
        // that is not a Boolean counts as false.
        Object object = ClazzUtil.getStaticFieldObject(Constance.CLASSNAME_FUSION_SDK_BUILD_CONFIG, "DEBUG");
        return object instanceof Boolean && (Boolean) object;
    }

    //    **************************************固定参数信息*********************************************************
    //初始化参数
    public static String getAppId() {
        return appId;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getAgent() {
        return agent;
    }

    //切换账号是否需要自动登录
    public static boolean isSwitchAccountAutoLogin() {
        return isSwitchAccountAutoLogin;
    }

    //    渠道 SDK 的类名，在 AndroidManifest.xml 的 meta_data 里面配置 key 为 channel_sdk_class_name
    public static String getChannelSdkClassName() {
        // Read from manifest meta-data on every call rather than cached.
        return MetaUtil.getApplicationMetaValue(EJYXApplication.getGlobalApplicationContext(), Constance.CHANNEL_SDK_METADATA_NAME);
    }

    //   预登录的类名，在 AndroidManifest.xml 的 meta_data 里面配置 key 为 pre_login_class_name
    public static String getPreLoginClassName() {
        return MetaUtil.getApplicationMetaValue(EJYXApplication.getGlobalApplicationContext(), Constance.PRE_LOGIN_METADATA_NAME);
    }

    //    **************************************反射获取*****************************************************************

    /**
     * 是否是海外版
     */
    private static boolean isOverseas;

    public static boolean isOverseas() {
        // The BuildConfig field OVERSEAS_SDK wins when reflection returns a Boolean; otherwise the
        // value passed in InitParams is used. Example: with no Boolean from reflection and
        // params.isOverseas true, this returns true, and getRequestPermissions picks the overseas
        // list, which lacks READ_SMS.
        Object object = ClazzUtil.getFieldObject(Constance.CLASSNAME_FUSION_SDK_BUILD_CONFIG, "OVERSEAS_SDK");
        return object instanceof Boolean ? (Boolean) object : isOverseas;
    }

    public static String[] getRequestPermissions() {
        return isOverseas() ? Constance.REQUEST_PERMISSIONS_OVERSEAS : Constance.REQUEST_PERMISSIONS_INLAND;
    }

    //    **************************************悬浮窗*****************************************************************
    public static boolean isShowFloatWindow() {
        // Both the FusionSdk switch and the server's init flag must be true. isShowFloatWindow
        // starts false, so the window stays hidden until initConfig turns it on.
        return FusionSdk.getInstance().isShowFloatWindow() && isShowFloatWindow;
    }

    public static boolean isShowFloatUser() {
        return isShowFloatUser;
    }

    public static boolean isShowFloatGiftBag() {
        return isShowFloatGiftBag;
    }

    public static boolean isShowFloatCs() {
        return isShowFloatCs;
    }

    public static boolean isShowFloatRecommend() {
        return isShowFloatRecommend;
    }

    public static boolean isShowFloatAnnouncement() {
        return isShowFloatAnnouncement;
    }

//    **************************************登录后获取*****************************************************************

    public static String getUid() {
        return uid;
    }

    public static String getUserName() {
        return userName;
    }

    public static String getUserInfoUrl() {
        return userInfoUrl;
    }

    public static String getGiftBagUrl() {
        return giftBagUrl;
    }

    public static String getRecommendUrl() {
        return recommendUrl;
    }

    public static String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public static String getAnnouncementUrl() {
        return announcementUrl;
    }

    public static String getForgetPwUrl() {
        return forgetPwUrl;
    }

    public static String getPlatformPayUrl() {
        return platformPayUrl;
    }

    //    **************************************初始化时获取*****************************************************************
    public static String getSessionId() {
        return sessionId;
    }

    public static String getToken() {
        return token;
    }

    public static String getCustomerServiceQq() {
        return customerServiceQq;
    }

    public static String getCustomerServicePhone() {
        return customerServicePhone;
    }

    /**
     * Filled only by initConfig and null before it runs.
     */
    private static String customerServiceQq;
    private static String customerServicePhone;
    private static String forgetPwUrl;

    public static boolean isAutoLogin() {
        return isAllowAutoLogin;
    }

    public static boolean isSwitching() {
        return isSwitching;
    }

    public static boolean isLoginSuccess() {
        return isLoginSuccess;
    }

    /**
     * Holds the account id from the last loginConfig; logout does not clear it.
     */
    public static class Channel {
        public static String accountId;
    }

    /**
     * Shared constants: the log tag, the default version and agent, the manifest meta-data keys,
     * the reflected BuildConfig class name and the two runtime permission sets.
     */
    public interface Constance {
        String LOG_TAG = "EJSDK";
        String DEFAULT_VERSION = "1.1";
        String DEFAULT_AGENT = "csaz";
        String SDK_VERSION = "2.2";
        String RESOURCE_PACKAGE_NAME = "com.galrelor.fusion.sdk";

        String CHANNEL_SDK_METADATA_NAME = "channel_sdk_class_name";
        String PRE_LOGIN_METADATA_NAME = "pre_login_class_name";
        String REF_APPLICATION_METADATA_NAME = "ref_application_class_name";
        String CLASSNAME_FUSION_SDK_BUILD_CONFIG = "com.galrelor.fusion.sdk.BuildConfig";

        String[] REQUEST_PERMISSIONS_INLAND = {
                Manifest.permission.READ_SMS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };

        /**
         * The inland set minus READ_SMS.
         */
        String[] REQUEST_PERMISSIONS_OVERSEAS = {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE
        };
    }

}
