/*
 * Sends form posts for the SDK: postAsync encodes a Bundle into a URL-encoded body, sends it on a
 * new thread through post, and hands the reply text, or null on any exception, back on the main
 * looper.
 */
package com.cx.sdk.net;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class SGHttpClient {

	// posts the Bundle's values as a UTF-8 form on a background thread
	public void postAsync(final String url, Bundle params, final SGHttpCallback callback) {
		StringBuilder sb = new StringBuilder();
		for (String key : params.keySet()) {
			Object value = params.get(key);
			// Keys whose value is null are left out of the form entirely.
			if (value == null)
				continue;
			if (sb.length() > 0)
				sb.append('&');
			sb.append(URLEncoder.encode(key, StandardCharsets.UTF_8)).append('=')
					.append(URLEncoder.encode(value.toString(), StandardCharsets.UTF_8));
		}
		final byte[] form = sb.toString().getBytes(StandardCharsets.UTF_8);
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(() -> {
			String body = post(url, form);
			// Delivered through a main-looper Handler, so the callback runs only when that looper
			// processes it; under Robolectric the tests must idle the main looper to see it.
			main.post(() -> callback.onResult(body));
		}).start();
	}

	private static String post(String url, byte[] form) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form);
			}
			try (InputStream in = conn.getInputStream()) {
				return new String(in.readAllBytes(), StandardCharsets.UTF_8);
			}
		} catch (Exception e) {
			// HttpURLConnection's getInputStream throws for status 400 and above, so an HTTP error
			// ends here as null just like a connection failure.
			return null;
		}
	}
}
