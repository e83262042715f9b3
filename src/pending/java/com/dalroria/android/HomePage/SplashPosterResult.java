/*
 * Reply model for the startup image and animation requests: a code and status plus a data block
 * holding a list of StartPage entries. fastjson fills the public fields by name, which is why they
 * keep the reply's snake_case keys.
 */
package com.dalroria.android.HomePage;

import java.util.ArrayList;

public class SplashPosterResult {
    public String code;
    public String status;
    public Data data;

    @Override
    public String toString() {
        return "SplashPosterResult{" +
                "code='" + code + '\'' +
                ", status='" + status + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Wrapper around start_page; a reply without that key leaves the list null.
     */
    public static class Data {
        public ArrayList<StartPage> start_page;

        @Override
        public String toString() {
            return "Data{" +
                    "start_page=" + start_page +
                    '}';
        }
    }

    /**
     * One startup entry: an Android video, a plain image and three sized variants, a keep time,
     * skip settings through HomeResult.SkipInfo and skip_type, and two int flags.
     */
    public static class StartPage {
        public String                 video_android;
        public int keep_time;
        public HomeResult.SkipInfo skip_info;
        public String skip_type;
        public String img;
        public String                 img_1920_1080;
        public String                 img_1134_750;
        public String                 img_2208_1242;
        public int is_skip;
        public int is_display;

        @Override
        public String toString() {
            return "StartPage{" +
                    "img='" + img_1920_1080 + '\'' +
                    ",video_android='"+video_android+'\''+
                    ", keep_time='" + keep_time + '\'' +
                    ", img_1920_1080='" + img_1920_1080 + '\'' +
                    '}';
        }
    }
}
