// The game's part, with Robolectric as the host: starts the stand-in server, writes the game's
// properties into its package file, starts the SDK and prints what each call hands back.
package com.cx.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.cx.game.SGFrameCore;
import com.cx.game.SGGameProxy;
import com.cx.game.model.SGGameConfig;
import com.cx.game.model.SGResult;
import com.cx.game.model.SGVar;
import com.cx.stub.SGServerStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class SGExampleGame {
	static final String KEY = "example-key";

	// writes cx_<productId>.properties into a zip set as the app's package file
	public static void installPackage(String productId, String properties) throws IOException {
		File apk = File.createTempFile("game", ".apk");
		apk.deleteOnExit();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(apk))) {
			out.putNextEntry(new ZipEntry("META-INF/cx_" + productId + ".properties"));
			out.write(properties.getBytes(StandardCharsets.UTF_8));
		}
		RuntimeEnvironment.getApplication().getApplicationInfo().sourceDir = apk.getPath();
	}

	static void print(String call, SGResult r) {
		System.out.println(call + ": " + r.getCode() + " " + r.getMsg() + " " + r.getData());
	}

	@Test
	public void run() throws Exception {
		// the SDK's server is a setting; here it is the stand-in on this machine
		SGServerStub server = new SGServerStub(0, KEY);
		System.setProperty("sg.server", "http://127.0.0.1:" + server.port());
		Application app = RuntimeEnvironment.getApplication();
		installPackage("g1", "channel=demo\nadChannelId=7\nversion=2.0\n");
		SGGameConfig config = new SGGameConfig();
		config.setProductId("g1");
		config.setSignKey(KEY);
		SGGameProxy.instance().initWithConfig(app, config, null);
		SGVar.meUser.setUid("player1");
		SGFrameCore core = SGFrameCore.instance();
		core.initServer(app, "zone3", r -> print("initServer", r));
		core.update("g1", SGVar.channel, "20", r -> print("update", r));
		core.getOrder(app, "player1", SGVar.channel, null, "gems100", 600, "", KEY, null, r -> print("getOrder", r));
		for (int i = 0; i < 20; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		server.server.stop(0);
	}
}
