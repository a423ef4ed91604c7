/*
 * Holds the current player's uid and openId; the tests fill SGVar.meUser, one instance.
 */
package com.cx.game.model;

public class SGUser {
	private String uid;
	private String openId;

	public String getUid() { return uid; }
	public void setUid(String uid) { this.uid = uid; }
	public String getOpenId() { return openId; }
	public void setOpenId(String openId) { this.openId = openId; }
}
