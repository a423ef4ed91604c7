/*
 * Keeps, in one lazily made shared instance, the Context last given to init; getmContext returns
 * null until init runs.
 */
package com.cx.game;

import android.content.Context;

public class SGCore {
	private static SGCore sgcore = null;
	private Context mContext;

	private SGCore() {}

	public static SGCore instance() {
		if (sgcore == null)
			sgcore = new SGCore();
		return sgcore;
	}

	public void init(Context context, Object params) {
		mContext = context;
	}

	public Context getmContext() { return mContext; }
}
