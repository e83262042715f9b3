/*
 * Reply of the favourite IP info call: a list of IpInfo entries, each with a name, image, id and
 * count plus the show, video and stream type tied to it. The list starts empty rather than null.
 */
package com.dalroria.android.PlayHistory.NetBeans;

import java.util.ArrayList;
import java.util.List;

public class FavorIpInfo {

    public List<IpInfo> ip_info;

    public FavorIpInfo() {
        ip_info = new ArrayList<>();
    }

    public class IpInfo {
        public String ip_name;
        public String showid;
        public String vid;
        public String stream_type;
        public String ip_image;
        public String ip_id;
        public int ip_sum;
    }
}
