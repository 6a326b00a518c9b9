package com.galrelor.http;

public interface ApiRequestListener {

    /**
     * @param content ApiResponseFactory 解析出的结果，未解析时为 null
     */
    void onSuccess(Object content);

    void onError(int statusCode);
}
