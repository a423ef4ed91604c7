/*
 * Holds the parts a game proxy hands around: the init callback and the channel's activity stub,
 * charger, user manager and exiter, each kept in one field with a plain getter and setter. No
 * setter checks its argument, so each getter returns null until its setter has run, and a later
 * set replaces the earlier object.
 */
package com.cx.game;

import com.cx.game.interf.SGActivityStubInf;
import com.cx.game.interf.SGChargerInf;
import com.cx.game.interf.SGCommonResult;
import com.cx.game.interf.SGExiterInf;
import com.cx.game.interf.SGUserManagerInf;

public class SGGameProxyCommon {
	private SGCommonResult initCallBack;
	private SGActivityStubInf activityStub;
	private SGChargerInf charger;
	private SGUserManagerInf userManager;
	private SGExiterInf exiter;

	public SGCommonResult getInitCallBack() { return initCallBack; }
	public void setInitCallBack(SGCommonResult initCallBack) { this.initCallBack = initCallBack; }
	public SGActivityStubInf getActivityStub() { return activityStub; }
	public void setActivityStub(SGActivityStubInf activityStub) { this.activityStub = activityStub; }
	public SGChargerInf getCharger() { return charger; }
	public void setCharger(SGChargerInf charger) { this.charger = charger; }
	public SGUserManagerInf getUserManager() { return userManager; }
	public void setUserManager(SGUserManagerInf userManager) { this.userManager = userManager; }
	public SGExiterInf getExiter() { return exiter; }
	public void setExiter(SGExiterInf exiter) { this.exiter = exiter; }
}
