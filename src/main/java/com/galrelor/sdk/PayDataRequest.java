/*
 * Runs a pre-payment check and then opens the payment screen, using static state shared by every
 * caller. getInstatnce stores the context, listener and payment info in static fields and posts
 * INIT to a static Handler, which calls startShiming on EjSDK. A positive result shows a notice
 * dialog whose click posts PAY. A negative result goes straight to pay. A network failure posts
 * code 20, which shows a toast. pay launches EjyxPaymentActivity with the stored PaymentInfo under
 * the key pay_info.
 */
package com.galrelor.sdk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.galrelor.activity.EjyxPaymentActivity;
import com.galrelor.common.ApiListenerInfo;
import com.galrelor.config.AppConfig;
import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.PaymentInfo;
import com.galrelor.model.Valid;
import com.galrelor.view.Noticedialog;

public class PayDataRequest {

	private static final int INIT = 1001 ;
	private static final int INIT_SUCCESS = 1002 ; 
	private static final int PAY = 1003 ;
	private static final int SHIAMING = 1004 ;
	
	private ApiListenerInfo listener ;
	/**
	 * Each getInstatnce call overwrites these static fields. A second call before the first flow
	 * finishes makes both flows use the newer context and payment info.
	 */
	private static ApiListenerInfo mListener ;
	private static PayDataRequest mPayData ;
	private static Context mContext ;
	private static Noticedialog mNoticedialog ;
	private static PaymentInfo mPayInfo ;
	private static ApiAsyncTask iniTask ; 
	
	public static PayDataRequest getInstatnce (Context context ,PaymentInfo info,ApiListenerInfo mListener){
		if(mPayData==null)
			mPayData = new PayDataRequest() ;
		mContext = context ;
		PayDataRequest.mListener = mListener ;
		mPayInfo = info ;
		// The check starts on the handler rather than in this call, so it runs after getInstatnce
		// has returned.
		handler.sendEmptyMessage(INIT) ;
		
		return mPayData ;
	}

	
	/**
	 * A Handler built with no arguments binds to the looper of the thread that first loads this
	 * class, so every message is handled on that thread.
	 */
	private static Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case INIT:
				Init() ;
				break;
			case INIT_SUCCESS:
				Valid valid = (Valid) msg.obj ;
				showNoticedialog(valid.getValid()) ;
				break ;
			case PAY:
				pay() ;
				break ;
			// A failed check still leads to payment, and the message sent with it is not read.
			case SHIAMING:
				pay() ;
				break ;
			case 20:
				Toast.makeText(mContext,(String)msg.obj, Toast.LENGTH_SHORT).show();
				break ;
			}
		};
	};
	
	public static void Init (){
		initHttp();
	}
	
	/*
	 * http--->init()
	 */
	public static void initHttp (){
		iniTask = EjSDK.get().startShiming(mContext,AppConfig.getAppId(),AppConfig.appKey, new ApiRequestListener() {
			
			@Override
			public void onSuccess(Object content) {
				if(content!=null){
					Valid valid = (Valid) content ;
					if(valid.getResult()!=false){
						sendData(INIT_SUCCESS, content, handler);
					}else{
						sendData(SHIAMING, valid.getMsg(), handler);
					}
				}else{
					sendData(20, "网络连接失败，请检查您的网络连接!", handler);
				}
				
			}
			
			@Override
			public void onError(int statusCode) {
				sendData(20, "网络连接失败，请检查您的网络连接!", handler);
			}
		}) ;
	}
	
	/**
	 * Handler 事件和消息发送
	 */
    public static void sendData(int num, Object _obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = num;
        msg.obj = _obj;
        msg.sendToTarget();
    }
	
    public static void showNoticedialog (String html){ 
    	if(!TextUtils.isEmpty(html)) {
			// Built for each call, on the caller's current context and with this call's text.
			mNoticedialog = new Noticedialog(mContext,AppConfig.resourceId(mContext, "ejyx_MyDialog", "style"), html, new Noticedialog.NoticeListener() {
				
				@Override
				public void onClick(String url) {
					handler.sendEmptyMessage(PAY) ;
					mNoticedialog.dismiss();
				}
			}) ;
			mNoticedialog.show();
    	}
    }
	
    public static void pay (){
    	Intent intent =new Intent(mContext,EjyxPaymentActivity.class) ;
    	Bundle bundle =new Bundle() ;
    	bundle.putParcelable("pay_info",mPayInfo) ;
    	intent.putExtras(bundle);
    	mContext.startActivity(intent);
    }

}
