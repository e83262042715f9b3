/*
 * Holds a speed-test status code, TCP connect time and server IP under fastjson field names.
 */
package com.draralor.utils.speedtest;

import com.alibaba.fastjson.annotation.JSONField;

public class ResInfo2 {
    @JSONField(name="status_code")
    public int status_code;

    @JSONField(name = "tcp_conn_time")
    public long tcpConnTime;

    @JSONField(name = "server_ip")
    public String serverIp;
}
