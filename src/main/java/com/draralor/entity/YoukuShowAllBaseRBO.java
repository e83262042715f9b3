/*
 * Holds one show's fields as read from a response and derives display and paywall answers from
 * them. getTotalVv turns the raw view count into a short label with Chinese units, using
 * formatFloat for rounding. payType holds a JSON array string, parsed on first use into
 * payTypeArray by getPayTypeArray and the two pay checks. The paid flag, tryType and tryEpisodes
 * then decide whether a given episode position needs payment.
 */
package com.draralor.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.math.BigDecimal;

import org.json.JSONArray;

public class YoukuShowAllBaseRBO implements Serializable {
    public String showId;
    public Long showLongId;
    public String showName;
    public String showThumbUrl;
    public String showThumbUrlHugeCdn;
    public String showVthumbUrl;
    public String showVthumbUrlCdn;

    public static final String SHOW_PAY_TYPE_MON = "mon";
    public static final String SHOW_PAY_TYPE_VOD = "vod";
    public static final String SHOW_TRY_TYPE_TIME = "time";
    public static final String SHOW_TRY_TYPE_EPISODES  = "episodes";
    public String payType;
    public String tryType;
    public int releaseDay;
        /**
         * Filled only by parsePayTypeArray and stays null while payType is empty or not a JSON
         * array, so each later getter call parses again.
         */
        private String[] payTypeArray;
    public int paid;
    public int episodeTotal;
    public String area;
    public int showBizType;
    public int episodeLast;
    public int tryEpisodes;
    public String tryTime;
    public long showTotalVv;

    /**
     * Counts of 10^4 and up are shown in 万 and counts of 10^8 and up in 亿, with one decimal. For
     * example, 25000 gives "2.5万", 123456789 gives "1.2亿" and 9999 stays "9999". Counts just under
     * 10^8 that would round to "10000.0万" show in 亿.
     */
    public String getTotalVv() {
        // As a worked case, 99999999 divides to about 9999.9999, which rounds to 10000.0, so it
        // takes this branch and shows as "1.0亿".
        if (showTotalVv >= 100000000 || Double.parseDouble(formatFloat(showTotalVv / 10000f)) >= 10000) {
            return formatFloat(showTotalVv / 100000000f) + "亿";
        } else if (showTotalVv >= 10000) {
            return formatFloat(showTotalVv / 10000f) + "万";
        } else {
            return "" + showTotalVv;
        }
    }

    /**
     * Rounds the float's exact binary value half-up to one decimal and prints it as a double, so
     * whole numbers keep a trailing ".0": 3.0f gives "3.0" and 1.25f gives "1.3".
     */
    public static String formatFloat(float floatValue) {
        return "" + new BigDecimal(floatValue).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public String[] getPayTypeArray() {
        if (payTypeArray == null) {
            parsePayTypeArray();
        }
        return payTypeArray;
    }

    public void parsePayTypeArray() {
        if (!TextUtils.isEmpty(payType)) {
            try {
                JSONArray array = new JSONArray(payType);
                payTypeArray = new String[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    payTypeArray[i] = array.optString(i);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public boolean isAudio() {
        return showBizType == 2;
    }

    public boolean isVipShow() {
        return paid == 1;
    }

    @Deprecated
    public boolean isVipByTime() {
        // True for any tryType other than exactly "episodes", including null and "time"; this
        // comparison is case-sensitive, unlike the "time" check in isVipVideo.
        return !SHOW_TRY_TYPE_EPISODES.equals(tryType);
    }

    @Deprecated
    public boolean isPayByVod() {
        if (payTypeArray == null) {
            parsePayTypeArray();
        }
        // Only the first pay type counts, compared ignoring case, and only for paid shows; an
        // empty array or a payType that failed to parse gives false.
        return payType != null && payTypeArray != null && payTypeArray.length > 0 && paid == 1 && SHOW_PAY_TYPE_VOD.equalsIgnoreCase(payTypeArray[0]);
    }

    @Deprecated
    public boolean isPayByMon() {
        if (payTypeArray == null) {
            parsePayTypeArray();
        }
        return payType != null && payTypeArray != null && payTypeArray.length > 0 && paid == 1 && SHOW_PAY_TYPE_MON.equalsIgnoreCase(payTypeArray[0]);
    }

    @Deprecated
    public boolean isVipVideo(String position) {
        // A null or non-numeric position falls back to -1, which isVipVideo(int) treats as not a
        // paid episode.
        int positionInt = -1;
        try {
            positionInt = Integer.parseInt(position);
        } catch (NumberFormatException ignored) {
        }
        return isVipVideo(positionInt);
    }

    @Deprecated
    public boolean isVipVideo(int position) {
        // With paid=1, tryType "episodes", tryEpisodes=3 and episodeTotal=10, position 3 gives
        // false, 4 gives true and 11 gives false; with tryType "time" every position up to
        // episodeTotal gives true.
        if (position == -1 || position > episodeTotal || !isVipShow()) {
            return false;
        }
        if (SHOW_TRY_TYPE_TIME.equalsIgnoreCase(tryType)) {
            return true;
        }
        if (SHOW_TRY_TYPE_EPISODES.equals(tryType) && position > tryEpisodes) {
            return true;
        }
        return false;
    }

    public YoukuShowAllBaseRBO() {
    }

    public YoukuShowAllBaseRBO(String showId) {
        this.showId = showId;
    }
}
