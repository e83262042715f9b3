/*
 * Holds process-wide static settings used to build requests, and saves or loads user, order and
 * device data through the SharedDB singleton. Each write follows the same order: get the shared
 * instance, beginEdit, put the values, commit, then clearEditor so that the next caller starts
 * with a fresh editor. Reads also wrap their getters in beginEdit and clearEditor, but the values
 * come straight from the stored preferences. getMob keeps the loaded Mob in a static field, so
 * once it is loaded or saved, later calls return that object without reading storage again.
 */
package com.unicom.iap.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.unicom.iap.bean.Mob;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 常量管理类，管理存放一些请求以及 接口所需要的并且是不经常变化的数据
 * 
 */
public class DataManager {

	/**
	 * 是否已保存CpKey标志
	 */
	public static boolean cpKeySaved = false;

	/**
	 * Cp_Key
	 */
	public static String cpKey;

	/**
	 * 构建平台
	 */
	public static String platform = "android";

	/**
	 * 程序id
	 */
	public static String appId;

	/**
	 * 程序密码
	 */
	public static String appSecret;

	/**
	 * 业务ID
	 */
	public static String serviceId;

	/**
	 * 版本信息
	 */
	public static String appVersion;

	/**
	 * SDK版本信息
	 */
	public static String sdkVersion = "1.0.8";

	/**
	 * Mob 信息
	 */
	private static Mob mob;

	/**
	 * 从SharedPreference中得到 MOB 类信息
	 */
	public static Mob getMob(Context context) {
		// The Mob is loaded only once; until the isSaveMob flag has been written (for example by
		// saveMob), this returns null and tries storage again on every call.
		if (mob == null) {
			SharedDB db = SharedDB.getInstance(context);
			db.beginEdit();
			boolean isSaveMob = db.getBoolean("isSaveMob", false);
			// Missing keys fall back to empty strings, so a saved flag with partial data gives a
			// Mob with "" fields rather than nulls.
			if (isSaveMob) { // 存在
				mob = new Mob();
				String userId = db.getString("userid", "");
				String usermob = db.getString("usermob", "");
				String province = db.getString("province", "");
				String area = db.getString("area", "");

				mob.setUserId(userId);
				mob.setArea(area);
				mob.setProvince(province);
				mob.setUserMob(usermob);
			}
			// Reads go through prefs directly, so the editor opened above is only discarded here
			// and never committed.
			db.clearEditor();
		}

		return mob;
	}

	/**
	 * 将 Mob 保存到 SharedPreferences
	 */
	public static void saveMob(Map<String, String> map, Context context) {
		// The sequence value goes to the constructor but is not among the keys written below, so a
		// Mob rebuilt later by getMob carries no sequence; a key absent from the map gives null.
		mob = new Mob(map.get("userid"), map.get("sequence"),
				map.get("usermob"), map.get("province"), map.get("area"));
		mob.setUserMob(map.get("usermob"));

		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();
		// isSaveMob is the flag getMob checks before it reads the other four keys.
		db.putBoolean("isSaveMob", true);
		db.putString("userid", mob.getUserId());
		db.putString("area", mob.getArea());
		db.putString("province", mob.getProvince());
		db.putString("usermob", mob.getUserMob());

		// After commit, clearEditor resets the shared editor so that the next beginEdit creates a
		// new one instead of reusing this batch.
		db.commit();
		db.clearEditor();

	}

	/**
	 * Sets the in-memory cpKey that isAllConfigured checks and stores it with an isSaveCpKey flag;
	 * cpKeySaved is left unchanged.
	 */
	public static void saveCpKey(String key, Context context) {
		cpKey = key;
		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();
		db.putBoolean("isSaveCpKey", true);
		db.putString("cpKey", key);

		db.commit();
		db.clearEditor();

	}

	/**
	 * 保存 notice 与 messages 信息，任一为空时两者都存为空串
	 */
	public static void saveNotice(String noticeurl, String messagesurl,
			Context context) {
		if (noticeurl == null || messagesurl == null) {
			noticeurl = "";
			messagesurl = "";
		}
		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();

		db.putString("notice", noticeurl);
		db.putString("messages", messagesurl);

		db.commit();
		db.clearEditor();

	}

	/**
	 * 核心参数是否配置完毕 appid appsecret serviceid
	 */
	public static boolean isCoreConfigured() {
		// The & operator evaluates all three checks; the result is true only when none is null, so
		// empty strings still count as configured.
		return appId != null & appSecret != null & serviceId != null;
	}

	/**
	 * 所有参数是否配置完毕 appid appsecret serviceid cpkey
	 */
	public static boolean isAllConfigured() {
		return appId != null & appSecret != null & serviceId != null & cpKey!=null;
	}

	/**
	 * Because getUserId defaults to "", an id that was never saved reads as absent here, just like
	 * an empty one.
	 */
	public static boolean hasUserId(Context context) {
		return !(getUserId(context) == null|"".equals(getUserId(context)));
	}

	public static String getUserId(Context context) {
		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();
		String userId = db.getString("userid", "");
		db.clearEditor();
		return userId;
	}

	/**
	 * The timestamp becomes busiid; appversion joins platform and appVersion with no separator, so
	 * "2.1" gives "android2.1" and an unset appVersion gives "androidnull".
	 */
	public static Map<String, String> buildRequestParams(String timeStamp) {
		Map<String, String> initParams = new HashMap<String, String>();
		initParams.put("version", "1.0");
		initParams.put("busiid", timeStamp);
		initParams.put("sdkversion", sdkVersion);
		initParams
				.put("appversion", platform + appVersion);
		return initParams;
	}

	public static void saveSynDate(Context context) {
		// The pattern keeps only the day, so saving twice on the same day stores the same string.
		String synDate = new SimpleDateFormat("yyyy-MM-dd")
				.format(new Date());
		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();
		db.putString("synDate", synDate);

		db.commit();
		db.clearEditor();
	}

	/**
	 * 保存包月订单信息
	 */
	public static void saveMonthOrderInfo(Context context, String msg) {
		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();

		db.putString("monthOrderInfo", msg);

		db.commit();
		db.clearEditor();
	}

	/**
	 * Returns "" when no monthly order info has been saved.
	 */
	public static String getMonthOrderInfo(Context context) {

		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();

		String monthOrderInfo = db.getString("monthOrderInfo", "");
		db.clearEditor();

		return monthOrderInfo;
	}

	public static void saveContentOrderInfo(Context context, String msg) {
		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();

		db.putString("contentOrderInfo", msg);

		db.commit();
		db.clearEditor();
	}
	
	/**
	 * 获取IMSI号
	 */
	public static String getImsi(Context context){
		// getSubscriberId needs the phone-state permission and can return null, for example when
		// there is no SIM.
		TelephonyManager mTelephonyManager = (TelephonyManager)context
		 .getSystemService(Context.TELEPHONY_SERVICE);
		String iMSI = mTelephonyManager.getSubscriberId();
		return iMSI;
	}
	
	/**
	 * 保存IMSI号到本地
	 */
	public static void saveImsi(Context context){
		String imsi = getImsi(context);
		SharedDB db = SharedDB.getInstance(context);
		db.beginEdit();

		db.putString("IMSI", imsi);

		db.commit();
		db.clearEditor();
	}
}
