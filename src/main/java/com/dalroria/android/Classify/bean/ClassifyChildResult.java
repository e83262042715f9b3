/*
 * Plain fields that fastjson fills from a category album reply: a code and a status, plus a data
 * block holding a total and a list of album entries.
 */
package com.dalroria.android.Classify.bean;

import java.util.List;

public class ClassifyChildResult {
    public String code;
    public DataEntity data;
    public String status;

    public static class DataEntity {
        public List<ResultEntity> result;
        public int total;

        public static class ResultEntity {
            public String desc;
            public String img;
            public String img_hd;
            public String show_id;
            public String sub_title;
            public String title;
            public String vid;
            public int view_count;
        }
    }
}
