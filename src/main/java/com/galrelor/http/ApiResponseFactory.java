/*
 * Turns a raw HTTP response into a parsed result for one endpoint. The whole body is read as text
 * and a leading byte-order mark is stripped. The string then goes to the JSONParse method that
 * matches the endpoint constant from WebApi. The result is returned as Object, so callers cast it
 * according to the endpoint they called.
 */
package com.galrelor.http;

import com.galrelor.config.WebApi;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;

public class ApiResponseFactory {
    public static final String LOGTAG = "ApiResponseFactory";
    public static final boolean DEBUG = false;

    /**
     * @param webApi url
     * @param response HttpResponse
     * @return 按接口解析后的结果，未匹配或解析失败时为null
     */
    public static Object handleResponse(String webApi, HttpResponse response) {
        Object loObj = null;
        InputStream loIns = HttpUtils.getInputStreamResponse(response);
        String loRawString = inputStreamToString(loIns);

        loRawString = clearBom(loRawString);

        try {
            // Endpoints are compared with equals in this order; login reuses the register parser,
            // and reset-password and role-info reuse the logout parser. An unmatched endpoint, a
            // parser exception or a null webApi (which throws inside the try) all give null.
            if (webApi.equals(WebApi.ACTION_INIT))
                loObj = JSONParse.parseInitMsg(loRawString);
            else if (webApi.equals(WebApi.ACTION_UPDATE))
                loObj = JSONParse.parseUpdateApp(loRawString);
            else if (webApi.equals(WebApi.ACTION_SMS))
                loObj = JSONParse.parseRequestSMS(loRawString);
            else if (webApi.equals(WebApi.ACTION_REGISTER))
                loObj = JSONParse.parseRegister(loRawString);
            else if (webApi.equals(WebApi.ACTION_LOGON))
                loObj = JSONParse.parseRegister(loRawString);
            else if (webApi.equals(WebApi.ACTION_GETPAY))
                loObj = JSONParse.parseGetPay(loRawString);
            else if (webApi.equals(WebApi.ACTION_CENTERTOPAY))
                loObj = JSONParse.parseCenteMsmPay(loRawString);
            else if (webApi.equals(WebApi.ACTION_LOGINOUT))
                loObj = JSONParse.parseLoginout(loRawString);
            else if (webApi.equals(WebApi.ACTION_RESETPWD))
                loObj = JSONParse.parseLoginout(loRawString);
            else if (webApi.equals(WebApi.ACTION_ROLEINFO))
                loObj = JSONParse.parseLoginout(loRawString);
            else if (webApi.equals(WebApi.ACTION_SHIMING))
                loObj = JSONParse.parseRequestshiming(loRawString);//認證訊息
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loObj;
    }

    private static String inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder sb = new StringBuilder();
        try (BufferedReader br = new BufferedReader(new InputStreamReader(is))) {
            // readLine drops line breaks, so a multi-line body is joined into one line, which JSON
            // tolerates because newlines only separate tokens. An IOException while reading gives
            // an empty string.
            while ((line = br.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (IOException e) {
            e.printStackTrace();

        }
        return "";
    }

    private static String clearBom(String json) {
        // Removes a single leading U+FEFF, which org.json would otherwise read as the first
        // character and reject.
        if (json.startsWith("\ufeff")) {
            json = json.substring(1);
        }
        return json;
    }
}
