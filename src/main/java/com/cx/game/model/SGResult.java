/*
 * Holds a request's outcome: a numeric code, an optional server message and the reply's data
 * object. When no message was given, getMsg falls back to getMsgLocal's fixed text, so code 1000
 * gives success and 42 gives error 42.
 */
package com.cx.game.model;

import org.json.JSONObject;

public class SGResult {
	private int code;
	private String msg;
	private JSONObject data;

	public SGResult() {}
	public SGResult(int code) { setCodeMsg(code); }
	public static SGResult withCode(int code) { return new SGResult(code); }

	/**
	 * Clears any earlier message, so getMsg falls back to the local text.
	 */
	public void setCodeMsg(int code) { setCodeMsg(code, null); }
	public void setCodeMsg(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
	public int getCode() { return code; }
	// the server's errmsg where it gave one
	public String getMsg() { return msg == null || msg.isEmpty() ? getMsgLocal() : msg; }
	public String getMsgLocal() {
		switch (code) {
		case 1000: return "success";
		case -990000: return "the request could not be made";
		case -990001: return "no reply, or a reply that is not JSON";
		default: return "error " + code;
		}
	}
	// the reply's data object
	public JSONObject getData() { return data; }
	public void setData(JSONObject data) { this.data = data; }
}
