/*
 * Holds the current login and pay callbacks and dispatches results to them by numeric code. The
 * named helpers map each outcome to a code (10 to 12 for login, 20 to 22 for pay) and go through
 * result. result drops the event silently when the matching callback is null. Setting a callback
 * replaces the previous one, so only the latest receiver hears later results.
 */
package com.galrelor.sdk;

import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;

public class SdkCallback {

    private SdkLoginCallback mLoginCallback;
    private SdkPayCallback mPayCallback;

    public void setLoginCallback(SdkLoginCallback loginCallback) {
        mLoginCallback = loginCallback;
    }

    public void setPayCallback(SdkPayCallback payCallback) {
        mPayCallback = payCallback;
    }

    public SdkLoginCallback getLoginCallback() {
        return mLoginCallback;
    }

    public SdkPayCallback getPayCallback() {
        return mPayCallback;
    }

    public void result(int what, Object object) {
        switch (what) {
            case 10:
                if (mLoginCallback != null) {
                    mLoginCallback.onSuccess(object);
                }
                break;
            case 11:
                if (mLoginCallback != null) {
                    // This path calls toString, so the payload must be non-null. Pay failure
                    // instead uses String.valueOf, which accepts null.
                    mLoginCallback.onFailure(object.toString());
                }
                break;
            case 12:
                if (mLoginCallback != null) {
                    mLoginCallback.onCancel();
                }
                break;
            case 20:
                if (mPayCallback != null) {
                    mPayCallback.onSuccess();
                }
                break;
            case 21:
                if (mPayCallback != null) {
                    mPayCallback.onFailure(String.valueOf(object));
                }
                break;
            case 22:
                if (mPayCallback != null) {
                    mPayCallback.onCancel();
                }
                break;
            // Any other code is ignored.
            default:
                break;
        }
    }

    public void loginSuccess(Object object) {
        result(10, object);
    }

    public void loginFailure(Object object) {
        result(11, object);
    }

    public void loginCancel() {
        // Cancel codes ignore the payload, so null is passed.
        result(12, null);
    }

    public void paySuccess() {
        result(20, null);
    }

    public void payFailure(String message) {
        result(21, message);
    }

    public void payCancel() {
        result(22, null);
    }
}
