/*
 * Sends each request through a Retrofit service with one generic POST method, whose call runs
 * asynchronously on OkHttp's threads. The raw body is read as a string, whether the reply
 * succeeded or not, and passed with the status code to deliver. Transport failures and read errors
 * go to fail.
 */
package com.galrelor.http.retrofit;

import com.galrelor.config.WebApi;
import com.galrelor.http.WebApiRequest;
import com.galrelor.listener.HttpRequestListener;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit（OkHttp）传输，API 21 及以上使用
 */
public class RetrofitApiRequest extends WebApiRequest {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    /**
     * A single untyped endpoint: the url argument gives the address per call, and the raw
     * ResponseBody leaves parsing to deliver.
     */
    private interface Service {
        @POST
        Call<ResponseBody> post(@Url String url, @Body RequestBody body);
    }

    private final Service mService;

    public RetrofitApiRequest() {
        // 应答在 OkHttp 的线程上解析，deliver 再切到主线程，所以不依赖 Retrofit 对 Android 的识别
        mService = new Retrofit.Builder()
                .baseUrl(WebApi.HOST + "/")
                .callbackExecutor(Runnable::run)
                .build()
                .create(Service.class);
    }

    @Override
    protected void post(String url, String body, final Type dataType, final HttpRequestListener listener) {
        mService.post(url, RequestBody.create(FORM, body)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                    // Non-2xx replies carry their body in errorBody; either way, deliver parses
                    // only when the code is 200.
                    ResponseBody responseBody = response.isSuccessful() ? response.body() : response.errorBody();
                    // string() reads the whole body. A null body becomes "", which for a 200 reply
                    // ends in onError("HTTP 200").
                    deliver(response.code(), responseBody == null ? "" : responseBody.string(), dataType, listener);
                } catch (IOException e) {
                    fail(e.getMessage(), listener);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failure or cancellation; String.valueOf turns a null message into
                // "null".
                fail(String.valueOf(t.getMessage()), listener);
            }
        });
    }
}
