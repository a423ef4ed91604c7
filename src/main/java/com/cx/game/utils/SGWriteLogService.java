/*
 * Sends a line to Android's debug log under tag SGWriteLog only while the SGUtils debug flag is
 * on.
 */
package com.cx.game.utils;

import android.util.Log;

import com.cx.sdk.utils.SGUtils;

public class SGWriteLogService {
	private static final SGWriteLogService instance = new SGWriteLogService();

	public static SGWriteLogService getInstance() { return instance; }

	public void writeLog(String line) {
		if (SGUtils.isDebug())
			Log.d("SGWriteLog", line);
	}
}
