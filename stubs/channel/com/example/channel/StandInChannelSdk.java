/*
 * Stand-in for a channel SDK: the outside SDK of a distribution channel, which a game names in its
 * manifest meta-data channel_sdk_class_name. Only the example and the tests load it. Init
 * succeeds; login answers a JSON string with this install's channel user id, which the SDK server
 * verifies; pay answers unpaid (a billing stand-in); exit answers false (the game shows its own
 * exit dialog).
 */
package com.example.channel;

import android.content.Context;

import com.galrelor.sdk.base.SimpleChannelSdk;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.model.FusionPayParams;

import java.util.UUID;

public class StandInChannelSdk extends SimpleChannelSdk {

    private final String mChannelUid = "ch" + UUID.randomUUID().toString().substring(0, 8);

    @Override
    public void init(Context context, SdkInitCallback callback) {
        callback.onSuccess();
    }

    @Override
    public void login(Context context, SdkLoginCallback callback) {
        super.login(context, callback);
        callback.onSuccess("{\"uid\":\"" + mChannelUid + "\",\"token\":\"" + UUID.randomUUID() + "\"}");
    }

    @Override
    public void pay(Context context, Object payParams, SdkPayCallback callback) {
        super.pay(context, payParams, callback);
        callback.onFailure("未支付：" + ((FusionPayParams) payParams).getBillNo());
    }

    @Override
    public void exit(Context context, SdkExitCallback callback) {
        callback.onSuccess(false);
    }

    @Override
    public boolean isShowFloatWindow() {
        return true;
    }
}
