/*
 * Reply shape for the advertising request: a list of entries. Each entry has a display flag,
 * on/off times, a position, per-device images, icons, and a skip type with its
 * HomeResult.SkipInfo.
 */
package com.dalroria.android.HomePage;

import java.util.List;

public class AdvInfoResult {
    public List<AdvInfo> result;

    public class AdvInfo {
        public int is_display;
        public String off_time;
        public String on_time;
        public String pos;
        public String img_iphone;
        public String img_ipad;
        public String img_aphone;

        public String skip_type;
        public HomeResult.SkipInfo skip_info;
        public String img_icon;
        public String img_selected_icon;
    }
}
