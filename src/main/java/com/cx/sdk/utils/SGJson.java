/*
 * Wraps org.json reads so that bad input yields defaults instead of exceptions: parse gives null
 * for text that isn't JSON, and the query helpers return a default for keys that are missing.
 */
package com.cx.sdk.utils;

import org.json.JSONObject;

public class SGJson {
	// null when it isn't JSON
	public static JSONObject parse(String s) {
		try {
			return new JSONObject(s);
		} catch (Exception e) {
			return null;
		}
	}

	public static String queryAsString(JSONObject jo, String key) { return queryAsString(jo, key, null); }
	public static String queryAsString(JSONObject jo, String key, String defaultValue) {
		Object v = jo.opt(key);
		// A key holding JSON null counts as missing, so it gives the default rather than the text
		// null.
		return v == null || v == JSONObject.NULL ? defaultValue : v.toString();
	}
	public static int queryAsInt(JSONObject jo, String key) { return queryAsInt(jo, key, 0); }
	public static int queryAsInt(JSONObject jo, String key, int defaultValue) { return jo.optInt(key, defaultValue); }
	public static boolean queryAsBoolean(JSONObject jo, String key, boolean defaultValue) { return jo.optBoolean(key, defaultValue); }
	public static JSONObject queryAsObject(JSONObject jo, String key) { return jo.optJSONObject(key); }
}
