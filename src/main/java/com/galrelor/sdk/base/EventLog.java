/*
 * Analytics hooks that each SDK receives for registration, tutorial, level, achievement, checkout,
 * purchase and role-level events, all passed as strings.
 */
package com.galrelor.sdk.base;

public interface EventLog {

    void onCompleteRegistration(String method);

    void onCompleteTutorial(String contentId, boolean success);

    void onAchieveLevel(String level);

    void onUnlockAchievement(String contentId);

    void onInitiateCheckout(String amount, String currency);

    void onPurchase(String amount);

    void onRoleUp(String roleLevel, String gameServer);
}
