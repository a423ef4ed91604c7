/*
 * Drives SGFrameCore and SGGameProxy against an SGServerStub on loopback under Robolectric. The
 * static block starts the server and sets sg.server before any test touches SGConfig, whose URLs
 * are fixed when it loads. Before each test a package holding cx_g1.properties is installed, the
 * proxy initialised, the uid set and the zone set to s1. Replies return through the main looper,
 * so await and waitFor poll while idling it, and report counts come from the server's hit list.
 */
package com.cx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Looper;

import com.cx.example.SGExampleGame;
import com.cx.game.config.SGConfig;
import com.cx.game.interf.SGCommonResult;
import com.cx.game.model.SGGameConfig;
import com.cx.game.model.SGResult;
import com.cx.game.model.SGVar;
import com.cx.stub.SGServerStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

@RunWith(RobolectricTestRunner.class)
public class SGFrameCoreTest {
	static final String KEY = "key-1";
	/**
	 * Shared by every test and never stopped here, so its hits list grows across tests, which is
	 * why tests compare against counts taken at their start.
	 */
	static final SGServerStub server;

	static {
		try {
			server = new SGServerStub(0, KEY);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		System.setProperty("sg.server", "http://127.0.0.1:" + server.port());
	}

	final Application app = RuntimeEnvironment.getApplication();
	final SGFrameCore core = SGFrameCore.instance();

	@Before
	public void start() throws Exception {
		SGExampleGame.installPackage("g1", "channel=demo\npartner=juwanwifi\nadChannelId=7\nadChannelChildId=8\nversion=2.0\n");
		initWithConfig();
		SGVar.meUser.setUid("u1");
		core.initServer(app, "s1", r -> {});
	}

	void initWithConfig() {
		SGGameConfig config = new SGGameConfig();
		config.setProductId("g1");
		config.setSignKey(KEY);
		SGGameProxy.instance().initWithConfig(app, config, null);
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// At most 50 rounds of 40 ms real sleep plus two seconds of looper time, about 2 s of wall
		// time and 100 s of looper time, so delayed posts such as retries fire; it then returns
		// even if done is still false, leaving the assertion to fail.
		for (int i = 0; i < 50 && !done.getAsBoolean(); i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		}
	}

	static SGResult await(Consumer<SGCommonResult> call) throws InterruptedException {
		// A one-slot array lets the lambda store the result; null after waitFor means no callback
		// arrived in time.
		SGResult[] got = new SGResult[1];
		call.accept(r -> got[0] = r);
		waitFor(() -> got[0] != null);
		return got[0];
	}

	static int hits(String path) { return Collections.frequency(server.hits, path); }

	@Test
	public void startUpReadsPropertiesAndLoadsChannel() {
		// The ad channel id 7 from the package file becomes advertiseId, and the test expects it
		// stored as channelId too, in preferences named after the partner juwanwifi.
		assertEquals("7", SGVar.advertiseId);
		assertEquals("8", SGVar.adChannelChildId);
		assertEquals("2.0", SGVar.version);
		assertEquals("demo", SGVar.channel);
		assertTrue(SGGameProxy.instance().getActivityStub() instanceof DEMOActivityStubImpl);
		assertEquals("7", app.getSharedPreferences("juwanwifi.config", 0).getString("channelId", null));
	}

	@Test
	public void startUpWithoutPropertiesFallsBack() {
		// With no package file the properties can't be read, and the test expects the fallbacks
		// limawan and 1.5.6.
		app.getApplicationInfo().sourceDir = null;
		initWithConfig();
		assertEquals("limawan", SGVar.channel);
		assertEquals("1.5.6", SGVar.version);
	}

	@Test
	public void initServerKeepsZone() throws Exception {
		SGResult r = await(cb -> core.initServer(app, "s2", cb));
		assertEquals(1000, r.getCode());
		assertEquals("s2", SGVar.serverId);
	}

	@Test
	public void updateHandsBackVersionCheck() throws Exception {
		SGResult r = await(cb -> core.update("g1", "demo", "12", cb::onComplete));
		assertEquals(1000, r.getCode());
		// SGServerStub returns the signed data field as its reply data, so the versionCode 12 that
		// was sent comes back unchanged.
		assertEquals("12", r.getData().getString("versionCode"));
	}

	@Test
	public void getOrderHandsBackOrder() throws Exception {
		SGResult r = await(cb -> core.getOrder(app, "u1", "demo", null, "gold", 600, "x", KEY, null, cb));
		assertEquals(1000, r.getCode());
		assertEquals(600, r.getData().getInt("amount"));
		assertEquals("gold", r.getData().getString("goodsId"));
		// SGServerStub numbers orders from a counter, so the second order must get a different
		// orderId; this call also passes values where the first passed null.
		SGResult again = await(cb -> core.getOrder(app, "u1", "demo", "p", "gold", 600, "x", KEY, "f", cb));
		assertNotEquals(r.getData().getString("orderId"), again.getData().getString("orderId"));
	}

	@Test
	public void changePayMedthHandsBackReply() throws Exception {
		SGVar.meUser.setOpenId("o1");
		SGResult r = await(cb -> core.changePayMedth("u1", "demo", "g1", cb));
		assertEquals(1000, r.getCode());
		assertEquals("o1", r.getData().getString("openid"));
	}

	@Test
	public void encryptionSendsHashedPlatform() throws Exception {
		SGResult r = await(core::encryption);
		assertEquals(1000, r.getCode());
		// The platform is sent hashed, so the test compares a fixed 32-character MD5 hex; changing
		// what is hashed changes it.
		assertEquals("fe01ce2a7fbac8fafaed7c982a04e229", r.getData().getString("platform"));
	}

	@Test
	public void getPlatformUidKeepsAnswer() throws Exception {
		// Cleared first because platformUid is static and an earlier test may have set it, which
		// would end waitFor at once.
		SGVar.platformUid = null;
		core.getPlatformUid("u1");
		waitFor(() -> SGVar.platformUid != null);
		// SGServerStub builds this as platform, hyphen, uid, so demo-u1 shows the platform sent
		// was the channel demo.
		assertEquals("demo-u1", SGVar.platformUid);
	}

	@Test
	public void serverErrorsReachCallback() throws Exception {
		// A wrong SGVar.signKey makes SGServerStub's sign check fail, which it answers with errno
		// 1001 and errmsg wrong sign.
		SGVar.signKey = "wrong";
		SGResult r = await(core::encryption);
		assertEquals(1001, r.getCode());
		assertEquals("wrong sign", r.getMsg());
		String url = SGConfig.checkGameVersionURL;
		// Nothing can be reached at port 0, so post returns null and the callback gets -990001;
		// the finally restores the URL for later tests.
		SGConfig.checkGameVersionURL = "http://127.0.0.1:0/game/version";
		try {
			r = await(cb -> core.update("g1", "demo", "12", cb::onComplete));
			assertEquals(-990001, r.getCode());
		} finally {
			SGConfig.checkGameVersionURL = url;
		}
	}

	@Test
	public void logEventReportsRegisterNowAndAmountAfterAMinute() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int sent = hits("/report");
		core.logEvent(activity, "reportRegister", null);
		waitFor(() -> hits("/report") > sent);
		core.logEvent(activity, "reportAmount", Collections.singletonMap("amount", "6"));
		// 59 s of looper time must leave the amount report unsent; waitFor's idling then passes
		// the minute mark and it goes out.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(sent + 1, hits("/report"));
		waitFor(() -> hits("/report") > sent + 1);
		assertEquals(sent + 2, hits("/report"));
	}

	@Test
	public void logEventSendsRegisterUntilOneSucceeds() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = app.getSharedPreferences("logEventPref", 0);
		int sent = hits("/report");
		core.logEvent(activity, "login", null);
		// With an empty uid the registration is expected not to be sent.
		SGVar.meUser.setUid("");
		core.logEvent(activity, "reportRegister", null);
		SGVar.meUser.setUid("u1");
		core.logEvent(activity, "reportRegister", null);
		waitFor(() -> prefs.getBoolean("isReport", false));
		core.logEvent(activity, "reportRegister", null);
		// This wait is meant to time out: it gives any extra report the full 50 rounds to arrive
		// before the count is checked.
		waitFor(() -> hits("/report") > sent + 1);
		assertEquals(sent + 1, hits("/report"));
	}

	@Test
	public void failedReportIsTriedThreeTimes() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String url = SGConfig.reportornot;
		// A path SGServerStub doesn't serve makes each report fail with errno 1001.
		SGConfig.reportornot = SGConfig.server + "/none";
		try {
			core.logEvent(activity, "reportRegister", null);
			// Waiting for a fourth hit times out; three hits match one send plus two retries five
			// seconds apart, and isReport stays false because no send succeeded.
			waitFor(() -> hits("/none") > 3);
			assertEquals(3, hits("/none"));
			assertFalse(app.getSharedPreferences("logEventPref", 0).getBoolean("isReport", false));
		} finally {
			SGConfig.reportornot = url;
		}
	}

	@Test
	public void frameDataJsonReadsReply() {
		// No errmsg is given, so the expected success matches SGResult's local text for code 1000.
		SGFrameDataJson json = new SGFrameDataJson().init("{\"errno\":1000,\"data\":{\"s\":\"x\",\"n\":5,\"b\":true}}", false);
		assertTrue(json.isOK());
		assertEquals("success", json.getMsg());
		assertEquals("x", json.getString("s"));
		assertEquals("d", json.getString("none", "d"));
		assertEquals(5, json.getInt("n"));
		assertTrue(json.getBoolean("b"));
		json = new SGFrameDataJson().init("not json", false);
		assertEquals(-990001, json.getCode());
		assertNull(json.infoJO());
	}
}
