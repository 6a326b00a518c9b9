package com.galrelor.listener;

import com.galrelor.model.response.RequestResult;

/**
 * 接口请求回调：服务器返回 result 为 true 时 onSuccess，为 false 时 onFailure（服务器消息），网络异常时 onError
 */
public interface HttpRequestListener {

    <T> void onSuccess(RequestResult<T> result);

    void onFailure(Object result);

    void onError(String msg);
}
