/*
 * A Platform whose type and name are plain values set by callers. It always reports no auto-login
 * support, and its login hook is empty, so the callback passed to it is never invoked.
 */
package com.galrelor.model.platform;

import android.content.Context;

import com.galrelor.platform.Platform;
import com.galrelor.sdk.listener.SdkLoginCallback;

public class DataPlatform implements Platform {
    private int platformType;
    private String platformName;
    public int getPlatformType(){
        return platformType;
    }
    public String getPlatformName(){
        return platformName;
    }
    public void setPlatformType(int platformType){
        this.platformType = platformType;
    }
    public void setPlatformName(String platformName){
        this.platformName = platformName;
    }
    @Override
    public boolean isSupportAutoLogin() {
        return false;
    }

    @Override
    public void onPlatformLogin(Context context, SdkLoginCallback callback) {

    }
}
