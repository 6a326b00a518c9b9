/*
 * Implements the platform SDK for the built-in account system as a lazily created singleton. init
 * prepares the account store, requests remote config and registers this instance with
 * PlatformManager; a successful config load is followed by an update check. The ExtraView overload
 * stores a custom login fragment before doing the same. login first tries AutoLoginHandler and
 * falls back to EjLoginActivity. Every login path reports through the shared SDK callback, and
 * each step replaces its login callback, so the most recent setter wins. Payment goes to
 * PayRequester when given PayParams, and the resume and pause hooks show and hide the float
 * window.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;

import com.galrelor.account.AccountManager;
import com.galrelor.activity.EjLoginActivity;
import com.galrelor.common.AppUpdateManager;
import com.galrelor.common.PayRequester;
import com.galrelor.core.login.AutoLoginHandler;
import com.galrelor.fragment.EjBaseFragment;
import com.galrelor.http.CommonApiRequest;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.log.Logger;
import com.galrelor.model.PayParams;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.account.Account;
import com.galrelor.model.response.RequestResult;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.base.SimplePlatformSdk;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkLoginSuccessCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.utils.FloatWindowManager;
import com.galrelor.utils.WrapStringUtil;

public class OfficialSdk extends SimplePlatformSdk {

    /**
     * Optional login-screen customisation. It stays null unless the three-argument init is used,
     * and the two-argument init never clears it.
     */
    private ExtraView mExtraView;

    private OfficialSdk() {
    }

    /**
     * The JVM initialises Holder, and so creates INSTANCE, only on the first getInstance call.
     * This makes creation lazy and thread-safe without explicit locking.
     */
    private static class Holder {
        private static final OfficialSdk INSTANCE = new OfficialSdk();
    }

    public static OfficialSdk getInstance() {
        return Holder.INSTANCE;
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        // The account store is initialised before the config request, so stored accounts are
        // available as soon as init returns.
        AccountManager.getDefault().init(context);
        initConfig(context, callback);
        // Registration happens whatever the config request later reports, so the platform is added
        // even when the caller's callback receives onFailure.
        PlatformManager.getInstance().addPlatform(this);
    }

    /**
     * 官方平台初始化方法，可以传入自定义布局的相关属性
     *
     * @param context
     * @param extraView
     * @param callback
     */
    public void init(Context context, ExtraView extraView, SdkInitCallback callback) {
        // The view is stored before delegating, so it is already set while the two-argument init
        // runs.
        this.mExtraView = extraView;
        init(context, callback);
    }

    /**
     * Server refusals and transport errors both reach the caller as onFailure(String); a refusal
     * payload is converted with toString. A null callback is tolerated: the request still runs and
     * the update check still happens.
     */
    private void initConfig(final Context context, final SdkInitCallback callback) {
        CommonApiRequest.getDefault().initConfig(context, new HttpRequestListener() {
            @Override
            public <T> void onSuccess(RequestResult<T> data) {
                // The update check runs only after config loads successfully, and before the
                // caller is told that init succeeded.
                AppUpdateManager.getInstance().checkUpdate(context);
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFailure(Object data) {
                if (callback != null) {
                    callback.onFailure(data.toString());
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFailure(errorMsg);
                }
            }
        });
    }

    @Override
    public void login(Context context, final SdkLoginCallback callback) {
        super.login(context, callback);
        // This wrapper only forwards success to the game. Recording the login platform is done by
        // the inner wrapper that manuallyLogin installs.
        SdkLoginSuccessCallback successCallback = new SdkLoginSuccessCallback(callback) {
            @Override
            public void onSuccess(Object object) {
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }
        };
        // Stored as the shared login callback, so results delivered through mSdkCallback during
        // auto login reach the wrapper.
        mSdkCallback.setLoginCallback(successCallback);
        // When AutoLoginHandler.login returns false, the manual login screen opens with the same
        // wrapper.
        if (!AutoLoginHandler.getInstance().login(context, successCallback)) {
            manuallyLogin(context, successCallback);
        }
    }

    @Override
    public void manuallyLogin(Context context, SdkLoginCallback callback) {
        // Delegates with no fragment class.
        manuallyLogin(context, null, callback);
    }

    /**
     * 平台手动登录方法，可以指定显示的Fragment
     *
     * @param context
     * @param fragmentClass
     * @param callback
     */
    public void manuallyLogin(Context context, Class<? extends EjBaseFragment> fragmentClass, final SdkLoginCallback callback) {
        // Replaces any login callback set earlier. A manual login started from login() therefore
        // ends up with two layers: this one sets OfficialSdk as the login platform and then calls
        // the outer wrapper, which forwards the result to the game.
        getSdkCallback().setLoginCallback(new SdkLoginSuccessCallback(callback) {
            @Override
            public void onSuccess(Object object) {
                PlatformManager.getInstance().setLoginPlatform(OfficialSdk.getInstance());
                if (callback != null) {
                    callback.onSuccess(object);
                }
            }
        });

        // If the context is already the login activity, entrySelfLogin is called on it instead of
        // starting a second activity.
        if (context instanceof EjLoginActivity) {
            ((EjLoginActivity) context).entrySelfLogin();
        } else {
            EjLoginActivity.startAction(context, fragmentClass);
        }
    }

    @Override
    protected void autoLogin(Context context, SdkLoginCallback callback) {
        // Set before the request, so both the network result and the no-account failure below
        // reach this callback.
        getSdkCallback().setLoginCallback(callback);
        Account account = AccountManager.getDefault().getLastLoginAccount();
        if (account != null) {
            // Replays the last stored account's user name and password against the account login
            // API.
            CommonApiRequest.getDefault().accountLogin(context, account.getUserName(), account.getPassword(),
                    new HttpRequestListener() {
                        @Override
                        public <T> void onSuccess(RequestResult<T> data) {
                            mSdkCallback.loginSuccess(data);
                        }

                        @Override
                        public void onFailure(Object data) {
                            mSdkCallback.loginFailure(data);
                        }

                        @Override
                        public void onError(String errorMsg) {
                            mSdkCallback.loginFailure(errorMsg);
                        }
                    });
        } else {
            // With no stored account, failure is reported at once with a fixed message and no
            // request is made.
            mSdkCallback.loginFailure("account == null");
        }
    }

    @Override
    public void logout(Activity activity) {
        super.logout(activity);
        // The server logout is sent with no listener, so its outcome is not observed here.
        CommonApiRequest.getDefault().logout(activity, null);
    }

    @Override
    public void pay(Context context, Object params, SdkPayCallback callback) {
        super.pay(context, params, callback);
        // Only PayParams is accepted. Any other type, including null, fails at once with a
        // localised message and starts no payment.
        if (params instanceof PayParams) {
            PayRequester.getInstance().startPay(context, (PayParams) params);
        } else {
            if (callback != null) {
                callback.onFailure(WrapStringUtil.getString("ej_msg_pay_failure_params_error"));
            }
        }
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        // Exit is reported at once with false, and this method shows nothing.
        if (callback != null) {
            callback.onSuccess(false);
        }
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        // Role info is only logged; roleInfo must be non-null because toString is called on it.
        Logger.d(roleInfo.toString());
    }

    @Override
    public void onResume(Activity activity) {
        FloatWindowManager.getInstance().show(activity);
    }

    @Override
    public void onPause(Activity activity) {
        FloatWindowManager.getInstance().hide();
    }

    @Override
    public String getPlatformName() {
        return "official";
    }

    @Override
    public int getPlatformType() {
        return PLATFORM_TYPE_OFFICIAL;
    }

    @Override
    public boolean isShowFloatWindow() {
        return true;
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return true;
    }

    @Override
    public boolean isSupportAutoLogin() {
        return true;
    }

    /**
     * Null unless init was given an ExtraView.
     */
    public ExtraView getExtraView() {
        return mExtraView;
    }

    /**
     * Fluent holder for the third-party login fragment. newBuild returns a fresh instance, and the
     * setter returns this so calls can be chained.
     */
    public static class ExtraView {
        private EjBaseFragment mOtherLoginFragment;

        public static ExtraView newBuild() {
            return new ExtraView();
        }

        /**
         * 设置第三方登录使用的fragment
         *
         * @param fragment
         * @return
         */
        public ExtraView setOtherLoginFragment(EjBaseFragment fragment) {
            mOtherLoginFragment = fragment;
            return this;
        }

        public EjBaseFragment getOtherLoginFragment() {
            return mOtherLoginFragment;
        }
    }
}
