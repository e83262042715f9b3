/*
 * Describes a watch task by activity id, task id and a time value, and records in player
 * preferences whether the task has been marked on the current day. The preference key joins
 * getSpKey with the id from getYtdid, and the stored value is today's date as yyyyMMdd. Because of
 * that, hasMarkTodayByKey becomes false again as soon as the formatted date changes.
 */
package com.youku.player2.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.player2.util.TurboConfigUtils;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.usercenter.passport.api.Passport;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class WatchTaskData implements Serializable {
    private static transient IpChange $ipChange;
    public long actId;
    public long taskId;
    public int time;

    public boolean isValid() {
        if (AndroidInstantRuntime.support($ipChange, "26482")) {
            return (Boolean) $ipChange.ipc$dispatch("26482", new Object[]{this});
        }
        // The product is computed as a long and must be positive. actId 3, time 10 and taskId 5
        // give 150, which is valid. Any zero gives false, and two negative values also give a
        // positive product.
        return this.actId * this.time * this.taskId > 0;
    }

    public String getSpKey() {
        if (AndroidInstantRuntime.support($ipChange, "26477")) {
            return (String) $ipChange.ipc$dispatch("26477", new Object[]{this});
        }
        // For example, actId 3, taskId 5 and time 10 give "3_5_10".
        return this.actId + "_" + this.taskId + "_" + this.time;
    }

    public int getTaskTime() {
        if (AndroidInstantRuntime.support($ipChange, "26478")) {
            return (Integer) $ipChange.ipc$dispatch("26478", new Object[]{this});
        }
        // Multiplies by 60, so time 10 gives 600.
        return this.time * 60;
    }

    public boolean hasMarkTodayByKey() {
        if (AndroidInstantRuntime.support($ipChange, "26481")) {
            return (Boolean) $ipChange.ipc$dispatch("26481", new Object[]{this});
        }
        // An unmarked key falls back to an empty string, which never equals a formatted date, so
        // the result is false.
        return getFormatDate().equals(TurboConfigUtils.getPlayerPref(getSpKey() + getYtdid(), ""));
    }

    public void markTodayByKey() {
        if (AndroidInstantRuntime.support($ipChange, "26483")) {
            $ipChange.ipc$dispatch("26483", new Object[]{this});
            return;
        }
        TurboConfigUtils.savePlayerPref(getSpKey() + getYtdid(), getFormatDate());
    }

    private String getFormatDate() {
        if (AndroidInstantRuntime.support($ipChange, "26475")) {
            return (String) $ipChange.ipc$dispatch("26475", new Object[]{this});
        }
        // The device's default time zone decides when the day changes, and with it when a mark
        // stops counting as today.
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    private String getYtdid() {
        if (AndroidInstantRuntime.support($ipChange, "26479")) {
            return (String) $ipChange.ipc$dispatch("26479", new Object[]{this});
        }
        // If the service lookup or getYtid throws, the Passport id is used instead. Concatenating
        // it with an empty string turns a null into the text "null".
        try {
            return ServiceLocator.getService(IYoukuDataSource.class).getYtid();
        } catch (Exception e) {
            e.printStackTrace();
            return Passport.getEncryptedYtId() + "";
        }
    }
}
