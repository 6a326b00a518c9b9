/*
 * Gives channel integrations a base that turns every lifecycle hook, role upload and logout into a
 * no-op. It keeps the game's login and pay callbacks in one SdkCallback that getSdkCallback
 * exposes, so later results can be routed back. Subclasses still implement init, exit and the
 * EventLog events.
 */
package com.galrelor.sdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.galrelor.model.RoleInfo;
import com.galrelor.sdk.SdkCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;

public abstract class ChannelSdk extends BaseSdk {
    /**
     * Created with the instance and not reassigned here, so callbacks stored by login and pay stay
     * reachable through getSdkCallback.
     */
    protected SdkCallback mSdkCallback = new SdkCallback();

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void uploadRoleInfo(Context context, RoleInfo roleInfo) {
    }

    /**
     * A subclass that overrides login must call super, or the login callback is never stored in
     * mSdkCallback.
     */
    @Override
    public void login(Context context, SdkLoginCallback callback) {
        mSdkCallback.setLoginCallback(callback);
    }

    @Override
    public void logout(Activity activity) {
    }

    @Override
    public void pay(Context context, Object payParams, SdkPayCallback callback) {
        // A subclass that overrides pay must likewise call super to keep the pay callback.
        mSdkCallback.setPayCallback(callback);
    }

    public SdkCallback getSdkCallback() {
        return mSdkCallback;
    }

    /**
     * Defaults to true; a channel without account switching must override it to return false.
     */
    @Override
    public boolean isSupportSwitchAccount() {
        return true;
    }
}
