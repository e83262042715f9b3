/*
 * Mirrors the JSON shape of a feature reply: a result with a title and ordered modules, each
 * module holding its own list of infos. fastjson fills the public fields by name, so renaming a
 * field changes which JSON key it reads.
 */
package com.dalroria.android.Feature.netBean;

import com.dalroria.android.HomePage.HomeResult;

import java.util.List;

public class FeatureResult {

    public Result result;
    public static class Result{

        public String title;

        public List<Modules> modules;
        public static class Modules{

            public String module_type;
            public String title;
            public String desc;
            public HomeResult.SkipInfo skip_info;
            public String img;
            public String skip_type;

            public List<Infos> infos;
            public static class Infos{
                public String url;
                public String title;
                public String desc;
                public HomeResult.SkipInfo skip_info;
                public String img_for_aphone;

                public String img_for_ipad; //ipad
                public String img_for_iphone; //iphone

                /**
                 * These defaults hold when the JSON lacks the keys: url_path keeps its preset
                 * string and ratio stays 0.
                 */
                public String url_path = "http://www.video.example";
                public double ratio = 0;

                public String name;
                public String icon;
                public String portrait;
                public String job;
                public String skip_type;
            }

            public String sub_title;
            /**
             * Defaults to 0 when absent; the video holder multiplies it by 3 to number its cards.
             */
            public int UTvideoLine = 0;

            public boolean isFroManageActive;
        }
    }
}
