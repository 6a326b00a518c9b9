/*
 * Describes a login platform: its type, where 1 is official and 2 is any other channel, its name,
 * whether it supports auto-login, and a login entry that reports back through SdkLoginCallback.
 */
package com.galrelor.platform;

import android.content.Context;

import com.galrelor.sdk.listener.SdkLoginCallback;

/**
 * 登录平台
 */
public interface Platform {
    //官方
    public final int PLATFORM_TYPE_OFFICIAL = 1;
    //其它渠道
    public final int PLATFORM_TYPE_OTHER = 2;

    int getPlatformType();
    String getPlatformName();
    boolean isSupportAutoLogin();
    void onPlatformLogin(Context context, SdkLoginCallback callback);
}
