/*
 * Helpers for the player's ad handling. They build fixed ad request parameters, decide from a
 * video's pre-roll segments whether it carries an ad, switch the "advertisement" plugin off for
 * videos marked politics_sensitive and back on otherwise, and send a UPS_LINK custom statistics
 * event. Both updatePolitics overloads work out the wanted state and pass it to
 * controlPluginState. That method only acts on an active plugin whose current state differs from
 * the wanted one.
 */
package com.youku.player2.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.draralor.utils.LogUtils2;
import com.youku.oneplayer.PluginManager;
import com.youku.oneplayer.api.IPlugin;
import com.youku.player2.data.YoukuVideoInfo;
import com.youku.playerservice.data.SdkVideoInfo;
import com.youku.playerservice.statistics.proxy.UtProxy;
import com.youku.upsplayer.module.PreVideoSegs;
import com.youku.upsplayer.module.VideoInfo;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class AdUtil {
    /**
     * When AndroidInstantRuntime.support is true for a method's key, that method hands its
     * arguments to this object and skips its own body.
     */
    private static transient IpChange $ipChange;

    public static Map<String, String> getAdRequestParams() {
        if (AndroidInstantRuntime.support($ipChange, "31297")) {
            return (Map) $ipChange.ipc$dispatch("31297", new Object[0]);
        }
        // Capacity 2 matches the two fixed entries. Each call returns a new map, so a caller may
        // add to it without affecting later calls.
        Map<String, String> adRequestParams = new HashMap(2);
        adRequestParams.put("needad", "0");
        adRequestParams.put("needbf", "2");
        return adRequestParams;
    }

    public static String getAdLabel(YoukuVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "31298")) {
            return (String) $ipChange.ipc$dispatch("31298", new Object[]{videoInfo});
        }
        // Returns the first fixed label when hasPreVideoSegs finds a usable pre-roll segment, and
        // the second one otherwise.
        return hasPreVideoSegs(videoInfo) ? "\u89c6\u9891" : "\u65e0\u5e7f\u544a";
    }

    /**
     * True only when the SDK info exists, reports pre-video info, and the segment for the current
     * format has a non-empty cdn_url. A null videoInfo throws NullPointerException here.
     */
    public static boolean hasPreVideoSegs(YoukuVideoInfo videoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "31299")) {
            return ((Boolean) $ipChange.ipc$dispatch("31299", new Object[]{videoInfo})).booleanValue();
        }
        SdkVideoInfo sdkVideoInfo = videoInfo.getVideoInfo();
        if (sdkVideoInfo != null && sdkVideoInfo.hasPreVideoInfo()) {
            // Segments are looked up for the currently selected format only, so a format without
            // its own segment counts as having no ad.
            PreVideoSegs preVideoSegs = PlayStartUtil.getSegsForType(sdkVideoInfo, sdkVideoInfo.getCurrentFormat());
            if (preVideoSegs != null && !TextUtils.isEmpty(preVideoSegs.cdn_url)) {
                return true;
            }
        }
        return false;
    }

    public static void updatePolitics(PluginManager pluginManager, YoukuVideoInfo videoInfo) {
        boolean enabled = true;
        if (AndroidInstantRuntime.support($ipChange, "31301")) {
            $ipChange.ipc$dispatch("31301", new Object[]{pluginManager, videoInfo});
            return;
        }
        try {
            // A null anywhere in this getter chain throws and is caught below. In that case the
            // plugin state is left as it was.
            if (Arrays.asList(videoInfo.getVideoInfo().getVideoInfo().getVideo().type).contains("politics_sensitive")) {
                enabled = false;
            }
            controlPluginState(pluginManager, "advertisement", enabled);
        } catch (Exception e) {
            LogUtils2.e("AdUtil", "updatePolitics with Exception " + e);
        }
    }

    /**
     * Same outcome as the other overload, except the caller supplies the politics flag instead of
     * it being read from the video type.
     */
    public static void updatePolitics(PluginManager pluginManager, boolean isPolitics) {
        boolean enabled = true;
        if (AndroidInstantRuntime.support($ipChange, "31303")) {
            $ipChange.ipc$dispatch("31303", new Object[]{pluginManager, Boolean.valueOf(isPolitics)});
            return;
        }
        try {
            if (isPolitics) {
                enabled = false;
            }
            controlPluginState(pluginManager, "advertisement", enabled);
        } catch (Exception e) {
            LogUtils2.e("AdUtil", "updatePolitics with Exception " + e);
        }
    }

    /**
     * Does nothing when the plugin is not found, is already in the wanted state, or is not active.
     * Otherwise it enables or disables the plugin by name, passing a fixed flag value for each
     * direction.
     */
    private static void controlPluginState(PluginManager mPluginManager, String pluginname, boolean enable) {
        if (AndroidInstantRuntime.support($ipChange, "31294")) {
            $ipChange.ipc$dispatch("31294", new Object[]{mPluginManager, pluginname, Boolean.valueOf(enable)});
            return;
        }
        IPlugin plugin = mPluginManager.getPlugin(pluginname);
        if (plugin != null && enable != plugin.isEnable()) {
            if (plugin.isActive()) {
                LogUtils2.e("AdUtil", "controlPluginState " + plugin.getName() + " " + enable);
                if (enable) {
                    mPluginManager.enablePlugin(plugin.getName(), 16);
                } else {
                    mPluginManager.disablePlugin(plugin.getName(), 40);
                }
            }
        }
    }

    /**
     * Each of vid, ups_ts, psid and reqid stays null when its source object or string is missing.
     * They are still put into args as null values.
     */
    public static void sendUpsLinkEvent(VideoInfo videoInfo, long duration, Map<String, String> map) {
        String vid = null;
        String ups_ts = null;
        String psid = null;
        String reqid = null;
        if (AndroidInstantRuntime.support($ipChange, "31293")) {
            $ipChange.ipc$dispatch("31293", new Object[]{videoInfo, Long.valueOf(duration), map});
            return;
        }
        HashMap<String, String> args;
        try {
            if (videoInfo != null) {
                if (videoInfo.getVideo() != null) {
                    vid = videoInfo.getVideo().encodeid;
                }
                if (videoInfo.getUps() != null) {
                    ups_ts = String.valueOf(videoInfo.getUps().ups_ts);
                    psid = videoInfo.getUps().psid;
                }
                String adStr = videoInfo.getAd();
                if (!TextUtils.isEmpty(adStr)) {
                    try {
                        // reqid is the "reqid" object of the ad JSON, written back out as a JSON
                        // string. A malformed ad string only loses reqid; the other fields are
                        // still sent.
                        JSONObject adObject = JSON.parseObject(adStr);
                        if (adObject != null) {
                            JSONObject reqidObject = adObject.getJSONObject("reqid");
                            if (reqidObject != null) {
                                reqid = JSON.toJSONString(reqidObject);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            args = new HashMap();
            args.put("vid", vid);
            args.put("ups_ts", ups_ts);
            args.put("psid", psid);
            args.put("reqid", reqid);
            // Caller entries are applied last, so a key such as "vid" in map replaces the value
            // derived above.
            if (map != null) {
                args.putAll(map);
            }
            // Any exception while building or sending the event is caught with no handling, so the
            // event is dropped without a log line.
            UtProxy.getInstance().sendCustomEvent(null, "", "UPS_LINK", null, duration, args);
        } catch (Exception e2) {
        }
    }
}
