/*
 * Builds each endpoint URL from one base read when the class loads, so sg.server must be set
 * before first use; the URL fields stay assignable, letting one endpoint be redirected.
 */
package com.cx.game.config;

public class SGConfig {
	// the SDK's server, set by the system property sg.server
	public static final String server = System.getProperty("sg.server", "http://127.0.0.1:8099");
	public static String changePayMedthod = server + "/pay/method";
	public static String reportornot = server + "/report";
	public static String getPlatformUid = server + "/platform/uid";
	public static String encryptionPlatform = server + "/platform/check";
	public static String frameGetOrderUrl = server + "/pay/order";
	public static String checkGameVersionURL = server + "/game/version";
}
