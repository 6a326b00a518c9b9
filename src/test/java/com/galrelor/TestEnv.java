package com.galrelor;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Looper;

import com.galrelor.listener.HttpRequestListener;
import com.galrelor.model.response.RequestResult;
import com.galrelor.sdk.listener.SdkExitCallback;
import com.galrelor.sdk.listener.SdkInitCallback;
import com.galrelor.sdk.listener.SdkLoginCallback;
import com.galrelor.sdk.listener.SdkPayCallback;
import com.galrelor.sdk.listener.SdkShareCallback;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import org.robolectric.RuntimeEnvironment;

/**
 * What the tests share: a scripted SDK server, started before the SDK reads sdk.host (once per
 * test class, as each class runs in its own JVM), the game's manifest meta-data, and a recorder
 * for the callbacks a game receives.
 */
public final class TestEnv {

    private static final String DISCONNECT = "disconnect";
    private static MockWebServer server;
    private static final Map<String, String> ANSWERS = new ConcurrentHashMap<>();

    private TestEnv() {
    }

    public static void startServer() throws IOException, InterruptedException {
        if (server != null) {
            // forget what earlier tests of the class sent
            RecordedRequest old;
            do {
                old = server.takeRequest(1, TimeUnit.MILLISECONDS);
            } while (old != null);
            return;
        }
        server = new MockWebServer();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String json = ANSWERS.get(request.getPath());
                if (DISCONNECT.equals(json)) {
                    return new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START);
                }
                return json == null ? new MockResponse().setResponseCode(404) : new MockResponse().setBody(json);
            }
        });
        server.start();
        System.setProperty("sdk.host", "http://127.0.0.1:" + server.getPort());
    }

    /** Scripts the answer {"result": result, "msg": msg, "data": data} for a path. */
    public static void answer(String path, boolean result, String msg, String data) {
        ANSWERS.put(path, "{\"result\":" + result + ",\"msg\":\"" + msg + "\",\"data\":" + data + "}");
    }

    /** Makes the server answer a path with an empty body. */
    public static void answerEmpty(String path) {
        ANSWERS.put(path, "");
    }

    /** Makes the server drop the connection on a path. */
    public static void disconnect(String path) {
        ANSWERS.put(path, DISCONNECT);
    }

    /** The body of the next request the server received on a path. */
    public static String take(String path) throws InterruptedException {
        RecordedRequest request;
        do {
            request = server.takeRequest(5, TimeUnit.SECONDS);
            assertNotNull("no request on " + path, request);
        } while (!request.getPath().equals(path));
        return request.getBody().readUtf8();
    }

    /** Runs the main looper until the condition holds: answers reach the SDK on the main thread. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Names a channel SDK in the manifest meta-data, as a game does. */
    public static void nameChannelSdk(String className) {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        info.metaData = info.metaData == null ? new Bundle() : info.metaData;
        info.metaData.putString("channel_sdk_class_name", className);
    }

    /** Records the last callback a game or caller received, as "success", "failure: msg" or "cancel". */
    public static class Callbacks implements SdkInitCallback, SdkLoginCallback, SdkPayCallback, SdkExitCallback,
            SdkShareCallback, HttpRequestListener {
        public volatile String event;
        public volatile Object value;

        public void onSuccess() {
            event = "success";
        }

        public void onSuccess(Object result) {
            value = result;
            event = "success";
        }

        public void onSuccess(boolean isExit) {
            value = isExit;
            event = "success";
        }

        public <T> void onSuccess(RequestResult<T> result) {
            value = result;
            event = "success";
        }

        public void onFailure(String message) {
            event = "failure: " + message;
        }

        public void onFailure(Object result) {
            event = "failure: " + result;
        }

        public void onError(String msg) {
            event = "error: " + msg;
        }

        public void onCancel() {
            event = "cancel";
        }

        /** Waits for the next callback and returns it. */
        public String next() throws InterruptedException {
            await(() -> event != null);
            String last = event;
            event = null;
            return last;
        }
    }
}
