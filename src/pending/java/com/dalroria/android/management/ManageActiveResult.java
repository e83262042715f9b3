/*
 * Holds the parsed activity-list response: a list of entries, each with its images, texts, id,
 * visit state and the skip info used when a card is tapped.
 */
package com.dalroria.android.Management;

import com.dalroria.android.HomePage.HomeResult;

import java.util.List;

public class ManageActiveResult {
    public List<ResultEntity> result;

    /**
     * One activity card. state 1 marks it as visited, and skip_info and notification_cycle are
     * read when the card is tapped.
     */
    public static class ResultEntity {
        public String corner_img;
        public String text_body;
        public int id;
        public String img_index;
        public String skip_type;
        public String notification_cycle;
        public HomeResult.SkipInfo skip_info;
        public String text_title;
        public String img_list;
        public int state;

        /**
         * Carries skip fields as plain strings. The entry's skip_info field uses
         * HomeResult.SkipInfo rather than this class.
         */
        public static class SkipInfoEntity {
            public String browser_type;
            public String selected_category;
            public String showid;
            public String skip_type;
            public String url_path;
            public String vid;
            public String video_type;
        }
    }
}
