/*
 * Holds a favourites list with one Data item per entry, either as parsed from the user API reply
 * or as built by the MTOP list request.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import com.draralor.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class CollectListResult {

    public String status;
    public String code;
    public int total;
    public List<Data> data;

    public CollectListResult() {
        data = new ArrayList<>();
    }

    public class Data {
        public String img;
        public String title;
        public String media_type;
        public String video_id;
        public int from_source;
        public String create_time_long;
        public String showid;
        public String showname;
        public String update_at;

        public String getVideo_id() {
            return video_id;
        }

        @Override
        public boolean equals(Object obj) {
            if (!(obj instanceof CollectListResult.Data)) {
                return false;
            }
            CollectListResult.Data anotherData = (CollectListResult.Data) obj;
            Logger.log("gtt",video_id+"*** "+anotherData.getVideo_id());
            // Two items are equal when this one has a non-null video_id equal to the other's;
            // otherwise only the same object counts as equal. Each comparison of two Data items
            // also logs both ids.
            return video_id != null && video_id.equals(anotherData.getVideo_id()) ? true: super.equals(obj);
        }
    }
}
