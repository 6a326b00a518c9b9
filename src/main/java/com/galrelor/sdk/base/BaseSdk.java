/*
 * Defines the contract each channel integration fulfils: init, login, logout, role upload, pay and
 * exit calls from the game, Activity lifecycle hooks that the host Activity forwards, and the
 * analytics events inherited from EventLog. Subclasses must implement every abstract method. Only
 * the float-window flag and sharing have defaults here.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;
import com.galrelor.utils.WrapStringUtil;

/**
 * 给渠道
 * api
 */
public abstract class BaseSdk implements EventLog{

    public abstract void init(Context context, SdkInitCallback callback);

    public abstract void login(Context context, SdkLoginCallback callback);

    public abstract void logout(Activity activity);

    public abstract void uploadRoleInfo(Context context, RoleInfo roleInfo);

    /**
     * payParams is typed Object, so nothing here constrains its shape; the implementation and its
     * caller must agree on the concrete type.
     */
    public abstract void pay(Context context, Object payParams, SdkPayCallback callback);

    public abstract void exit(Context context, SdkExitCallback callback);

    public abstract void onCreate(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onDestroy(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onNewIntent(Intent intent);

    public abstract void onActivityResult(Activity activity,
                                          int requestCode, int resultCode, Intent data);


    /**
     * Defaults to false; a subclass overrides this to report that a floating window should be
     * shown.
     */
    public boolean isShowFloatWindow() {
        return false;
    }

    /**
     * 是否支持切换账号功能
     * @return true-支持切换账号 false-不支持
     */
    public abstract boolean isSupportSwitchAccount();

    /**
     * 游戏可以调用该方法触发分享。默认实现不支持分享，直接通过SdkShareCallback回调失败。
     * @param activity 分享发起的Activity
     * @param shareResultCallback SDK会通过SdkShareCallback回调游戏的分享结果
     * @param shareInfo 渠道分享时的图片、描述、ID等。
     */
    public void share(Context activity, ShareInfo shareInfo, SdkShareCallback shareResultCallback) {
        // With a null callback the default share is a silent no-op; otherwise it always fails,
        // with the message looked up by the key ej_msg_not_support_share.
        if (shareResultCallback != null) {
            shareResultCallback.onFailure(WrapStringUtil.getString("ej_msg_not_support_share"));
        }
    }
}
