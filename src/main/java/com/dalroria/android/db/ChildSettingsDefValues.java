package com.dalroria.android.db;

import java.util.HashMap;

/**
 * Default values for the settings table. Each key is stored as the name column in child_settings.
 * insertDefaultSettings writes every key here on a fresh install.
 */
public class ChildSettingsDefValues {
	private static final HashMap<String, String> defaultValues = new HashMap<String, String>();

	public static final String NOPASSWORD_SWITCH="sleep.mode.fixduration.switch";
	public static final String NOPASSWORD_DURATION="sleep.mode.fixduration";
	public static final String TIMELIMIT_SWITCH="time_limit_switch";
	public static final String MAXWATCH_PERDAY="max.watch.time.of.day";
	public static final String SLOTTIMELIMIT_SWITCH="date_limit_switch";
	public static final String SLOTTIME_1_5_BEGIN="date_1_5_begin";
	public static final String SLOTTIME_1_5_END="date_1_5_end";
	public static final String SLOTTIME_6_7_BEGIN="date_6_7_begin";
	public static final String SLOTTIME_6_7_END="date_6_7_end";
	public static final String VIDOESOUND_SWITCH="video_sound_switch";
	public static final String NOWIFIDOWNLOAD_SWITCH="no_wifi_download_switch";
	public static final String NOWIFIPLAY_SWITCH="no_wifi_play_switch";

	static{
		defaultValues.put(NOPASSWORD_SWITCH, "true");
		defaultValues.put(NOPASSWORD_DURATION, "900000");   //单位ms，默认值15分钟
		defaultValues.put(TIMELIMIT_SWITCH,	"true");
		defaultValues.put(MAXWATCH_PERDAY, "3600000");       //单位ms，默认值1h
		defaultValues.put(SLOTTIMELIMIT_SWITCH,	"false");
		defaultValues.put(SLOTTIME_1_5_BEGIN, "32400000");
		defaultValues.put(SLOTTIME_1_5_END,	"64800000");
		defaultValues.put(SLOTTIME_6_7_BEGIN,	"32400000");
		defaultValues.put(SLOTTIME_6_7_END,	"64800000");
		defaultValues.put(VIDOESOUND_SWITCH, "true");		
		defaultValues.put(NOWIFIDOWNLOAD_SWITCH,"false");
		defaultValues.put(NOWIFIPLAY_SWITCH,"false");
	}
	/**
	 * Returns an array of default keys. The returned array can be modified, the
	 * change won't affect the defaultValues dict.
	 */
	public static String[] getKeys() {
		// Returns a fresh array in HashMap iteration order, which is unspecified.
		return defaultValues.keySet().toArray(new String[0]);
	}
	/**
	 * Returns the default value for the specified key.
	 * 
	 * @param key The key to return the default value of.
	 * @return Default value for the given key.
	 * @throws RuntimeException if the key isn't known.
	 */
	public static String getDefaultValue(String key) {
		// containsKey is checked so that an unknown key, including null, throws instead of
		// returning null.
		if (defaultValues.containsKey(key)) {
			return defaultValues.get(key);
		}
		throw new RuntimeException("Can't find the corresponding value");
	}
}
