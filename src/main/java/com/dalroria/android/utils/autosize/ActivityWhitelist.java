/*
 * Fills the activity-name sets that AutoSizeManager.init passes in, so that each listed activity
 * class lands in the set that selects its density mode. Names are stored as Class.getName(), the
 * same form AutoSizeManager later matches against activity.getClass().getName(). addMapActivities
 * needs the screen's pixel size, because it splits its activities between two sets by screen shape
 * and device type. The other methods depend only on the set they receive. Since Set.add ignores
 * duplicates, repeated calls leave the sets unchanged.
 */
package com.dalroria.android.utils.autosize;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;
import com.yc.module.cms.activity.ChildLearnActivity;
import com.yc.module.cms.activity.ChildNewAudioHomeActivity;
import com.yc.module.cms.activity.ChildNewBookHomeActivity;
import com.yc.module.cms.activity.ChildNewStarHomeActivity;
import com.yc.module.cms.activity.ChildPlayListActivity;
import com.yc.module.common.searchv2.ChildSearchHomeActivity;
import com.youku.aipartner.activity.ChildAiPartnerHomeActivity;
import com.youku.aipartner.activity.ChildAiPartnerWikiActivity;
import com.youku.aipartner.activity.ChildAiPartnerWikiListActivity;
import com.dalroria.android.flutter.ChildFlutterActivity;
import com.dalroria.android.interaction.InteractionTaskActivity;
import com.dalroria.android.parent.activity.LearnReportActivity;
import com.dalroria.android.playback.ChildLearnMapDetailActivity;
import com.dalroria.android.playback.ChildLearnMapGuideIpActivity;
import com.dalroria.android.playback.ChildLearnMapGuideLevelActivity;
import com.dalroria.android.playback.ChildPlayerLearnActivity;
import com.dalroria.android.playback.LearnGuideLevelActivity;
import com.dalroria.android.ranklist.ChildNewRankListActivity;

import java.util.Set;

public class ActivityWhitelist {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method hands its
     * arguments to this object and skips its own body.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * Names added here go into the caller's original set, which maps to the density found at init
     * unless a later rule in AutoSizeManager overrides it.
     */
    static void addFlutterActivities(Set<String> tasks) {
        if (AndroidInstantRuntime.support($ipChange, "21484")) {
            $ipChange.ipc$dispatch("21484", new Object[]{tasks});
            return;
        }
        tasks.add(ChildFlutterActivity.class.getName());
        tasks.add(ChildAiPartnerHomeActivity.class.getName());
        tasks.add(ChildAiPartnerWikiActivity.class.getName());
        tasks.add(ChildAiPartnerWikiListActivity.class.getName());
    }

    public static void addReservedActivities(Set<String> tasks) {
        if (AndroidInstantRuntime.support($ipChange, "21488")) {
            $ipChange.ipc$dispatch("21488", new Object[]{tasks});
        }
    }

    /**
     * These go into the height-372 set, which AutoSizeManager applies to these activities on
     * phones and tablets alike.
     */
    public static void addMainActivities(Set<String> tasks) {
        if (AndroidInstantRuntime.support($ipChange, "21477")) {
            $ipChange.ipc$dispatch("21477", new Object[]{tasks});
            return;
        }
        tasks.add(ChildLearnActivity.class.getName());
        tasks.add(ChildNewAudioHomeActivity.class.getName());
        tasks.add(ChildNewStarHomeActivity.class.getName());
        tasks.add(ChildNewBookHomeActivity.class.getName());
        tasks.add(ChildSearchHomeActivity.class.getName());
        tasks.add(ChildPlayListActivity.class.getName());
        tasks.add(InteractionTaskActivity.class.getName());
        tasks.add(ChildNewRankListActivity.class.getName());
    }

    /**
     * w812 and h375 receive the width-812 and height-375 sets. screenW and screenH are the
     * activity's pixel width and height.
     */
    public static void addMapActivities(Set<String> w812, Set<String> h375, int screenW, int screenH) {
        if (AndroidInstantRuntime.support($ipChange, "21493")) {
            $ipChange.ipc$dispatch("21493", new Object[]{w812, h375, Integer.valueOf(screenW), Integer.valueOf(screenH)});
            return;
        }
        // Only a tablet whose width-to-height ratio is below 2.1653333 puts these four into w812.
        // For example, a 1920x1200 tablet gives 1.6 and qualifies, while a 2400x1080 tablet gives
        // 2.22, and any phone fails, so both send them to h375. The ratio uses width over height
        // as passed, so a portrait screen always gives less than 1.
        if (((screenW * 1.0f) / screenH < 2.1653333f) && DeviceUtil.isTablet()) {
            w812.add(ChildLearnMapGuideIpActivity.class.getName());
            w812.add(ChildLearnMapGuideLevelActivity.class.getName());
            w812.add(LearnGuideLevelActivity.class.getName());
            w812.add(ChildPlayerLearnActivity.class.getName());
        } else {
            h375.add(ChildLearnMapGuideIpActivity.class.getName());
            h375.add(ChildLearnMapGuideLevelActivity.class.getName());
            h375.add(LearnGuideLevelActivity.class.getName());
            h375.add(ChildPlayerLearnActivity.class.getName());
        }
        // These two are placed whatever the branch above chose: the detail screen always goes to
        // height 375 and the report always goes to width 812, which AutoSizeManager applies only
        // on tablets.
        h375.add(ChildLearnMapDetailActivity.class.getName());
        w812.add(LearnReportActivity.class.getName());
    }
}
