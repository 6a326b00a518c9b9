/*
 * Sends each request with Apache HttpClient on a new thread per call and reads the whole reply as
 * UTF-8. It passes the status and body to deliver, and any exception along the way goes to fail.
 */
package com.galrelor.http.httpClient;

import com.galrelor.http.WebApiRequest;
import com.galrelor.listener.HttpRequestListener;

import java.lang.reflect.Type;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Apache HttpClient 传输，API 21 以下使用
 */
@SuppressWarnings("deprecation")
public class HttpClientApiRequest extends WebApiRequest {

    @Override
    protected void post(final String url, final String body, final Type dataType, final HttpRequestListener listener) {
        // Uses one thread and one DefaultHttpClient per request, so no connection or client state
        // is shared between calls.
        new Thread(() -> {
            try {
                HttpPost post = new HttpPost(url);
                StringEntity entity = new StringEntity(body, "UTF-8");
                // Set explicitly because this StringEntity constructor otherwise labels the body
                // as text/plain.
                entity.setContentType("application/x-www-form-urlencoded; charset=UTF-8");
                post.setEntity(entity);
                HttpResponse response = new DefaultHttpClient().execute(post);
                deliver(response.getStatusLine().getStatusCode(), EntityUtils.toString(response.getEntity(), "UTF-8"), dataType, listener);
            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null".
                fail(String.valueOf(e.getMessage()), listener);
            }
        }).start();
    }
}
