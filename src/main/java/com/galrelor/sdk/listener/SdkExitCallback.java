package com.galrelor.sdk.listener;

public interface SdkExitCallback {

    /**
     * @param isExit 渠道是否已经处理了退出
     */
    void onSuccess(boolean isExit);
}
