/*
 * Holds the init response as fastjson maps it: one result object with display settings, a sandbox
 * flag, a day window and a search word, plus a list of favor items. The *_KEY constants are the
 * preference names InitBean uses for the matching fields.
 */
package com.dalroria.android.Init;

import java.util.List;

public class InitResult {
    public static final String SANDBOX_KEY = "sandbox";
    public static final String DAY_END_KEY = "day_end";
    public static final String SEARCH_WORD_KEY = "search_word";
    public static final String DAY_FROM_KEY = "day_from";
    public static final String RESOLUTION = "resolution";

    public Result result;

    /**
     * Initialised defaults, such as resolution 2 and cache_resolution "1", remain when the
     * response leaves those fields out.
     */
    public static class Result {
        /**
         * 默认为2
         */
        public int resolution = 2;
        /**
         * 默认为""  主题选择
         */
        public String theme = "";
        /**
         * 默认为""  dlna投屏开关
         */
        public String dlna = "";
        public String xiaokubao;
        /**
         * 默认为"1"  缓存清晰度
         */
        public String cache_resolution = "1";

        /**
         * 是否是沙盒模式
         */
        public String sandbox;
        /**
         * 日体检从几点开始显示
         */
        public String day_from;
        /**
         * 日体检到几点结束
         */
        public String day_end;
        /**
         * 显示的搜索词
         */
        public String search_word;

        public List<Favor> favors;

    }

    public static class Favor {
        public int id;
        public String img;
        public String title;
        public int state;
    }
}
