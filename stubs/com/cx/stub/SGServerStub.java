// A stand-in for the SDK's server (a game's server, which can't be had here): a small HTTP
// server on loopback that checks each request's sign and answers with data made from the request.
package com.cx.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class SGServerStub {
	public final HttpServer server;
	// the paths served, in order
	public final List<String> hits = new CopyOnWriteArrayList<>();
	private final String key;
	private final AtomicInteger orders = new AtomicInteger();

	public SGServerStub(int port, String key) throws IOException {
		this.key = key;
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() { return server.getAddress().getPort(); }

	private void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		hits.add(path);
		Map<String, String> f = new TreeMap<>();
		for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
			String[] kv = pair.split("=", 2);
			if (kv.length == 2)
				f.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		JSONObject reply;
		try {
			reply = new JSONObject().put("errno", 1000).put("errmsg", "ok").put("data", answer(path, f));
		} catch (Exception e) {
			reply = new JSONObject(Map.of("errno", 1001, "errmsg", String.valueOf(e.getMessage())));
		}
		byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
		ex.sendResponseHeaders(200, out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	private JSONObject answer(String path, Map<String, String> f) throws Exception {
		String sign = f.remove("sign");
		if (path.equals("/report")) {
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : f.entrySet())
				sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
			check(sign, sb + md5(f.get("t")));
			return new JSONObject().put("action", f.get("action"));
		}
		if (path.equals("/pay/order")) {
			check(sign, v(f, "platform") + v(f, "game") + v(f, "zone") + v(f, "amount") + v(f, "uid")
					+ v(f, "channelParam") + v(f, "time") + key);
			return new JSONObject().put("orderId", "O" + orders.incrementAndGet())
					.put("amount", Integer.parseInt(f.get("amount"))).put("goodsId", f.get("goodsId"));
		}
		if (!List.of("/pay/method", "/platform/uid", "/platform/check", "/game/version").contains(path))
			throw new Exception("no such path: " + path);
		check(sign, f.get("data") + key);
		JSONObject data = new JSONObject(f.get("data"));
		if (path.equals("/platform/uid"))
			data.put("platformUid", data.getString("platform") + "-" + data.getString("uid"));
		return data;
	}

	private static String v(Map<String, String> f, String name) { return f.getOrDefault(name, ""); }

	private static void check(String sign, String signed) throws Exception {
		if (!md5(signed).equals(sign))
			throw new Exception("wrong sign");
	}

	private static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
			sb.append(String.format("%02x", b));
		return sb.toString();
	}
}
