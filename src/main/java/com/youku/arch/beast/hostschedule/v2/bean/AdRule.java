/*
 * Fastjson-bound hls and mp4 host arrays for ad traffic, one array per network kind, cellular or
 * wifi, each read from the JSON key named on its field.
 */
package com.youku.arch.beast.hostschedule.v2.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class AdRule {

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
