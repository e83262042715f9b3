/*
 * Bundles a response body string, its header map and the request's ConnectStat; the constructor
 * stores the given references as they are.
 */
package com.youku.upsplayer.data;

import java.util.List;
import java.util.Map;

/**
 * 统一网络返回数据
 */
public class NetworkResponse {
    public String data = null;
    public Map<String, List<String>> header = null;
    public ConnectStat connectStat = null;

    public NetworkResponse(String data, Map<String, List<String>> header,
        ConnectStat connectStat) {
        this.data = data;
        this.header = header;
        this.connectStat = connectStat;
    }
}
