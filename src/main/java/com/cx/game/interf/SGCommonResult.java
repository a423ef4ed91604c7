/*
 * Receives a request's SGResult; CommonCallback calls it with each parsed reply.
 */
package com.cx.game.interf;

import com.cx.game.model.SGResult;

public interface SGCommonResult {
	void onComplete(SGResult result);
}
