/*
 * Holds per-VV tracking data: video and record ids, page name, start and end play times, session
 * id, status flags and two argument maps. The fields are package-private and can be set directly
 * by code in this package, while the public getters expose only some of them.
 */
package com.youku.oneplayerbase.plugin.playertracker;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class VVInfo implements Serializable {
    /**
     * Patch hook: a supported id makes each getter return the patch's result instead.
     */
    private static transient IpChange $ipChange;

    String vid;
    String id;
    boolean isSend12002 = false;
    /**
     * Starts at 200 before any other status is stored.
     */
    int playCodes = 200;//保存当前播放状态
    boolean isComplete = false;

    /**
     * pageName
     */
    String pageName;
    /**
     * Both times start at 0 until they are set.
     */
    long startPlayTime = 0;
    long endPlayTime = 0;

    /**
     * Both maps start empty, not null.
     */
    Map<String, String> args = new HashMap<String, String>();
    /**
     * 上游页面的参数
     */
    Map<String, String> sourceArgs = new HashMap<String, String>();

    String sessionId;


    public String getVVPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8585")) {
            return (String) ipChange.ipc$dispatch("8585", new Object[]{this});
        }
        return pageName;
    }

    public String getVid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8588")) {
            return (String) ipChange.ipc$dispatch("8588", new Object[]{this});
        }
        return vid;
    }

    /**
     * Returns the live map rather than a copy, so a caller's changes affect this instance.
     */
    public Map<String, String> getArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8505")) {
            return (Map) ipChange.ipc$dispatch("8505", new Object[]{this});
        }
        return args;
    }

    /**
     * Also returns the live map, like getArgs.
     */
    public Map<String, String> getSourceArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8510")) {
            return (Map) ipChange.ipc$dispatch("8510", new Object[]{this});
        }
        return sourceArgs;
    }

    public String getSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8508")) {
            return (String) ipChange.ipc$dispatch("8508", new Object[]{this});
        }
        return sessionId;
    }

    public long getStartPlayTime() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8583")) {
            return ((Long) ipChange.ipc$dispatch("8583", new Object[]{this})).longValue();
        }
        return startPlayTime;
    }
}
