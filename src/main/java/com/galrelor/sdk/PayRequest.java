/*
 * Holds one pending payment's parameters in a lazily created singleton and forwards them to
 * EjSDK's payment calls. Each reply becomes a numbered message on the caller's Handler. handleData
 * must run first, because every request reads the context, credentials and order fields it stores,
 * and the handler it keeps receives all results. initRequest fetches payment configuration, and
 * the two Center methods submit an order. Each result arrives as a message code carrying either
 * the reply object or a text message.
 */
package com.galrelor.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.galrelor.http.ApiAsyncTask;
import com.galrelor.http.ApiRequestListener;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;

public class PayRequest {

	private Context context ;
	/**
	 * Shared by all callers; its fields keep the values from the latest handleData call until the
	 * next one overwrites them.
	 */
	private static PayRequest instance ;
	private int appId;
	private String appKey = "" ;
	private String ver ;
	private String rolename ;
	private String level ;
	private String paytarget ;
	private String paychar ;
	private String extraInfo = "" ;
	private String serverId = "" ;
	private String billNo="" ; 
	private String amount = "";
	private String pw ;
	private String subject = ""; 
	private String uid = "";
	private String isTest = "";
	private Handler handler ;
	private String roleid ;
	private String onlyPay = "" ;
	private String cardType = "" ;
	private String pt = "" ;
	
	private PayRequest (){} ;
	
	public static PayRequest get (){
		if(instance==null)
			instance = new PayRequest() ;
		return instance ;
	}
	
	
	/**
	 * Overwrites every request field at once. A call made while an earlier request is in flight
	 * changes the handler that earlier replies are posted to.
	 */
	public void handleData(Context cxt, int appId,String appKey,String ver,String billNo,String user_uid
			,String amounts,String paytarget,String paychahr,String serverID,String extraInfo
			,String subject,String isTest,String rolename,String level,String gameuid,
			String roleid,String pw,Handler handler){
		this.context = cxt ;
		this.appId = appId ;
		this.ver = ver ;
		this.appKey = appKey ;
		this.paytarget = paytarget ;
		this.serverId = serverID ;
		this.billNo = billNo ;
		this.amount = amounts ;
		this.paychar = paychahr ;
		this.extraInfo = extraInfo ;
		this.subject = subject ;
		this.uid = user_uid ;
		this.isTest = isTest ;
		this.handler = handler ;
		this.rolename = rolename ;
		this.level = level ;
		this.roleid = roleid ;
		this.pw = pw ;
	}
	
	/**
	 * obtainMessage ties the message to the given handler, so sendToTarget delivers it there;
	 * handler must be non-null.
	 */
	public static void sendData(int num, Object _obj, Handler handler) {
        Message msg = handler.obtainMessage();
        msg.what = num;
        msg.obj = _obj;
        msg.sendToTarget();
    }

	
	
	/**
	 * Config success posts code 6 with the PayConfig object. A refusal posts 7 with the server
	 * message, and an empty reply or a network error posts 7 with fixed text.
	 */
	public void initRequest(ApiAsyncTask initTask){
		EjSDK.get().startGetPay(context,appId,appKey, ver, paytarget, new ApiRequestListener() {
			
			@Override
			public void onSuccess(Object content) {
				PayConfig pConfig = (PayConfig) content ;
				if(pConfig==null){
					sendData(7, "网络连接失败，请检查您的网络连接", handler);
				}else if(pConfig.isResult()){
					sendData(6, content, handler);
				}else{
					sendData(7, pConfig.getMsg()+"", handler);
				}
			}
			
			@Override
			public void onError(int statusCode) {
				sendData(7, "网络连接失败，请检查您的网络连接", handler);
			}
		}) ;
	}
	
	/**
	 * Success posts 21 with the MsmPay reply. A refusal, an empty reply or a network error posts 9
	 * with text.
	 */
	public void  CentertoMSMPayRequest(ApiAsyncTask msmPay) {
		EjSDK.get().startsmsPay(context, appId, appKey, ver, uid, amount, paytarget, paychar, 
				pw, billNo, extraInfo, subject, serverId, isTest, rolename, level, roleid, new ApiRequestListener() {
			
			@Override
			public void onSuccess(Object content) {
				if(content!=null){
					MsmPay paMsg = (MsmPay) content ;
					if(paMsg.isResult()){
						sendData(21, content, handler);
					}else{
						sendData(9, paMsg.getMsg(), handler);
					}
				}else{
					sendData(9, "网络连接失败，请检查您的网络连接", handler);
				}
				
			}
			
			@Override
			public void onError(int statusCode) {
				sendData(9, "网络连接失败，请检查您的网络连接", handler);
			}
		}) ;
	}
	
	public void  CenterToPayRequest(ApiAsyncTask msmPay) {
		EjSDK.get().startCenterToPay(context, appId, appKey, ver, uid, amount, paytarget, paychar, 
				pw, billNo, extraInfo, subject, serverId, isTest, rolename, level, roleid, new ApiRequestListener() {
			
			@Override
			public void onSuccess(Object content) {
				// Targets "5" and "1" report success as code 8 and all others as 18, so the
				// Handler can tell the two kinds apart; failures and an empty reply post 9.
				if(content==null){
					sendData(9, "网络连接失败，请检查您的网络连接", handler);
				}else if(paytarget.equals("5")|paytarget.equals("1")){
					MsmPay paMsg = (MsmPay) content ;
					if(paMsg.isResult()){
						sendData(8, content, handler);
					}else{
						sendData(9, paMsg.getMsg()+"", handler);
					}
				}else{
					MsmPay paMsg = (MsmPay) content ;
					if(paMsg.isResult()){
						sendData(18, content, handler);
					}else{
						sendData(9, paMsg.getMsg()+"", handler);
					}
				}
				
				
			}
			
			@Override
			public void onError(int statusCode) {
				sendData(9, "网络连接失败，请检查您的网络连接", handler);
			}
		}) ;
	}
	
}
