/*
 * Decides whether login can go straight to a platform. It returns false at once unless AppConfig
 * allows auto login and AccountManager has a last account, which is null until AccountManager has
 * loaded its list. Otherwise it hands the callback to the first platform in PlatformManager's
 * order that supports auto login, calling only that one; true means the login outcome now comes
 * from that platform.
 */
package com.galrelor.core.login;

import android.content.Context;

import com.galrelor.account.AccountManager;
import com.galrelor.config.AppConfig;
import com.galrelor.platform.Platform;
import com.galrelor.platform.PlatformManager;
import com.galrelor.sdk.listener.SdkLoginCallback;

/**
 * 自动登录：服务器允许、本地有账号、且有支持自动登录的平台时，交给该平台登录
 */
public class AutoLoginHandler {

    private static class Holder {
        private static final AutoLoginHandler INSTANCE = new AutoLoginHandler();
    }

    public static AutoLoginHandler getInstance() {
        return Holder.INSTANCE;
    }

    private AutoLoginHandler() {
    }

    /**
     * @return 已交给平台登录时返回 true，需要手动登录时返回 false
     */
    public boolean login(Context context, SdkLoginCallback callback) {
        if (!AppConfig.isAutoLogin() || AccountManager.getDefault().getLastLoginAccount() == null) {
            return false;
        }
        for (Platform platform : PlatformManager.getInstance().getPlatforms()) {
            if (platform.isSupportAutoLogin()) {
                platform.onPlatformLogin(context, callback);
                return true;
            }
        }
        return false;
    }
}
