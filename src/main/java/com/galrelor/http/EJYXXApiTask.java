/*
 * A thread that sends one request. run turns every param value into a string, signs the map with
 * the app key through SignUtil, and sends the result either as a GET query or as a UTF-8 form
 * POST. WebApi.HttpTypeMap picks GET only when it maps the URL to "get"; any other value, or no
 * entry, means POST. A 200 status passes ApiResponseFactory's parse to onSuccess, any other status
 * goes to onError with that code, and an exception while sending gives onError(-1), all on this
 * worker thread.
 */
package com.galrelor.http;

import android.content.Context;

import com.galrelor.config.WebApi;
import com.galrelor.utils.SignUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 旧接口的请求：参数签名后按 WebApi.HttpTypeMap 中的方式发出，应答交给 ApiResponseFactory 解析
 */
@SuppressWarnings("deprecation")
public class EJYXXApiTask extends ApiAsyncTask {

    private final String mWebApi;
    private final ApiRequestListener mListener;
    private final HashMap<String, Object> mParams;
    private final String mAppKey;

    public EJYXXApiTask(Context context, String webApi, ApiRequestListener listener, HashMap<String, Object> params, String appKey) {
        mWebApi = webApi;
        mListener = listener;
        mParams = params;
        mAppKey = appKey;
    }

    @Override
    public void run() {
        Map<String, String> params = new HashMap<>();
        for (Map.Entry<String, Object> entry : mParams.entrySet()) {
            // A null value becomes "" and any other value goes through String.valueOf, e.g. 5
            // becomes "5", so the signer only sees strings.
            params.put(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
        }
        String body = SignUtil.sign(params, mAppKey);
        HttpResponse response;
        try {
            HttpUriRequest request;
            // For GET the signed body becomes the query string after "?".
            if ("get".equals(WebApi.HttpTypeMap.get(mWebApi))) {
                request = new HttpGet(mWebApi + "?" + body);
            } else {
                HttpPost post = new HttpPost(mWebApi);
                StringEntity entity = new StringEntity(body, "UTF-8");
                entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
                post.setEntity(entity);
                request = post;
            }
            response = new DefaultHttpClient().execute(request);
        } catch (Exception e) {
            // -1 cannot be a real HTTP status, so listeners can tell a send failure from a server
            // reply.
            mListener.onError(-1);
            return;
        }
        int statusCode = response.getStatusLine().getStatusCode();
        if (statusCode == HttpStatus.SC_OK) {
            mListener.onSuccess(ApiResponseFactory.handleResponse(mWebApi, response));
        } else {
            mListener.onError(statusCode);
        }
    }
}
