/*
 * Keeps app-wide settings in the application's default shared preferences, reached through one
 * lazily created instance that wraps them in a PrefsCache. Every static accessor calls getPrefs,
 * which builds that instance on first use, then reads or writes one fixed string key with a typed
 * get or put. Most getters pair with a setter on the same key literal and supply the value
 * returned when nothing is stored; a few take that fallback from the caller. The only state is the
 * instance and its wrapper, so renaming a key literal on one side of a pair silently splits it
 * into two entries.
 */
package com.yc.sdk.business;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.yc.foundation.util.AppInfo2;
import com.yc.sdk.util.PrefsCache;

/**
 * preferences的工具类，封装了一些常用的方法
 */

public class AppPreferences {
    /**
     * 单例方法，确保在其他工具类中不需要实例化，能完美使用。
     */
    private static volatile AppPreferences instance = null;
    /**
     * Built once by the constructor and never reassigned; every accessor below goes through it, so
     * they all share one preferences file.
     */
    private PrefsCache prefs = null;

    /**
     * Opens the default shared preferences of the application object returned by AppInfo2, so that
     * application must be available before the first accessor runs, because
     * getDefaultSharedPreferences needs a real context to locate the file.
     */
    private AppPreferences() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(AppInfo2.getApplication());
        prefs = new PrefsCache(sp);
    }

    /**
     * Double-checked locking: the unsynchronized test lets every call after creation skip the
     * lock, and the volatile field makes the fully built instance visible to other threads.
     */
    public static AppPreferences getInstance() {
        if (instance == null) {
            synchronized (AppPreferences.class) {
                // Second test under the lock stops two threads that both saw null outside it from
                // each building an instance.
                if (instance == null) {
                    //noinspection ConstantConditions
                    instance = new AppPreferences();
                }
            }
        }

        // Not null here: either an earlier call set it or the locked block just did.
        return instance;
    }

    /**
     * Exposes the shared wrapper for keys with no accessor here; direct callers should use the
     * same key literals and value types as the methods below so both read the same entries.
     */
    public static PrefsCache getPrefs() {
        return getInstance().prefs;
    }


    /**
     * Returns 0 until setMtopEnvironment stores a value.
     */
    public static int getMtopEnvironment() {
        return AppPreferences.getPrefs().getInt("mtop_environment", 0);
    }

    public static void setMtopEnvironment(int environment) {
        AppPreferences.getPrefs().putInt("mtop_environment", environment);
    }

    /**
     * Stored as an int with default 0; the meaning of other values is decided by callers.
     */
    public static int getGrayMode() {
        return AppPreferences.getPrefs().getInt("grayMode", 0);
    }

    public static void setGrayMode(int grayMode) {
        AppPreferences.getPrefs().putInt("grayMode", grayMode);
    }


    /**
     * The list is kept as one string; any splitting happens outside this class, and an unset list
     * reads back as the empty string.
     */
    public static void setDubBlackList(String dubBlackList) {
        AppPreferences.getPrefs().putString("dub_black_list", dubBlackList);
    }


    public static String getDubBlackList() {
        return AppPreferences.getPrefs().getString("dub_black_list", "");
    }


    /**
     * Writes under scan_domain_white_list, a key separate from dub_black_list, which
     * getScanDomainWhiteList reads back as the empty string when unset.
     */
    public static void setScanDomainWhiteList(String dubBlackList) {
        AppPreferences.getPrefs().putString("scan_domain_white_list", dubBlackList);
    }


    public static String getScanDomainWhiteList() {
        return AppPreferences.getPrefs().getString("scan_domain_white_list", "");
    }


    public static void setSkinOverBootVideo(boolean overBootVideo) {
        AppPreferences.getPrefs().putBoolean("skinOverBootVideo", overBootVideo);
    }

    /**
     * Reads false until setSkinOverBootVideo stores true.
     */
    public static boolean isSkinOverBootVideo() {
        return AppPreferences.getPrefs().getBoolean("skinOverBootVideo", false);
    }

    public static void setSkinNewBootVideoUrl(String url) {
        AppPreferences.getPrefs().putString("skinNewBootVideoUrl", url);
    }

    /**
     * The caller's url is only the fallback, returned when nothing is stored under
     * skinNewBootVideoUrl; once a value is stored it is returned instead.
     */
    public static String getSkinNewBootVideoUrl(String url) {
        return AppPreferences.getPrefs().getString("skinNewBootVideoUrl", url);
    }

    public static void setSkinNewBootVideoPadUrl(String url) {
        AppPreferences.getPrefs().putString("skinNewBootVideoPadUrl", url);
    }

    /**
     * Same pattern as the phone url, but under its own key, so the two urls are stored and read
     * independently.
     */
    public static String getSkinNewBootVideoPadUrl(String url) {
        return AppPreferences.getPrefs().getString("skinNewBootVideoPadUrl", url);
    }

    public static void setSkinBootVideoBgColor(String color) {
        AppPreferences.getPrefs().putString("skinBootVideoBgColor", color);
    }

    /**
     * Falls back to the fixed colour string "#FFD761" when no skin colour has been stored.
     */
    public static String getSkinBootVideoBgColor( ) {
        return AppPreferences.getPrefs().getString("skinBootVideoBgColor", "#FFD761");
    }

    public static void setBootVideoShownTime(long timeMill) {
        AppPreferences.getPrefs().putLong("boot_video_shown_time", timeMill);
    }

    /**
     * The default -1 lets callers tell "never recorded" apart from a stored time, provided the
     * times they store are non-negative.
     */
    public static long getBootVideoShownTime() {
        return AppPreferences.getPrefs().getLong("boot_video_shown_time", -1);
    }

    public static void setH265BlackList(String h265blackList) {
        AppPreferences.getPrefs().putString("H265_black_list", h265blackList);
    }

    /**
     * The built-in comma-separated list of device models is only the default; once
     * setH265BlackList stores a string, that string replaces the whole list instead of adding to
     * it.
     */
    public static String getH265BlackList() {
        return AppPreferences.getPrefs().getString("H265_black_list", "vivo Y51t L,DUK-TL30,VKY-TL00,VTR-TL00,OPPO A33,OPPO A33m,STF-TL10,CAM-TL00H,MHA-TL00,DUK-AL20,VTR-AL00,HWI-AL00,HWI-TL00,MHA-AL00,TRT-TL10,STF-AL10,BLN-AL30,STF-AL00,VKY-AL00,OPPO A57t,CAM-TL00,LON-AL00,TRT-AL00,m2 note,Le X520,DLI-TL20,BLN-TL10,CUN-AL00,KIW-TL00,MI 4LTE,BLN-AL10,DLI-AL10,OPPO A57,OPPO R9 Plustm A,OPPO R9 Plusm A,SHT-W09,SLA-TL10,SLA-AL00,vivo Y37,HUAWEI MLA-AL00,ORL-C0,MI NOTE LTE,M721C,SHT-AL09,OPPO R9skt,KIW-UL00,CMR-W09,OPPO R9st,OPPO R9sk,HUAWEI CAZ-TL10,NEM-UL10,PCDT10,M850,SCL-TL00,Redmi 7A,vivo X9Plus,Redmi S2,vivo X9Plus L,SM-C9000,CAM-AL00,HUAWEI VNS-AL00,vivo X9s,vivo X9s L,vivo X9s Plus,vivo X9s Plus L,m1 note,OPPO A83t,OPPO A59m,NEM-TL00H,OPPO A83,Redmi 4X,OPPO A37t,M653,1607-A01");
    }

    public static void setHomeUpsPreload(String ups) {
        AppPreferences.getPrefs().putString("home_ups_preload", ups);
    }

    /**
     * Empty string when nothing has been stored.
     */
    public static String getHomeUpsPreload() {
        return AppPreferences.getPrefs().getString("home_ups_preload", "");
    }

    public static void setLaunchOperationBlackList(String launchOperationBlackList) {
        AppPreferences.getPrefs().putString("launchOperationBlackList", launchOperationBlackList);
    }

    public static String getLaunchOperationBlackList() {
        return AppPreferences.getPrefs().getString("launchOperationBlackList", "");
    }

    public static void setDubPlusDuration(int duration) {
        AppPreferences.getPrefs().putInt("dub_plus_duration", duration);
    }
    public static void setPlayPreloadLevel(int duration) {
        AppPreferences.getPrefs().putInt("play_preload_level", duration);
    }

    /**
     * An unset preference reads as level 1, not 0.
     */
    public static int getPlayPreloadLevel() {
        return AppPreferences.getPrefs().getInt("play_preload_level", 1);
    }
    public static void setDubSceneDuration(int duration) {
        AppPreferences.getPrefs().putInt("dub_scene_duration", duration);
    }

    public static int getDubSceneDuration() {
        // Defaults to 1500; the unit is whatever callers pass to setDubSceneDuration.
        return AppPreferences.getPrefs().getInt("dub_scene_duration", 1500);
    }


    public static boolean isOrangeForceExceptionBoot() {
        // False unless setOrangeForceExceptionBoot has stored true.
        return AppPreferences.getPrefs().getBoolean("orange_force_exceptionboot", false);
    }

    public static void setOrangeForceExceptionBoot(boolean orangeForceBootTab) {
        AppPreferences.getPrefs().putBoolean("orange_force_exceptionboot", orangeForceBootTab);
    }

    public static boolean isEnableLaunchOperation() {
        // Defaults to true, so launch operations count as enabled until a caller stores false.
        return AppPreferences.getPrefs().getBoolean("enable_launch_operation", true);
    }

    public static void setEnableLaunchOperation(boolean enable) {
        AppPreferences.getPrefs().putBoolean("enable_launch_operation", enable);
    }

    /**
     * The flag persists across restarts until a caller writes false again.
     */
    public static void setBootCrash(boolean crash) {
        AppPreferences.getPrefs().putBoolean("boot_crash", crash);
    }

    public static boolean isBootCrash() {
        return AppPreferences.getPrefs().getBoolean("boot_crash", false);
    }

    public static void setGuidePagePopup(boolean guidePagePopup) {
        AppPreferences.getPrefs().putBoolean("is_guidepage_popup", guidePagePopup);
    }

    public static boolean isGuidePagePopup() {
        // Reads false until setGuidePagePopup stores true.
        return AppPreferences.getPrefs().getBoolean("is_guidepage_popup", false);
    }

    public static void setNeedPlayEnglishMode(boolean needPlay) {
        AppPreferences.getPrefs().putBoolean("need_play_english_mode", needPlay);
    }

    /**
     * False until setAlreadyUserCenterGuide stores true.
     */
    public static boolean isAlreadyUserCenterGuide() {
        return AppPreferences.getPrefs().getBoolean("is_already_user_center_guide", false);
    }

    public static void setAlreadyUserCenterGuide(boolean needPlay) {
        AppPreferences.getPrefs().putBoolean("is_already_user_center_guide", needPlay);
    }

    /**
     * The key is built per package: packageName "a.b" with versionCode 42 stores 42 under
     * "version_a.b", so each package keeps its own entry.
     */
    public static void setVersion(String packageName, long versionCode) {
        AppPreferences.getPrefs().putLong("version_" + packageName, versionCode);
    }


    public static String getNick() {
        return AppPreferences.getPrefs().getString("nick", "");
    }

    public static void setNick(String nick) {
        AppPreferences.getPrefs().putString("nick", nick);
    }

    public static long getUploadTimeNew() {
        // Defaults to 0 when no upload time has been stored.
        return AppPreferences.getPrefs().getLong("upload_time_new", 0);
    }

    public static void setUploadTimeNew(long time) {
        AppPreferences.getPrefs().putLong("upload_time_new", time);
    }

    /**
     * Reads device_score, a different key from getDeviceScoreNew; both return -1 when unset, and
     * setDeviceScoreNew writes only the new key.
     */
    public static int getDeviceScore() {
        return AppPreferences.getPrefs().getInt("device_score", -1);
    }

    public static int getDeviceScoreNew() {
        return AppPreferences.getPrefs().getInt("device_score_new", -1);
    }

    public static void setDeviceScoreNew(int score) {
        AppPreferences.getPrefs().putInt("device_score_new", score);
    }

    public static String getAvatar() {
        return AppPreferences.getPrefs().getString("avatar", "");
    }

    public static void setAvatar(String url) {
        AppPreferences.getPrefs().putString("avatar", url);
    }

    /**
     * The birth value is kept as a plain string with no parsing here; unset reads as the empty
     * string.
     */
    public static String getBabyBirth() {
        return AppPreferences.getPrefs().getString("birth", "");
    }

    public static void setBabyBirth(String babyBirth) {
        AppPreferences.getPrefs().putString("birth", babyBirth);
    }

    public static String getGender() {
        return AppPreferences.getPrefs().getString("gender", "");
    }

    public static void setGender(String gender) {
        AppPreferences.getPrefs().putString("gender", gender);
    }

    public static int getEnglishLevel() {
        // Defaults to level 0.
        return AppPreferences.getPrefs().getInt("englishLevel", 0);
    }

    public static void setEnglishLevel(int englishLevel) {
         AppPreferences.getPrefs().putInt("englishLevel", englishLevel);
    }

    public static void setUserRightInfo(String  info) {
        AppPreferences.getPrefs().putString("user_right_info", info);
    }

    public static String getUserRightInfo() {
        return AppPreferences.getPrefs().getString("user_right_info", "");
    }

    public static void setLoderUserRightsInfo(boolean isLoderUserRightsInfo) {
        AppPreferences.getPrefs().putBoolean("loder_user_rights_info", isLoderUserRightsInfo);
    }

    public static boolean  isHaveProgressGesture() {
        // Defaults to true when the key has never been written.
        return AppPreferences.getPrefs().getBoolean("isHaveProgressGesture", true);
    }

    public static boolean isAllowOnline3G() {
        // The key literal "allowONline3G" must match exactly, case included, wherever it is
        // written; it is separate from "allowCache3G" below.
        return AppPreferences.getPrefs().getBoolean("allowONline3G", false);
    }

    public static void setAllowCache3G(boolean allowCache3G) {
        AppPreferences.getPrefs().putBoolean("allowCache3G", allowCache3G);
    }

    public static boolean isAllowCache3G() {
        // False until setAllowCache3G stores true.
        return AppPreferences.getPrefs().getBoolean("allowCache3G", false);
    }

    public static void setNavUps(boolean navUps) {
        AppPreferences.getPrefs().putBoolean("nav_ups", navUps);
    }

    public static boolean isNavUps() {
        // False until setNavUps stores true.
        return AppPreferences.getPrefs().getBoolean("nav_ups", false);
    }


    public static void setEnableSearch2Player(boolean navUps) {
        AppPreferences.getPrefs().putBoolean("enableSearch2Player", navUps);
    }

    public static boolean isEnableSearch2Player() {
        // Defaults to true, unlike most boolean switches here, which default to false.
        return AppPreferences.getPrefs().getBoolean("enableSearch2Player", true);
    }

    public static void setDirectPlay(boolean directPlay) {
        AppPreferences.getPrefs().putBoolean("direct_play", directPlay);
    }

    public static boolean isDirectPlay() {
        // False until setDirectPlay stores true.
        return AppPreferences.getPrefs().getBoolean("direct_play", false);
    }

    public static void setEnableH265(boolean enable) {
        AppPreferences.getPrefs().putBoolean("EnableH265", enable);
    }

    public static boolean isEnableH265( ) {
        // Defaults to true; only this key is read here, so the black list above is stored and read
        // separately.
        return AppPreferences.getPrefs().getBoolean("EnableH265", true);
    }

    public static void setPlayAhead(boolean playAhead) {
        AppPreferences.getPrefs().putBoolean("playAhead", playAhead);
    }

    public static boolean isPlayAhead( ) {
        // False until setPlayAhead stores true.
        return AppPreferences.getPrefs().getBoolean("playAhead", false);
    }

    public static void setEnableNewSearchPage(boolean enableNewSearchPage) {
        AppPreferences.getPrefs().putBoolean("enable_new_search_page", enableNewSearchPage);
    }

    public static int getVideoQuality(int defaultQuality) {
        // The caller's defaultQuality is returned while nothing is stored, so callers passing
        // different defaults can see different values until setVideoQuality runs.
        return AppPreferences.getPrefs().getInt("videoQuality", defaultQuality);
    }

    public static void setVideoQuality(int videoQuality) {
        AppPreferences.getPrefs().putInt("videoQuality", videoQuality);
    }

    public static boolean isEyesProtectSwitch() {
        // Reads false until setEyesProtectSwitch stores true.
        return AppPreferences.getPrefs().getBoolean("eyesProtectSwitch", false);
    }

    public static void setEyesProtectSwitch(boolean isEyesProtect) {
        AppPreferences.getPrefs().putBoolean("eyesProtectSwitch", isEyesProtect);
    }

    public static int getLastJulianDay() {
        // Defaults to 0 when no day has been recorded.
        return AppPreferences.getPrefs().getInt("lastJulianDay", 0);
    }

    public static void setLastJulianDay(int lastJulianDay) {
        AppPreferences.getPrefs().putInt("lastJulianDay", lastJulianDay);
    }

    public static int getBootCnt() {
        return AppPreferences.getPrefs().getInt("boot_cnt", 0);
    }

    /**
     * Overwrites the count with the value given; any increment has to be done by the caller.
     */
    public static void setBootCnt(int bootCnt) {
        AppPreferences.getPrefs().putInt("boot_cnt", bootCnt);
    }

    public static void setIsLogin(boolean isLogin) {
        AppPreferences.getPrefs().putBoolean("isLogin",isLogin);
    }

    public static int getXxykUnreadBadgerCount(int count) {
        // The argument is only the fallback for an unset count, not an amount to add.
        return AppPreferences.getPrefs().getInt("xxyk_unread_badger_count", count);
    }

    public static void setXxykUnreadBadgerCount(int count) {
        AppPreferences.getPrefs().putInt("xxyk_unread_badger_count", count);
    }

    public static int getDubGuideState() {
        // Starts at 0; markDubGuideShown is the only method in this class that writes this key,
        // and it always writes 1.
        return AppPreferences.getPrefs().getInt("dub_guide_state", 0);
    }

    public static void markDubGuideShown() {
        AppPreferences.getPrefs().putInt("dub_guide_state", 1);
    }

    public static boolean isPostureCorrectSwitch() {
        // False until setPostureCorrectSwitch stores true.
        return AppPreferences.getPrefs().getBoolean("postureCorrectSwitch", false);
    }

    public static void setPostureCorrectSwitch(boolean isPostureCorrect) {
        AppPreferences.getPrefs().putBoolean("postureCorrectSwitch", isPostureCorrect);
    }

    public static boolean isPlayerMoreSettingGuide() {
        // Defaults to true when the key has never been written.
        return AppPreferences.getPrefs().getBoolean("player_more_setting_guide", true);
    }
    public static void setPlayerMoreSettingGuide(boolean playerMoreSettingGuide) {
        AppPreferences.getPrefs().putBoolean("player_more_setting_guide", playerMoreSettingGuide);
    }

    public static void setGameGuidShowNum(int num) {
        AppPreferences.getPrefs().putInt("game_guid_show_num", num);
    }
    /**
     * The show date is kept under its own key as a long, separate from the show count, so a caller
     * updating both makes two writes.
     */
    public static void setGameGuidShowDate(long time) {
        AppPreferences.getPrefs().putLong("game_guid_show_date", time);
    }
    public static int getGameGuidShowNum() {
        // Defaults to 0 shows.
        return AppPreferences.getPrefs().getInt("game_guid_show_num", 0);
    }
    public static long getGameGuidShowDate() {
        // Defaults to 0 when no date has been stored.
        return AppPreferences.getPrefs().getLong("game_guid_show_date", 0);
    }

    public static void setParentsSearchShowTipTimes(int i) {
        AppPreferences.getPrefs().putInt("parents_search_show_tip_times", i);
    }
    public static int getParentsSearchShowTipTimes() {
        // Defaults to 3; this times key is separate from the tip count key below, which defaults
        // to 0.
        return AppPreferences.getPrefs().getInt("parents_search_show_tip_times", 3);
    }
    public static void setParentsSearchShowTipEnable(boolean isEnable) {
        AppPreferences.getPrefs().putBoolean("parents_search_show_tip_enable", isEnable);
    }

    public static boolean isParentsSearchShowTipEnable() {
        // Defaults to true, so the tip counts as enabled until a caller stores false.
        return AppPreferences.getPrefs().getBoolean("parents_search_show_tip_enable", true);
    }
    public static void setParentsSearchShowTipCount(int i) {
        AppPreferences.getPrefs().putInt("parents_search_show_tip_count", i);
    }
    public static int getParentsSearchShowTipCount() {
        // Defaults to 0 when no count has been stored.
        return AppPreferences.getPrefs().getInt("parents_search_show_tip_count", 0);
    }

    public static boolean isBabyInfoHasAgePrivacy() {
        // Defaults to false; the key literal is upper case and must match exactly in both methods.
        return AppPreferences.getPrefs().getBoolean("BABY_INFO_HAS_AGE_PRIVACY", false);
    }

    public static void setBabyInfoHasAgePrivacy(boolean isPublic) {
        AppPreferences.getPrefs().putBoolean("BABY_INFO_HAS_AGE_PRIVACY", isPublic);
    }

    public static String getSolidVersionContext() {
        // Empty string until setSolidVersionContext stores a value.
        return AppPreferences.getPrefs().getString("SOLID_VERSION_CONTEXT", "");
    }

    public static void setSolidVersionContext(String solidVersion) {
        AppPreferences.getPrefs().putString("SOLID_VERSION_CONTEXT", solidVersion);
    }
}
