/*
 * Wraps a server reply. init parses the raw string, stores "errno" and "errmsg" in an SGResult and
 * keeps the "data" object. The getters then read typed values from that object, or from a
 * JSONObject passed in, falling back to the given default.
 */
package com.cx.game;

import com.cx.game.model.SGResult;
import com.cx.sdk.utils.SGJson;

import org.json.JSONObject;

public class SGFrameDataJson{
	private SGResult result = new SGResult();
	private JSONObject dataJson = null;
	/*************
	 * 取返回码
	 * @return 正常为1000
	 */
	public int getCode(){return result.getCode();}
	public String getMsg(){return result.getMsg();}
	public String getMsgLocal(){return result.getMsgLocal();}
	public SGResult getResult(){return result;}
	/**
	 * A reply counts as successful only when its code is 1000.
	 */
	public boolean isOK(){return (result.getCode() == 1000);}

	public String getString(String key, JSONObject jo, String defaultValue){
		JSONObject inJo = jo == null ? dataJson : jo;		//未传入对象时使用data段对象（dataJson）
		if(inJo != null){
			// A missing key yields null from the query, which is mapped to defaultValue.
			String s = SGJson.queryAsString(inJo, key, null);
			return	s == null ? defaultValue : s;
		}
		return defaultValue;
	}
	public String getString(String key){ return getString(key, null, ""); }
	public String getString(String key, JSONObject jo){ return getString(key, jo, ""); }
	public String getString(String key, String defaultValue){ return getString(key, null, defaultValue); }

	public int getInt(String key, JSONObject jo, int defaultValue){
		JSONObject inJo = jo == null ? dataJson : jo;
		return (inJo != null) ? SGJson.queryAsInt(inJo, key, defaultValue) : defaultValue;
	}
	public int getInt(String key){ return getInt(key, null, 0); }

	public boolean getBoolean(String key){
		return getBoolean(key,null, false);
	}
	public boolean getBoolean(String key, JSONObject jo, boolean defaultValue){
		JSONObject inJo = jo == null ? dataJson : jo;
		return (inJo != null) ? SGJson.queryAsBoolean(inJo, key, defaultValue) : defaultValue;
	}
	/****
	 * 取得data段的json对象
	 * @return JSONObject 返回为 null 则为出错，以其它方式取得 SgResult
	 */
	public JSONObject infoJO(){ return dataJson; }

	/************
	 *
	 * @param jsonString ：服务器返回的原始字串
	 * @param isDFT:flag
	 * @return 自身 ：可以取其 code 及 msg
	 */
	public SGFrameDataJson init(String jsonString, boolean isDFT){
		JSONObject jsonObject = SGJson.parse(jsonString);
		// Unparseable input sets code -990001 and leaves dataJson as it was, so on a fresh object
		// every getter returns its default.
		if (jsonObject == null)
			result.setCodeMsg(-990001);
		else {
			result.setCodeMsg(SGJson.queryAsInt(jsonObject, "errno"), SGJson.queryAsString(jsonObject, "errmsg"));
			// dataJson stays null when the reply has no "data" object, and infoJO then returns
			// null.
			dataJson = SGJson.queryAsObject(jsonObject, "data");
		}
		return this;
	}
}
