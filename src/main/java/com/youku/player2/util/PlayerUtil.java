/*
 * Static helpers that answer player questions from login state, network state, free-flow status
 * and the current playback's video info. The interactive-video and PUGV checks walk PlayerContext
 * to Player and then to either the SdkVideoInfo (for feature lists) or the PlayVideoInfo (for
 * boolean flags), returning false wherever a link in that chain is null. isInteractiveChapterInfo
 * goes through hasVideoFeature and getDvd2, and isPugvPlayEnd depends on PlayerUtils3.isPugvMode.
 * Every method first asks AndroidInstantRuntime whether its key is supported for $ipChange; if so,
 * the result of ipc$dispatch is returned in place of the body below it.
 */
package com.youku.player2.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.oneplayer.PlayerContext;
import com.youku.phone.freeflow.FreeFlowApi;
import com.youku.phone.freeflow.YKFreeFlowResult;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.util.FreeViewChecker;
import com.youku.player.account.UserAuth;
import com.youku.service.network.NetworkUtils2;
import com.youku.upsplayer.module.Dvd;
import com.youku.upsplayer.module.VideoInfo;
import com.dalroria.android.R;

import java.util.Arrays;

public class PlayerUtil {

    /**
     * Shared by every method here: whenever AndroidInstantRuntime.support accepts it together with
     * a method's key, that method returns the dispatched result and skips its own logic.
     */
    private static transient IpChange $ipChange;
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    public static String getCookie() {
        IpChange ipChange = $ipChange;
        return (String) (AndroidInstantRuntime.support(ipChange, "32106") ? ipChange.ipc$dispatch("32106", new Object[0]) : UserAuth.getCookie());
    }

    public static boolean isLogin() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32152") ? ((Boolean) ipChange.ipc$dispatch("32152", new Object[0])).booleanValue() : UserAuth.isLogin();
    }

    public static boolean hasInternet() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32142") ? ((Boolean) ipChange.ipc$dispatch("32142", new Object[0])).booleanValue() : NetworkUtils2.hasInternet();
    }

    /**
     * Maps the on-demand free-flow result to a carrier code string: "1" for MOBILE, "2" for
     * UNICOM, "3" for TELECOM and "0" otherwise. The createTokenCallable callback in PlayerUtils3
     * returns this value for its "freeFlowType" key.
     */
    public static String getFreeFlowCarrierCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32124")) {
            return (String) ipChange.ipc$dispatch("32124", new Object[0]);
        }
        String carrierCode = "0";
        try {
            // On Wi-Fi the free-flow lookup is skipped and "0" is returned at once, whatever the
            // carrier state.
            if (NetworkUtils2.isWifi()) {
                return "0";
            }
            YKFreeFlowResult result = FreeFlowApi.getFreeFlowResult("onDemand");
            if (result != null && result.isFreeFlow()) {
                switch (result.getCarrierType()) {
                    case MOBILE:
                        carrierCode = "1";
                        break;
                    case UNICOM:
                        carrierCode = "2";
                        break;
                    case TELECOM:
                        carrierCode = "3";
                        break;
                    default:
                        carrierCode = "0";
                        break;
                }
            }
        } catch (Throwable th) {
        }
        return carrierCode;
    }

    /**
     * Accepts exactly 20 hex digits in either letter case, optionally preceded by a single "z".
     * For example, "z" plus 20 hex digits (21 chars) passes, 20 hex digits alone pass, and "z"
     * plus 19 digits fails the length test.
     */
    public static boolean isHexId20(String id) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32153")) {
            return ((Boolean) ipChange.ipc$dispatch("32153", new Object[]{id})).booleanValue();
        }
        int len = id.length();
        boolean hex = false;
        if (id.startsWith("z")) {
            hex = true;
        }
        // The prefix is not counted, so the required total length is 21 with a leading "z" and 20
        // without one.
        if (len - (hex ? 1 : 0) != 20) {
            return false;
        }
        // The scan starts past the "z" so that the prefix itself is not checked as a hex digit.
        for (int i = hex ? 1 : 0; i < len; i++) {
            char c = id.charAt(i);
            if ((c < '0' || c > '9') && ((c < 'A' || c > 'F') && (c < 'a' || c > 'f'))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Walks SdkVideoInfo to VideoInfo to Dvd and logs which link was missing when it returns null.
     */
    private static Dvd getDvd2(SdkVideoInfo info) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32123")) {
            return (Dvd) ipChange.ipc$dispatch("32123", new Object[]{info});
        } else if (info == null) {
            LogUtils2.d("PlayerUtil", "getDvd() - no SdkVideoInfo");
            return null;
        } else {
            VideoInfo vi = info.getVideoInfo();
            if (vi != null) {
                return vi.getDvd();
            }
            LogUtils2.d("PlayerUtil", "getDvd() - no VideoInfo");
            return null;
        }
    }

    /**
     * True only if the Dvd exists, feature is non-empty and video_features holds an element equal
     * to feature. A null or empty feature array, or a missing Dvd, gives false.
     */
    public static boolean hasVideoFeature(SdkVideoInfo info, String feature) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32099")) {
            return ((Boolean) ipChange.ipc$dispatch("32099", new Object[]{info, feature})).booleanValue();
        }
        Dvd dvd = getDvd2(info);
        if (dvd != null && !TextUtils.isEmpty(feature)) {
            String[] features = dvd.video_features;
            if (LogUtils2.DEBUG) {
                LogUtils2.d("PlayerUtil", "checkVideoFeatureExist() - video_features:" + Arrays.toString(features));
            }
            if (features == null || features.length <= 0) {
                return false;
            }
            // String.equals is used for the match, so the comparison is case-sensitive and a
            // prefix of a feature name does not count.
            return Arrays.asList(features).contains(feature);
        }
        return false;
    }

    /**
     * Reads the SdkVideoInfo from the context's player and checks it for the "interactive_chapter"
     * feature, logging which of context, player or info was absent when it returns false early.
     */
    public static boolean isInteractiveChapter(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32090")) {
            return ((Boolean) ipChange.ipc$dispatch("32090", new Object[]{playerContext})).booleanValue();
        } else if (playerContext == null) {
            LogUtils2.d("PlayerUtil", "checkIfInteractiveVideoChapter() - no player context");
            return false;
        } else {
            Player player = playerContext.getPlayer();
            if (player == null) {
                LogUtils2.d("PlayerUtil", "checkIfInteractiveVideoChapter() - no player");
                return false;
            }
            SdkVideoInfo info = player.getVideoInfo();
            if (info != null) {
                return isInteractiveChapterInfo(info);
            }
            LogUtils2.d("PlayerUtil", "checkIfInteractiveVideoChapter() - no sdk video info");
            return false;
        }
    }

    public static boolean isInteractiveChapterInfo(SdkVideoInfo info) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32091") ? ((Boolean) ipChange.ipc$dispatch("32091", new Object[]{info})).booleanValue() : hasVideoFeature(info, "interactive_chapter");
    }

    /**
     * Unlike the chapter check, this reads the PlayVideoInfo flag "isInteractiveVideoMaterial"
     * rather than the Dvd feature list.
     */
    public static boolean isInteractiveMaterial(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32094")) {
            return ((Boolean) ipChange.ipc$dispatch("32094", new Object[]{playerContext})).booleanValue();
        } else if (playerContext == null) {
            LogUtils2.d("PlayerUtil", "checkIfInteractiveVideoMaterial() - no player context");
            return false;
        } else {
            Player player = playerContext.getPlayer();
            if (player != null) {
                // A null PlayVideoInfo is passed on unchecked because isInteractiveMaterialInfo
                // returns false for null itself.
                return isInteractiveMaterialInfo(player.getPlayVideoInfo());
            }
            LogUtils2.d("PlayerUtil", "checkIfInteractiveVideoMaterial() - no player");
            return false;
        }
    }

    public static boolean isInteractiveMaterialInfo(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32096") ? ((Boolean) ipChange.ipc$dispatch("32096", new Object[]{playVideoInfo})).booleanValue() : playVideoInfo != null && playVideoInfo.getBoolean("isInteractiveVideoMaterial", false);
    }

    /**
     * Returns the SdkVideoInfo stored under the "interactiveSdkVideoInfo" tag only when the
     * PlayVideoInfo is flagged as interactive material. An unflagged or null info, or a missing
     * tag, gives null.
     */
    public static SdkVideoInfo getInteractiveSdkVideoInfo(PlayVideoInfo playVideoInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32104")) {
            return (SdkVideoInfo) ipChange.ipc$dispatch("32104", new Object[]{playVideoInfo});
        }
        if (isInteractiveMaterialInfo(playVideoInfo)) {
            Object tag = playVideoInfo.getTag("interactiveSdkVideoInfo");
            if (tag != null) {
                return (SdkVideoInfo) tag;
            }
        }
        return null;
    }

    /**
     * Reads the separate "is_interactive_short_video_material" flag, so a video can be interactive
     * material without being interactive short-video material.
     */
    public static boolean isInteractiveShortVideoMaterial(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32088")) {
            return ((Boolean) ipChange.ipc$dispatch("32088", new Object[]{playerContext})).booleanValue();
        } else if (playerContext == null) {
            LogUtils2.d("PlayerUtil", "checkIfInteractiveShortVideoMaterial() - no player context");
            return false;
        } else {
            Player player = playerContext.getPlayer();
            if (player == null) {
                LogUtils2.d("PlayerUtil", "checkIfInteractiveShortVideoMaterial() - no player");
                return false;
            }
            PlayVideoInfo videoInfo = player.getPlayVideoInfo();
            if (videoInfo != null) {
                return videoInfo.getBoolean("is_interactive_short_video_material", false);
            }
            return false;
        }
    }

    /**
     * Formats the resource with a brand name as its single format argument: R.string.tudou_brand
     * when AppInfoProvider2.isTudou() is true, otherwise R.string.youku_brand.
     */
    public static String getBrandedString(Context context, int resId) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32134") ? (String) ipChange.ipc$dispatch("32134", new Object[]{context, Integer.valueOf(resId)}) : AppInfoProvider2.isTudou() ? context.getString(resId, context.getString(R.string.tudou_brand)) : context.getString(resId, context.getString(R.string.youku_brand));
    }

    /**
     * Validity is whatever FreeViewChecker.isFreeViewSupportAbr reports for the info; nothing else
     * is checked here.
     */
    public static boolean isSdkVideoInfoValid(SdkVideoInfo playInfo) {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "32086") ? ((Boolean) ipChange.ipc$dispatch("32086", new Object[]{playInfo})).booleanValue() : FreeViewChecker.isFreeViewSupportAbr(playInfo);
    }

    /**
     * True only when a player exists, the page is in PUGV or push mode (isPugvMode accepts both),
     * and the PlayVideoInfo carries "this_video_play_from_pugv_play_end" as true.
     */
    public static boolean isPugvPlayEnd(PlayerContext playerContext) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "32098")) {
            return ((Boolean) ipChange.ipc$dispatch("32098", new Object[]{playerContext})).booleanValue();
        } else if (playerContext == null || playerContext.getPlayer() == null || !PlayerUtils3.isPugvMode(playerContext)) {
            return false;
        } else {
            PlayVideoInfo vi = playerContext.getPlayer().getPlayVideoInfo();
            if (vi != null) {
                return vi.getBoolean("this_video_play_from_pugv_play_end", false);
            }
            return false;
        }
    }
}
