/*
 * Global mutable state for the SDK: static fields read and written from anywhere, so tests and
 * callbacks see each other's values; meUser and extBundle exist from class load, and every other
 * field starts null, 0 or false.
 */
package com.cx.game.model;

import android.os.Bundle;

public class SGVar {
	public static SGGameConfig gameConfig;
	public static String location;
	public static String productId;
	public static String signKey;
	public static int orientation;
	public static boolean enableDebug;
	public static String dataAnaChannel;
	public static String snsChannelParameter;
	public static boolean isSupportLogout;
	public static String advertiseId;
	public static String adChannelChildId;
	public static String version;
	public static String channel;
	public static String partner;
	public static String serverId;
	public static String platformUid;
	public static Bundle extBundle = new Bundle();
	public static SGUser meUser = new SGUser();
}
