/*
 * Gathers device facts for requests: network address, a persistent random id, model and OS
 * version, Wi-Fi details and the telephony device id. Each method reads straight from the system,
 * except getOpenUDID, which keeps its value in the app's preferences.
 */
package com.cx.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.UUID;

public class SGDeviceUtils {

	// the first address of the device that isn't loopback
	public static String getIPAddress(boolean useIPv4) {
		try {
			// Walks interfaces and their addresses in the order the system lists them and returns
			// the first non-loopback one; with useIPv4 false an IPv6 address can win, and no match
			// or an error gives "".
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces()))
				for (InetAddress a : Collections.list(ni.getInetAddresses()))
					if (!a.isLoopbackAddress() && (!useIPv4 || a instanceof Inet4Address))
						return a.getHostAddress();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	// made once, then kept in the app's preferences
	public static String getOpenUDID(Context context) {
		SharedPreferences sp = context.getSharedPreferences("openudid", Context.MODE_PRIVATE);
		String id = sp.getString("openudid", null);
		if (id == null) {
			// The first call makes a random UUID and commits it, so later calls return that same
			// value until the app's data is cleared.
			id = UUID.randomUUID().toString();
			sp.edit().putString("openudid", id).commit();
		}
		return id;
	}

	public static String getDeviceModel() { return Build.MODEL; }
	public static String getDeviceVersion() { return Build.VERSION.RELEASE; }

	private static WifiInfo wifiInfo(Context context) {
		return ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
	}
	public static String getMACAddress(Context context) { return wifiInfo(context).getMacAddress(); }
	public static String getWifiSSID(Context context) { return wifiInfo(context).getSSID(); }

	// "" where the system refuses it
	public static String getLocalDeviceId(Context context) {
		try {
			return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		} catch (SecurityException e) {
			return "";
		}
	}
}
