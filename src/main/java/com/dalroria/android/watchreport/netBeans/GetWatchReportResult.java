/*
 * Plain holder that fastjson fills from the GetWatchReportBean reply: integer watch-time totals,
 * four message and description blocks, and two lists, one of shows and one of categories, each
 * entry with a sum.
 */
package com.dalroria.android.watchreport.netBeans;

import java.util.ArrayList;

public class GetWatchReportResult {
    public int watchtime;
    public int total_watchtime_date;
    public int total_watchtime_month;
    public int total_watchtime_year;
    /**
     * today, date, month and year share the Today type, so each carries only a msg and desc pair.
     */
    public Today today;
    public Today date;
    public Today month;
    public Today year;
    public IPInfo ip_info;
    public CategoryInfo category_info;
    public class IPInfo {
        /**
         * Starts empty, so a reply without this array yields no entries rather than null.
         */
        public ArrayList<IP> data = new ArrayList<IP>();
        public int total;

        public class IP {
            public String ip_id;
            public String showid;
            public String ip_name;
            public String ip_image;
            public int ip_sum;
            public String vid;
            public String stream_type;
        }

    }
    public class CategoryInfo {
        public ArrayList<Cate> data = new ArrayList<Cate>();
        public int total;

        public class Cate {
            public String cat;
            public String cat_id;
            public int cat_sum;

        }

    }
    public class Today {
        public String msg;
        public String desc;
    }
}
