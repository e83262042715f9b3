/*
 * Keeps a static list of request-statistics listeners and a volatile on/off flag; each listener
 * receives a RequestStatistic through notifyStat.
 */
package com.youku.network.monitor;

import anet.channel.statist.RequestStatistic;

import java.util.LinkedList;
import java.util.List;

/**
 * 对每个网络请求的统计拓展
 *
 */
public class YKRequestStatistic {
    private static List<IRequestStatListener> statListeners = new LinkedList<>();
    private static volatile boolean statEnabled;

    public interface IRequestStatListener {
        public void notifyStat(RequestStatistic rs);
    }
}
