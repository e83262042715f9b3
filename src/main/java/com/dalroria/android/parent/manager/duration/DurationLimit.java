/*
 * Holds a child's play limits in four fields (daily and per-session duration, daily and
 * per-session episode count) and derives the choices and display texts a settings screen offers
 * for them. The option getters read the fixed tables below. The daily option getters also filter
 * those tables against the current per-session value, so that a daily limit is a whole multiple of
 * the per-session one. Setters store values with little checking, except that a new per-session
 * duration rounds the daily duration down. Text methods turn the stored values into a formatted
 * duration, an episode label or the "不限制" text used when nothing is set.
 */
package com.dalroria.android.parent.manager.duration;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.management.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class DurationLimit {
    /**
     * Candidate daily durations in seconds. dailyDurationOptions keeps only the multiples of the
     * per-session duration, and 10800 and 14400 appear only here, so only the daily limit can take
     * them.
     */
    private static long[] allDurations = {300L, 600L, 1200L, 1800L, 2400L, 3000L, 3600L, 5400L, 7200L, 10800L, 14400L};
    /**
     * Daily episode counts. dailyEpisodeOptions and dailyDurationText index into this array, so
     * label order matches array order.
     */
    private static Integer[] dailyEpisodeCounts = {1, 2, 3, 4, 5, 6};
    /**
     * Per-session duration choices: the same table as allDurations without its two largest values,
     * returned as-is by singleDurationOptions.
     */
    private static Long[] durationOptions = {300L, 600L, 1200L, 1800L, 2400L, 3000L, 3600L, 5400L, 7200L};
    private static Integer[] singleEpisodeCounts = {1, 2, 3};

    /**
     * Patch hook checked at the top of every method. When AndroidInstantRuntime.support reports
     * that it handles a method id, the call goes through ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * All four limits start at 0, which both text methods read as no limit for that field.
     */
    private long dailyDuration = 0;
    private long dailyNum = 0;
    private long singleDuration = 0;
    private long singleNum = 0;

    /**
     * Labels follow the order of singleDurationOptions, so index i of both arrays describes the
     * same choice.
     */
    public String[] singleDurationLabels() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29705")) {
            return (String[]) change.ipc$dispatch("29705", new Object[]{this});
        }
        return durationLabels(singleDurationOptions());
    }

    public Long[] singleDurationOptions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29707")) {
            return (Long[]) change.ipc$dispatch("29707", new Object[]{this});
        }
        return durationOptions;
    }

    public String[] dailyDurationLabels() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29702")) {
            return (String[]) change.ipc$dispatch("29702", new Object[]{this});
        }
        return durationLabels(dailyDurationOptions());
    }

    /**
     * Returns the counts that are at least the per-session count and divisible by it. For
     * singleNum 2 the result is 2, 4, 6, and for 4 it is only 4. With no per-session count, the
     * shared static array itself is returned rather than a filtered list.
     */
    public Integer[] dailyEpisodeOptions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29699")) {
            return (Integer[]) change.ipc$dispatch("29699", new Object[]{this});
        }
        if (this.singleNum != 0) {
            List options = new ArrayList();
            Integer[] counts = dailyEpisodeCounts;
            for (Integer num : counts) {
                if (((long) num.intValue()) >= this.singleNum && ((long) num.intValue()) % this.singleNum == 0) {
                    options.add(num);
                }
            }
            return (Integer[]) options.toArray(new Integer[0]);
        }
        return dailyEpisodeCounts;
    }

    public Integer[] singleEpisodeOptions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29711")) {
            return (Integer[]) change.ipc$dispatch("29711", new Object[]{this});
        }
        return singleEpisodeCounts;
    }

    /**
     * Builds one label per count by wrapping the number, so 3 becomes "播完3集". A null argument
     * yields a one-element array whose entry is null.
     */
    public String[] episodeLabels(Integer[] counts) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29703")) {
            return (String[]) change.ipc$dispatch("29703", new Object[]{this, counts});
        }
        if (counts == null) {
            return new String[1];
        }
        String[] labels = new String[counts.length];
        for (int i = 0; i < counts.length; i++) {
            labels[i] = "播完" + counts[i] + "集";
        }
        return labels;
    }

    /**
     * With a positive per-session duration only exact multiples survive: for 1200 the result is
     * 1200, 2400, 3600, 7200, 10800, 14400. A zero or negative value passes the whole table
     * through. The result is empty if no table entry is a multiple.
     */
    public Long[] dailyDurationOptions() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29694")) {
            return (Long[]) change.ipc$dispatch("29694", new Object[]{this});
        }
        List options = new ArrayList(20);
        long[] durations = allDurations;
        for (long duration : durations) {
            if (this.singleDuration > 0) {
                if (duration % this.singleDuration == 0) {
                    options.add(Long.valueOf(duration));
                }
            } else {
                options.add(Long.valueOf(duration));
            }
        }
        return (Long[]) options.toArray(new Long[options.size()]);
    }

    /**
     * Negative values and repeats of the current value are ignored. A nonzero value pulls the
     * daily duration down to a multiple of itself: daily 3000 with single 1200 becomes 2400, and
     * daily 600 becomes 0.
     */
    public void setSingleDuration(long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29716")) {
            change.ipc$dispatch("29716", new Object[]{this, duration});
            return;
        }
        if (duration >= 0 && duration != this.singleDuration) {
            this.singleDuration = duration;
            if (this.singleDuration != 0) {
                // Round the daily duration down to a multiple of the single duration
                this.dailyDuration = (this.dailyDuration / this.singleDuration) * this.singleDuration;
            }
        }
    }

    /**
     * Ignores negative values and repeats. Unlike setSingleDuration, it does not align the value
     * with the per-session duration.
     */
    public void setDailyDuration(long duration) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29712")) {
            change.ipc$dispatch("29712", new Object[]{this, duration});
            return;
        }
        if (duration >= 0 && duration != this.dailyDuration) {
            this.dailyDuration = duration;
        }
    }

    /**
     * Stores any value unchecked, including counts that are not in dailyEpisodeCounts.
     */
    public void setDailyNum(long num) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29714")) {
            change.ipc$dispatch("29714", new Object[]{this, num});
            return;
        }
        this.dailyNum = num;
    }

    public void setSingleNum(long num) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29717")) {
            change.ipc$dispatch("29717", new Object[]{this, num});
            return;
        }
        this.singleNum = num;
    }

    public synchronized long getSingleDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29704")) {
            return (Long) change.ipc$dispatch("29704", new Object[]{this});
        }
        return this.singleDuration;
    }

    public synchronized long getDailyDuration() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29691")) {
            return (Long) change.ipc$dispatch("29691", new Object[]{this});
        }
        return this.dailyDuration;
    }

    /**
     * A positive daily duration takes precedence over the daily count. Otherwise a positive count
     * picks its label from dailyEpisodeCounts, and with neither set the "不限制" text is returned.
     * DurationSettingHolder matches this same text against dialog labels to preselect an entry.
     */
    public String dailyDurationText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29695")) {
            return (String) change.ipc$dispatch("29695", new Object[]{this});
        }
        if (this.dailyDuration <= 0) {
            int i = 0;
            if (this.dailyNum > 0) {
                // Last matching option, the first one if none matches
                int index = 0;
                // Scans every entry without stopping early, so dailyNum 7 matches nothing and
                // keeps index 0, which shows the label for 1.
                while (i < dailyEpisodeCounts.length) {
                    if (this.dailyNum == ((long) dailyEpisodeCounts[i].intValue())) {
                        index = i;
                    }
                    i++;
                }
                return episodeLabels(dailyEpisodeCounts)[index];
            }
            return "不限制";
        }
        return TimeFormatter.formatDuration(this.dailyDuration);
    }

    /**
     * Mirrors dailyDurationText for the per-session fields, taking episode labels from
     * singleEpisodeCounts.
     */
    public String singleDurationText() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29708")) {
            return (String) change.ipc$dispatch("29708", new Object[]{this});
        }
        if (this.singleDuration <= 0) {
            int i = 0;
            if (this.singleNum > 0) {
                // Last matching option, the first one if none matches
                int index = 0;
                while (i < singleEpisodeCounts.length) {
                    if (this.singleNum == ((long) singleEpisodeCounts[i].intValue())) {
                        index = i;
                    }
                    i++;
                }
                return episodeLabels(singleEpisodeCounts)[index];
            }
            return "不限制";
        }
        return TimeFormatter.formatDuration(this.singleDuration);
    }

    /**
     * Formats each duration with TimeFormatter.formatDuration in input order, so the labels line
     * up with the option array they came from.
     */
    private String[] durationLabels(Long[] durations) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29690")) {
            return (String[]) change.ipc$dispatch("29690", new Object[]{this, durations});
        }
        List labels = new ArrayList(durations.length);
        for (Long l : durations) {
            labels.add(TimeFormatter.formatDuration(l.longValue()));
        }
        return (String[]) labels.toArray(new String[labels.size()]);
    }

    public long getDailyNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29697")) {
            return (Long) change.ipc$dispatch("29697", new Object[]{this});
        }
        return this.dailyNum;
    }

    public long getSingleNum() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29710")) {
            return (Long) change.ipc$dispatch("29710", new Object[]{this});
        }
        return this.singleNum;
    }
}
