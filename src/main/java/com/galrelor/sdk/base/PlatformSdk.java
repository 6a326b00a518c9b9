/*
 * Picks auto or manual login when Platform's login entry is called, and leaves both login paths to
 * subclasses.
 */
package com.galrelor.sdk.base;

import android.content.Context;

import com.galrelor.config.AppConfig;
import com.galrelor.platform.Platform;
import com.galrelor.sdk.listener.SdkLoginCallback;

public abstract class PlatformSdk extends ChannelSdk implements Platform {
    @Override
    public void onPlatformLogin(Context context, SdkLoginCallback callback) {
        // Auto login needs both conditions. During an account switch AppConfig.isSwitching() is
        // true, so manuallyLogin runs even when isSupportAutoLogin returns true.
        if (!AppConfig.isSwitching() && isSupportAutoLogin()) {
            autoLogin(context, callback);
        } else {
            manuallyLogin(context, callback);
        }
    }

    protected abstract void autoLogin(Context context, SdkLoginCallback callback);

    protected abstract void manuallyLogin(Context context, SdkLoginCallback callback);
}
