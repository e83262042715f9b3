/*
 * Data holder for a watch report: totals by IP with per-item sums and images, totals by category,
 * total watch time, a message for today and per-date totals. The nested classes are inner, not
 * static, so each needs an enclosing instance to be created, for example info.new IPInfo().
 */
package com.dalroria.android.watchreport;

import java.util.ArrayList;
import java.util.List;

public class WatchReportInfo {
    public IPInfo ip_info;
    public CategoryInfo category_info;
    public int watchtime;
    public Today today;
    public List<LastInfo> last_data_info;

    @Override
    public String toString() {
        return "WatchReportInfo{" +
                "ip_info=" + ip_info +
                ", category_info=" + category_info +
                ", watchtime=" + watchtime +
                ", last_data_info=" + last_data_info +
                '}';
    }

    public class IPInfo {
        public int total;
        public ArrayList<IP> data;

        @Override
        public String toString() {
            return "IPInfo{" +
                    "total=" + total +
                    ", data=" + data +
                    '}';
        }

        /**
         * Doubly nested inner class, so creating one needs an IPInfo instance, which itself needs
         * a WatchReportInfo.
         */
        public class IP {
            public String ip_id;
            public String ip_name;
            public int ip_sum;
            public String ip_image;
        }
    }

    public class CategoryInfo {
        public int total;
        public ArrayList<Cate> data;

        @Override
        public String toString() {
            return "CategoryInfo{" +
                    "total=" + total +
                    ", data=" + data +
                    '}';
        }

        /**
         * Inner class of CategoryInfo, so a Cate needs a CategoryInfo instance, which in turn
         * needs a WatchReportInfo.
         */
        public class Cate {
            public String cat;
            public int cat_sum;
        }
    }

    public class LastInfo {
        public String date;
        public int total;

        @Override
        public String toString() {
            // total is an int but is printed inside quotes, for example total='5'.
            return "LastInfo{" +
                    "date='" + date + '\'' +
                    ", " +
                    "total='" + total + '\'' +
                    '}';
        }
    }

    public class Today {
        public String msg;
        public String desc;

        @Override
        public String toString() {
            return "Today{" +
                    "msg='" + msg + '\'' +
                    ", desc='" + desc + '\'' +
                    '}';
        }
    }

}
