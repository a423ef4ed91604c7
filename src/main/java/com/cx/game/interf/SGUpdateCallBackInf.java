/*
 * Receives the version check's SGResult, which UpdateCallback passes to onUpdate.
 */
package com.cx.game.interf;

import com.cx.game.model.SGResult;

public interface SGUpdateCallBackInf {
	void onUpdate(SGResult result);
}
