/*
 * Holds one show's catalogue data and turns it into display text: play counts are shortened to 万
 * or 亿 units and names are built from string resources and the series number. The pay helpers read
 * paid and payType, and isAudio reads showBizType.
 */
package com.yc.sdk.business.common.dto;

import com.yc.foundation.util.AppInfo2;
import com.yc.module.cms.dto.MarkDTO;
import com.yc.sdk.business.common.dto.base.BaseDTO;
import com.dalroria.android.R;

import java.math.BigDecimal;

public class YoukuShowAllBaseRBO extends BaseDTO {

    /**
     * Values matched against payType, which isVodShow searches as a substring.
     */
    public static final String SHOW_PAY_TYPE_MON = "mon";
    public static final String SHOW_PAY_TYPE_VOD = "vod";

    //试看类型
    public static final String SHOW_TRY_TYPE_EPISODES = "episodes";
    public static final String SHOW_TRY_TYPE_TIME = "time";

    public String showId;
    public Long showLongId;
    public String showName;
    public String showCategory;
    public int showSeq;
    public String outSeries;
    public String series;
    public String showVthumbUrl;
    public String showThumbUrl;
    public int utIndex;
    public long seriesId;
    public int showBizType;
    public long showTotalVv;

    public String area;
    public String payType;
    public boolean inOtherSeries = false;

    public int paid;
    public boolean isLastPlay = false;
    public MarkDTO mark;
    //总集数
    public int episodeTotal;
    //上映时间：天
    public int releaseDay;
    public String tryType;
    public int tryEpisodes;
    public String tryTime;

    //最后一集
    public int episodeLast;

    /**
     * Rounds the float's exact binary value half up to one decimal and prints it as a double, so
     * 1.25f gives "1.3" and 12f gives "12.0".
     */
    public static String formatFloat(float f) {
        return "" + new BigDecimal(f).setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * A showBizType of 2 marks an audio show.
     */
    public boolean isAudio(){
        return showBizType == 2;
    }

    /**
     * Counts of 100000000 or more show in 亿 and 10000 or more in 万, e.g. 123456789 gives "1.2亿"
     * and 15000 gives "1.5万". Counts just under 100000000 that would round to "10000.0万" show in 亿.
     */
    public String getTotalVv() {
        // The second test catches counts such as 99990000, which scale to 9999.0 but round to
        // 10000.0, so they show as "1.0亿" and not "10000.0万". Counts below 10000, including
        // negatives, are printed unchanged.
        if (showTotalVv >= 100000000 || Double.parseDouble(formatFloat(showTotalVv / 10000f)) >= 10000) {
            return formatFloat(showTotalVv / 100000000f) + "亿";
        } else if (showTotalVv >= 10000) {
            return formatFloat(showTotalVv / 10000f) + "万";
        } else {
            return showTotalVv + "";
        }
    }

    public String getShortName() {
        // Uses the numbered short form only when the show belongs to this series and showSeq is
        // positive. Otherwise, including a showSeq of zero or less, it falls back to showName.
        if (!inOtherSeries && showSeq > 0) {
            return String.format(AppInfo2.getApplication().getString(R.string.child_base_brand_detail_series), showSeq);
        }
        return showName;
    }

    /**
     * Any non-zero showSeq, negative included, is formatted with outSeries. Both strings need the
     * application returned by AppInfo2.
     */
    public String getFullName() {
        if (showSeq != 0) {
            return String.format(AppInfo2.getApplication().getString(R.string.child_base__detail_series_full), outSeries, showSeq);
        }
        return showName;
    }

    /**
     * 是否是需要购买的视频
     */
    public boolean isVipShow() {
        // Only a paid value of exactly 1 counts. Any other number means no purchase is needed.
        return paid == 1;
    }

    /**
     * 是否是需要点播的视频
     */
    public boolean isVodShow() {
        // A substring match, so a payType such as "mon,vod" also counts. A null payType gives
        // false.
        return payType != null && payType.contains(SHOW_PAY_TYPE_VOD);
    }
}
