/*
 * Supplies the built-in tracking setup that YKTrackerManager.init installs: five named module
 * configs that combine the click, exposure and test switches, and the simple class names of
 * activities whose creation starts exposure tracking. init calls both methods, after it registers
 * the lifecycle callbacks.
 */
package com.youku.android.ykgodviewtracker;

import com.youku.android.ykgodviewtracker.constants.ModuleConfig;

import java.util.List;

/**
 * 默认模块配置与默认监控的Activity
 */
class TrackerDefaults {
    /**
     * 注册默认模块配置
     */
    static void registerDefaultConfigs() {
        {
            /* 仅点击 */
            ModuleConfig config = new ModuleConfig.Builder()
                    .clickEnable(true)
                    .exposureEnable(false).build();
            // Each setModuleConfig call also replays exposures already queued under that module
            // name when the new config does not ask for delay, so registering here can flush
            // pending data.
            YKTrackerManager.getInstance().setModuleConfig("default_click_only", config);
        }

        {
            /* 仅曝光 */
            ModuleConfig config = new ModuleConfig.Builder()
                    .clickEnable(false).
                            exposureEnable(true).build();
            YKTrackerManager.getInstance().setModuleConfig("default_exposure_only", config);
        }

        {
            /* 仅点击，测试 */
            ModuleConfig config = new ModuleConfig.Builder()
                    .clickEnable(true).
                            exposureEnable(false)
                    .testEnable(true)
                    .build();
            YKTrackerManager.getInstance().setModuleConfig("default_click_only_test", config);
        }

        {
            /* 仅曝光，测试 */
            ModuleConfig config = new ModuleConfig.Builder()
                    .clickEnable(false).
                            exposureEnable(true)
                    .testEnable(true)
                    .build();
            YKTrackerManager.getInstance().setModuleConfig("default_exposure_only_test", config);
        }

        {
            /* 全部开启，测试 */
            ModuleConfig config = new ModuleConfig.Builder()
                    .clickEnable(true)
                    .testEnable(true)
                    .exposureEnable(true)
                    .fullTestEnable(true)
                    .build();
            // Unlike the four configs above, this one also turns on fullTestEnable.
            YKTrackerManager.getInstance().setModuleConfig("default_all_test", config);
        }
    }

    /**
     * 注册默认监控的Activity
     */
    static void registerActivityNames(final List<String> activityNames) {
        // These entries are matched against Activity.getClass().getSimpleName(), so only the bare
        // class name counts and a same-named activity in any package also matches. Names are
        // appended without de-duplication.
        activityNames.add("HomePageEntry");
        activityNames.add("HomeMovieRankActivity");
        activityNames.add("HomeSecondLevelActivity");
        activityNames.add("FeatureActivity");

        activityNames.add("ChannelPageActivity");
        activityNames.add("HomeSCGListActivity");
        activityNames.add("ChannelMovieRankActivity");
        activityNames.add("SpecialTopicActivity");
        activityNames.add("ChannelListActivity");

        activityNames.add("ChannelFashionListActivity");
        activityNames.add("ChannelFashionTopicPlayActivity");

        activityNames.add("ChannelFeedActivity");
        activityNames.add("HotSpotActivity");
        activityNames.add("FeedActivity");
    }
}
