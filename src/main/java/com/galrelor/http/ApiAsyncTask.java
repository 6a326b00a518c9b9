package com.galrelor.http;

/**
 * 旧接口的请求线程，由 WebApi.startThreadRequest 启动
 */
public abstract class ApiAsyncTask extends Thread {
}
