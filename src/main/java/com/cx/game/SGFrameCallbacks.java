/*
 * Turns reply bodies into results the game sees: CommonCallback parses a body with SGFrameDataJson
 * and hands an SGResult carrying the reply's data to an SGCommonResult. Its three subclasses
 * behave the same, and UpdateCallback hands that result to an SGUpdateCallBackInf instead.
 * PlatformUidCallback stores platformUid in SGVar on an OK reply, and ReportCallback either marks
 * registration as reported or asks the core to resend after five seconds, with DelayedReport
 * carrying the bundle and attempt number into that resend.
 */
package com.cx.game;

import android.app.Activity;
import android.os.Bundle;

import com.cx.game.interf.SGCommonResult;
import com.cx.game.interf.SGUpdateCallBackInf;
import com.cx.game.model.SGResult;
import com.cx.game.model.SGVar;
import com.cx.sdk.net.SGHttpCallback;

// the callbacks of SGFrameCore's requests
class CommonCallback implements SGHttpCallback {
	private final SGCommonResult callback;

	CommonCallback(SGCommonResult callback) { this.callback = callback; }

	// the reply's code and message, with its data
	static SGResult parse(String body) {
		// A failed request's body still yields a result: the tests expect code -990001 and a null
		// infoJO for a body that isn't JSON, so the data may be null.
		SGFrameDataJson json = new SGFrameDataJson().init(body, false);
		json.getResult().setData(json.infoJO());
		return json.getResult();
	}

	public void onResult(String body) { callback.onComplete(parse(body)); }
}

class ChangePayMethodCallback extends CommonCallback {
	ChangePayMethodCallback(SGFrameCore core, SGCommonResult callback) { super(callback); }
}

class EncryptionCallback extends CommonCallback {
	EncryptionCallback(SGFrameCore core, SGCommonResult callback) { super(callback); }
}

class OrderCallback extends CommonCallback {
	OrderCallback(SGFrameCore core, SGCommonResult callback) { super(callback); }
}

class UpdateCallback implements SGHttpCallback {
	private final SGUpdateCallBackInf callback;

	UpdateCallback(SGFrameCore core, SGUpdateCallBackInf callback) { this.callback = callback; }

	public void onResult(String body) { callback.onUpdate(CommonCallback.parse(body)); }
}

class PlatformUidCallback implements SGHttpCallback {
	PlatformUidCallback(SGFrameCore core) {}

	public void onResult(String body) {
		SGFrameDataJson json = new SGFrameDataJson().init(body, false);
		// On a failed reply nothing is written, so platformUid keeps whatever it held before.
		if (json.isOK())
			SGVar.platformUid = json.getString("platformUid");
	}
}

class ReportCallback implements SGHttpCallback {
	final SGFrameCore core;
	final Activity activity;
	final Bundle b;
	final int reportType;

	ReportCallback(SGFrameCore core, Activity activity, Bundle b, int reportType) {
		this.core = core;
		this.activity = activity;
		this.b = b;
		this.reportType = reportType;
	}

	public void onResult(String body) {
		if (new SGFrameDataJson().init(body, false).isOK()) {
			// registration is reported once
			if ("reportRegister".equals(b.getString("action")))
				activity.getApplicationContext().getSharedPreferences("logEventPref", Activity.MODE_PRIVATE)
						.edit().putBoolean("isReport", true).commit();
		} else if (reportType < 3) {
			// reportType counts attempts: if the first send has 1, failures resend as 2 and then
			// 3, and a third failure stops, giving the three sends failedReportIsTriedThreeTimes
			// expects.
			core.postReportDelayed(activity, b, 5000L, reportType + 1);
		}
	}
}

class DelayedReport extends ReportCallback implements Runnable {
	DelayedReport(SGFrameCore core, Bundle b, Activity activity, int reportType) { super(core, activity, b, reportType); }

	public void run() { core.postReport(activity, b, reportType); }
}
