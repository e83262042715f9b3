package com.yunos.tvhelper.devmgr.biz.historydev;

/**
 * 记录已连接的历史设备
 */
public class HistoryDevBean {
    /**
     * uuid is the key: saving a bean replaces any stored entry with the same uuid.
     */
    public String uuid;
    public String ssid; // 当前连接 wifi 的ssid
    public String ip; // 历史连接的ip
}
