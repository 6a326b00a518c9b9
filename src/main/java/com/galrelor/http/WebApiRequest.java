/*
 * Maps each API call to a WebApi address and to the Java type of the reply's data field, then
 * hands the form body to the subclass's post. In HttpClientApiRequest and RetrofitApiRequest, post
 * does the network work off the main thread. The transport reports back through deliver with the
 * HTTP status and raw body, or through fail with an error text. deliver parses the body into a
 * RequestResult whose data has the given type. Both paths post the listener callback to the main
 * thread, so a finished request ends in one of onSuccess, onFailure or onError there.
 */
package com.galrelor.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.galrelor.config.WebApi;
import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.CodeMsg;
import com.galrelor.model.PayMsg;
import com.galrelor.model.UpdateApp;
import com.galrelor.model.response.InitInfo;
import com.galrelor.model.response.LoginInfo;
import com.galrelor.model.response.PayConfig;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.model.PlaceOrderInfo;
import com.galrelor.utils.SignUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * 每个接口对应的 WebApi 地址和 data 的类型，两种传输方式共用；
 * 子类只负责把请求体 POST 到地址，结果由 deliver 在主线程交给回调
 */
public abstract class WebApiRequest extends AbsHttpApiRequest {

    /**
     * Shared by every instance of both transports: a Handler on the main Looper, so listeners run
     * on the UI thread whichever thread delivered the response.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /**
     * One Gson serves all parses, which works because a Gson instance can be shared across threads
     * and deliver runs on the transport's worker thread.
     */
    private static final Gson GSON = new Gson();

    /**
     * 把表单请求体 POST 到 url，完成后调用 deliver 或 fail
     */
    protected abstract void post(String url, String body, Type dataType, HttpRequestListener listener);

    /**
     * HTTP 200 且 result 为 true 时 onSuccess，result 为 false 时 onFailure(msg)，其它为 onError
     */
    protected void deliver(int httpCode, String body, Type dataType, HttpRequestListener listener) {
        // result stays null unless a 200 body parses to a non-null object; null is the single
        // signal that sends the call to fail.
        RequestResult<Object> result = null;
        // Default error text: for example, a 500 reply becomes onError("HTTP 500") without the
        // body being parsed.
        String error = "HTTP " + httpCode;
        // Only exactly 200 is parsed; any other code, including other 2xx codes such as 204, goes
        // to fail.
        if (httpCode == 200) {
            try {
                // Builds the type RequestResult<dataType> at run time, so for login data comes
                // back as LoginInfo. An empty body makes Gson return null, which ends in
                // onError("HTTP 200").
                result = GSON.fromJson(body, TypeToken.getParameterized(RequestResult.class, dataType).getType());
            } catch (RuntimeException e) {
                // Malformed JSON shows up as a Gson runtime exception, and its message replaces
                // the HTTP text in the error.
                error = e.getMessage();
            }
        }
        if (result == null) {
            fail(error, listener);
            return;
        }
        // Final copy so the lambda below can capture it.
        final RequestResult<Object> answer = result;
        // Success or failure is decided on the main thread from the server's result flag, not from
        // the HTTP status.
        MAIN.post(() -> {
            if (answer.isResult()) {
                listener.onSuccess(answer);
            } else {
                // A server-side refusal passes only the msg text to the listener, not the whole
                // RequestResult.
                listener.onFailure(answer.getMsg());
            }
        });
    }

    /**
     * Used for network errors and unparsable replies; the message reaches onError on the main
     * thread.
     */
    protected void fail(String message, HttpRequestListener listener) {
        MAIN.post(() -> listener.onError(message));
    }

    @Override
    public void initConfig(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_INIT, params, InitInfo.class, listener);
    }

    @Override
    public void fusionInit(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_INIT, params, InitInfo.class, listener);
    }

    @Override
    public void checkUpdate(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_UPDATE, params, UpdateApp.class, listener);
    }

    @Override
    public void postVerifyCode(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_SMS, params, CodeMsg.class, listener);
    }

    @Override
    public void register(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_REGISTER, params, LoginInfo.class, listener);
    }

    @Override
    public void login(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_LOGON, params, LoginInfo.class, listener);
    }

    @Override
    public void postFbLogin(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_FB_LOGIN, params, LoginInfo.class, listener);
    }

    @Override
    public void postFusionLoginVerify(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_FUSION_LOGIN, params, LoginInfo.class, listener);
    }

    @Override
    public void getPayConfig(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_GETPAY, params, PayConfig.class, listener);
    }

    @Override
    public void pay(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_CENTERTOPAY, params, PayMsg.class, listener);
    }

    @Override
    public void fusionPlaceOrder(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_FUSION_ORDER, params, PlaceOrderInfo.class, listener);
    }

    /**
     * Calls whose data is typed as Object accept any JSON in data, which Gson turns into maps,
     * lists, strings, numbers or booleans.
     */
    @Override
    public void uploadRoleInfo(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_ROLEINFO, params, Object.class, listener);
    }

    @Override
    public void logout(Context context, String params, HttpRequestListener listener) {
        post(WebApi.ACTION_LOGINOUT, params, Object.class, listener);
    }

    @Override
    public void googlePayCallback(Context context, Map<String, String> params, HttpRequestListener listener) {
        // These three calls take a map instead of a ready body; SignUtil.join turns the map into
        // the body string before posting.
        post(WebApi.ACTION_GOOGLE_PAY, SignUtil.join(params, true), Object.class, listener);
    }

    @Override
    public void getAuthCode(Context context, Map<String, String> params, HttpRequestListener listener) {
        post(WebApi.ACTION_MYCARD_AUTH, SignUtil.join(params, true), Object.class, listener);
    }

    @Override
    public void mycardPayCallback(Context context, Map<String, String> params, HttpRequestListener listener) {
        post(WebApi.ACTION_MYCARD_CALLBACK, SignUtil.join(params, true), Object.class, listener);
    }
}
