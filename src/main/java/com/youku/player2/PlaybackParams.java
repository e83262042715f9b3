/*
 * Fills a playback request parameter map with device, mode, feature and quality values, then
 * merges ad request parameters into it. The caller's map is changed in place, and a later put
 * replaces any earlier value for the same key. A null videoInfo is accepted: the feature list uses
 * vid "0" and the AdPlayInfo is built with empty or null fields.
 */
package com.youku.player2;

import android.content.Context;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.phone.designatemode.DesignateModeManager;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.init.TemplateLoader;
import com.youku.player.util.PlayerSettings;
import com.youku.player2.ad.AdPlayInfo;
import com.youku.player2.plugin.ad.AdPlugin;
import com.youku.player2.util.AdUtil;
import com.youku.player2.util.PlayerUtils2;
import com.youku.player2.util.PlayerUtils3;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.util.PlayerConfigFlags;
import com.youku.prefs.VideoQualityPrefs;
import com.youku.oneplayerbase.plugin.postprocess.PostProcessingUtil;

import java.util.Map;

/**
 * 播放参数
 */
public class PlaybackParams {

    /**
     * When AndroidInstantRuntime.support accepts a method's key, both methods hand their arguments
     * to ipc$dispatch and skip their bodies.
     */
    private static transient IpChange $ipChange;

    /**
     * 添加播放参数
     */
    public static void addPlaybackParams(Map<String, String> params, PlayVideoInfo videoInfo, Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24637")) {
            ipChange.ipc$dispatch("24637", new Object[]{params, videoInfo, context});
            return;
        }
        // HDR相关参数
        params.put("client_hdr", PostProcessingUtil.isHdrPostProcessingEnable() ? "1" : "0");
        //手机平台分数
        params.put("device_score", "" + PlayerUtils3.getDeviceScore());
        //CPU型号
        params.put("chipset", PlayerUtils2.getCpuPlatform(context));

        if (PlayerUtils2.shouldIgnoreApsQuality2(context)) {
            params.put("ignaps", "1");
        }
        if (DesignateModeManager.isAdolescentMode(context)) {
            // 青少年模式下播放的播控参数
            params.put("mode", "young");
        }

        params.put("skh", GoPlayHelper.isSkhEnabled() ? "1" : "0");

        // media_type is a comma-separated list, for example "standard,audio,subtitle,playconf"
        // when subtitles are on and SEI is off.
        params.put("media_type", buildFeatureList(videoInfo != null ? videoInfo.getVid() : "0"));

        if (PlayerUtils2.shouldIgnoreApsQuality2(context)) {
            params.put("ignaps", "1");
        }

        params.put("abrMode", VideoQualityPrefs.get4gAbrMode());

        params.put("mdl", PlayerSettings.normalizeModel(Build.MODEL));
        // Ad parameters are merged after the device keys, so any clashing key from AdUtil replaces
        // the value set above.
        params.putAll(AdUtil.getAdRequestParams());
        //补充参数
        AdPlayInfo adPlayInfo = videoInfo == null ? new AdPlayInfo("", 7,
                false, false, null, null, null, null,
                false, false, null, 0) : new AdPlayInfo(videoInfo.getVid(), 7,
                false, videoInfo.isLocal(), videoInfo.getSource(),
                videoInfo.getPlaylistId(), videoInfo.getCdnUrl(),
                null, false, false, videoInfo.getPlayerType(), (int) videoInfo.getDouble("wt", 0));
        PlayerUtils2.appendQualityParams2(context, params);

        // AdPlugin's parameters override any matching key put earlier, including the quality
        // parameters appended just before.
        params.putAll(AdPlugin.buildAdRequestParams(context, videoInfo, adPlayInfo));//添加广告数据

        // In adolescent mode the map is tagged on videoInfo under "upsParamMap" first. "mode" is
        // then set again, which restores "young" if a merged ad parameter replaced it.
        if (DesignateModeManager.isAdolescentMode(context)) {
            // 青少年模式下播放的播控参数
            if (videoInfo != null) {
                videoInfo.putTag("upsParamMap", params);
            }
            params.put("mode", "young");
        }
    }

    /**
     * 媒体信息
     */
    private static String buildFeatureList(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24643")) {
            return (String) ipChange.ipc$dispatch("24643", new Object[]{vid});
        }
        StringBuffer featureList = new StringBuffer();
        // "standard", "audio" and "playconf" are always present; "subtitle" depends on the vid and
        // "sei" on a global flag.
        featureList.append("standard");
        // audio
        featureList.append(",audio");
        // subtitle
        if (TemplateLoader.isSubtitleEnabled(vid)) {
            featureList.append(",subtitle");
        }
        // sei
        if (PlayerConfigFlags.isSeiEnabled()) {
            featureList.append(",sei");
        }
        // playconf
        featureList.append(",playconf");

        return featureList.toString();
    }

}
