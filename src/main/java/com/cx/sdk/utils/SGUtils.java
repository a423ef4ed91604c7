/*
 * Static helpers used across the SDK, with one piece of state, the debug flag that
 * SGWriteLogService reads; getGamePkgName depends on SGCore.init having run first.
 */
package com.cx.sdk.utils;

import android.content.Context;

import com.cx.game.SGCore;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class SGUtils {
	private static boolean debug;

	public static void enableDebug(boolean enable) { debug = enable; }
	public static boolean isDebug() { return debug; }

	public static boolean isNullOrEmpty(String s) { return s == null || s.length() == 0; }

	public static String md5(String s) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				sb.append(String.format("%02x", b));
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Whole seconds since the epoch, e.g. 1700000000123 ms gives "1700000000".
	 */
	public static String timestamp() { return String.valueOf(System.currentTimeMillis() / 1000); }

	public static String getGameVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Throws NullPointerException if SGCore.init has not yet stored a context.
	 */
	public static String getGamePkgName() { return SGCore.instance().getmContext().getPackageName(); }

	// the class, or null when it isn't there
	public static Class<?> classFrom(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			return null;
		}
	}
}
