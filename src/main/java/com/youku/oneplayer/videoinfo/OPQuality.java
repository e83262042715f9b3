/*
 * Maps each playback quality level to a display label and a numeric code, and looks a level up by
 * its code. Each constant also carries a mutable live text and a thread-safe string map, shared
 * process-wide because enum constants are singletons.
 */
package com.youku.oneplayer.videoinfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public enum OPQuality {

	/**
	 * Fallback returned by getQualityByValue for any code no other constant carries.
	 */
	UNKNOWN("未知", -1),
	SOUND("音频", 9),
	AUTO("智能", 3),

	HD3GP("省流",5),
	SD("标清", 2),
	HD("高清", 1),
	HD2("超清", 0),
	HD3("蓝光", 4),
	HD4K("4K", 6),

	SD_HDR("标清HDR", 12),
	HD_HDR("高清HDR", 11),
	HD2_HDR("超清HDR", 10),
	HD2_HDR_HFR("超清HDR50桢", 20),
	HD3_HDR("1080HDR", 14),
	HD3_HDR_HFR("1080HDR50桢", 24),
	HD4K_HDR("4KHDR", 16),
	HD4K_HDR_HFR("4KHDR50桢", 26),

	HD2_PW_HDR("超清PWHDR", 40),
	HD2_PW_HDR_HFR("超清PWHDR50桢", 50),
	HD3_PW_HDR("1080PWHDR", 44),
	HD3_PW_HDR_HFR("1080PWHDR50桢", 54),
	HD4K_PW_HDR("4KPWHDR", 46),
	HD4K_PW_HDR_HFR("HD4KPWHDR50桢", 56),

	HD3_HBR("帧享", 57),
	HD4K_HBR("帧享4K", 58),

	DOLBY("杜比", 99);

	private final String description;
	private final int value;

	private String liveText;

	private Map<String, String> mStringMap = new ConcurrentHashMap<>();

	private OPQuality(String description, int value) {
		this.description = description;
		this.value = value;
	}
	/**
	 * Linear scan over all constants; codes are distinct, so 4 yields HD3 and 7 yields UNKNOWN.
	 */
	public static OPQuality getQualityByValue(int value) {
		for (OPQuality quality : OPQuality.values()) {
			if (value == quality.value) {
				return quality;
			}
		}
		return UNKNOWN;
	}

	public int getCode() {
		return value;
	}

	public String getDescription() {
		return description;
	}

	public String getLiveText() {
		return liveText;
	}

	public void setLiveText(String liveText) {
		this.liveText = liveText;
	}

	// A null value removes the key
	public void putString(String key, String value) {
		// ConcurrentHashMap rejects null values, hence this branch; a null key still throws
		// NullPointerException.
		if (value != null) {
			mStringMap.put(key, value);
		} else {
			mStringMap.remove(key);
		}
	}

	public String getString(String key, String defaultValue) {
		String value = mStringMap.get(key);
		// An absent key yields defaultValue.
		return value == null ? defaultValue : value;
	}
}
