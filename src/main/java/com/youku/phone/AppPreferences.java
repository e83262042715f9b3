/*
 * Keeps process-wide app state in public static fields and wraps one private SharedPreferences
 * file with typed save and read helpers. Those helpers share one lazily created SharedPreferences
 * and one cached Editor. Login state and the cookie are copied from Passport and CommonUtils2 into
 * these fields and into HttpCommunication's static fields. syncCookies pushes the current cookie
 * to storage, the download manager and WebView. selectEnvironment picks one of three endpoint sets
 * (official, prepare, test) and writes its URLs, debug switches, environment type and UPS mode
 * into shared static configuration, so any later reader of YoukuSdkConfig sees whichever set ran
 * last.
 */
package com.youku.phone;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.draralor.utils.DebugFlags;
import com.draralor.utils.LogUtils2;
import com.youku.config.AppConfig;
import com.youku.core.config.UpsConfig;
import com.youku.core.context.AppContext;
import com.youku.helper.CommonUtils2;
import com.youku.http.YoukuSdkConfig;
import com.youku.httpcommunication.HttpCommunication;
import com.youku.interaction.utils.WebViewUtils;
import com.youku.middlewareservice.provider.videodownload.DownloadManagerProxy;
import com.youku.service.statics.StatisticsFlags;
import com.youku.usercenter.passport.api.Passport;

public class AppPreferences {

	/**
	 * Filled from AppContext by getPreferences when still null. selectEnvironment passes this
	 * field to UpsConfig as it is, without that fallback, so it can still be null there if nothing
	 * set it earlier.
	 */
	public static Context context;
	public static String GUID = "";
	/**
	 * uid and userName go back to empty strings in clear(), not to null.
	 */
	public static String uid = "";
	public static String userName = "";
	public static long time;
	/**
	 * Written only from Passport.isLogin(), by clear and by updateLoginState.
	 */
	public static boolean isLoggedIn;
	public static boolean isFlagBE;
	public static boolean isFlagBW;
	public static long flagKC;
	public static int flags = 7;
	public static String flagDi = "";
	public static String flagDj = "";
	public static String flagDk = "";
	public static String flagDl = "";
	public static String flagDm;
	public static String flagDn;
	public static String flagDo;
	public static boolean isFlagET;
	public static boolean isFlagEU;
	public static boolean isFlagEV;
	public static boolean isFlagEW;
	public static boolean isFlagEX;
	public static boolean isFlagEY;
	public static String homeRefreshBgImage = "";
	/** Follows DebugFlags.DEBUG, set with it by the environment switches below. */
	public static boolean isDebug;
	/** The ad preview the user asked for, "<id>_<adType>"; null when none. */
	public static String previewFlag;

	public static String version;
	/** The system HTTP agent, which the data source hands to request builders. */
	public static String userAgent = System.getProperty("http.agent");
	public static boolean isTablet;
	public static boolean isHighEnd;

	public static String loginAccount;
	public static String app_id;
	public static String flagJt;

	/**
	 * Both are cached after first use and never reset here, so every helper reads and writes the
	 * same file through the same Editor instance.
	 */
	private static SharedPreferences preferences;
	private static SharedPreferences.Editor editor;

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background without
     * reporting failure. Use saveStringSync when the caller needs the result or needs the data on
     * disk before going on.
     */
    public static void savePreference(String key, String value) {
        getEditor().putString(key, value).apply();
    }

    public static void savePreference(String key, int value) {
        getEditor().putInt(key, value).apply();
    }

    public static void savePreference(String key, long value) {
        getEditor().putLong(key, value).apply();
    }

    /**
     * putBoolean takes a primitive, so a null Boolean is unboxed and throws NullPointerException.
     */
    public static void savePreference(String key, Boolean value) {
        getEditor().putBoolean(key, value).apply();
    }

    /**
     * commit() writes on the calling thread and returns false if the disk write fails, which is
     * why syncCookies uses it for the cookie.
     */
    public static boolean saveStringSync(String key, String value) {
        return getEditor().putString(key, value).commit();
    }

	/**
	 * These one-argument getters default to false, an empty string or 0 for a missing key. A key
	 * stored under another type throws ClassCastException instead of returning the default.
	 */
	public static boolean getPreferenceBoolean(String key) {
		return getPreferences().getBoolean(key, false);
	}

	public static String getPreference(String key) {
		return getPreferences().getString(key, "");
	}

	public static int getPreferenceInt(String key) {
		return getPreferences().getInt(key, 0);
	}

	public static long getPreferenceLong(String key) {
		return getPreferences().getLong(key, 0);
	}

	/**
	 * Same reads, but the caller chooses the value returned for a missing key.
	 */
	public static boolean getPreferenceBoolean(String key, boolean defaultValue) {
		return getPreferences().getBoolean(key, defaultValue);
	}

	public static String getPreference(String key, String defaultValue) {
		return getPreferences().getString(key, defaultValue);
	}

	public static int getPreferenceInt(String key, int defaultValue) {
		return getPreferences().getInt(key, defaultValue);
	}

	/**
	 * The file name is the package name plus "_preferences" in private mode, the same file
	 * PreferenceManager's default preferences use. Values written here are therefore visible to
	 * code that uses that API, and the reverse.
	 */
	public static SharedPreferences getPreferences() {
		if (preferences == null) {
			if (context == null) {
				context = AppContext.getApplicationContext();
			}
			preferences = context.getSharedPreferences(
					context.getPackageName() + "_preferences",
					Context.MODE_PRIVATE);
		}

		return preferences;
	}

	/**
	 * Each save helper calls apply or commit right after its put on this shared Editor, so no
	 * change is left pending between calls.
	 */
	public static SharedPreferences.Editor getEditor() {
		if (editor == null) {
			editor = getPreferences().edit();
		}

		return editor;
	}

	/**
	 * Reads CommonUtils2.getCookie() afresh at each step and spreads it in a fixed order:
	 * committed to preferences first, then the download manager, then WebView.
	 */
	public static void syncCookies(String value) {
		saveStringSync("cookie", CommonUtils2.getCookie());
		// A failure in the download manager is only logged, so the WebView cookie update below
		// still runs.
		try {
			DownloadManagerProxy
					.setCookie(CommonUtils2.getCookie());
		} catch (Exception e) {
			LogUtils2.error("VideoApp", e);
		}
        // An empty or null cookie clears every WebView cookie rather than writing an empty value.
        if (TextUtils.isEmpty(CommonUtils2.getCookie())) {
            WebViewUtils.clearAllCookies();
        } else {
            // If the default setter throws anything, an Error included, the cookie is set for one
            // fixed host instead.
            try {
                WebViewUtils.setCookie4Default(AppContext.getApplicationContext(), CommonUtils2.getCookie());
            } catch (Throwable e) {
                WebViewUtils.setCookie(AppContext.getApplicationContext(), "http://www.videoapp.example", CommonUtils2.getCookie());
            }
        }
	}

	/**
	 * Blanks the user fields, then takes login state from Passport rather than forcing it off, so
	 * a session Passport still reports as active stays logged in.
	 */
	public static void clear() {
		uid = "";
		userName = "";
		isLoggedIn = Passport.isLogin();
		updateLoginState(Passport.isLogin());
	}

    /**
     * Copies Passport's login flag and the current cookie into HttpCommunication's static fields,
     * so requests built after this call carry them.
     */
    public static void updateLoginState(boolean isLogin) {
        HttpCommunication.isLogin = Passport.isLogin();
        isLoggedIn = Passport.isLogin();
        HttpCommunication.cookie = CommonUtils2.getCookie();

        // Only whether the cookie is empty is logged, never its value.
        if(LogUtils2.DEBUG) {
            LogUtils2.verbose("HttpCommunication.login", "logined = " + HttpCommunication.isLogin + ", cookie = "
                    + (TextUtils.isEmpty(HttpCommunication.cookie) ? "empty" : "set"));
        }
    }

	/**
	 * With UpsConfig unavailable the official set is used. Otherwise eggApi picks official,
	 * prepare or test, and any other value, null included, gives test on a debuggable build and
	 * official on others. For example, eggApi "staging" on a release build ends in
	 * setupOfficialEnvironment.
	 */
	public static void selectEnvironment() {
		if (!UpsConfig.isAvailable()) {
			setupOfficialEnvironment();
		} else {
			String eggApi = UpsConfig.getEggValue(context, "eggApi");
			if ("official".equals(eggApi)) { // 如果是正式环境
				setupOfficialEnvironment();
			} else if ("prepare".equals(eggApi)) { // 如果是预发环境
				setupPrepareEnvironment();
			} else if ("test".equals(eggApi)) { // 如果是测试环境
				setupTestEnvironment();
			} else { // 如果是其他环境
				if (AppContext.isDebuggable()) {
					// 测试环境
					setupTestEnvironment();
				} else {
					// 正式环境
					setupOfficialEnvironment();
				}
			}
		}
	}

	/**
	 * Environment type 1 reuses the official hosts for most endpoints, with prepare playlog and
	 * stage-photo addresses and every debug and statistics switch on. fandomApiUrl is not assigned
	 * here, so it keeps whatever the previously run setup wrote.
	 */
	private static void setupPrepareEnvironment() {
		AppConfig.setEnvType(1);
		YoukuSdkConfig.apiUrl = "http://api.mobile.videoapp.example";
		YoukuSdkConfig.homeApiUrl = "http://home.api.mobile.videoapp.example";
		YoukuSdkConfig.subchannelUrl = "http://subchannel.mobile.videoapp.example";
		YoukuSdkConfig.downApiUrl = "http://down.api.mobile.videoapp.example";
		YoukuSdkConfig.dasApiUrl = "http://das.api.mobile.videoapp.example";
		YoukuSdkConfig.playApiUrl = "http://play.api.3g.videoapp.example";
		YoukuSdkConfig.feedbackUrl = "http://csc.videoapp.example/feedback-web/hfeed";
		YoukuSdkConfig.playlogUrl = YoukuSdkConfig.playlogPrepareUrl;
		YoukuSdkConfig.userMobileUrl = "http://user-mobile.videoapp.example";
		YoukuSdkConfig.userMobileHttpsUrl = "https://user-mobile.videoapp.example";
		YoukuSdkConfig.mobileApiUrl = "http://api.mobile.videoapp.example";
		YoukuSdkConfig.sdkConfigUrl = "http://valf.atm.videoapp.example/sdkconfig.xml";
		YoukuSdkConfig.searchApiUrl = "http://search.api.3g.videoapp.example";
		YoukuSdkConfig.hdApiUrl = "http://hd.api.mobile.videoapp.example";
		YoukuSdkConfig.dasFallbackUrl = "http://das.api.mobile.videoapp.example";
		YoukuSdkConfig.adApiUrl = "http://ad.api.3g.videoapp.example";
		YoukuSdkConfig.atmHtmlUrl = "http://html.atm.videoapp.example/mhtml";
		YoukuSdkConfig.personalUrl = "http://i.videoapp.example/u";
		YoukuSdkConfig.recommendUrl = YoukuSdkConfig.defaultRecommendUrl;
		YoukuSdkConfig.rankUrl = YoukuSdkConfig.defaultRankUrl;
		YoukuSdkConfig.feedUrl = YoukuSdkConfig.defaultFeedUrl;
		YoukuSdkConfig.cApiUrl = "http://c-api.videoapp.example";
		YoukuSdkConfig.userApiUrl = "http://user-mobile.videoapp.example";
		YoukuSdkConfig.detailApiUrl = "http://detail.api.mobile.videoapp.example";
		YoukuSdkConfig.detailUrl = "http://detail.mobile.videoapp.example";
		YoukuSdkConfig.taskReportUrl = YoukuSdkConfig.defaultTaskReportUrl;
		YoukuSdkConfig.ucenterApiUrl = "http://m-api.ucenter.videoapp.example";
		YoukuSdkConfig.jietuUrl = YoukuSdkConfig.defaultJietuUrl;
		YoukuSdkConfig.iyesUrl = "http://iyes.videoapp.example";
		YoukuSdkConfig.stagePhotoUrl = "http://pre-stagephoto.videoapp.example";

		DebugFlags.DEBUG = true;
		isDebug = true;
		StatisticsFlags.debugLogEnabled = true;
		StatisticsFlags.uploadEnabled = true;
		StatisticsFlags.crashReportEnabled = true;
		UpsConfig.upsMode = "prepare";
		YoukuSdkConfig.tfProxyUrl = YoukuSdkConfig.defaultTfProxyUrl;

		// This runs after the default recommendUrl assignment above and overwrites it, so prepare
		// ends with tabTestUrl.
		YoukuSdkConfig.recommendUrl = YoukuSdkConfig.tabTestUrl;

	}

	/**
	 * Environment type 2 points nearly every API at one development host and turns the debug and
	 * statistics switches on. atmHtmlUrl is not assigned here, so it keeps its earlier value.
	 */
	private static void setupTestEnvironment() {
		AppConfig.setEnvType(2);
		YoukuSdkConfig.apiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.homeApiUrl = "http://new-api.devenv.example";
		// This copies apiUrl, so it must stay after the apiUrl assignment, or it picks up the
		// previous environment's value.
		YoukuSdkConfig.subchannelUrl = YoukuSdkConfig.apiUrl;
		YoukuSdkConfig.downApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.dasApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.playApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.feedbackUrl = "http://uat-csc.videoapp.example/feedback-web/hfeed";
		YoukuSdkConfig.userMobileUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.playlogUrl = "http://playlog.devlab.example";
		YoukuSdkConfig.userMobileHttpsUrl = "https://new-api.devenv.example";
		YoukuSdkConfig.mobileApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.sdkConfigUrl = "http://val.atm.videoapp.example/sdkconfig_android.xml";
		YoukuSdkConfig.searchApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.hdApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.dasFallbackUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.adApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.personalUrl = "http://beta.videoapp.example/u";
		YoukuSdkConfig.recommendUrl = YoukuSdkConfig.testRecommendUrl;
		YoukuSdkConfig.rankUrl = YoukuSdkConfig.testRankUrl;
		YoukuSdkConfig.feedUrl = YoukuSdkConfig.testFeedUrl;
		YoukuSdkConfig.cApiUrl = "http://test.c-api.videoapp.example";
		YoukuSdkConfig.userApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.detailApiUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.detailUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.taskReportUrl = YoukuSdkConfig.testTaskReportUrl;
		YoukuSdkConfig.ucenterApiUrl = "http://m-api-ucenter.devlab.example";
		YoukuSdkConfig.jietuUrl = YoukuSdkConfig.testJietuUrl;
		YoukuSdkConfig.iyesUrl = "http://new-api.devenv.example";
		YoukuSdkConfig.stagePhotoUrl = "http://stage-photo.devlab.example";
		// The fandom endpoint here is a raw address and port rather than a host name.
		YoukuSdkConfig.fandomApiUrl = "http://203.0.113.27:7001/gw/mtop.videoapp.community.fandomservice.listfandomsbyrelateids/1.0";

		DebugFlags.DEBUG = true;
		isDebug = true;
		StatisticsFlags.debugLogEnabled = true;
		StatisticsFlags.uploadEnabled = true;
		StatisticsFlags.crashReportEnabled = true;
		UpsConfig.upsMode = "test";
		YoukuSdkConfig.tfProxyUrl = YoukuSdkConfig.testTfProxyUrl;
	}

	/**
	 * Environment type 0 sets production hosts with every debug and statistics switch off. It
	 * writes every URL that either other setup writes, so running it resets all of them. It is
	 * public, so code outside selectEnvironment can also call it.
	 */
	public static void setupOfficialEnvironment() {
		AppConfig.setEnvType(0);
		YoukuSdkConfig.apiUrl = "http://api.mobile.videoapp.example";
		YoukuSdkConfig.homeApiUrl = "http://home.api.mobile.videoapp.example";
		YoukuSdkConfig.subchannelUrl = "http://subchannel.mobile.videoapp.example";
		YoukuSdkConfig.downApiUrl = "http://down.api.mobile.videoapp.example";
		YoukuSdkConfig.dasApiUrl = "http://das.api.mobile.videoapp.example";
		YoukuSdkConfig.playApiUrl = "http://play.api.3g.videoapp.example";
		YoukuSdkConfig.feedbackUrl = "http://csc.videoapp.example/feedback-web/hfeed";
		YoukuSdkConfig.userMobileUrl = "http://user-mobile.videoapp.example";
		YoukuSdkConfig.playlogUrl = "https://playlog.videoapp.example";
		YoukuSdkConfig.userMobileHttpsUrl = "https://user-mobile.videoapp.example";
		YoukuSdkConfig.mobileApiUrl = "http://api.mobile.videoapp.example";
		YoukuSdkConfig.sdkConfigUrl = "http://valf.atm.videoapp.example/sdkconfig.xml";
		YoukuSdkConfig.searchApiUrl = "http://search.api.3g.videoapp.example";
		YoukuSdkConfig.hdApiUrl = "http://hd.api.mobile.videoapp.example";
		YoukuSdkConfig.dasFallbackUrl = "http://das.api.mobile.videoapp.example";
		YoukuSdkConfig.adApiUrl = "http://ad.api.3g.videoapp.example";
		YoukuSdkConfig.atmHtmlUrl = "http://html.atm.videoapp.example/mhtml";
		YoukuSdkConfig.personalUrl = "http://i.videoapp.example/u";
		YoukuSdkConfig.recommendUrl = YoukuSdkConfig.defaultRecommendUrl;
		YoukuSdkConfig.rankUrl = YoukuSdkConfig.defaultRankUrl;
		YoukuSdkConfig.feedUrl = YoukuSdkConfig.defaultFeedUrl;
		YoukuSdkConfig.cApiUrl = "http://c-api.videoapp.example";
		YoukuSdkConfig.userApiUrl = "http://user-mobile.videoapp.example";
		YoukuSdkConfig.detailApiUrl = "http://detail.api.mobile.videoapp.example";
		YoukuSdkConfig.detailUrl = "http://detail.mobile.videoapp.example";
		YoukuSdkConfig.taskReportUrl = YoukuSdkConfig.defaultTaskReportUrl;
		YoukuSdkConfig.ucenterApiUrl = "http://m-api.ucenter.videoapp.example";
		YoukuSdkConfig.jietuUrl = YoukuSdkConfig.defaultJietuUrl;
		YoukuSdkConfig.iyesUrl = "http://iyes.videoapp.example";
		YoukuSdkConfig.stagePhotoUrl = "http://stagephoto.videoapp.example";
		YoukuSdkConfig.fandomApiUrl = "https://aserver.api.community.videoapp.example/gw/mtop.videoapp.community.fandomservice.listfandomsbyrelateids/1.0";

		// All three setups switch DebugFlags.DEBUG and isDebug together and set the three
		// statistics switches to the same value.
		DebugFlags.DEBUG = false;
		isDebug = false;
		StatisticsFlags.debugLogEnabled = false;
		StatisticsFlags.uploadEnabled = false;
		StatisticsFlags.crashReportEnabled = false;
		UpsConfig.upsMode = "official";
		YoukuSdkConfig.tfProxyUrl = YoukuSdkConfig.defaultTfProxyUrl;
	}

}
