/*
 * Declares play-duration tracking: loading local config, starting and stopping duration and a
 * timer, checking the limit, reading and updating current and target counts and times, and
 * registering an ILimitListener.
 */
package com.yc.sdk.business.service;

import com.alibaba.fastjson.JSONObject;
import com.yc.sdk.business.limit.ILimitListener;

public interface IDurationManager {

    void getLocalDurationConfig();

    void startDuration();

    void stopDuration();

    void startTimer(String deviceLevel);

    void stopTimer();

    boolean isLimitTime();

    long getCurrentNum();

    void setListener(ILimitListener listener);

    void updateCurrentNum(long duration);

    void updateDayTimes();

    void updatePlayDurationInfo(JSONObject jsonObject);

    long getTargetNum();

    long getTargetTime();

    long getCurrentTime();
}
