/*
 * Turns server response text into model objects. Every parser reads the top-level "result" flag
 * and "msg" into its model, and reads the "data" object only when result is true. Keys missing
 * from the JSON fall back to the optXxx defaults (empty string, false, 0). Each parser returns
 * Object, so callers cast to the model type they expect. parseGetPay also writes the payment URL
 * into the static AppConfig.PURL as a side effect.
 */
package com.galrelor.http;

import com.galrelor.config.AppConfig;
import com.galrelor.model.CodeMsg;
import com.galrelor.model.InitMsg;
import com.galrelor.model.LoginMessage;
import com.galrelor.model.Msg;
import com.galrelor.model.MsmPay;
import com.galrelor.model.PayConfig;
import com.galrelor.model.PayData;
import com.galrelor.model.PayMsg;
import com.galrelor.model.Reward;
import com.galrelor.model.UpdateApp;
import com.galrelor.model.Valid;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParse {
	private static final String LOGTAG = "JSONParse";

	/**
	 * @description 解析初始化配置
	 */
	public static Object parseInitMsg(String jsonText) throws JSONException {
		InitMsg result = new InitMsg();
		// Text that is not a JSON object makes this constructor throw JSONException, which the
		// method passes on to its caller.
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			// When result is true, data is assumed present; if the key is missing, optJSONObject
			// yields null and the next call throws NullPointerException.
			JSONObject data = json.optJSONObject("data");
			result.setToken(data.optString("token"));
			result.setSessid(data.optString("sessid"));
			result.setQq(data.optString("qq"));
			result.setPhone(data.optString("phone"));
			result.setFpwd(data.optString("fpwd"));
			result.setDscret(data.optString("dscret"));
			result.setLibaofloat(data.optString("libaofloat"));
			result.setUserfloat(data.optString("userfloat"));
			result.setServicefloat(data.optString("servicefloat"));
			result.setTuijianfloat(data.optString("tuijianfloat"));
			result.setLibaonew(data.optString("libaonew"));
			result.setServicenew(data.optString("servicenew"));
			// The server key "agree" feeds the terms-of-service field.
			result.setTermsofservice(data.optString("agree"));
		}
		return result;
	}

	/**
	 * @description app升级
	 */
	public static Object parseUpdateApp(String jsonText) throws JSONException {
		UpdateApp result = new UpdateApp();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			JSONObject data = json.optJSONObject("data");
			result.setAnnouncemenstatus(data.optBoolean("announcemenstatus"));
			result.setAnnouncementurl(data.optString("announcementurl"));
			result.setUpdatecontent(data.optString("updatecontent"));
			result.setNewversion(data.optBoolean("newversion"));
			result.setVersionurl(data.optString("versionurl"));
			// getString, unlike the opt calls around it, throws JSONException when updatetype is
			// absent.
			result.setUpdatetype(data.getString("updatetype"));
		}
		return result;
	}

	/**
	 * @description 注册， 请求验证码
	 */
	public static Object parseRequestSMS(String jsonText) throws JSONException {
		CodeMsg result = new CodeMsg();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			JSONObject data = json.optJSONObject("data");
			// The code from the response is stored on the CodeMsg.
			result.setCode(data.optString("code"));
		}
		return result;
	}

	/**
	 * 解析注册返回的登录信息
	 */
	public static Object parseRegister(String jsonText) throws JSONException {
		LoginMessage result = new LoginMessage();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			JSONObject data = json.optJSONObject("data");
			result.setGametoken(data.optString("gametoken"));
			result.setTime(data.optString("time"));
			result.setUid(data.optString("uid"));
			result.setUserurl(data.optString("userurl"));
			result.setOrderurl(data.optString("orderurl"));
			result.setUname(data.optString("uname"));
			result.setPwd(data.optString("pwd"));
			result.setLibaourl(data.optString("libaourl"));
			// The keys "service" and "tuijian" fill the matching URL setters even though they
			// carry no url suffix.
			result.setServiceurl(data.optString("service"));
			result.setTuijianurl(data.optString("tuijian"));
			result.setValid(data.optString("valid"));
			result.setGameurl(data.optString("gameurl"));

		}
		return result;
	}

	/**
	 * 解析充值配置
	 */
	public static Object parseGetPay(String jsonText) throws JSONException {
		PayConfig result = new PayConfig();
		List<PayData> list = new ArrayList<PayData>();
		List<Reward> rlist = new ArrayList<Reward>();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			JSONObject data = json.optJSONObject("data");
			result.setGlod(data.optInt("glod"));
			result.setMoney(data.optInt("money"));
			result.setRate(data.optInt("rate"));
			result.setActivity(data.optString("activity"));
			// The static URL is written before the lists are parsed, so it stays updated even if a
			// later step throws.
			AppConfig.PURL = data.optString("purl");
			JSONArray pay = data.optJSONArray("paylist");
			// paylist must be present and hold objects: a missing array gives a
			// NullPointerException, and a non-object element fails the JSONObject cast.
			for (int i = 0; i < pay.length(); i++) {
				JSONObject obj = (JSONObject) pay.opt(i);
				PayData paydata = new PayData();
				paydata.setOverdrawn(obj.optLong("overdrawn"));
				paydata.setPaychar(obj.optString("paychar"));
				paydata.setPayname(obj.optString("payname"));
				list.add(paydata);
			}
			result.setPaylist(list);
			JSONArray reward = data.optJSONArray("reward");
			// Same requirements as paylist. Each reward pairs an integer amount with a double
			// award.
			for (int i = 0; i < reward.length(); i++) {
				JSONObject obj = (JSONObject) reward.opt(i);
				Reward rewarddata = new Reward();
				rewarddata.setAmount(obj.optInt("amount"));
				rewarddata.setAward(obj.optDouble("award"));
				rlist.add(rewarddata);
			}
			result.setReward(rlist);
		}

		return result;
	}

	/**@description 解析支付地址和订单号 */
	public static Object parseCenterToPay(String jsonText) throws JSONException {
		PayMsg result = new PayMsg();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			JSONObject data = json.optJSONObject("data");
            // This parser, unlike the earlier ones, tolerates a missing data object and then
            // leaves the URL and bill number unset.
            if (data != null) {
                result.setPayUrl(data.optString("PayUrl"));
                result.setBillno(data.optString("Billno"));
            }
		}
		return result;
	}
	/**
	 * @description 退出登录
	 */
	public static Object parseLoginout(String jsonText) throws JSONException {
		// Only result and msg are read; any data in the response is ignored.
		Msg result = new Msg();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		return result;
	}
	/**@description 支付中心支持的充值参数 */
	public static Object parseCenteMsmPay(String jsonText) throws JSONException {
		MsmPay result = new MsmPay();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				result.setPayurl(data.optString("PayUrl"));
				result.setBillno(data.optString("Billno"));
				// extinfo is optional; without it, only the pay URL and bill number are filled.
				JSONObject msmdata = data.optJSONObject("extinfo");
				if (msmdata != null) {
					result.setMz( msmdata.optString("mz"));
					result.setOid(msmdata.optString("oid"));
					result.setSessid(msmdata.optString("sessid"));
					result.setSpid(msmdata.optString("spid"));
					result.setSpurl(msmdata.optString("spurl"));
					result.setWzm(msmdata.optString("wzm"));
					result.setSign(msmdata.optString("sign"));
				}
				
				
			}
			
		}
		return result;
	}
	/**@description 进入实名认证 */
	public static Object parseRequestshiming(String jsonText) throws JSONException {
		Valid result = new Valid();
		JSONObject json = new JSONObject(jsonText);
		boolean resultb = json.optBoolean("result");
		result.setResult(resultb);
		result.setMsg(json.optString("msg"));
		if (resultb) {
			JSONObject data = json.optJSONObject("data");
			// As in the earlier parsers, data must be present whenever result is true.
			result.setValid(data.optString("valid"));
		}
		return result;
	}
	
	
	
}
