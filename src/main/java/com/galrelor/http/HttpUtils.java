/*
 * Turns an HttpResponse into an InputStream that is never null: a response with no entity, or one
 * whose content cannot be read, yields an empty stream, so readers reach end-of-stream at once.
 */
package com.galrelor.http;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

public class HttpUtils {

    /**
     * @return 应答内容的输入流，没有内容时为空流
     */
    public static InputStream getInputStreamResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        try {
            if (entity != null) {
                return entity.getContent();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return new ByteArrayInputStream(new byte[0]);
    }
}
