/*
 * Reports whether SDK initialisation succeeded, or failed with a message.
 */
package com.galrelor.sdk.listener;

public interface SdkInitCallback {

    void onSuccess();

    void onFailure(String message);
}
