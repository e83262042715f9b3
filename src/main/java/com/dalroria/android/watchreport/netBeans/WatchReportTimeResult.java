/*
 * Plain holder that fastjson fills from the WatchReportTimeBean reply: two total-and-date pairs,
 * two LastDataInfo blocks, a list of LastDataInfoAll entries and a desc text.
 */
package com.dalroria.android.watchreport.netBeans;

import java.util.ArrayList;
import java.util.List;

public class WatchReportTimeResult {

    public WatchTime ali_date;
    public WatchTime date;
    public LastDataInfo last_data_info;
    public LastDataInfo last_ali_data;
    public List<LastDataInfoAll> last_data_info_all = new ArrayList<LastDataInfoAll>();
    public String desc;

    public class WatchTime {
        public int total;
        public String date;

    }

    /**
     * Shared by last_data_info and last_ali_data: an average, a list of total-and-date points and
     * a message.
     */
    public class LastDataInfo {
        public int aver_time;
        public List<Data> data = new ArrayList<Data>();
        public String msg;

        public class Data {
            public int total;
            public String date;
        }
    }

    public class LastDataInfoAll {
        public int count;
        public int aver_time;
        public int total;
        public String date;
    }
}
