/*
 * Discards all EventLog events for PlatformSdk subclasses. They still implement init, exit,
 * autoLogin, manuallyLogin and the rest of Platform.
 */
package com.galrelor.sdk.base;

public abstract class SimplePlatformSdk extends PlatformSdk {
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
