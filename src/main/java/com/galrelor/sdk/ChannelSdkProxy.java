/*
 * Forwards every SDK call to a channel SDK. The class name comes from AppConfig and the class is
 * loaded once by reflection when the singleton is first created. init, login and pay add a server
 * round trip through CommonApiRequest: init may hand FusionSdk over to OfficialSdk, login has the
 * server verify the channel's string result and keeps it, and pay places an order with that kept
 * result before choosing which SDK pays. login should therefore come before pay. Forwarding
 * methods dereference mChannelSdk unchecked, so callers check isExistsChannelSdk first.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.galrelor.config.AppConfig;
import com.galrelor.fusion_base.utils.ClazzUtil;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.sdk.model.FusionPayParams;
import com.galrelor.utils.FloatWindowManager;
import com.galrelor.utils.WrapStringUtil;

/**
 * 渠道SDK的代理类，将调用转发给加载到的渠道SDK
 */
public class ChannelSdkProxy extends BaseSdk {

    /**
     * This is assigned only in loadChannelSdk and stays null when no usable class was found.
     */
    private BaseSdk mChannelSdk;

    /**
     * Holds the channel's login string from the latest successful login. It is sent with every
     * order in pay and is null until a string login result arrives.
     */
    private String mChannelLoginResult;

    /**
     * Holder is initialised on the first call, and JVM class initialisation makes that happen
     * once, so the channel SDK is loaded exactly one time.
     */
    public static ChannelSdkProxy getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void onAchieveLevel(String level) {
        mChannelSdk.onAchieveLevel(level);
    }

    @Override
    public void onCompleteRegistration(String method) {
        mChannelSdk.onCompleteRegistration(method);
    }

    @Override
    public void onCompleteTutorial(String contentId, boolean success) {
        mChannelSdk.onCompleteTutorial(contentId, success);
    }

    @Override
    public void onInitiateCheckout(String amount, String currency) {
        mChannelSdk.onInitiateCheckout(amount, currency);
    }

    @Override
    public void onPurchase(String amount) {
        mChannelSdk.onPurchase(amount);
    }

    @Override
    public void onUnlockAchievement(String contentId) {
        mChannelSdk.onUnlockAchievement(contentId);
    }

    @Override
    public void onRoleUp(String roleLevel, String gameServer) {
        mChannelSdk.onRoleUp(roleLevel, gameServer);
    }

    @Override
    public boolean isShowFloatWindow() {
        return mChannelSdk.isShowFloatWindow();
    }

    /**
     * Loading in the constructor ties the reflection work to the single instance that Holder
     * creates.
     */
    private ChannelSdkProxy() {
        loadChannelSdk();
    }

    private void loadChannelSdk() {
        String sdkClassName = AppConfig.getChannelSdkClassName();
        if (TextUtils.isEmpty(sdkClassName)) {
            Logger.d("Channel SDK class load failed: class name is empty/null");
            return;
        }
        Object clazzObj = null;
        // 优先从 Holder.INSTANCE 获取单例，失败时通过构造函数创建实例
        try {
            // Looks for the nested class "<name>$Holder" and its static INSTANCE. For example,
            // "a.b.XSdk" gives "a.b.XSdk$Holder", which fits channel SDKs built on the same holder
            // pattern as this class.
            Class clazz = Class.forName(sdkClassName + "$Holder");
            clazzObj = ClazzUtil.getStaticFieldObject(clazz, "INSTANCE");
            // Calling getClass on a null INSTANCE throws, which sends control to the constructor
            // fallback instead of keeping null.
            clazzObj.getClass();
        } catch (Exception ex) {
            try {
                clazzObj = ClazzUtil.newInstance(sdkClassName);
            } catch (Exception ex2) {
                // Both lookups failed, so clazzObj stays null and mChannelSdk is left unset.
                Logger.i("Channel SDK class load failed: class name is %s", sdkClassName);
            }
        }
        // instanceof is false for null and for any object that is not a BaseSdk, so only a real
        // BaseSdk is ever stored.
        if (clazzObj instanceof BaseSdk) {
            mChannelSdk = (BaseSdk) clazzObj;
        }
    }

    /**
     * 判断渠道SDK存不存在
     *
     * @return 如果渠道SDK存在的话，返回true，反之返回false
     */
    public boolean isExistsChannelSdk() {
        return mChannelSdk != null;
    }

    @Override
    public void init(Context context, final SdkInitCallback callback) {
        // The server init request runs first, and neither SDK is initialised until it answers.
        CommonApiRequest.getDefault().fusionInit(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                InitInfo data = (InitInfo)result.getData();
                // When changeSdk is exactly "1", FusionSdk's real SDK becomes OfficialSdk, which
                // is initialised with the same callback, and the channel SDK is never initialised.
                if("1".equals(data.getChangeSdk())){
                    FusionSdk.getInstance().setRealSdk(OfficialSdk.getInstance());
                    OfficialSdk.getInstance().init(context, callback);
                }else{
                    mChannelSdk.init(context, callback);
                }
            }

            @Override
            public void onFailure(Object error) {
                // The failure and error paths both report through onFailure, and a null callback
                // is skipped.
                if (callback != null) {
                    callback.onFailure(error.toString());
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    @Override
    public void login(final Context context, final SdkLoginCallback callback) {
        // The caller's callback is wrapped so that the channel's result can be inspected before
        // anything is reported.
        mChannelSdk.login(context, new SdkLoginCallback() {
            @Override
            public void onSuccess(Object loginResult) {
                // A String result still needs server verification, a RequestResult counts as
                // already verified and is passed on unchanged, and any other type, including null,
                // is reported as a parameter error.
                if (loginResult instanceof String) {
                    mChannelLoginResult = (String) loginResult;
                    loginVerify(context, mChannelLoginResult, callback);
                } else  if (loginResult instanceof RequestResult) {
                    if (callback != null) {
                        callback.onSuccess(loginResult);
                    }
                }else {
                    if (callback != null) {
                        callback.onFailure(WrapStringUtil.getString("ej_msg_request_params_error",
                                String.format("loginResult is %s", loginResult)));
                    }
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }

            @Override
            public void onCancel() {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        });
    }

    private void loginVerify(final Context context, final String channelResult, final SdkLoginCallback callback) {
        CommonApiRequest.getDefault().fusionLoginVerify(context, channelResult, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> result) {
                // The verified server result is handed to the caller, not the raw channel string.
                if (callback != null) {
                    callback.onSuccess(result);
                }
                // The float window is shown on the main thread after the success callback. context
                // must be an Activity here, or the cast throws.
                new Handler(Looper.getMainLooper()).post(() -> FloatWindowManager.getInstance().show((Activity) context));
            }

            @Override
            public void onFailure(Object error) {
                if (callback != null) {
                    callback.onFailure(error.toString());
                }
            }

            @Override
            public void onError(String errorMessage) {
                if (callback != null) {
                    callback.onFailure(errorMessage);
                }
            }
        });
    }

    @Override
    public void pay(final Context context,
                    final Object params,
                    final SdkPayCallback callback) {
        // Only PayParams is accepted; for any other type the method returns without calling the
        // callback.
        if (params instanceof PayParams) {
            PayParams onlineParams = (PayParams) params;
            // The order request carries mChannelLoginResult, which is the string saved by the last
            // successful login.
            CommonApiRequest.getDefault().fusionPlaceOrder(context, onlineParams, mChannelLoginResult, new HttpRequestListener() {
                @Override
                public <T> void onSuccess(RequestResult<T> result) {
                    // The reply is handled on the main looper, so both pay paths below start on
                    // the main thread.
                    new Handler(Looper.getMainLooper()).post(() -> {
                        final FusionPayParams data = (FusionPayParams) result.getData();
                        // When paySelf is exactly "1", OfficialSdk pays with the caller's original
                        // PayParams; otherwise the channel SDK receives the server's
                        // FusionPayParams.
                        if("1".equals(data.getPaySelf())){
                            OfficialSdk.getInstance().pay(context,params,callback);
                        }else{
                            mChannelSdk.pay(context, data, callback);
                        }
                    });
                }

                @Override
                public void onFailure(Object error) {
                    if (callback != null) {
                        callback.onFailure(error.toString());
                    }
                }

                @Override
                public void onError(String errorMessage) {
                    if (callback != null) {
                        callback.onFailure(errorMessage);
                    }
                }
            });
        }
    }

    @Override
    public boolean isSupportSwitchAccount() {
        // The answer comes straight from the channel SDK, and this method needs it to be loaded.
        return mChannelSdk.isSupportSwitchAccount();
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo info) {
        mChannelSdk.uploadRoleInfo(context, info);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mChannelSdk.exit(context, callback);
    }

    @Override
    public void logout(Activity activity) {
        mChannelSdk.logout(activity);
    }

    @Override
    public void share(final Context context, final ShareInfo info, final SdkShareCallback callback) {
        mChannelSdk.share(context, info, callback);
    }

    /**
     * The lifecycle methods below forward unchanged and all require a loaded channel SDK.
     */
    @Override
    public void onCreate(Activity activity) {
        mChannelSdk.onCreate(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mChannelSdk.onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mChannelSdk.onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mChannelSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mChannelSdk.onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mChannelSdk.onDestroy(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mChannelSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mChannelSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Nested holder whose class initialisation creates the single instance on first access.
     */
    private static class Holder {
        private final static ChannelSdkProxy INSTANCE = new ChannelSdkProxy();
    }
}
