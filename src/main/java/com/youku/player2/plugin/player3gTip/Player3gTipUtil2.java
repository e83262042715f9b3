/*
 * Static helpers that decide whether the free-flow traffic tip should appear over playback and
 * build its text. shouldShowFreeFlowTip fetches the video info over the player event bus through
 * getVideoInfo and the on-demand free-flow result through getFreeFlowResult, then rejects the tip
 * at the first failing check. buildTrafficTip uses formatTraffic to turn a traffic size into the
 * tip label. No state is held beyond the default URL read once when the class loads.
 */
package com.youku.player2.plugin.player3gTip;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;

import com.taobao.orange.OrangeConfig;
import com.youku.kubus.Event;
import com.youku.oneplayer.EventRequestHelper;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.player2.plugin.chinaunicomtip.ChinaUnicomTipPlugin;
import com.youku.player2.util.PlayerUtil;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.data.VideoSourceInfo;
import com.youku.service.network.NetworkUtils2;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class Player3gTipUtil2 {

    /**
     * Read from the remote config group once, at class load; the literal is used only when that
     * config key has no value.
     */
    public static final String defaultUrl = OrangeConfig.getInstance().getConfig("FreeFlowSdkConfigBusiness", "default_url", "https://o.example/m/sh9uvs83go?unic_co=pha&hideNavigatorBar=true&unicLoading=null&shouldHideNavigationBar=1&isNeedBaseImage=1&from=play_pause_bofangqidd");

    /**
     * A missing free-flow result counts as no transform needed.
     */
    public static boolean needsUrlTransform() {
        YKFreeFlowResult freeFlowResult = getFreeFlowResult();
        if (freeFlowResult != null && freeFlowResult.isNeedTransformUrl()) {
            return true;
        }
        return false;
    }


    /**
     * With no active network the info is null and the result is false; only an exact,
     * case-sensitive match of the extra info counts.
     */
    public static boolean isUsing3gWap(Context c) {
        ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return (info != null && info.getExtraInfo() != null && info.getExtraInfo().equals("3gwap"));
    }

    /**
     * Sizes of 1 or more are truncated, not rounded (12.7 gives "12"); smaller sizes keep one
     * decimal rounded half-up (0.25 gives "0.3").
     */
    public static String formatTraffic(float freeFlowSize) {
        if (freeFlowSize >= 1) {
            return "" + ((int) freeFlowSize);
        }

        DecimalFormat df = new DecimalFormat("0.0");
        df.setRoundingMode(RoundingMode.HALF_UP);
        return df.format(freeFlowSize);
    }


    /**
     * Only positive sizes get a traffic label; zero or negative sizes fall back to the plain
     * continue-watching text.
     */
    public static SpannableString buildTrafficTip(float freeFlowSize) {
        if (freeFlowSize > 0) {
            SpannableString msp = new SpannableString(formatTraffic(freeFlowSize) + "M 流量");
            // The span ends three characters before the end, so the number and the "M" are
            // enlarged but the space and the two trailing characters are not; 12.7 gives "12M 流量",
            // spanning "12M".
            msp.setSpan(new RelativeSizeSpan(1.3f), 0, msp.length() - 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return msp;
        } else {
            return new SpannableString("继续观看");
        }
    }

    /**
     * Each check returns false as soon as it fails, so true means all of them passed: the player
     * context and video info exist, the result is free-flow, the proxy checks hold, and the video
     * is not on Wi-Fi or a cached copy still being played.
     */
    public static boolean shouldShowFreeFlowTip(PlayerContext playerContext) {

        if (playerContext == null) return false;
        YoukuVideoInfo youkuVideoInfo = getVideoInfo(playerContext);

        if (youkuVideoInfo == null) {
            return false;
        }
        SdkVideoInfo mSdkVideoInfo = youkuVideoInfo.getVideoInfo();
        if (mSdkVideoInfo == null) {
            return false;
        }

        YKFreeFlowResult freeFlowResult = getFreeFlowResult();

        if (freeFlowResult == null) {
            return false;
        }

        if (!freeFlowResult.isFreeFlow()) {
            return false;
        }

        // When the proxy replaces the URL, RTMP streams, the 3gwap connection and a failed unicom
        // transform all suppress the tip.
        if (freeFlowResult.isProxyReplaceUrl()) {
            if (mSdkVideoInfo.isRtmp() || isUsing3gWap(playerContext.getContext()) || !ChinaUnicomTipPlugin.getTransformSuccess())
                return false;
        }

        // A cached video suppresses the tip only until playback reaches the end of its downloaded
        // part, after which the rest streams and the tip may show.
        if (NetworkUtils2.isWifi() || (mSdkVideoInfo.isCached() && !isDownloadedToEnd(youkuVideoInfo))) {
            return false;
        }

        return true;
    }


    /**
     * Sends a request event on the player bus and keeps the reply only if it is a YoukuVideoInfo;
     * any other reply, including none, gives null.
     */
    public static YoukuVideoInfo getVideoInfo(PlayerContext playerContext) {
        Object responseObj = EventRequestHelper.requestEventBody(playerContext, new Event("kubus://player/request/getyouku_video_info"));
        if (responseObj instanceof YoukuVideoInfo) {
            return (YoukuVideoInfo) responseObj;
        }

        return null;
    }

    public static YKFreeFlowResult getFreeFlowResult() {
        return FreeFlowApi.getFreeFlowResult("onDemand");
    }

    /**
     * Zero or unknown downloaded duration is never treated as the end; with 60000 ms downloaded,
     * progress from 59000 ms counts.
     */
    public static boolean isDownloadedToEnd(YoukuVideoInfo youkuVideoInfo) {
        return youkuVideoInfo != null
                && youkuVideoInfo.getDownloadedDuration() > 0
                && youkuVideoInfo.getVideoInfo().getProgress() >= youkuVideoInfo.getDownloadedDuration() - 1000;
    }

    // True once playback is within one second of the given position.
    public static boolean isPastThreshold(PlayerContext playerContext, VideoSourceInfo videoSourceInfo) {
        // A playMode of zero or less disables the check; with playMode 30000 the result turns true
        // at position 29000.
        return videoSourceInfo.playMode > 0
                && playerContext.getPlayer().getCurrentPosition() >= videoSourceInfo.playMode - 1000;
    }

    /**
     * Returns true only for an interactive chapter or interactive material; the network type
     * itself is not inspected.
     */
    public static boolean isCellularNetwork(PlayerContext playerContext) {
        if (PlayerUtil.isInteractiveChapter(playerContext)
                || PlayerUtil.isInteractiveMaterial(playerContext)) {
            return true;
        }

        return false;
    }

    /**
     * Rounds to the nearest whole pixel before widening back to float: 10 dp at density 2.75 gives
     * 27.5 + 0.5, truncated to 28.
     */
    public static float dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
