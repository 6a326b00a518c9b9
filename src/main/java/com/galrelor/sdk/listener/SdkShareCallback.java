/*
 * Receives share failures only; this interface has no success method.
 */
package com.galrelor.sdk.listener;

public interface SdkShareCallback {

    void onFailure(String message);
}
