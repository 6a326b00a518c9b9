/*
 * The game's single entry point. Every call goes to the real SDK: the channel SDK proxy when the
 * game's manifest names a channel SDK that loads, otherwise the official SDK. ChannelSdkProxy
 * replaces it with OfficialSdk when the server asks for it at init.
 */
package com.galrelor.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.config.AppConfig;
import com.galrelor.model.RoleInfo;
import com.galrelor.model.ShareInfo;
import com.galrelor.sdk.base.BaseSdk;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;

public class FusionSdk extends BaseSdk {

    /**
     * The target of every forwarded call. setRealSdk can change it after construction, so calls
     * made before and after a switch can reach different SDKs.
     */
    private BaseSdk mRealSdk;

    /**
     * Holder idiom: the JVM builds the instance once, when getInstance first touches Holder, with
     * no explicit locking.
     */
    private static class Holder {
        private static final FusionSdk INSTANCE = new FusionSdk();
    }

    public static FusionSdk getInstance() {
        return Holder.INSTANCE;
    }

    private FusionSdk() {
        ChannelSdkProxy proxy = ChannelSdkProxy.getInstance();
        // Evaluated once, in the constructor that the first getInstance call runs; later changes
        // come only through setRealSdk.
        mRealSdk = proxy.isExistsChannelSdk() ? proxy : OfficialSdk.getInstance();
    }

    /**
     * Replaces the target for all later calls. No init is called here on the new SDK.
     */
    public void setRealSdk(BaseSdk realSdk) {
        mRealSdk = realSdk;
    }

    @Override
    public void init(Context context, SdkInitCallback callback) {
        mRealSdk.init(context, callback);
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        mRealSdk.login(context, callback);
    }

    @Override
    public void logout(Activity activity) {
        // Local login state is cleared through AppConfig before the real SDK's logout runs, so it
        // is cleared even if that call throws.
        AppConfig.logout();
        mRealSdk.logout(activity);
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
        mRealSdk.uploadRoleInfo(context, roleInfo);
    }

    @Override
    public void pay(Context context, Object payParams, SdkPayCallback callback) {
        mRealSdk.pay(context, payParams, callback);
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        mRealSdk.exit(context, callback);
    }

    @Override
    public void share(Context context, ShareInfo shareInfo, SdkShareCallback callback) {
        mRealSdk.share(context, shareInfo, callback);
    }

    /**
     * Answered by the current target, so the answer can change after setRealSdk.
     */
    @Override
    public boolean isShowFloatWindow() {
        return mRealSdk.isShowFloatWindow();
    }

    @Override
    public boolean isSupportSwitchAccount() {
        return mRealSdk.isSupportSwitchAccount();
    }

    /**
     * Lifecycle calls are forwarded as they arrive; the real SDK sees them only if the game calls
     * these from its Activity.
     */
    @Override
    public void onCreate(Activity activity) {
        mRealSdk.onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        mRealSdk.onResume(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        mRealSdk.onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        mRealSdk.onDestroy(activity);
    }

    @Override
    public void onPause(Activity activity) {
        mRealSdk.onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        mRealSdk.onStop(activity);
    }

    @Override
    public void onNewIntent(Intent intent) {
        mRealSdk.onNewIntent(intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        mRealSdk.onActivityResult(activity, requestCode, resultCode, data);
    }

    /**
     * Event-tracking calls pass their arguments through untouched.
     */
    @Override
    public void onCompleteRegistration(String method) {
        mRealSdk.onCompleteRegistration(method);
    }

    @Override
    public void onCompleteTutorial(String contentId, boolean success) {
        mRealSdk.onCompleteTutorial(contentId, success);
    }

    @Override
    public void onAchieveLevel(String level) {
        mRealSdk.onAchieveLevel(level);
    }

    @Override
    public void onUnlockAchievement(String contentId) {
        mRealSdk.onUnlockAchievement(contentId);
    }

    @Override
    public void onInitiateCheckout(String amount, String currency) {
        mRealSdk.onInitiateCheckout(amount, currency);
    }

    @Override
    public void onPurchase(String amount) {
        mRealSdk.onPurchase(amount);
    }

    @Override
    public void onRoleUp(String roleLevel, String gameServer) {
        mRealSdk.onRoleUp(roleLevel, gameServer);
    }
}
