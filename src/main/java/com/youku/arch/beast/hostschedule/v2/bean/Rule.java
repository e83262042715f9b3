/*
 * Fastjson-bound hls and mp4 host arrays for cellular and wifi networks, shaped like AdRule but
 * filled from the rule key of HostScheduleData.
 */
package com.youku.arch.beast.hostschedule.v2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class Rule {

    /**
     * 蜂窝网络下使用的hls域名
     */
    @JSONField(name = "hls_net_refresh_cellular")
    public String[] hlsCellularHosts;

    /**
     * 蜂窝网络下使用的mp4域名
     */
    @JSONField(name = "mp4_net_refresh_cellular")
    public String[] mp4CellularHosts;

    /**
     * wifi下使用的hls域名
     */
    @JSONField(name = "hls_net_refresh_wifi")
    public String[] hlsWifiHosts;

    /**
     * wifi下使用的mp4域名
     */
    @JSONField(name = "mp4_net_refresh_wifi")
    public String[] mp4WifiHosts;

}
