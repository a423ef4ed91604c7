/*
 * Singleton that initializes the SDK from a game configuration. It loads a per-product properties
 * file, copies the config and properties into SGVar and initializes SGCore. For a channel other
 * than the default, it also instantiates channel-specific classes by reflection and installs them
 * through the SGGameProxyCommon setters. The properties are looked up first among the APK's
 * META-INF entries, then in assets; if both fail, defaults are used.
 */
package com.cx.game;

import android.content.Context;
import android.content.SharedPreferences;

import com.cx.game.interf.SGActivityStubInf;
import com.cx.game.interf.SGChargerInf;
import com.cx.game.interf.SGCommonResult;
import com.cx.game.interf.SGExiterInf;
import com.cx.game.interf.SGUserManagerInf;
import com.cx.game.model.SGGameConfig;
import com.cx.game.model.SGVar;
import com.cx.game.utils.SGWriteLogService;
import com.cx.sdk.utils.SGUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SGGameProxy extends SGGameProxyCommon {
	public Properties mProperties;
	public Properties mAssetProperties;
	public static SGGameProxy instance() {
		if (sgn == null) {
			sgn = new SGGameProxy();
		}
		return sgn;
	}

	private static SGGameProxy sgn = null;
	private SGGameProxy() {}

	public void initWithConfig(Context context, SGGameConfig gameConfig,
			SGCommonResult callback) {
		String productId = gameConfig.getProductId();
		// Entries are matched with startsWith, so the first entry whose name begins with this path
		// wins; product "12" matches "META-INF/cx_12.properties".
		String property = "META-INF/cx_" + productId + ".properties";
		ZipFile zipFile = null;
		try {
			// Opens the installed APK itself as a zip, using ApplicationInfo.sourceDir.
			zipFile = new ZipFile(context.getPackageManager().getApplicationInfo(context.getPackageName(), 0).sourceDir);
			Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				if (entry.getName().startsWith(property)) {
					mProperties = new Properties();
					mProperties.load(zipFile.getInputStream(entry));
					break;
				}
			}
		} catch (Exception e) {
			// A read error discards any partially loaded properties, so the asset fallback below
			// is tried.
			mProperties = null;
			e.printStackTrace();
		} finally {
			if (zipFile != null) {
				try {
					zipFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		if (mProperties == null){
			mProperties = new Properties();
			
			// try-with-resources closes the asset stream. A missing asset leaves mProperties null,
			// which selects the defaults further down.
			try (InputStream in = context.getAssets().open("cx_" + productId + ".properties")) {
				mProperties.load(in);
			} catch (IOException e) {
				mProperties = null;
				e.printStackTrace();
			}
		}

		// The callback is only stored here, not invoked.
		this.setInitCallBack(callback);
		SGVar.gameConfig = gameConfig;
		SGVar.location = gameConfig.getLocation();
		SGVar.productId = gameConfig.getProductId();
		SGVar.signKey = gameConfig.getSignKey();

		// 游戏屏幕方向
		SGVar.orientation = gameConfig.getorientation();
		// 游戏中打开或者关闭debuglog模式
		SGVar.enableDebug = gameConfig.isDebugState();

		// 设置第三方平台分析参数
		SGVar.dataAnaChannel = gameConfig.getChannelAnaDataKey();
		// 渠道参数
		SGVar.snsChannelParameter = gameConfig.getChannelParameter();

		// 游戏中是否支持注销功能
		SGVar.isSupportLogout = gameConfig.isSupportLogout();

		// 设置SDK调试模式
		SGUtils.enableDebug(SGVar.enableDebug);

		if (mProperties != null) {
			// Ad ids are overwritten only when the property is non-empty; otherwise the values
			// already in SGVar stay.
			if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelId"))) {
				SGVar.advertiseId = mProperties.getProperty("adChannelId");
			}
			if (!SGUtils.isNullOrEmpty(mProperties.getProperty("adChannelChildId"))) {
				SGVar.adChannelChildId = mProperties.getProperty("adChannelChildId");
			}
			SGVar.version = mProperties.getProperty("version", "");
			SGVar.channel = mProperties.getProperty("channel", "limawan");
			SGVar.partner = mProperties.getProperty("partner", "");
		}else{
			// Without any properties file, version and channel get defaults, while partner and the
			// ad ids keep their earlier values.
			SGVar.version = "1.5.6";
			SGVar.channel = "limawan";
		}

		SGCore.instance().init(context.getApplicationContext(), null);
		SGWriteLogService.getInstance().writeLog("1、initWithConfig------debug:"+SGVar.enableDebug+"----location:"+SGVar.location);
		Class<?> clsrActivityStub = null;
		Class<?> clsrCharger = null;
		Class<?> clsrUserManager = null;
		Class<?> clsrExiter = null;
		// An empty or default channel skips reflection, so no channel classes are set.
		if (!SGUtils.isNullOrEmpty(SGVar.channel)
				&& !"limawan".equals(SGVar.channel)) {
			// Class names come from the uppercased channel; channel "abc" loads
			// com.cx.game.ABCCharger.
			String upperCase = SGVar.channel.toUpperCase(Locale.ENGLISH);
			clsrActivityStub = SGUtils.classFrom("com.cx.game." + upperCase + "ActivityStubImpl");
			clsrCharger = SGUtils.classFrom("com.cx.game." + upperCase + "Charger");
			clsrUserManager = SGUtils.classFrom("com.cx.game." + upperCase + "UserManagerImpl");
			clsrExiter = SGUtils.classFrom("com.cx.game." + upperCase + "Exiter");
		}

		// All four instantiations share one try, so the first failure stops the remaining ones.
		try {
			if (clsrActivityStub != null) {
				this.setActivityStub((SGActivityStubInf) clsrActivityStub.newInstance());
			}
			if (clsrCharger != null) {
				this.setCharger((SGChargerInf) clsrCharger.newInstance());
			}
			if (clsrUserManager != null) {
				this.setUserManager((SGUserManagerInf) clsrUserManager.newInstance());
			}
			if (clsrExiter != null) {
				this.setExiter((SGExiterInf) clsrExiter.newInstance());
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// For this partner, the ad ids are written to a multi-process shared preferences file;
		// commit writes synchronously.
		if ("juwanwifi".equals(SGVar.partner)){
			SharedPreferences sp = context.getSharedPreferences("juwanwifi.config", Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
			SharedPreferences.Editor e = sp.edit();
			e.putString("channelId", SGVar.advertiseId);
			e.putString("channelChildId", SGVar.adChannelChildId);
			e.commit();
		}
	}
}
