/*
 * Holds one parsed strategy: the data channels a log is routed to and the log level it uses.
 */
package com.youku.onepage.service.detail.log.strategy;

import java.util.List;

public class ChannelStrategy {
    public List<Integer> channels; // 命中的数据channel
    public int level; // 日志等级

    public List<Integer> getChannels() {
        return channels;
    }

    public int getLevel() {
        return level;
    }
}
