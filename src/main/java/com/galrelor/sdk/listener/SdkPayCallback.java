/*
 * Receives a payment outcome: success, failure with a message, or cancellation.
 */
package com.galrelor.sdk.listener;

public interface SdkPayCallback {

    void onSuccess();

    void onFailure(String message);

    void onCancel();
}
