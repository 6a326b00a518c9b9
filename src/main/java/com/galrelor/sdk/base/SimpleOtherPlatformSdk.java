/*
 * Ignores every EventLog event, so an OtherPlatformSdk subclass need not implement analytics. It
 * must still provide init, exit and any other members that Platform declares.
 */
package com.galrelor.sdk.base;

public abstract class SimpleOtherPlatformSdk extends OtherPlatformSdk {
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
