/*
 * Lets a ChannelSdk subclass skip analytics: every EventLog event is accepted and ignored. A
 * subclass then needs only init, exit and its own overrides.
 */
package com.galrelor.sdk.base;

public abstract class SimpleChannelSdk extends ChannelSdk {

    @Override
    public void onCompleteRegistration(String method) {

    }

    @Override
    public void onCompleteTutorial(String contentId, boolean success) {

    }

    @Override
    public void onAchieveLevel(String level) {

    }

    @Override
    public void onUnlockAchievement(String contentId) {

    }

    @Override
    public void onInitiateCheckout(String amount, String currency) {

    }

    @Override
    public void onPurchase(String amount) {

    }

    @Override
    public void onRoleUp(String roleLevel, String gameServer) {

    }
}
