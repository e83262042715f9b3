/*
 * fastjson target for the category list. Each entry carries a name, an icon, a selected state and
 * a video_tag_id.
 */
package com.dalroria.android.Classify.bean;

import java.util.List;

public class ClassifyTabResult {
    public String code;
    public List<DataEntity> data;
    public String status;

    public static class DataEntity {
        public String icon;
        public String name;
        public String selected_state;
        public String video_tag_id;
    }
}
