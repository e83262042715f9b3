/*
 * Static entry point that app code uses for login screens, account state and account-binding
 * requests, forwarding most calls to an IPassportService binder held in sPassportService. init()
 * obtains that binder in one of two ways: in the main process it builds the service class by
 * reflection and calls its onBind, and in processes listed through addInitProcess it binds to the
 * service and waits. Either way initInner then sends the config through initWithCallback and
 * registers a local broadcast receiver. initCore is a separate, lighter path: it sets sInitCore so
 * that cookie, token and user queries are answered from AccountMgr without a binder. Most API
 * methods first call isInitted, which reports whether the binder is set and, when it is not,
 * starts lazy or immediate initialisation; registered IPassportListener objects receive login,
 * logout and refresh events through the static on* dispatchers.
 */
package com.youku.usercenter.passport.api;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.analytics.utils.Logger;
import com.alibaba.analytics.utils.l;
import com.alibaba.fastjson.JSON;
import com.taobao.android.nav.Nav;
import com.taobao.login4android.Login;
import com.taobao.orange.OrangeConfig;
import com.taobao.tlog.adapter.AdapterForTLog;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.youku.middlewareservice.provider.youku.designatemode.DesignateModeProviderProxy;
import com.youku.passport.family.Relation;
import com.youku.passport.libs.DeviceUserInfo;
import com.youku.passport.libs.LoginRecord;
import com.youku.passport.result.CommonResult;
import com.youku.passport.result.ModifyNicknameResult;
import com.youku.passport.result.UnionTokenInfo;
import com.youku.passport.result.UrlResult;
import com.youku.passport.result.VerifyMobileResult;
import com.youku.passport.util.TypeUtil;
import com.youku.usercenter.account.Account;
import com.youku.usercenter.account.init.AccountContext;
import com.youku.usercenter.account.init.AccountMgr;
import com.youku.usercenter.passport.PassportBridgeYouku;
import com.youku.usercenter.passport.api.callback.IRequestCallback;
import com.youku.usercenter.passport.api.result.BindResult;
import com.youku.usercenter.passport.api.result.Result;
import com.youku.usercenter.passport.api.result.SNSBindInfo;
import com.youku.usercenter.passport.api.result.SNSBindInfos;
import com.youku.usercenter.passport.api.result.TaobaoBindInfo;
import com.youku.usercenter.passport.api.result.UserInfoResult;
import com.youku.usercenter.passport.api.result.UserTags;
import com.youku.usercenter.passport.api.util.PassportAppMonitor;
import com.youku.usercenter.passport.api.util.Util;
import com.youku.usercenter.passport.remote.ICallback;
import com.youku.usercenter.passport.remote.IPassportService;
import com.youku.usercenter.passport.remote.ISNSRegisterProvider;
import com.youku.usercenter.passport.remote.PassportConfig;
import com.youku.usercenter.passport.remote.UserInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeoutException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The Passport API
 */
public final class Passport {

	public static final String TAG = "YKLogin.PassportSDK-Api";

	/**
	 * Milliseconds that bindService waits for the binder through waitUntilConnected, so 10000 is
	 * ten seconds per bind attempt.
	 */
	public static final int SERVICE_CONNECT_TIMEOUT = 10000;

	/**
	 * Milliseconds in which repeated login-start calls are dropped; every Context and Activity
	 * based start method compares the current time against the shared mLastClickTime.
	 */
	public static final int REPEAT_CLICK_GAP = 500;
	/**
	 * connectPassportService retries while sRetryCount is below this, so a failing service is
	 * bound once plus three retries before the failure is reported.
	 */
	private static final int MAX_RETRY_COUNT = 3;
	/**
	 * countMissCall reports once after more than this many calls arrive before the service is
	 * ready, that is on the 21st miss.
	 */
	private static final int MAX_UNINIT_CALL = 20;
	/**
	 * Used both as the class loaded reflectively in the main process and as the component of the
	 * bind Intent in other processes.
	 */
	private static final String PASSPORT_SERVICE = "com.youku.usercenter.passport.remote.PassportService";

	public static final int SUCCESS = 0;

	public static final String KEY_LOGIN_PASS_HISTORY_PAGE = "pass_history_page";
	public static final String KEY_LOGIN_START_INTERCEPT_LOGIN = "start_intercept_login";
	public static final String KEY_TRANSPARENT_AUTH_PAGE = "transparent_auth_page";
	public static final String KEY_LOGIN_START_TRANSPARENT_PAGE = "start_transparent_page";
	private static final String URI_LOGIN_ACTIVITY = "youku://passport/login";

	/**
	 * Shared by all debounced start methods, so a call to one overload also suppresses a call to
	 * another overload within REPEAT_CLICK_GAP.
	 */
	private static long mLastClickTime;
	/**
	 * Set by init() and read later by connectPassportService (for mDebug) and by initInner, which
	 * passes it to the service.
	 */
	private static PassportConfig sConfig;

	/**
	 * Copy-on-write, so the on* dispatch loops iterate over a snapshot while listeners are added
	 * or removed on other threads.
	 */
	private static List<IPassportListener> sListenerList = new CopyOnWriteArrayList<IPassportListener>();

	private static IPassportCallBack sPassportCallBack;
	/**
	 * Replaced on each initInner run; the previous receiver is unregistered first so that a
	 * broadcast is not delivered twice.
	 */
	private static PassportBroadCastReceiver sReceiver;
	private static ServiceConnection sServiceConnection;
	private static Context sContext;
	/**
	 * Non-null means connected: isServiceConnected checks exactly this. The bind callbacks write
	 * it under sLock so that waitUntilConnected wakes when it is set.
	 */
	private static IPassportService sPassportService;
	/**
	 * Names of processes, apart from the main one, in which init() binds to the service;
	 * addInitProcess must fill it before init() runs in that process.
	 */
	private static HashSet<String> sInitProcesses = new HashSet<String>(); 
	/**
	 * Makes initInner a no-op once set; it is cleared on disconnect in non-main processes, so the
	 * next connection runs initInner again.
	 */
	private static boolean sPassportInitted = false;
	/**
	 * Monitor for the handoff between waitUntilConnected and onServiceConnected.
	 */
	private static final Object sLock = new Object();
	private static boolean sDebug = false;
	/**
	 * Number of calls that found no service; countMissCall compares it against MAX_UNINIT_CALL.
	 */
	private static volatile int sUnInitCall = 0;
	/**
	 * Retry counter for connectPassportService; reset to 0 whenever the connection is established
	 * or lost.
	 */
	private static int sRetryCount = 0;
	/**
	 * Makes the miss-count report go out at most once per process.
	 */
	private static boolean sMissCallExceedUploaded = false;
	/**
	 * Set by the first initWithCallback result; later results still broadcast ACTION_INIT_FINISHED
	 * but no longer reach the caller's IPassportCallBack.
	 */
	private static boolean sReInit = false;
	/**
	 * Uptime baseline for the init-time metric committed in initInner's callback; initImmediately
	 * sets it only while it is still zero.
	 */
	private static long sInitStartTime = 0L;
	/**
	 * Set when the package-private startLoginActivity() opens the login page; while it is true
	 * every login start is refused. onUserLogin, onLoginCancel and logout clear it.
	 */
	private static boolean mtopLoginingStatus = false;
	
	/**
	 * Bind results keyed by site string, guarded by synchronizing on the map itself.
	 * getSNSBindInfo fills it on success, unbindSNS removes a site on success, and both logout
	 * dispatchers clear it.
	 */
	private static HashMap<String, SNSBindInfo> sBindInfoCache = new HashMap<String, SNSBindInfo>();
	/**
	 * True after initCore and false after init(); when true, getCookie, isLogin, getUserInfo and
	 * similar methods read AccountMgr instead of the binder.
	 */
	private static boolean sInitCore = false;

	/**
	 * Blocks until AccountMgr finishes and returns whether an account object was produced.
	 */
	public static boolean syncInitAccount(Context context, String appId) {
		return initCore(context, appId, true, null);
	}

	public static void asyncInitAccount(Context context, String appId, IAccountInitListener listener) {
		initCore(context, appId, false, listener);
	}

	/**
	 * Sets sInitCore and the app context, initialises AccountContext, and sets the AccountMgr
	 * listener before either init call, so the caller's listener is wired when initialisation
	 * starts. The sync path returns true only when syncInitAccount yields an account; the async
	 * path returns true once it has started, whatever the outcome; any exception returns false.
	 */
	@MainThread
	private static boolean initCore(Context context, String appId, final boolean sync,
									final IAccountInitListener listener) {
		try {
			AdapterForTLog.loge(TAG, "init type initCore sync:" + sync);
			Log.d(TAG, "init type initCore sync:" + sync);
			final long start = System.currentTimeMillis();
			// Set first, so that queries arriving during initialisation already take the
			// AccountMgr branch.
			sInitCore = true;
			setContext(context.getApplicationContext());
			AccountContext.init(context, appId);
			final AccountMgr instance = AccountMgr.getInstance();
			instance.setAccountListener(new AccountMgr.IAccountListener() {
				@Override
				public void onInitResult(boolean successInit, String msg) {
					if (listener != null) {
						listener.onInit(successInit, msg);
					}
					AdapterForTLog.loge(TAG, "initCore onInitResult " + instance.isAccountInited()
							+ " msg:" + msg + " cost:" + (System.currentTimeMillis() - start));
					Log.d(TAG, "initCore onInitResult " + instance.isAccountInited()
							+ " msg:" + msg + " cost:" + (System.currentTimeMillis() - start));
				}

				@Override
				public void onNeedInit() {
					AdapterForTLog.loge(TAG, "initCore onNeedInit");
				}
			});
			if (sync) {
				Account account = instance.syncInitAccount(context);
				AdapterForTLog.loge(TAG, "initCore sync finished cost:" + (System.currentTimeMillis() - start));
				return account != null;
			} else {
				instance.asyncInitAccount(context);
				AdapterForTLog.loge(TAG, "initCore async finished cost:" + (System.currentTimeMillis() - start));
				return true;
			}
		} catch (Exception e) {
			AdapterForTLog.loge(TAG, "initCore error:" + e.getMessage());
			return false;
		}
	}

	/**
	 * Set by initLazy and cleared by init(); while true, refused login starts schedule
	 * notifyNeedLazyInit.
	 */
	private static boolean sNeedIsInitLazy = false;

	/**
	 * Only records the listener; notifyNeedLazyInit later calls its onNeedInit instead of
	 * connecting on its own.
	 */
	@MainThread
	public static void initLazy(@NonNull ILazyInitListener listener) {
		AdapterForTLog.loge(TAG, "init type initLazy");
		Log.d(TAG, "init type initLazy");
		sNeedIsInitLazy = true;
		sILazyInitListener = listener;
	}


	/**
	 * Clears the lazy and core flags, so from here on queries go to the binder, stores the config
	 * and initialises AccountContext. The main process uses the reflective path; a process named
	 * through addInitProcess binds; any other process starts nothing here and connects only when a
	 * later isInitted miss reaches initImmediately. Exceptions are logged and not thrown to the
	 * caller.
	 */
	public static void init(Context context, PassportConfig remoteConfig, IPassportCallBack callback) {
		AdapterForTLog.loge(TAG,
				"init type  init start time:" + System.currentTimeMillis() + " is lazy init:" + sNeedIsInitLazy
				+ " dump:" + Log.getStackTraceString(new Throwable()));
		Log.d(TAG,
			  "init type  init start time:" + System.currentTimeMillis() + " is lazy init:" + sNeedIsInitLazy
			  + " dump:" + Log.getStackTraceString(new Throwable()));
		try {
			sNeedIsInitLazy = false;
			sInitCore = false;
			Context applicationContext = context.getApplicationContext();
			setContext(applicationContext);
			sDebug = remoteConfig.mDebug;
			sConfig = remoteConfig;
			AccountContext.init(context,remoteConfig.mAppId);
			// A failure to register the JS bridge is logged and swallowed so that the rest of init
			// still runs.
			try {
				PassportJSBridge.register();
			}catch (Throwable e){
				AdapterForTLog.loge(TAG,"PassportJSBridge.register error"+e.getMessage());
			}

			if (isMainProcess(context)) {
				sInitStartTime = SystemClock.uptimeMillis();
				initInMainProcess(applicationContext, callback);
			} else if (sInitProcesses.contains(Util.getProcessName(context))) {
				sInitStartTime = SystemClock.uptimeMillis();
				initInOtherProcess(applicationContext, callback);
			}

		} catch (Exception e) {
			e.printStackTrace();
			AdapterForTLog.loge(TAG, Util.getProcessName(sContext) + " init exception " + e.toString());
		}
	}

	private static ILazyInitListener sILazyInitListener;

	/**
	 * On a pool thread, creates the service object directly, attaches the app context as its base
	 * context, calls onBind with an empty Intent and wraps the returned IBinder, so the main
	 * process talks to the service in-process without a system bind. Any Throwable on the way
	 * falls back to the normal bind path.
	 */
	private static void initInMainProcess(final Context aContext, final IPassportCallBack aCallback) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				try {
					Class<?> cls = Class.forName(PASSPORT_SERVICE, true, aContext.getClassLoader());
					Service service = (Service) cls.newInstance();

					// attachBaseContext is protected on ContextWrapper, so it is looked up there
					// and made accessible; without it the service object would have no Context.
					Method attachMethod = ContextWrapper.class.getDeclaredMethod("attachBaseContext",
							Context.class);
					attachMethod.setAccessible(true);
					attachMethod.invoke(service, aContext);

					Method onBindMethod = cls.getMethod("onBind", Intent.class);
					Object iBinder = onBindMethod.invoke(service, new Intent());

					sPassportService = IPassportService.Stub.asInterface((IBinder) iBinder);

					// false here means sPassportInitted is set only when the service reports an
					// init result, not right after registration.
					Passport.initInner(aContext, aCallback, false);
					AdapterForTLog.loge(TAG, getInfo() + "get Binder Success by reflection");
				} catch (Throwable e) {
					AdapterForTLog.loge(TAG, "reflect Binder exception", e);
					initInOtherProcess(aContext, aCallback);
				}
			}
		});
	}

	/**
	 * Moves connectPassportService off the caller's thread, because that method blocks while
	 * waiting for the bind.
	 */
	private static void initInOtherProcess(final Context aContext, final IPassportCallBack aCallback) {
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

			@Override
			public void run() {
				connectPassportService(aContext, aCallback);
			}
		});
	}

	/**
	 * Synchronized against other static synchronized methods; empty names are ignored and
	 * duplicates collapse in the set.
	 */
	public synchronized static void addInitProcess(String processName) {
		if (!TextUtils.isEmpty(processName)) {
			sInitProcesses.add(processName);
		}
	}

	/**
	 * Compares the package name with the current process name. An empty name on either side, or an
	 * exception, counts as the main process, so the reflective and logout-bridge paths are chosen
	 * in doubt.
	 */
	private static boolean isMainProcess(Context context) {
		try {
			String mainProcess = context.getPackageName();
			String curProcess = Util.getProcessName(context);
			if (TextUtils.isEmpty(mainProcess) || TextUtils.isEmpty(curProcess)
					|| TextUtils.equals(mainProcess, curProcess)) {
				return true;
			}
		} catch (Exception e) {
			handleException(e, "isMainProcess");
			return true;
		}
		return false;
	}

	/**
	 * Loops under sLock until the binder appears. Each wait lasts up to timeOut, but the elapsed
	 * span is measured from the first wait. For example, with 10000 ms: a wakeup at 3000 ms with
	 * no binder waits again, and a wakeup at 10001 ms with no binder throws TimeoutException. A
	 * notifyAll after the binder is set ends the loop through the while test.
	 */
	private static void waitUntilConnected(long timeOut) throws InterruptedException, TimeoutException {
		if (Passport.sPassportService == null) {
			synchronized (sLock) {
				long startTimeMils = SystemClock.uptimeMillis();
				while (sPassportService == null) {
					Log.d(TAG, getInfo() + " 6. waiting start: " + startTimeMils);
					sLock.wait(timeOut);
					long now = SystemClock.uptimeMillis();
					long span = now - startTimeMils;
					Log.d(TAG, getInfo() + " 8. waiting end: " + now + " costs: " + span);
					if (span <= timeOut) {
						continue;
					} else {
						throw new TimeoutException();
					}
				}
			}
		}
	}

	public static boolean isMtopLoginingStatus(){
		return mtopLoginingStatus;
	}

	public static Context getContext() {
		return sContext;
	}

	public static PassportConfig getRemoteConfig() {
		return sConfig;
	}

	public static boolean isInitLazyMode() {
		return sNeedIsInitLazy;
	}

	/**
	 * Reads AccountMgr whichever init path was used.
	 */
	public static boolean isAccountInitFinished() {
		return AccountMgr.getInstance().isAccountInited();
	}

	/**
	 * Synchronized on the class. With a lazy listener, only onNeedInit is called and the listener
	 * decides when to initialise; without one, this connects at once through initImmediately.
	 */
	public synchronized static void notifyNeedLazyInit() {
		AdapterForTLog.loge(TAG,
				"notifyNeedLazyInit onNeedInit:" + sILazyInitListener + " dump:" + Log
						.getStackTraceString(new Throwable()));
		if (sILazyInitListener != null) {
			sILazyInitListener.onNeedInit();
		} else {
			initImmediately();
		}
	}

	/**
	 * 启动登陆界面
	 */
	public static void startLoginActivity(Bundle bundle) {
		// Refuses to open a page while the service reports a login in progress or the status flag
		// is set; in that case, in lazy mode with no binder, it also schedules notifyNeedLazyInit
		// on a pool thread. Otherwise it copies the caller's bundle into a new one, renaming
		// pass_history_page to launchPassGuideFragment, and starts login through Login.login.
		Logger.e(TAG,"startLoginActivity isLogining:"+isLogining()+",mtopLoginStatus:"+mtopLoginingStatus);
        if (isLogining()||mtopLoginingStatus){
        	// isInitted itself already starts lazy or immediate init when no binder is present.
        	if(!isInitted(InitState.INIT_LAZY_NEED)){
				if (sNeedIsInitLazy) {
					android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

						@Override
						public void run() {
						    notifyNeedLazyInit();
						}
					});
				}
			}
        	Logger.e(TAG,"startLoginActivity return");
            return;
		}
		Bundle loginBundle = new Bundle();
		if (bundle != null && !bundle.isEmpty()) {
			if (bundle.containsKey(KEY_LOGIN_PASS_HISTORY_PAGE)) {
				boolean historyPage = bundle.getBoolean(KEY_LOGIN_PASS_HISTORY_PAGE);
				Logger.e(TAG, "startLoginActivity convert pass_history_page value:" + historyPage);
				loginBundle.putBoolean("launchPassGuideFragment", historyPage);
				// Removes the key from the caller's own bundle, so it is absent if that bundle is
				// reused; putAll then copies the remaining entries.
				bundle.remove(KEY_LOGIN_PASS_HISTORY_PAGE);
			}
			loginBundle.putAll(bundle);
		}
		Login.login(true, loginBundle);
	}

	public static void forceStartLoginActivity(Context context, Map<String, String> extras) {
		// Builds a query from the extras in map iteration order, without URL encoding: {a=1, b=2}
		// gives the login URI followed by ?a=1&b=2. Unlike the other start methods it is neither
		// debounced nor checked against the login state; any exception is logged.
		try {
			StringBuilder sb = new StringBuilder();
			sb.append("youku://passport/login");
			if (extras != null) {
				boolean isFirst = true;
				Iterator<String> keys = extras.keySet().iterator();

				while (keys.hasNext()) {
					String key = (String) keys.next();
					String value = (String) extras.get(key);
					if (isFirst) {
						sb.append("?");
						sb.append(key);
						sb.append("=");
						sb.append(value);
						isFirst = false;
						continue;
					}
					sb.append("&");
					sb.append(key);
					sb.append("=");
					sb.append(value);
				}
			}

			String uri = sb.toString();
			Logger.d(TAG, "forceStartLoginActivity uri: " + uri);
			Nav.a(context).aR(uri);
		} catch (Exception ex) {
			Logger.e(TAG, "forceStartLoginActivity error dump", ex);
		}
	}

	/**
	 * Package-private and synchronized on the class. It opens the login page and sets
	 * mtopLoginingStatus, so every following call returns false until onUserLogin, onLoginCancel
	 * or logout clears the flag. The boolean tells the caller whether a page was opened.
	 */
	static synchronized boolean startLoginActivity() {
		if (!isLogining() && !mtopLoginingStatus) {
			Nav.a(sContext).aR(URI_LOGIN_ACTIVITY);
			mtopLoginingStatus = true;
			return true;
		} else {
			if (!isInitted(InitState.INIT_LAZY_NEED)) {
				if (sNeedIsInitLazy) {
					android.os.AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

						@Override
						public void run() {
							notifyNeedLazyInit();
						}
					});
				}
			}
			Logger.e(TAG, "isLogining:" + isLogining() + ",mtopLoginStatus:" + mtopLoginingStatus);
			return false;
		}
	}

	public static void startLoginActivity(Context context) {
		// Debounce example: with the last accepted call at 1000 ms, a call at 1400 ms (400 < 500)
		// is dropped and mLastClickTime stays at 1000; a call at 1500 ms is accepted and becomes
		// the new baseline.
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times");
			return;
		}
		mLastClickTime = now;
		Nav.a(context).aR(URI_LOGIN_ACTIVITY);
	}

	/**
	 * The requestCode is not used; this behaves like startLoginActivity(Context).
	 */
	@Deprecated
	public static void startLoginActivity(Context context, int requestCode) {
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times");
			return;
		}
		mLastClickTime = now;
		Nav.a(context).aR(URI_LOGIN_ACTIVITY);
	}

	public static void startLoginActivity(Context context, String from) {
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times");
			return;
		}
		mLastClickTime = now;
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		Nav.a(context).a(bundle).aR(URI_LOGIN_ACTIVITY);
	}

	public static void startLoginActivity(Context context, String type, String from) {
		// Delegates with a null benefitId, which is still put into the bundle.
		startLoginActivity(context, type, from, null);
	}

	public static void startLoginActivity(Context context, String type, String from, String benefitId) {
		// A non-empty type is appended unencoded as ?type=...; a null or empty type keeps the
		// plain login URI.
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times:1");
			return;
		}
		mLastClickTime = now;
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		bundle.putString("benefit_id", benefitId);
		String uri;
		if (TextUtils.isEmpty(type)) {
			uri = URI_LOGIN_ACTIVITY;
		} else {
			uri = URI_LOGIN_ACTIVITY + "?type=" + type;
		}

		Nav.a(context).a(bundle).aR(uri);
	}

	/**
	 * The caller's bundle is reused and gains a from entry, replacing any earlier value.
	 */
	public static void startLoginActivity(Context context, String from, Bundle bundle) {
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times");
			return;
		}
		mLastClickTime = now;
		if (bundle == null) {
			bundle = new Bundle();
		}
		bundle.putString("from", from);
		Nav.a(context).a(bundle).aR(URI_LOGIN_ACTIVITY);
	}

	public static void startLoginActivityForResult(Activity activity, int requestCode) {
		// Debounced, and the requestCode goes to Nav so the result comes back to the activity.
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times");
			return;
		}
		mLastClickTime = now;
		Nav.a(activity).b(requestCode).aR(URI_LOGIN_ACTIVITY);
	}

	public static void startLoginActivityForResult(Activity activity, int requestCode, String from) {
		// Unlike the other overloads, returns silently while no binder is connected, before the
		// debounce check, so mLastClickTime is not updated.
		if (!isInitted(InitState.INIT_LAZY_NEED)) {
			return;
		}
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times");
			return;
		}
		mLastClickTime = now;
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		Nav.a(activity).a(bundle).b(requestCode).aR(URI_LOGIN_ACTIVITY);
	}

	/**
	 * Same type-to-query rule as the Context overload with a type, plus a requestCode.
	 */
	public static void startLoginActivityForResult(Activity activity, int requestCode, String type, String from) {
		long now = System.currentTimeMillis();
		if ((now - mLastClickTime) < REPEAT_CLICK_GAP) {
			Log.e(TAG, "click login many times");
			return;
		}
		mLastClickTime = now;
		Bundle bundle = new Bundle();
		bundle.putString("from", from);
		String uri;
		if (TextUtils.isEmpty(type)) {
			uri = URI_LOGIN_ACTIVITY;
		} else {
			uri = URI_LOGIN_ACTIVITY + "?type=" + type;
		}
		Nav.a(activity).a(bundle).b(requestCode).aR(uri);
	}

	public static void startRegisterActivity(Activity activity) {
		Nav.a(activity).aR("youku://passport/register");
	}

	public static void startRegisterActivityForResult(Activity activity, int requestCode) {
		Nav.a(activity).b(requestCode).aR("youku://passport/register");
	}

	/**
	 * Maps fromSlient to short_url, clientId to auth_code and redirectUrl to auth_url in the
	 * bundle read by the QR auth page.
	 */
	public static void startAuthActivity(Context context, String fromSlient, String clientId, String redirectUrl) {
		Bundle bundle = new Bundle();
		bundle.putString("short_url", fromSlient);
		bundle.putString("auth_code", clientId);
		bundle.putString("auth_url", redirectUrl);
		Nav.a(context).a(bundle).aR("youku://passport/qrauth");
	}

	public static void startAuthActivityForResult(Activity activity, String fromSlient, String clientId,
												  String redirectUrl, int requestCode) {
		startAuthActivityForResult(activity, fromSlient, clientId, redirectUrl, requestCode, false);
	}

	/**
	 * The transparent variant differs only by the transparent_auth_page=true query on the same
	 * URI.
	 */
	public static void startAuthActivityForResult(Activity activity, String fromSlient, String clientId,
												  String redirectUrl, int requestCode, boolean transparentAuthPage) {
		Bundle bundle = new Bundle();
		bundle.putString("short_url", fromSlient);
		bundle.putString("auth_code", clientId);
		bundle.putString("auth_url", redirectUrl);
		if (transparentAuthPage) {
			Nav.a(activity).a(bundle).b(requestCode).aR("youku://passport/qrauth?transparent_auth_page=true");
		} else {
			Nav.a(activity).a(bundle).b(requestCode).aR("youku://passport/qrauth");
		}
	}

	/**
	 * Clears mtopLoginingStatus before anything else, so a new login can start even when no binder
	 * is connected and the service logout call is skipped.
	 */
	public static void logout() {
		mtopLoginingStatus = false;
		AdapterForTLog.loge(TAG, "logout start! isLogin = " + isLogin());
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.logout();
			}
		} catch (Exception e) {
			handleException(e, "logout");
		}
		AdapterForTLog.loge(TAG, "logout end! isLogin = " + isLogin());
	}

	/**
	 * Forwarded only when connected; otherwise nothing happens beyond the log lines.
	 */
	public static void SNSAuth(String snsType, String time) {
		AdapterForTLog.loge(TAG, "call sns auth");
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.SNSAuth(snsType, time);
			}
		} catch (Throwable e) {
			e.printStackTrace();
			handleException(e, "snsAuth");
		}
		AdapterForTLog.loge(TAG, "sns auth end");
	}

	/**
	 * This overload calls SNSLogin on the service, and the callback receives nothing when no
	 * binder is connected.
	 */
	public static void SNSAuth(ICallback callback, String type, String time) {
		AdapterForTLog.loge(TAG, "call sns auth");
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.SNSLogin(callback, type, time);
			}
		} catch (Exception e) {
			handleException(e, "snsAuth");
		}
		AdapterForTLog.loge(TAG, "sns auth end");
	}

	/**
	 * In core mode the answer comes from the local account, null when there is none. Otherwise,
	 * because sInitCore is false here, a missing binder makes isInitted start initImmediately, and
	 * null is returned for this call.
	 */
	public static String getCookie() {
		try {
			if (sInitCore) {
				if (AccountMgr.getInstance().getAccount() == null) {
					return null;
				}
				return AccountMgr.getInstance().getAccount().getCookie();
			}
			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.getCookie();
			}
		} catch (RemoteException e) {
			handleException(e, "getCookie");
		}
		return null;
	}

	/**
	 * get Yktk
	 */
	@Deprecated
	public static String getYktk() {
		// Returns null in core mode without an account, but an empty string when no binder is
		// connected or a RemoteException occurs.
		try {
			if (sInitCore) {
				if (AccountMgr.getInstance().getAccount() == null) {
					return null;
				}
				return AccountMgr.getInstance().getAccount().yktk;
			}

			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.getYktk();
			}
		} catch (RemoteException e) {
			handleException(e, "getYktk");
		}
		return "";
	}

	/**
	 * Same core-first, then binder, order as getCookie, with null on every miss.
	 */
	public static String getSToken() {
		try {
			if (sInitCore) {
				if (AccountMgr.getInstance().getAccount() == null) {
					return null;
				}
				return AccountMgr.getInstance().getAccount().getSToken();
			}
			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.getSToken();
			}
		} catch (RemoteException e) {
			handleException(e, "getSToken");
		}
		return null;
	}

	/**
	 * Has no core-mode branch, so it needs the binder even after initCore.
	 */
	public static String getEncryptedYtId() {
		try {
			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.getEncryptedYtId();
			}
		} catch (RemoteException e) {
			handleException(e, "getEncryptedYtId");
		}
		return null;
	}

	/**
	 * Reads passport_preference directly and needs no binder; returns an empty string when the key
	 * is absent and null only for a null context.
	 */
	public static String getEncryptedYtid(Context context) {
		if (context == null) {
			return null;
		}
		SharedPreferences sp = context.getSharedPreferences("passport_preference", Context.MODE_PRIVATE);
		if (sp != null) {
			return sp.getString("encrypted_yt_id", "");
		}
		return null;
	}

	/**
	 * Catches every Throwable, so any failure reads as logged out.
	 */
	public static boolean isLogin() {
		try {
			if (sInitCore) {
				if (AccountMgr.getInstance().getAccount() == null) {
					return false;
				}
				return AccountMgr.getInstance().getAccount().isLogin();
			}

			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.isLogin();
			}
		} catch (Throwable e) {
			handleException(e, "isLogin");
		}

		return false;
	}

	/**
	 * Returns false while already logged in; otherwise it asks the service, and false when no
	 * binder is connected.
	 */
	static boolean isLogining() {
		try {
			if (isLogin()) {
				return false;
			}
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				return sPassportService.isLogining();
			}
		} catch (RemoteException e) {
			handleException(e, "isLogining");
		}
		return false;
	}

	public static UserInfo getUserInfo() {
		// In core mode the local user info is copied field by field into the remote UserInfo type,
		// with every null field turned into an empty string.
		try {
			if (sInitCore) {
				if (AccountMgr.getInstance().getAccount() == null) {
					return null;
				}
				com.youku.usercenter.passport.result.UserInfo info = AccountMgr.getInstance().getAccount().getUserInfo();
				UserInfo newUserInfo = new UserInfo();
				newUserInfo.mUserName = info.mUserName == null ? "" : info.mUserName;
				newUserInfo.mUid = info.mUid == null ? "" : info.mUid;
				newUserInfo.mYoukuUid = info.mYoukuUid == null ? "" : info.mYoukuUid;
				newUserInfo.mYid = info.mYid == null ? "" : info.mYid;
				newUserInfo.mNickName = info.mNickName == null ? "" : info.mNickName;
				newUserInfo.mEmail = info.mEmail == null ? "" : info.mEmail;
				newUserInfo.mRegion = info.mRegion == null ? "" : info.mRegion;
				newUserInfo.mMobile = info.mMobile == null ? "" : info.mMobile;
				newUserInfo.mAvatarUrl = info.mAvatarUrl == null ? "" : info.mAvatarUrl;
				return newUserInfo;
			}

			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.getUserInfo();
			}
		} catch (RemoteException e) {
			handleException(e, "getUserInfo");
		}
		return null;
	}

	/**
	 * Fire-and-forget; no result, and skipped when no binder is connected.
	 */
	public static void validatePassport(String cookie, String token) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.validatePassport(cookie, token);
			}
		} catch (RemoteException e) {
			handleException(e, "validatePassport");
		}
	}

	/**
	 * Forwards the activity result to the service, which owns the login flow; dropped when no
	 * binder is connected.
	 */
	public static void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.onActivityResult(requestCode, resultCode, data);
			}
		} catch (RemoteException e) {
			handleException(e, "onActivityResult");
		}
	}

	public static void handleMMAuth(String token) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.handleMMAuth(token);
			}
		} catch (RemoteException e) {
			handleException(e, "handleMMAuth");
		}
	}

	/**
	 * Wraps the callback in a binder stub: SUCCESS (0) goes to onSuccess, any other code to
	 * onFailure. Exceptions thrown by the callback are logged, and nothing is called back when no
	 * binder is connected.
	 */
	@Deprecated
	public static void SNSAddBind(final IPassportCallBack callback, String type) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.SNSAddBind(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						try {
							if (callback != null) {
								if (code == SUCCESS) {
									callback.onSuccess(code, message);
								} else {
									callback.onFailure(code, message);
								}
							}
						} catch (Exception e) {
							handleException(e, "SNSAddBind onResult");
						}
					}
				}, type);
			}
		} catch (RemoteException e) {
			handleException(e, "SNSAddBind");
		}
	}

	public static void addBindTaobao(IRequestCallback<Result> aCallback, String aSnsScene) {
		// Shortcut for bindSNS with a fixed site key and the default force and recommend flags of
		// false.
		Passport.bindSNS(aCallback, "taobao", aSnsScene);
	}

	public static void addBindTaobao(IRequestCallback<Result> aCallback, String aSnsScene, boolean aForceBind) {
		Passport.bindSNS(aCallback, "taobao", aSnsScene, aForceBind);
	}

	/**
	 * Passes true for both the force and the recommend flags.
	 */
	public static void addRecommendBindTaobao(IRequestCallback<Result> aCallback, String aSnsScene) {
		Passport.bindSNS(aCallback, "taobao", aSnsScene, true, true);
	}

	@Deprecated
	public static void SNSDeleteBind(final IPassportCallBack callback, String type) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.SNSDeleteBind(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						try {
							if (callback != null) {
								if (code == SUCCESS) {
									callback.onSuccess(code, message);
								} else {
									callback.onFailure(code, message);
								}
							}
						} catch (Exception e) {
							handleException(e, "SNSDeleteBind onResult");
						}
					}
				}, type);
			}
		} catch (RemoteException e) {
			handleException(e, "SNSDeleteBind");
		}
	}

	public static void bindSNS(IRequestCallback<Result> aCallback, String aTlSite, String aSnsScene) {
		bindSNS(aCallback, aTlSite, aSnsScene, false);
	}

	public static void bindSNS(IRequestCallback<Result> aCallback, String aTlSite, String aSnsScene,
							   boolean aForceBind) {
		bindSNS(aCallback, aTlSite, aSnsScene, aForceBind, false);
	}

	/**
	 * The callback always hears back: with the service's code and message when connected, or with
	 * an empty Result through onFailure when no binder is connected or a RemoteException occurs.
	 */
	public static void bindSNS(final IRequestCallback<Result> aCallback, final String aTlSite, final String aSnsScene,
							   final boolean aForceBind, final boolean aRecommendBind) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.bindSNS(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						if (aCallback != null) {
							Result result = new Result();
							result.setResultCode(code);
							result.setResultMsg(message);
							if (code == SUCCESS) {
								aCallback.onSuccess(result);
							} else {
								aCallback.onFailure(result);
							}
						}
					}
				}, aTlSite, aSnsScene, aForceBind, aRecommendBind);
			} else if (aCallback != null) {
				aCallback.onFailure(new Result());
			}
		} catch (RemoteException e) {
			handleException(e, "bindSNS" + aTlSite + aSnsScene);
			if (aCallback != null) {
				aCallback.onFailure(new Result());
			}
		}
	}

	/**
	 * On success the site's cache entry is dropped before the callback runs, so a later cached
	 * getSNSBindInfo fetches fresh data. Failure cases mirror bindSNS.
	 */
	public static void unbindSNS(final IRequestCallback<Result> aCallback, final String aTlSite,
								 final String aSnsScene) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.unbindSNS(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						if (code == SUCCESS) {
							synchronized (sBindInfoCache) {
								sBindInfoCache.remove(aTlSite);
							}
						}
						if (aCallback != null) {
							Result result = new Result();
							result.setResultCode(code);
							result.setResultMsg(message);
							if (code == SUCCESS) {
								aCallback.onSuccess(result);
							} else {
								aCallback.onFailure(result);
							}
						}
					}
				}, aTlSite, aSnsScene);
			} else if (aCallback != null) {
				aCallback.onFailure(new Result());
			}
		} catch (RemoteException e) {
			handleException(e, "unbindSNS" + aTlSite + aSnsScene);
			if (aCallback != null) {
				aCallback.onFailure(new Result());
			}
		}
	}

	/**
	 * The page URL is captured before the service is asked. When the service claims aUrl, native
	 * login starts, true is returned so the WebView does not load it, and on completion an empty
	 * returned URL reloads the captured URL, otherwise the returned URL is loaded.
	 */
	public static boolean shouldOverrideUrlLoading(final com.uc.webview.export.WebView aWebView, String aUrl) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				final String preUrl = aWebView.getUrl();
				if (sPassportService.shouldOverrideUrlLoading(aUrl)) {
					sPassportService.h5ToNativeLogin(new IRemoteCallBack() {

						@Override
						public void onResult(int resultCode, String url) throws RemoteException {
							if (aWebView != null) {
								if (TextUtils.isEmpty(url)) {
									aWebView.loadUrl(preUrl);
								} else {
									aWebView.loadUrl(url);
								}
							}
						}
					});
					return true;
				}
			}
		} catch (RemoteException e) {
			handleException(e, "shouldOverrideUrlLoading");
		}
		return false;
	}

	/**
	 * Same flow as the other WebView overload, but an empty returned URL calls reload() instead of
	 * loading a captured URL.
	 */
	public static boolean shouldOverrideUrlLoading(final WebView aWebView, String aUrl) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				if (sPassportService.shouldOverrideUrlLoading(aUrl)) {
					sPassportService.h5ToNativeLogin(new IRemoteCallBack() {

						@Override
						public void onResult(int resultCode, String url) throws RemoteException {
							if (aWebView != null) {
								if (TextUtils.isEmpty(url)) {
									aWebView.reload();
								} else {
									aWebView.loadUrl(url);
								}
							}
						}
					});
					return true;
				}
			}
		} catch (RemoteException e) {
			handleException(e, "shouldOverrideUrlLoading");
		}
		return false;
	}

	/**
	 * Get user tags
	 *
	 * @param userIdType user id type
	 * @param reqId      request id
	 * @param tags       tag names
	 */
	public static void getUserTags(final IRequestCallback<UserTags> aCallback, String userIdType, String reqId,
								   String tags) {
		// On SUCCESS the message is parsed as JSON; userId and reqId are required (getString
		// throws) while the other fields are optional. A parse failure sends onFailure with code
		// -101 and a fixed message. Nothing is called back when no binder is connected.
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getUserTags(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						UserTags userTags = new UserTags();
						if (code == SUCCESS) {
							JSONObject json;
							try {
								json = new JSONObject(message);
								userTags.mUserIdType = json.optString("userIdType");
								userTags.mUserId = json.getString("userId");
								userTags.mReqId = json.getString("reqId");
								userTags.mTags = json.optJSONObject("tags");
								userTags.mTagValues = json.optJSONObject("tagValues");
								userTags.mResultKey = json.optString("resultKey");
								userTags.setResultCode(0);
							} catch (Exception e) {
								userTags.setResultCode(-101);
								userTags.setResultMsg("系统开小差，请重试");
								aCallback.onFailure(userTags);
								return;
							}
							aCallback.onSuccess(userTags);
						} else {
							userTags.setResultCode(code);
							userTags.setResultMsg(message);
							aCallback.onFailure(userTags);
						}
					}
				}, userIdType, reqId, tags);
			}
		} catch (RemoteException e) {
			handleException(e, "getUserTags");
		}
	}

	/**
	 * On SUCCESS the message must be a JSON array; each element becomes one SNSBindItem. Any parse
	 * error sends onFailure with -101 instead.
	 */
	public static void getSNSBindInfos(final IRequestCallback<SNSBindInfos> aCallback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getSNSBindInfos(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						SNSBindInfos infos = new SNSBindInfos();
						if (code == SUCCESS) {
							try {
								JSONArray array = new JSONArray(message);
								int length = array.length();
								for (int i = 0; i < length; i++) {
									JSONObject json = array.getJSONObject(i);
									SNSBindInfos.SNSBindItem item = new SNSBindInfos.SNSBindItem();
									item.mCreateTime = json.optLong("createTime");
									item.mPortrait = json.optString("portrait");
									item.mNickName = json.optString("nickname");
									item.mShareSet = json.optInt("shareSet");
									item.mTlsite = json.optString("tlsite");
									item.mYtid = json.optString("ytid");
									item.mTuid = json.optString("tuid");
									infos.mBindInfos.add(item);
								}
								aCallback.onSuccess(infos);
							} catch (Throwable ex) {
								infos.setResultCode(-101);
								infos.setResultMsg("系统开小差，请重试");
								aCallback.onFailure(infos);
							}
						} else {
							infos.setResultCode(code);
							infos.setResultMsg(message);
							aCallback.onFailure(infos);
						}
					}
				});
			}
		} catch (Throwable e) {
			handleException(e, "getSNSBindInfos");
		}
	}

	public static void getTaobaoBindInfo(IRequestCallback<TaobaoBindInfo> aCallback) {
		// The switch defaults to "true", so the cached old path is used unless remote config sets
		// it to something other than true; getSwitch also returns true on an exception.
		boolean isRb = getSwitch("rollback_getTaobaoBindInfo","true");
		if(isRb){
			getSNSBindInfo(aCallback, "taobao");
		}else{
			getTaobaoSNSBindInfoNew(aCallback, "taobao");
		}
	}

	public static void getTaobaoBindInfo(final IRequestCallback<TaobaoBindInfo> aCallback, final boolean aWithCache) {
		getSNSBindInfo(aCallback, "taobao", aWithCache);
	}

	/**
	 * Falls back to the security_setting remote config value, with a built-in default, both when
	 * no binder is connected and when the remote call throws.
	 */
	public static String getSecuritySettingUrl() {
		if (isInitted(InitState.INIT_LAZY_NEED)) {
			try {
				return sPassportService.getSecurityUrl();
			} catch (RemoteException e) {
				handleException(e, "getSecuritySettingUrl");
			}
		}
		return Passport.getConfig("security_setting", "https://id.passport.example/index.html");
	}

	/**
	 * Reads the passport_switch_rollback namespace. Boolean.parseBoolean makes only "true" (in any
	 * letter case) true, so "TRUE" gives true and "yes" gives false. An empty key gives false and
	 * an exception gives true.
	 */
	public static boolean getSwitch(String key, String defVal) {
		if (TextUtils.isEmpty(key)) {
			return false;
		}
		boolean res = true;
		try {
			String switchVal = OrangeConfig.getInstance().getConfig("passport_switch_rollback", key, defVal);
			Log.e(TAG, "LoginSwitch:getSwitch, switchName=" + key + ", value=" + switchVal);
			res = Boolean.parseBoolean(switchVal);
		} catch (Throwable th) {
			th.printStackTrace();
			Log.e(TAG, "LoginSwitch:getSwitch, switchName=" + key, th);
		}
		return res;
	}

	/**
	 * Same namespace as getSwitch; an empty key or an exception returns defVal.
	 */
	public static String getConfig(String key, String defVal) {
		if (TextUtils.isEmpty(key)) {
			return defVal;
		}
		String res = "";
		try {
			String switchVal = OrangeConfig.getInstance().getConfig("passport_switch_rollback", key, defVal);
			Log.e(TAG, "LoginSwitch:getConfig, confighName=" + key + ", value=" + switchVal);
			res = switchVal;
		} catch (Throwable th) {
			th.printStackTrace();
			Log.e(TAG, "LoginSwitch:getConfig, confighName=" + key, th);
			res = defVal;
		}
		return res;
	}

	/**
	 * Always bypasses the cache.
	 */
	public static <T extends SNSBindInfo> void getSNSBindInfo(IRequestCallback<T> aCallback, String aTlsite) {
		Log.e(TAG, "getTaobaoSNSBindInfo.Old");
		getSNSBindInfo(aCallback, aTlsite, false);
	}

	/**
	 * Returns at once for a null callback. With aWithCache, a cached entry for the site is
	 * returned through an unchecked cast to T. Each result object comes from TypeUtil.initResult;
	 * when that yields null, only a UT event is sent and the callback never hears back.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends SNSBindInfo> void getSNSBindInfo(final IRequestCallback<T> aCallback, final String aTlsite,
															  final boolean aWithCache) {
		if (aCallback == null) {
			return;
		}

		if (aWithCache) {
			SNSBindInfo info;
			synchronized (sBindInfoCache) {
				info = sBindInfoCache.get(aTlsite);
			}
			if (info != null) {
				aCallback.onSuccess((T) info);
				return;
			}
		}

		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getSNSBindInfo(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						T result = (T) TypeUtil.initResult(aCallback, IRequestCallback.class);
						if (result == null) {
							sendUT("getSNSBindInfo_result_1");
							return;
						}
						try {
							// mBinded becomes true only when the parsed item has a non-empty
							// mTuid; an empty message is still a success, with no bind info.
							result.mBinded = false;
							if (code == SUCCESS) {
								if (!TextUtils.isEmpty(message)) {
									SNSBindInfos.SNSBindItem item = new SNSBindInfos.SNSBindItem();
									item.parseFrom(message);
									result.mBindInfo = item;
									if (!TextUtils.isEmpty(item.mTuid)) {
										result.mBinded = true;
									}
									result.setResultCode(0);
									aCallback.onSuccess(result);
								} else {
									result.setResultCode(0);
									result.mBinded = false;
									result.mBindInfo = null;
									aCallback.onSuccess(result);
								}
								// Both success branches are cached after the callback runs, and
								// failures are never cached.
								synchronized (sBindInfoCache) {
									sBindInfoCache.put(aTlsite, result);
								}
							} else {
								result.setResultCode(code);
								result.setResultMsg(message);
								aCallback.onFailure(result);
							}
						} catch (Throwable ex) {
							result.setResultCode(code);
							result.setResultMsg(message);
							aCallback.onFailure(result);
							sendUT("getSNSBindInfo_result_4");
						}
					}
				}, aTlsite);
			} else {
				T result = (T) TypeUtil.initResult(aCallback, IRequestCallback.class);
				if (result != null) {
					aCallback.onFailure(result);
				} else {
					sendUT("getSNSBindInfo_result_2");
				}
			}
		} catch (Throwable e) {
			T result = (T) TypeUtil.initResult(aCallback, IRequestCallback.class);
			if (result != null) {
				aCallback.onFailure(result);
			} else {
				sendUT("getSNSBindInfo_result_3");
			}
			handleException(e, "getSNSBindInfo");
		}
	}

	/**
	 * Uses a concrete TaobaoBindInfo instead of TypeUtil, and never reads or writes
	 * sBindInfoCache. Null callbacks are ignored, and other failures reach onFailure with an empty
	 * result.
	 */
	public static void getTaobaoSNSBindInfoNew(final IRequestCallback<TaobaoBindInfo> aCallback,final String aTlsite){
		Logger.e(TAG, "getTaobaoSNSBindInfo.New");
		if (aCallback == null) {
			return;
		}

		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getSNSBindInfo(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						TaobaoBindInfo result = new TaobaoBindInfo();
						try {
							result.mBinded = false;
							if (code == SUCCESS) {
								if (!TextUtils.isEmpty(message)) {
									SNSBindInfos.SNSBindItem item = new SNSBindInfos.SNSBindItem();
									item.parseFrom(message);
									result.mBindInfo = item;
									if (!TextUtils.isEmpty(item.mTuid)) {
										result.mBinded = true;
									}
									result.setResultCode(0);
									aCallback.onSuccess(result);
								} else {
									result.setResultCode(0);
									result.mBinded = false;
									result.mBindInfo = null;
									aCallback.onSuccess(result);
								}
							} else {
								result.setResultCode(code);
								result.setResultMsg(message);
								aCallback.onFailure(result);
							}
						} catch (Throwable ex) {
							ex.printStackTrace();
							result.setResultCode(code);
							result.setResultMsg(message);
							aCallback.onFailure(result);
							Passport.handleException(ex, "getSNSBindInfo2");
						}
					}
				}, aTlsite);
			} else {
				aCallback.onFailure(new TaobaoBindInfo());
			}
		} catch (Throwable e) {
			aCallback.onFailure(new TaobaoBindInfo());
			handleException(e, "getSNSBindInfo2");
		}
	}

	/**
	 * The service receives the arguments as authCode, clientId, snsScene, pageName, which is not
	 * the parameter order of this method. Parsing follows getTaobaoSNSBindInfoNew.
	 */
	public static void getMCAuthLoginInfo(final IRequestCallback<SNSBindInfo> aCallback, final String aClientId,
										  final String aAuthCode, final String aRedirectUrl, final String aPageName,
										  final String aSnsScene) {
		if (aCallback == null) {
			return;
		}

		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getMCAuthLoginInfo(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						SNSBindInfo result = new SNSBindInfo();
						try {
							result.mBinded = false;
							if (code == SUCCESS) {
								if (!TextUtils.isEmpty(message)) {
									SNSBindInfos.SNSBindItem item = new SNSBindInfos.SNSBindItem();
									item.parseFrom(message);
									result.mBindInfo = item;
									if (!TextUtils.isEmpty(item.mTuid)) {
										result.mBinded = true;
									}
									result.setResultCode(0);
									aCallback.onSuccess(result);
								} else {
									result.setResultCode(0);
									result.mBinded = false;
									result.mBindInfo = null;
									aCallback.onSuccess(result);
								}
							} else {
								result.setResultCode(code);
								result.setResultMsg(message);
								aCallback.onFailure(result);
							}
						} catch (Throwable ex) {
							result.setResultCode(code);
							result.setResultMsg(message);
							aCallback.onFailure(result);
							sendUT("getMCAuthLoginInfo_result_4");
						}
					}
				}, aAuthCode, aClientId, aSnsScene, aPageName);
			} else {
				aCallback.onFailure(new SNSBindInfo());
			}
		} catch (Throwable e) {
			aCallback.onFailure(new SNSBindInfo());
			handleException(e, "getMCAuthLoginInfo");
		}
	}

	/**
	 * In core mode the local account is refreshed, and the method then still reaches the binder
	 * check; in core mode without a binder that check only logs.
	 */
	public static void refreshSToken() {
		try {
			if (sInitCore) {
				if (AccountMgr.getInstance().getAccount() == null) {
					return;
				}
				AccountMgr.getInstance().getAccount().refreshSToken();
			}
			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				sPassportService.refreshSToken();
			}
		} catch (RemoteException e) {
			handleException(e, "refreshSToken");
		}
	}

	/**
	 * Core mode answers false. Otherwise the service decides; true is returned when no binder is
	 * connected or the call throws.
	 */
	public static boolean handleCookieError(int errorCode, long timeStamp) {
		try {
			if (sInitCore) {
				return false;
			}

			if (isInitted(InitState.WITHOUT_INIT_WAIT)) {
				return sPassportService.handleCookieError(errorCode, timeStamp);
			}
		} catch (RemoteException e) {
			handleException(e, "handleCookieError");
		}
		return true;
	}

	/**
	 * Core mode reads the local boundMobile field; otherwise the binder answer, with false on
	 * every miss.
	 */
	public static boolean isBoundMobile() {
		try {
			if (sInitCore) {
				if (AccountMgr.getInstance().getAccount() == null) {
					return false;
				}
				return AccountMgr.getInstance().getAccount().boundMobile;
			}

			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.isBoundMobile();
			}
		} catch (RemoteException e) {
			handleException(e, "isBoundMobile");
		}
		return false;
	}

	public static void bindMobile(IRequestCallback<BindResult> aCallback) {
		// Null number and code are passed through to the service as they are.
		bindMobile(null, null, aCallback);
	}

	/**
	 * SUCCESS goes to onSuccess, any other code to onFailure; exceptions in the callback are
	 * logged, and nothing is called back when no binder is connected.
	 */
	public static void bindMobile(String aNumber, String aCode, final IRequestCallback<BindResult> aCallback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.bindMobile(aNumber, aCode, new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						try {
							if (aCallback != null) {
								BindResult result = new BindResult();
								result.setResultCode(code);
								result.setResultMsg(message);
								if (code == SUCCESS) {
									aCallback.onSuccess(result);
								} else {
									aCallback.onFailure(result);
								}
							}
						} catch (Exception e) {
							handleException(e, "initWithCallback onResult");
						}
					}
				});
			}
		} catch (RemoteException e) {
			handleException(e, "bindMobile");
		}
	}

	/**
	 * On SUCCESS the result string must be JSON; a parse error is caught and logged, and the
	 * callback is then not called at all.
	 */
	public static void verifyMobile(String number, String code, String token,
									final IRequestCallback<VerifyMobileResult> callback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.verifyMobile(number, code, token, new IRemoteCallBack() {

					@Override
					public void onResult(int resultCode, String result) throws RemoteException {
						try {
							if (callback != null) {
								VerifyMobileResult ret = new VerifyMobileResult();
								if (resultCode == SUCCESS) {
									JSONObject json = new JSONObject(result);
									ret.parseFrom(json);
									callback.onSuccess(ret);
								} else {
									ret.setResultCode(resultCode);
									ret.setResultMsg(result);
									callback.onFailure(ret);
								}
							}
						} catch (Exception e) {
							handleException(e, "initWithCallback onResult");
						}
					}
				});
			}
		} catch (RemoteException e) {
			handleException(e, "bindMobile");
		}
	}

	/**
	 * Same parse and no-callback-on-error rule as verifyMobile.
	 */
	public static void pullNicknameModify(String nickName, String encryptedId,
										  final IRequestCallback<ModifyNicknameResult> callback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.pullNicknameModify(nickName, encryptedId, new IRemoteCallBack() {

					@Override
					public void onResult(int resultCode, String result) throws RemoteException {
						try {
							if (callback != null) {
								ModifyNicknameResult ret = new ModifyNicknameResult();
								if (resultCode == SUCCESS) {
									JSONObject json = new JSONObject(result);
									ret.parseFrom(json);
									callback.onSuccess(ret);
								} else {
									ret.setResultCode(resultCode);
									ret.setResultMsg(result);
									callback.onFailure(ret);
								}
							}
						} catch (Exception e) {
							handleException(e, "pullNicknameModify onResult");
						}
					}
				});
			}
		} catch (RemoteException e) {
			handleException(e, "pullNicknameModify");
		}
	}

	/**
	 * False when no binder is connected or the call fails.
	 */
	public static boolean isFingerprintAvailable() {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				return sPassportService.isFingerprintAvailable();
			}
		} catch (RemoteException e) {
			handleException(e, "isFingerprintAvailable");
		}
		return false;
	}

	public static boolean isFingerprintAuthEnabled() {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				return sPassportService.isFingerprintAuthEnabled();
			}
		} catch (RemoteException e) {
			handleException(e, "isFingerprintAuthEnabled");
		}
		return false;
	}

	/**
	 * Dropped silently when no binder is connected.
	 */
	public static void setFingerprintAuthEnabled(boolean enabled) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.setFingerprintAuthEnabled(enabled);
			}
		} catch (RemoteException e) {
			handleException(e, "setFingerprintAuthEnabled");
		}
	}

	public static void openSecurityCenter() {
		// Navigates with the app context stored by init or initCore, and only while the binder is
		// connected.
		if (isInitted(InitState.INIT_LAZY_NEED)) {
			Nav.a(sContext).aR("youku://passport/browser/securityCenter");
		}
	}

	public static void openUrlByKey(String key) {
		// The key is appended to the browser URI unencoded.
		if (isInitted(InitState.INIT_LAZY_NEED)) {
			Nav.a(sContext).aR("youku://passport/browser/" + key);
		}
	}

	/**
	 * A parse failure on SUCCESS is logged, but onSuccess still runs, with no user info set on the
	 * result.
	 */
	public static void getUpdatedUserInfo(final IRequestCallback<UserInfoResult> aCallback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getUpdatedUserInfo(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						UserInfoResult result = new UserInfoResult();
						result.setResultCode(code);
						result.setResultMsg(message);
						if (aCallback != null) {
							if (code == SUCCESS) {
								UserInfo userInfo = new UserInfo();
								try {
									JSONObject json = new JSONObject(message);
									userInfo.parseFrom(json);
									result.setUserInfo(userInfo);
								} catch (Exception e) {
									handleException(e, "getUpdatedUserInfo onResult");
								}
								aCallback.onSuccess(result);
							} else {
								aCallback.onFailure(result);
							}
						}
					}
				});
			}
		} catch (Throwable e) {
			handleException(e, "getUpdatedUserInfo");
		}
	}

	public static void handleMMAuthFail() {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.handleMMAuthFail();
			}
		} catch (Throwable e) {
			handleException(e, "handleMMAuthFail");
		}
	}

	/**
	 * Marked for worker threads because it makes a synchronous binder call; false when no binder
	 * is connected.
	 */
	@WorkerThread
	public static boolean isQuickLoginAvailable() {
		boolean available = false;
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				available = sPassportService.isQuickLoginAvailable();
			}
		} catch (Throwable e) {
			handleException(e, "isQuickLoginAvailable");
		}
		return available;
	}

	/**
	 * Skipped for a null callback; the RemoteAdapter turns the remote reply into the typed
	 * callback, and a fixed source string is passed. Throwables produce onFailure with an empty
	 * CommonResult.
	 */
	public static void pullRelation(IRequestCallback<CommonResult<List<Relation>>> aCallback,
									@Relation.RelationType String aType) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				if (aCallback != null) {
					sPassportService.pullRelation(new RemoteAdapter(aCallback), aType, "youku");
				}
			}
		} catch (Throwable e) {
			handleException(e, "pullRelationship");
			if (aCallback != null) {
				aCallback.onFailure(new CommonResult<List<Relation>>());
			}
		}
	}

	/**
	 * Errors produce onFailure with an empty Result; no callback happens when no binder is
	 * connected.
	 */
	public static void addRelation(IRequestCallback<Result> aCallback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.addRelation(new RemoteAdapter(aCallback));
			}
		} catch (Throwable e) {
			handleException(e, "addRelation");
			if (aCallback != null) {
				aCallback.onFailure(new Result());
			}
		}
	}

	/**
	 * The relation is serialised to JSON with fastjson before crossing the binder.
	 */
	public static void sendLoginInvitation(IRequestCallback<Result> aCallback, Relation aRelationship) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.sendLoginInvitation(new RemoteAdapter(aCallback), JSON.toJSONString(aRelationship));
			}
		} catch (Throwable e) {
			handleException(e, "sendLoginInvitation");
			if (aCallback != null) {
				aCallback.onFailure(new Result());
			}
		}
	}

	/**
	 * Any Throwable, including one from a null Uri, returns false; it is printed but not reported
	 * through handleException.
	 */
	public static boolean handleSchema(Uri aUri) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				return sPassportService.handleSchema(aUri.toString());
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Packs userIdType, reqId and tagName into one JSON string argument for the service.
	 */
	public static void queryDeviceUserInfo(IRequestCallback<CommonResult<DeviceUserInfo>> aCallback, String aUserIdType,
											String aReqId, String aTagName) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				JSONObject args = new JSONObject();
				args.put("userIdType", aUserIdType);
				args.put("reqId", aReqId);
				args.put("tagName", aTagName);
				sPassportService.queryDeviceUserInfo(new RemoteAdapter(aCallback), args.toString());
			}
		} catch (Throwable e) {
			handleException(e, "queryDeviceUserInfo");
			if (aCallback != null) {
				aCallback.onFailure(new CommonResult<DeviceUserInfo>());
			}
		}
	}

	/**
	 * Core mode asks AccountMgr; otherwise the service returns JSON that fastjson maps to
	 * LoginRecord. Null is returned on a miss or error.
	 */
	@WorkerThread
	public static LoginRecord getLoginRecord() {
		LoginRecord loginRecord = null;
		try {
			if (sInitCore) {
				return AccountMgr.getLoginRecord2(sContext);
			}
			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				loginRecord = JSON.parseObject(sPassportService.getLoginRecord(), LoginRecord.class);
			}
		} catch (Throwable e) {
			handleException(e, "getLoginRecord");
		}
		return loginRecord;
	}

	public static void checkAndLoginTaobao(IRequestCallback<Result> aCallback) {
		// Defaults: no silent auth, no auth by the other app, fallback enabled.
		checkAndLoginTaobao(aCallback, false, false, true);
	}

	public static void checkAndLoginTaobao(final IRequestCallback<Result> aCallback, final boolean aSilenceAuth,
										   final boolean aByTbAuth, final boolean aEnableFallback) {
		Log.e(TAG, "call checkAndLoginTaobao for AliMemberSDK");
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.checkAndLoginTaobao(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						try {
							if (aCallback != null) {
								Result result = new Result();
								result.setResultCode(code);
								result.setResultMsg(message);
								if (code == SUCCESS) {
									aCallback.onSuccess(result);
								} else {
									aCallback.onFailure(result);
								}
							}
						} catch (Exception e) {
							Passport.handleException(e, "checkAndLoginTaobao onResult");
						}
					}
				}, aSilenceAuth, aByTbAuth, aEnableFallback);
			}
		} catch (RemoteException e) {
			handleException(e, "checkAndLoginTaobao");
		}
	}

	/**
	 * Add your listener
	 *
	 * @param listener yourListener
	 */
	public static void registerListener(IPassportListener listener) {
		// contains and add run under one lock, so concurrent registrations of the same listener
		// add it once; null is ignored.
		if (listener != null) {
			synchronized (sListenerList) {
				if (!sListenerList.contains(listener)) {
					sListenerList.add(listener);
				}
			}
		}
	}

	/**
	 * Remove your listener
	 *
	 * @param listener yourListener
	 */
	public static void unregisterListener(IPassportListener listener) {
		if (listener != null) {
			synchronized (sListenerList) {
				sListenerList.remove(listener);
			}
		}
	}

	/**
	 * Clears the status flag before notifying, so a listener can start another login. A throwing
	 * listener is printed and the rest are still notified.
	 */
	static synchronized void onUserLogin() {
		mtopLoginingStatus = false;
		for (IPassportListener listener : sListenerList) {
			try {
				listener.onUserLogin();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	static synchronized void onLoginCancel() {
		mtopLoginingStatus = false;
	}

	/**
	 * In the main process the bridge logout runs before listeners are told; the bind cache is
	 * cleared afterwards.
	 */
	static void onUserLogout() {
		if (Passport.isMainProcess(sContext)) {
			PassportBridgeYouku.logout(sContext);
		}
		for (IPassportListener listener : sListenerList) {
			try {
				listener.onUserLogout();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		synchronized (sBindInfoCache) {
			sBindInfoCache.clear();
		}
	}

	/**
	 * Same order as onUserLogout, but listeners receive onExpireLogout.
	 */
	static void onExpireLogout() {
		if (Passport.isMainProcess(sContext)) {
			PassportBridgeYouku.logout(sContext);
		}
		for (IPassportListener listener : sListenerList) {
			try {
				listener.onExpireLogout();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		synchronized (sBindInfoCache) {
			sBindInfoCache.clear();
		}
	}

	/**
	 * Each listener is isolated by its own try, so one exception does not stop the rest.
	 */
	static void onTokenRefreshed(String token, String userInfo) {
		for (IPassportListener listener : sListenerList) {
			try {
				listener.onTokenRefreshed(token);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	static void onCookieRefreshed(String cookie) {
		for (IPassportListener listener : sListenerList) {
			try {
				listener.onCookieRefreshed(cookie);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Binds with BIND_AUTO_CREATE and then blocks up to SERVICE_CONNECT_TIMEOUT.
	 * onServiceConnected hands the binder to a pool thread, which sets it under sLock and calls
	 * notifyAll to wake the waiter. onServiceDisconnected clears the binder and sPassportInitted
	 * only outside the main process, so the next isInitted miss reconnects and initInner runs
	 * again.
	 */
	private static void bindService(Context context) {
		try {
			Log.d(TAG, getInfo() + " 4. prepare bindService");
			Intent service = new Intent();
			service.setClassName(context, PASSPORT_SERVICE);
			sServiceConnection = new ServiceConnection() {

				@Override
				public void onServiceConnected(ComponentName name, final IBinder aService) {
					AdapterForTLog.loge(TAG, getInfo() + " 7. onServiceConnected");
					sRetryCount = 0;
					AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

						@Override
						public void run() {
							synchronized (sLock) {
								sPassportService = IPassportService.Stub.asInterface(aService);
								sLock.notifyAll();
							}
						}
					});
				}

				@Override
				public void onServiceDisconnected(ComponentName name) {
					AdapterForTLog.loge(TAG, getInfo() + " onServiceDisconnected");
					sRetryCount = 0;
					AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

						@Override
						public void run() {
							if (!isMainProcess(sContext)) {
								synchronized (sLock) {
									sPassportService = null;
									sPassportInitted = false;
								}
							}
						}
					});
				}
			};
			context.bindService(service, sServiceConnection, Context.BIND_AUTO_CREATE);
			AdapterForTLog.loge(TAG, getInfo() + " 5. start bindService");
			// A timeout or an interrupt is caught below and only logged; the caller then sees
			// sPassportService still null.
			waitUntilConnected(SERVICE_CONNECT_TIMEOUT);
		} catch (Exception e) {
			e.printStackTrace();
			AdapterForTLog.loge(TAG, Util.getProcessName(sContext) + " bindService exception " + e.toString());
		}
	}

	private static void unbindService(Context context) {
		try {
			// Cleared before unbinding, so isServiceConnected reports false during the rebind that
			// follows.
			sPassportService = null;
			if (sServiceConnection != null) {
				AdapterForTLog.loge(TAG, getInfo() + " 3. unbindService");
				context.unbindService(sServiceConnection);
			}
		} catch (Exception e) {
			handleException(e, "unbindService");
		}
	}

	/**
	 * Synchronized on the class, so it holds that lock through the whole bind wait; other
	 * synchronized static methods such as onUserLogin or initInner wait meanwhile. In debug builds
	 * a missing service component kills the process.
	 */
	@WorkerThread
	private synchronized static void connectPassportService(Context context, IPassportCallBack aCallBack) {
		Intent in = new Intent();
		in.setClassName(context, PASSPORT_SERVICE);

		if (sConfig.mDebug && context.getPackageManager().resolveService(in, PackageManager.MATCH_ALL) == null) {
			Log.d(TAG, "Cannot find PassportService component.");
			new Exception().printStackTrace();
			android.os.Process.killProcess(android.os.Process.myPid());
			return;
		}

		Log.d(TAG, getInfo() + " 1. Try to connect PassportService");

		// Only when no binder exists: the old connection is dropped, a new bind waits, and success
		// runs initInner with the mark-immediately flag set. Failure recurses, as in this trace:
		// counts 0, 1 and 2 each retry, and at 3 the failure is committed to the monitor.
		if (!isServiceConnected()) {
			Log.d(TAG, getInfo() + " 2. Begin to connect PassportService");
			Passport.unbindService(context);
			Passport.bindService(context);
			if (sPassportService != null) {
				Passport.initInner(context, aCallBack, true);
			} else {
				if (sRetryCount < MAX_RETRY_COUNT) {
					sRetryCount++;
					connectPassportService(context, aCallBack);
				} else {
					PassportAppMonitor.commitBindServiceFail(Util.getProcessName(context));
				}
			}
		}
	}

	private static void setContext(Context context) {
		sContext = context;
	}



	/**
	 * Check if passport is init already
	 *
	 * @return true if init already
	 */
	public static boolean isInitted() {
		// Uses INIT_LAZY_NEED, so a miss in core mode asks for lazy init.
		return isInitted(InitState.INIT_LAZY_NEED);
	}

	/**
	 * The return value is the connection state at entry; a miss only starts init. In core mode
	 * INIT_LAZY_NEED calls notifyNeedLazyInit and the other states just log; outside core mode
	 * every state calls initImmediately. Even when that connects synchronously, this call still
	 * returns false.
	 */
	public static boolean isInitted(InitState aInitState) {
		boolean inited = isServiceConnected();
		if (!inited) {
			if (sInitCore) {
				if (aInitState == InitState.INIT_LAZY_NEED) {
					notifyNeedLazyInit();
				} else {
					AdapterForTLog.loge(TAG, "isInitted wait init initState:" + aInitState);
				}
			} else {
				initImmediately();
			}
		}
		return inited;
	}

	/**
	 * Only non-main processes connect here: off the main thread it connects and blocks, while on
	 * the main thread it posts the connect to a pool thread and reports false. A null
	 * IPassportCallBack is passed, so no caller hears the init result. Every false result is
	 * counted by countMissCall.
	 */
	private static boolean initImmediately() {
		final Context context = sContext;
		AdapterForTLog.loge(TAG, Util.getProcessName(context) + " passport not init yet!");
		boolean inited = false;
		if (!isMainProcess(context)) {
			if (sInitStartTime == 0L) {
				sInitStartTime = SystemClock.uptimeMillis();
			}

			if (Looper.getMainLooper() != Looper.myLooper()) {
				AdapterForTLog.loge(TAG, getInfo() + " passport initiated in non-main Thread!");
				Passport.connectPassportService(context, null);
				inited = Passport.isServiceConnected();
			} else {
				AdapterForTLog.loge(TAG, getInfo() + " passport initiated in main Thread!");
				AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {

					@Override
					public void run() {
						Passport.connectPassportService(context, null);
					}
				});
			}
		}
		if (!inited) {
			Passport.countMissCall();
		}
		return inited;
	}

	private synchronized static void initInner(final Context aContext, final IPassportCallBack aCallback,
											   final boolean aMarkInitImmediate) {
		try {
			// Makes repeated connects, including reconnects before a disconnect clears the flag,
			// skip both the service init call and receiver registration.
			if (sPassportInitted) {
				return;
			}

			PassportConfig config = sConfig;
			// With no binder the receiver is still registered below, but no init request is sent.
			if (sPassportService != null) {
				Log.d(TAG, getInfo() + " initInner: " + aMarkInitImmediate);
				sPassportService.initWithCallback(new IRemoteCallBack() {

					@Override
					public void onResult(int aCode, String aMessage) throws RemoteException {
						try {
							PassportAppMonitor.commitInitTime(Util.getProcessName(sContext),
									SystemClock.uptimeMillis() - sInitStartTime);
							AdapterForTLog.loge(TAG, getInfo() + " initWithCallBack aCode = "
									+ aCode + ", aMessage = " + aMessage);
							// In the reflective main-process path, completion is marked only here,
							// when the service answers.
							if (!aMarkInitImmediate) {
								sPassportInitted = true;
							}
							AdapterForTLog.loge(TAG, "WaitInitActivity send ACTION_INIT_FINISHED");
							// Sent for every result, even repeated ones, so anything waiting for
							// init finishes regardless of sReInit.
							LocalBroadcastManager.getInstance(aContext)
									.sendBroadcast(new Intent("ACTION_INIT_FINISHED"));
							// Only the first result in the process reaches the caller's callback;
							// SUCCESS (0) goes to onSuccess, any other code to onFailure.
							if (sReInit) {
								return;
							}

							sReInit = true;
							if (aCallback != null) {
								if (aCode == SUCCESS) {
									aCallback.onSuccess(SUCCESS, aMessage);
								} else {
									aCallback.onFailure(aCode, aMessage);
								}
							}

						} catch (Exception e) {
							handleException(e, "initWithCallback onResult");
						}
					}
				}, config);
			}

			// Unregistering the old receiver keeps one receiver per process, so each broadcast
			// reaches the listeners once.
			if (sReceiver != null) {
				LocalBroadcastManager.getInstance(aContext).unregisterReceiver(sReceiver);
			}
			sReceiver = new PassportBroadCastReceiver();
			IntentFilter filter = new IntentFilter();
			filter.addAction("passport_user_login");
			filter.addAction("passport_user_logout");
			filter.addAction("passport_expire_logout");
			filter.addAction("passport_token_refreshed");
			filter.addAction("passport_cookie_refreshed");
			filter.addAction("passport_login_cancel");
			LocalBroadcastManager.getInstance(aContext).registerReceiver(sReceiver, filter);

			// The bind path marks completion right after registration, without waiting for the
			// service's answer.
			if (aMarkInitImmediate) {
				sPassportInitted = true;
			}
		} catch (Exception e) {
			handleException(e, "initInner");
		}
	}

	/**
	 * An empty message on SUCCESS still yields onSuccess with an empty info; a resultMsg field in
	 * the JSON overrides the message. Parse errors send onFailure with -101.
	 */
	public static void getUnionToken(final IRequestCallback<UnionTokenInfo> aCallback, String aSource) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getUnionToken(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						UnionTokenInfo info = new UnionTokenInfo();
						if (code == SUCCESS) {
							try {
								if (!TextUtils.isEmpty(message)) {
									JSONObject json = new JSONObject(message);
									info.parseFrom(json);
									if (!json.isNull("resultMsg")) {
										info.setResultMsg(json.optString("resultMsg"));
									}
								}
								info.setResultCode(0);
								aCallback.onSuccess(info);
							} catch (Throwable ex) {
								info.setResultCode(-101);
								info.setResultMsg("系统开小差，请重试");
								aCallback.onFailure(info);
							}
						} else {
							info.setResultCode(code);
							info.setResultMsg(message);
							aCallback.onFailure(info);
						}
					}
				}, aSource);
			}
		} catch (Throwable e) {
			handleException(e, "getUnionToken");
		}
	}

	/**
	 * Same parsing as getUnionToken, with the unit passed along to the service.
	 */
	public static void getUnionTokenByUnit(final IRequestCallback<UnionTokenInfo> aCallback, String aSource,
										   String aUnit) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.getUnionTokenByUnit(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						UnionTokenInfo info = new UnionTokenInfo();
						if (code == SUCCESS) {
							try {
								if (!TextUtils.isEmpty(message)) {
									JSONObject json = new JSONObject(message);
									info.parseFrom(json);
									if (!json.isNull("resultMsg")) {
										info.setResultMsg(json.optString("resultMsg"));
									}
								}
								info.setResultCode(0);
								aCallback.onSuccess(info);
							} catch (Throwable ex) {
								info.setResultCode(-101);
								info.setResultMsg("系统开小差，请重试");
								aCallback.onFailure(info);
							}
						} else {
							info.setResultCode(code);
							info.setResultMsg(message);
							aCallback.onFailure(info);
						}
					}
				}, aSource, aUnit);
			}
		} catch (Throwable e) {
			handleException(e, "getUnionTokenByUnit");
		}
	}

	/**
	 * Forwarded only when a binder is connected; no result is returned.
	 */
	public static void pullLoginDialog(String aScene) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.pullLoginDialog(aScene);
			}
		} catch (Throwable e) {
			handleException(e, "pullLoginDialog");
		}
	}

	/**
	 * On SUCCESS the result code is 0 and the JSON, if any, fills the URL result; a parse error is
	 * logged and the callback is not called.
	 */
	public static void getAuthManagerPage(final IRequestCallback<UrlResult> aCallback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.openAuthManagerPage(new IRemoteCallBack() {

					@Override
					public void onResult(int code, String message) throws RemoteException {
						try {
							if (aCallback != null) {
								UrlResult result = new UrlResult();
								if (code == SUCCESS) {
									result.setResultCode(0);
									if (!TextUtils.isEmpty(message)) {
										JSONObject json = new JSONObject(message);
										result.parseFrom(json);
										if (!json.isNull("resultMsg")) {
											result.setResultMsg(json.optString("resultMsg"));
										}
									}
									aCallback.onSuccess(result);
								} else {
									result.setResultCode(code);
									result.setResultMsg(message);
									aCallback.onFailure(result);
								}
							}
						} catch (Exception e) {
							handleException(e, "openAuthManagerPage onResult");
						}
					}
				});
			}
		} catch (Throwable e) {
			handleException(e, "openAuthManagerPage");
		}
	}

	/**
	 * The single test behind isInitted: connected means only that a binder reference exists.
	 */
	public static boolean isServiceConnected() {
		return sPassportService != null;
	}

	/**
	 * Prints the stack only in debug mode, but always logs and commits a monitor event with the
	 * process name and the method label.
	 */
	private static void handleException(Throwable e, String method) {
		if (sDebug) {
			e.printStackTrace();
		}
		AdapterForTLog.loge(TAG, Util.getProcessName(sContext) + method + " Exception: " + e.toString());
		PassportAppMonitor.commitApiException(Util.getProcessName(sContext), method, e.toString());
	}

	/**
	 * Process and thread details used as a prefix in the connection log lines.
	 */
	static String getInfo() {
		return Util.getRunningInfo(sContext);
	}

	public static void sendUT(String eventName) {
		sendUT(null, eventName, null, null, null);
	}

	/**
	 * Page, arg2 and arg3 are set only when non-empty and the properties only when non-null; any
	 * exception while sending is printed and swallowed.
	 */
	public static void sendUT(String page, String eventName, String arg2, String arg3, Properties properties) {
		try {
			UTHitBuilders.UTCustomHitBuilder builder = new UTHitBuilders.UTCustomHitBuilder(eventName);
			if (!TextUtils.isEmpty(page)) {
				builder.setEventPage(page);
			}
			if (!TextUtils.isEmpty(arg2)) {
				builder.setProperty("_field_arg2", arg2);
			}
			if (!TextUtils.isEmpty(arg3)) {
				builder.setProperty("_field_arg3", arg3);
			}
			if (properties != null) {
				builder.setProperties(l.a(properties));
			}
			UTAnalytics.getInstance().getDefaultTracker().send(builder.build());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public interface IAccountInitListener {

		void onInit(boolean success, String msg);
	}

	public interface ILazyInitListener {

		void onNeedInit();
	}

	/**
	 * Set by the host through setLoadInterceptPage and cleared by isLoadInterceptPage when the
	 * page cannot be shown.
	 */
	private static boolean sLoadInterceptPage = false;

	public static void setLoadInterceptPage(boolean aShow) {
		Log.e(TAG, "setLoadInterceptPage:" + aShow);
		sLoadInterceptPage = aShow;
	}

	/**
	 * Once this clears the flag it stays false until setLoadInterceptPage is called again; an
	 * exception also clears it.
	 */
	public static boolean isLoadInterceptPage(Context aContext) {
		try {
			if (sLoadInterceptPage && !isCanShowInterceptPage(aContext)) {
				sLoadInterceptPage = false;
				AdapterForTLog.loge(TAG, "isLoadInterceptPage no need to show");
			}
		} catch (Exception e) {
			sLoadInterceptPage = false;
			AdapterForTLog.loge(TAG, "isLoadInterceptPage error dump", e);
		}

		return sLoadInterceptPage;
	}

	/**
	 * Caches only a positive result; a negative check runs again on each call.
	 */
	private static boolean isCanShowInterceptPage = false;

	/**
	 * 浏览模式、Pad、折叠屏展开、车机下不允许加载拦截页
	 */
	private static boolean isCanShowInterceptPage(Context aActivity) {
		// Once true, every later call returns the cached true without checking the device again;
		// while it is false, each call repeats the four checks.
		try {
			if (isCanShowInterceptPage) {
				AdapterForTLog.loge(TAG, "isCanShowInterceptPage is true");
				return isCanShowInterceptPage;
			}

			if (isBrowseMode(aActivity)
					|| PassportBridgeYouku.isPad(aActivity)
					|| PassportBridgeYouku.isFoldExpand()
					|| PassportBridgeYouku.isCarSystem()) {
				AdapterForTLog.loge(TAG, "isCanShowInterceptPage no need to show");
			} else {
				isCanShowInterceptPage = true;
				AdapterForTLog.loge(TAG, "isCanShowInterceptPage need to show");
			}
		} catch (Exception e) {
			AdapterForTLog.loge(TAG, "isCanShowInterceptPage error dump", e);
		}
		return isCanShowInterceptPage;
	}

	/**
	 * 是否为浏览模式
	 */
	public static boolean isBrowseMode(Context aActivity) {
		// Any Throwable from the provider counts as not in browse mode.
		boolean mode = false;
		try {
			mode = DesignateModeProviderProxy.isBrowseMode(aActivity);
			AdapterForTLog.loge(TAG, "isBrowseMode value:" + mode);
		} catch (Throwable e) {
			AdapterForTLog.loge(TAG, "isBrowseMode dump", e);
		}

		return mode;
	}

	/**
	 * For example, calls 1 to 20 only log; the 21st makes sUnInitCall 21, greater than 20, so one
	 * report is sent and the flag blocks any further report.
	 */
	private static void countMissCall() {
		AdapterForTLog.loge(TAG, getInfo() + "PassportSDK not ready! sPassportService is null = " + (sPassportService == null) + " sPassportInitted = " + sPassportInitted);
		sUnInitCall++;
		if (sUnInitCall > MAX_UNINIT_CALL && !sMissCallExceedUploaded) {
			PassportAppMonitor.commitMissCallExceed(Util.getProcessName(sContext));
			sMissCallExceedUploaded = true;
		}
	}

	public static void loginAndAuthorize(ICallback aCallback, String aAuthData) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.loginAndAuthorize(aCallback, aAuthData);
			}
		} catch (Exception e) {
			handleException(e, "logout");
		}
	}

	/**
	 * Returns an empty string when no binder is connected or the call fails; otherwise the
	 * service's string is returned as is.
	 */
	public static String getSNSBindInfoSync(ICallback aCallback, String aTlSite, boolean aWithCache,
											boolean aWeakCacheMode) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				return sPassportService.getSNSBindInfoSync(aCallback, aTlSite, aWithCache, aWeakCacheMode);
			}
		} catch (Throwable e) {
			handleException(e, "getSnsAccessToken");
		}
		return "";
	}

	/**
	 * Forwarded only when a binder is connected.
	 */
	public static void setSnsRegisterProvider(ISNSRegisterProvider aProvider, String aTLSite) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.setSnsRegisterProvider(aProvider);
			}
		} catch (Throwable e) {
			handleException(e, "setSnsRegisterProvider");
		}
	}

	/**
	 * Forwarded only when a binder is connected; the callback receives nothing otherwise.
	 */
	public static void snsBind(ICallback aCallback, String aTLSite) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.snsBind(aCallback, aTLSite);
			}
		} catch (Throwable e) {
			handleException(e, "snsAuthAndBind");
		}
	}

	public static void snsBindAndAuthorize(ICallback aCallback, String aTlSite, String aAuthData) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.snsBindAndAuthorize(aCallback, aTlSite, aAuthData);
			}
		} catch (Throwable e) {
			handleException(e, "snsAuthAndBind");
		}
	}

	/**
	 * In core mode, true when AccountMgr has no earlier login utdid stored; otherwise the service
	 * decides, and false on a miss.
	 */
	public static boolean firstLogin() {
		try {
			if (sInitCore) {
				return TextUtils.isEmpty(AccountMgr.getOldLoginUtdid2(sContext));
			}

			if (isInitted(InitState.WITHOUT_INIT_ACCOUNT_HANDLER)) {
				return sPassportService.firstLogin();
			}
		} catch (Throwable e) {
			handleException(e, "");
		}
		return false;
	}

	/**
	 * Forwards the callback; it receives nothing when no binder is connected.
	 */
	public static void isHuaweiLogin(ICallback iCallback) {
		try {
			if (isInitted(InitState.INIT_LAZY_NEED)) {
				sPassportService.isHuaweiLogin(iCallback);
			}
		} catch (Throwable e) {
			handleException(e, "isHuaweiLogin");
		}
	}

	/**
	 * Only isInitted reads these. In core mode INIT_LAZY_NEED requests lazy init and the other two
	 * just log; outside core mode all three start initImmediately.
	 */
	public enum InitState {
		WITHOUT_INIT_WAIT,
		WITHOUT_INIT_ACCOUNT_HANDLER,
		INIT_LAZY_NEED
	}

	/**
	 * Common binder-stub base for the anonymous result callbacks in this class, so they can be
	 * passed to IPassportService methods.
	 */
	abstract static class IRemoteCallBack extends ICallback.Stub {

	}
}
