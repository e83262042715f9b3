/*
 * Serializable holder for a single VideoSourceInfo, whose getter and setter first offer the call
 * to the instant runtime and otherwise read or write the field directly.
 */
package com.youku.player2.data;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.data.VideoSourceInfo;

import java.io.Serializable;

public class FeedPlayMinsetInfo implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Not transient, so it is written during serialization; a non-null value needs VideoSourceInfo
     * to be serializable as well.
     */
    private VideoSourceInfo basicVideoInfo;

    public VideoSourceInfo getBasicVideoInfo() {
        if (AndroidInstantRuntime.support($ipChange, "26319")) {
            return (VideoSourceInfo) $ipChange.ipc$dispatch("26319", new Object[]{this});
        } else {
            return this.basicVideoInfo;
        }
    }

    public void setBasicVideoInfo(VideoSourceInfo basicVideoInfo) {
        if (AndroidInstantRuntime.support($ipChange, "26321")) {
            $ipChange.ipc$dispatch("26321", new Object[]{this, basicVideoInfo});
        } else {
            this.basicVideoInfo = basicVideoInfo;
        }
    }
}
