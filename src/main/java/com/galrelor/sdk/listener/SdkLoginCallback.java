/*
 * Receives a login outcome: a result object, a failure message, or cancellation.
 */
package com.galrelor.sdk.listener;

public interface SdkLoginCallback {

    void onSuccess(Object result);

    void onFailure(String message);

    void onCancel();
}
