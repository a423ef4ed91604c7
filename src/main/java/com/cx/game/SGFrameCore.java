/*
 * Builds signed requests for the game backend and posts them asynchronously through SGHttpClient,
 * handing each response to a callback object that also receives this singleton. Most requests
 * serialize their fields into a JSON string sent as "data", with "sign" set to the MD5 of that
 * string plus SGVar.signKey. The order request and the report request use their own signing
 * schemes. Nearly all values come from shared static state in SGVar, so the product id, channel,
 * sign key and ad ids must already be filled in, as SGGameProxy.initWithConfig does, before these
 * methods run. logEvent filters events and routes them to postReport, either at once or after a
 * delay through postReportDelayed.
 */
package com.cx.game;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.cx.game.config.SGConfig;
import com.cx.game.interf.SGCommonResult;
import com.cx.game.interf.SGUpdateCallBackInf;
import com.cx.game.model.SGResult;
import com.cx.game.model.SGVar;
import com.cx.sdk.net.SGHttpClient;
import com.cx.sdk.utils.SGDeviceUtils;
import com.cx.sdk.utils.SGUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class SGFrameCore {

	private static SGFrameCore sgyxcore = null;

	private SGFrameCore() {}

	/**
	 * Creates the single instance on first use and returns that same object on later calls.
	 */
	public static SGFrameCore instance() {
		if (sgyxcore == null)
			sgyxcore = new SGFrameCore();
		return sgyxcore;
	}

	/**
	 * 
	 * @param uid 用户uid
	 * @param platform 渠道名称
	 * @param gameProduct 游戏产品
	 * @param callback 回调对象
	 */
	public void changePayMedth(String uid, String platform, String gameProduct, SGCommonResult callback){
		// The server reply is handed to callback through ChangePayMethodCallback.
		try {
			JSONObject data = new JSONObject();
			data.put("platform", platform);
			data.put("game", gameProduct);
			data.put("adChannelId", SGVar.advertiseId);
			data.put("adChannelChildId", SGVar.adChannelChildId);
			data.put("uid", uid);
			// SGVar.meUser must be set; if it is null, the exception thrown here is caught below
			// and the caller receives code -990000.
			data.put("openid", SGVar.meUser.getOpenId());
			String dataStr = data.toString();
			Bundle b = new Bundle();
			b.putString("data", dataStr);
			b.putString("sign", SGUtils.md5(dataStr + SGVar.signKey));
			SGHttpClient httpclient = new SGHttpClient();
			httpclient.postAsync(SGConfig.changePayMedthod, b, new ChangePayMethodCallback(this, callback));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure while building or posting is reported to the caller synchronously with
			// code -990000.
			callback.onComplete(SGResult.withCode(-990000));				
		}
	}
	
	/**
	 * Signs and sends a report Bundle. A null activity, an empty bundle or a reportType outside
	 * 1..3 makes it return without sending. The bundle itself is mutated, gaining "t" and "sign",
	 * and the same object is handed to ReportCallback.
	 */
	final void postReport(final Activity activity, final Bundle b, final int reportType) {
		if (activity==null || b==null || b.size()==0 
				|| reportType<= 0 || reportType>3)
			return;
		System.out.println("注册"+reportType);
		try {
			// 时间戳     
			String t = SGUtils.timestamp();
			b.putString("t", t);
			
			// Every key except "sign" is collected, so a bundle that already carries a sign from
			// an earlier call is re-signed from its other fields only.
			List<String> list = new ArrayList<String>();
			Set<String> keys = b.keySet();
			for (String key : keys) {
				if ("sign".equals(key)) {
					continue;
				}
				list.add(key);
			}
			// Sorting gives a canonical order: keys {uid, game, t} produce "game=..&t=..&uid=..".
			Collections.sort(list);         	// 实现排序
			StringBuffer sb = new StringBuffer();
			for (String key : list) {
				// Values are read with getString, so every entry is expected to be a String.
				sb.append(key).append("=").append(b.getString(key)).append("&");
			}
			// Drops the trailing "&"; "t" was just added, so the buffer is never empty here. The
			// final sign is MD5(sorted pairs + MD5(t)).
			sb.deleteCharAt(sb.length() - 1);
			// 签名数据     
			b.putString("sign", SGUtils.md5(sb.append(SGUtils.md5(t)).toString()));

			SGHttpClient httpclient = new SGHttpClient();
			httpclient.postAsync(SGConfig.reportornot, b, new ReportCallback(this,activity, b, reportType));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Applies the same validation as postReport, then runs it after delay milliseconds through
	 * DelayedReport. new Handler() binds to the calling thread's Looper, so the caller must be on
	 * a thread that has one, such as the main thread.
	 */
	final void postReportDelayed(final Activity activity, final Bundle b, long delay, final int reportType) {
		if (activity==null || b==null || b.size()==0 
				|| reportType<= 0 
				|| reportType> 3)
			return;
		Handler handler = new Handler();
		handler.postDelayed(new DelayedReport(this,b, activity,reportType), delay);
	}
	/**
	 * Only records the server id in SGVar, where getOrder later sends it as "zone", and reports
	 * code 1000 synchronously.
	 */
	public void initServer(Context context, String serverId,SGCommonResult callBack) {
		SGVar.serverId = serverId;
		callBack.onComplete(new SGResult(1000));
	}
	/**
	 * No result reaches the caller: exceptions are only logged, and PlatformUidCallback handles
	 * the response.
	 */
	public void getPlatformUid(String uid) {
		try {
			JSONObject data = new JSONObject();
			data.put("uid", uid);
			// Platform is SGVar.partner when the channel equals the special literal, otherwise the
			// lowercased channel. encryption, getOrder, logEvent and update apply the same rule.
			data.put("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
			data.put("game", SGVar.productId);
			data.put("timestamp", SGUtils.timestamp());
			data.put("adChannelId", SGVar.advertiseId);
			data.put("ip",SGDeviceUtils.getIPAddress(true));
			// Device fields use the context stored in SGCore, so SGCore must be initialized first.
			data.put("deviceId",SGDeviceUtils.getOpenUDID(SGCore.instance().getmContext()));
			data.put("deviceType","1");
			data.put("deviceModel",SGDeviceUtils.getDeviceModel());
			data.put("macAddress",SGDeviceUtils.getMACAddress(SGCore.instance().getmContext()));
			data.put("osVersion",SGDeviceUtils.getDeviceVersion());
			data.put("sdkVersion","1.5.6");
			data.put("gameVersion", SGUtils.getGameVersion(SGCore.instance().getmContext()));
			data.put("bundleId",SGUtils.getGamePkgName());
			data.put("wifiSsid",SGDeviceUtils.getWifiSSID(SGCore.instance().getmContext()));
			String dataStr = data.toString();
			Bundle b = new Bundle();
			b.putString("data", dataStr);
			b.putString("sign", SGUtils.md5(dataStr + SGVar.signKey));
			SGHttpClient httpclient = new SGHttpClient();
			httpclient.postAsync(SGConfig.getPlatformUid, b, new PlatformUidCallback(this));
		} catch (Exception e) {
			e.printStackTrace();			
		}
	}
	
	/**
	 * Sends the platform name as its MD5 hash rather than plain text. The result goes to callback
	 * through EncryptionCallback, and build errors report -990000.
	 */
	public void encryption(SGCommonResult callback) {
		try {
			JSONObject data = new JSONObject();
			// 渠道号进行md5加密
			data.put("platform", SGUtils.md5("mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH)));
			data.put("game", SGVar.productId);
			String dataStr = data.toString();
			Bundle b = new Bundle();
			b.putString("data", dataStr);
			b.putString("sign", SGUtils.md5(dataStr + SGVar.signKey));
			SGHttpClient httpclient = new SGHttpClient();
			httpclient.postAsync(SGConfig.encryptionPlatform, b, new EncryptionCallback(this,callback));
		} catch (Exception e) {
			e.printStackTrace();
			callback.onComplete(SGResult.withCode(-990000));				
		}
	}
	
	/**
	 * 添加拓展参数
	 * @param context 上下文
	 * @param uid 用户uid
	 * @param channel 渠道名称
	 * @param channelParam 渠道参数
	 * @param productId 道具id
	 * @param amount 订单金额
	 * @param payExt 支付拓展参数
	 * @param sign 参与签名的数据
	 * @param flag 不为空时附带flag参数
	 * @param callback 回调对象
	 */
	public void getOrder(Context context,String uid, String channel, String channelParam, String productId,
			int amount, String payExt, String sign, String flag, SGCommonResult callback) {
		// Starts from a copy of SGVar.extBundle so its extension parameters are sent too; fields
		// put afterwards replace extension keys of the same name.
		Bundle data = new Bundle(SGVar.extBundle);
		String platform = "mengbao".equals(channel) ? SGVar.partner : channel.toLowerCase(Locale.ENGLISH);
		data.putString("platform", platform);
		data.putString("game", SGVar.productId);
		data.putString("zone", SGVar.serverId);
		data.putString("channelParam", channelParam==null?"":channelParam);
		data.putInt("amount", amount);
		data.putString("uid", uid);
		data.putString("goodsId", productId);
		data.putString("payExt", payExt);
		String time = SGUtils.timestamp();
		data.putString("time", time);
		data.putString("apiVersion", "1.5.6");
		data.putString("adId",SGVar.advertiseId);
		data.putString("adCid",SGVar.adChannelChildId);
		data.putString("ip",SGDeviceUtils.getIPAddress(true));
		data.putString("deviceType","1");
		data.putString("deviceModel",SGDeviceUtils.getDeviceModel());
		data.putString("macAddress",SGDeviceUtils.getMACAddress(context));
		data.putString("deviceId",SGDeviceUtils.getOpenUDID(context));
		data.putString("osVersion",SGDeviceUtils.getDeviceVersion());
		data.putString("sdkVersion","1.5.6");
		data.putString("gameVersion", SGUtils.getGameVersion(context));
		data.putString("bundleId",SGUtils.getGamePkgName());
		data.putString("is_debug",SGVar.enableDebug?"1":"0");
		if (!TextUtils.isEmpty(flag)){
			data.putString("flag",flag);
		}
		// Only platform, product id, server id, amount, uid, channelParam (null treated as empty),
		// time and the caller's sign string are signed, concatenated with no separators; for
		// example, amount 600 contributes "600". The other fields are sent unsigned.
		data.putString("sign", SGUtils.md5(platform + SGVar.productId + SGVar.serverId + 
				amount + uid + (channelParam==null?"":channelParam) + time + sign));
		SGHttpClient httpclient = new SGHttpClient();
		httpclient.postAsync(SGConfig.frameGetOrderUrl, data, new OrderCallback(this,callback));
	}
		
	/**
	 * Only "reportRegister" and "reportAmount" are accepted.
	 */
	public void logEvent(Activity activity,String actionType,Map<String,String> params){
		if(activity==null || TextUtils.isEmpty(actionType) || (!"reportRegister".equals(actionType)&&!"reportAmount".equals(actionType))){
			return;
		}
		String uid = SGVar.meUser.getUid();
		// Events are reported only for a user with a non-empty uid.
		if(TextUtils.isEmpty(uid)){
			return;
		}
		// The "isReport" flag in logEventPref is checked only for register events; when it is
		// true, the register report is skipped.
		SharedPreferences preferences = activity.getApplicationContext().getSharedPreferences("logEventPref", activity.MODE_PRIVATE);
		boolean isReport = preferences.getBoolean("isReport", false);
		if("reportRegister".equals(actionType) && isReport){
			return;
		}
		try {
			String d = SGDeviceUtils.getOpenUDID(activity);
	        String m = SGDeviceUtils.getMACAddress(activity);
	        String imei = SGDeviceUtils.getLocalDeviceId(activity);
			Bundle b = new Bundle();
			b.putString("action", actionType);
			b.putString("platform", "mengbao".equals(SGVar.channel) ? SGVar.partner : SGVar.channel.toLowerCase(Locale.ENGLISH));
			b.putString("game", SGVar.productId);
			// Empty identifiers are sent as "0", so every field has a value in the signed string.
			b.putString("adId", TextUtils.isEmpty(SGVar.advertiseId)?"0":SGVar.advertiseId);
			b.putString("adCId", TextUtils.isEmpty(SGVar.adChannelChildId)?"0":SGVar.adChannelChildId);
			b.putString("d", TextUtils.isEmpty(d)?"0":d);
			b.putString("m", TextUtils.isEmpty(m)?"0":m);
			b.putString("imei", TextUtils.isEmpty(imei)?"0":imei);
			b.putString("uid", uid);
			// Caller params are added last and can overwrite built-in keys; empty values become
			// "0".
			if(params!=null && params.size()>0){
				for(String key:params.keySet()){
					String value = params.get(key);
					b.putString(key, TextUtils.isEmpty(value)?"0":value);
				}
			}
			// Register events are posted immediately and amount events after 60000 ms; both use
			// reportType 1.
			if("reportRegister".equals(actionType)){
				postReport(activity, b, 1);
			}else if("reportAmount".equals(actionType)){
				postReportDelayed(activity, b, 60000L, 1);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	
	//游戏更新版本
	public void update(String game, String channel, String versionCode,
			SGUpdateCallBackInf updateCallBack) {
		// Builds the version-check request; UpdateCallback passes the server's answer to
		// updateCallBack.
		JSONObject jsonData = new JSONObject();
		try {
			jsonData.put("platform", "mengbao".equals(channel) ? SGVar.partner : channel.toLowerCase(Locale.ENGLISH));
			jsonData.put("game", game);
			jsonData.put("versionCode", versionCode);
			jsonData.put("orientation", SGVar.orientation);
			jsonData.put("adChannelId", SGVar.advertiseId);
			jsonData.put("adChannelChildId", SGVar.adChannelChildId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String data = jsonData.toString();
		Bundle b = new Bundle();
		b.putString("data", data);				
		b.putString("sign", SGUtils.md5(data + SGVar.signKey));
		SGHttpClient httpclient = new SGHttpClient();
		httpclient.postAsync(SGConfig.checkGameVersionURL, b, new UpdateCallback(this,updateCallBack));
	}
	
	

}
