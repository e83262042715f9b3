/*
 * Plain holder that fastjson fills by field name from the GetFavorVideoBean reply: a code and a
 * status, then a Data block with a total and a list of Item entries, each with its video and show
 * fields and an integer count.
 */
package com.dalroria.android.watchreport.netBeans;

import java.util.ArrayList;
import java.util.List;

public class GetFavorVideoResult {

    public String code;
    public String status;
    public Data data;

    public class Data {
        public int total;
        public List<Item> data = new ArrayList<Item>();

        public class Item {
            public String channel_id;
            public String media_type;
            public String title;
            public String img_hd;
            public String video_stage;
            public String showid;
            public String showname;
            public String show_thumburl;
            public String show_videoseq;
            public String video_id;
            public String totalTime;
            public int count;
        }
    }
}
