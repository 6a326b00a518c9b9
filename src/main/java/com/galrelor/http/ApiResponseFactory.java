package com.galrelor.http;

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
            if (webApi.equals("http://api.sdk.example/Api/Common/SdkInit"))
                loObj = JSONParse.parseInitMsg(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Common/SdkUpdate"))
                loObj = JSONParse.parseUpdateApp(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Common/RequestSMS"))
                loObj = JSONParse.parseRequestSMS(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Common/Register"))
                loObj = JSONParse.parseRegister(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Common/Login"))
                loObj = JSONParse.parseRegister(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Member/GetPay"))
                loObj = JSONParse.parseGetPay(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Member/CenterToPay"))
                loObj = JSONParse.parseCenteMsmPay(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Member/Loginout"))
                loObj = JSONParse.parseLoginout(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Common/ResetPwd"))
                loObj = JSONParse.parseLoginout(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Rolemember/Roleinfo"))
                loObj = JSONParse.parseLoginout(loRawString);
            else if (webApi.equals("http://api.sdk.example/Api/Member/Isshiming"))
                loObj = JSONParse.parseRequestshiming(loRawString);//認證訊息
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loObj;
    }

    private static String inputStreamToString(InputStream is) {
        String line = "";
        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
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
        if (json.startsWith("\ufeff")) {
            json = json.substring(1);
        }
        return json;
    }
}
