package com.cx.sdk.net;

public interface SGHttpCallback {
	// the reply's body, or null on any failure; called on the main thread
	void onResult(String body);
}
