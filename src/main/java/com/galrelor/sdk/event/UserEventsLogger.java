/*
 * Gives the game one process-wide entry point for analytics events. Each log method passes its
 * arguments unchanged to the matching method on the FusionSdk singleton, which is looked up again
 * on every call.
 */
package com.galrelor.sdk.event;

import com.galrelor.sdk.FusionSdk;

public class UserEventsLogger {
    /**
     * The nested holder class is loaded only on the first getInstance call. The instance is
     * therefore created lazily and exactly once, even when callers arrive concurrently.
     */
    private static class Holder {
        private static final UserEventsLogger INSTANCE = new UserEventsLogger();
    }

    private UserEventsLogger() {
    }

    public static UserEventsLogger getInstance() {
        return Holder.INSTANCE;
    }

    public void logAchieveLevel(String level) {
        FusionSdk.getInstance().onAchieveLevel(level);
    }

    public void logCompleteRegistration(String method) {
        FusionSdk.getInstance().onCompleteRegistration(method);
    }

    public void logCompleteTutorial(String contentId, boolean success) {
        FusionSdk.getInstance().onCompleteTutorial(contentId, success);
    }

    public void logInitiateCheckout(String amount, String currency) {
        FusionSdk.getInstance().onInitiateCheckout(amount, currency);
    }

    public void logPurchase(String amount) {
        FusionSdk.getInstance().onPurchase(amount);
    }

    public void logUnlockAchievement(String contentId) {
        FusionSdk.getInstance().onUnlockAchievement(contentId);
    }

    public void logRoleUp(String roleLevel, String gameServer) {
        FusionSdk.getInstance().onRoleUp(roleLevel, gameServer);
    }
}
