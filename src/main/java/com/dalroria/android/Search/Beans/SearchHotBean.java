/*
 * Models the hot-search reply that SearchHotPostBean fills through fastjson, which matches public
 * field names to JSON keys, so renaming a field breaks parsing. One result carries a search word
 * and a list of videos, each with display text and identifiers.
 */
package com.dalroria.android.Search.Beans;

import java.util.ArrayList;

public class SearchHotBean {

    public SearchHotResult result;

    public class SearchHotResult{
        /*热门搜索词*/
        public String search_word;
        /*热门视频列表*/
        public ArrayList<SearchHotVideo> search_videos;
        public class SearchHotVideo{
            /*视频的封面图*/
            public String img;

            public String title;

            public String sub_title;
            /*播放量*/
            public String view_count;

            public String episode_collected;

            public String stream_type;
            /*视频所属的专辑ID*/
            public String show_id;

            public String pk_odshow;
            /*视频ID*/
            public String vid;


            public String desc;
        }
    }
}
