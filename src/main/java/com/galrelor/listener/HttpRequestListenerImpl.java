/*
 * Forwards each callback unchanged to the listener given at construction, and a null listener
 * makes every callback a no-op. A subclass can override a method, handle the result, and call
 * super to pass it on.
 */
package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * 包装一个回调，子类可以在转发之前先处理结果
 */
public class HttpRequestListenerImpl implements HttpRequestListener {

    private final HttpRequestListener mListener;

    public HttpRequestListenerImpl(HttpRequestListener listener) {
        mListener = listener;
    }

    @Override
    public <T> void onSuccess(RequestResult<T> result) {
        if (mListener != null) {
            mListener.onSuccess(result);
        }
    }

    @Override
    public void onFailure(Object result) {
        if (mListener != null) {
            mListener.onFailure(result);
        }
    }

    @Override
    public void onError(String msg) {
        if (mListener != null) {
            mListener.onError(msg);
        }
    }
}
