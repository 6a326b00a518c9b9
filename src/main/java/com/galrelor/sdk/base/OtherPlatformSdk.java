/*
 * Routes Platform's login entry straight to the channel's own login, with none of PlatformSdk's
 * auto-login branching.
 */
package com.galrelor.sdk.base;

import android.content.Context;

import com.galrelor.platform.Platform;
import com.galrelor.sdk.listener.SdkLoginCallback;

public abstract class OtherPlatformSdk extends ChannelSdk implements Platform {
    @Override
    public void onPlatformLogin(Context context, SdkLoginCallback callback) {
        login(context, callback);
    }
}
