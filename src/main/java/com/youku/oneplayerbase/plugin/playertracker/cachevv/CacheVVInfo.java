/*
 * Holds one cached playback record (page, vid, session, duration, play info, event code,
 * CacheVVType and string args) and converts it to and from JSON with fastjson. toJSONString writes
 * the fields under fixed keys, storing the type as its integer code and args as a JSON string.
 * parseForJson reads the same keys back, so the key names in the two methods must stay in step.
 * toString shows the JSON only in debuggable builds, and getTlogString gives a fixed text form
 * that leaves out args.
 */
package com.youku.oneplayerbase.plugin.playertracker.cachevv;

import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.middlewareservice.provider.info.AppInfoProviderProxy;

import java.util.HashMap;
import java.util.Map;

@Keep
public class CacheVVInfo {

    /**
     * When AndroidInstantRuntime.support accepts this object for a method's key, that method hands
     * its arguments to ipc$dispatch and returns that result instead of running its own body.
     */
    private static transient IpChange $ipChange;
    private String pageName;
    private String vid;
    private String sessionId;
    private String duration;
    private String playInfo;
    /**
     * Stays 0 unless set, and parseForJson also yields 0 when the key is missing.
     */
    private int vvEventCode;
    private CacheVVType cacheVVType;
    /**
     * getArgs returns this map itself, so callers' changes to it show up in later serialization.
     */
    private Map<String, String> args = new HashMap<>(16);

    public int getVvEventCode() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8809")) {
            return ((Integer) ipChange.ipc$dispatch("8809", new Object[]{this})).intValue();
        }
        return vvEventCode;
    }

    public void setVvEventCode(int vvEventCode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8841")) {
            ipChange.ipc$dispatch("8841", new Object[]{this, Integer.valueOf(vvEventCode)});
            return;
        }
        this.vvEventCode = vvEventCode;
    }

    public void setPageName(String pageName) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8823")) {
            ipChange.ipc$dispatch("8823", new Object[]{this, pageName});
            return;
        }
        this.pageName = pageName;
    }

    public void setVid(String vid) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8837")) {
            ipChange.ipc$dispatch("8837", new Object[]{this, vid});
            return;
        }
        this.vid = vid;
    }

    public void setSessionId(String sessionId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8833")) {
            ipChange.ipc$dispatch("8833", new Object[]{this, sessionId});
            return;
        }
        this.sessionId = sessionId;
    }

    public void setDuration(String duration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8821")) {
            ipChange.ipc$dispatch("8821", new Object[]{this, duration});
            return;
        }
        this.duration = duration;
    }

    public void setCacheVVType(CacheVVType cacheVVType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8816")) {
            ipChange.ipc$dispatch("8816", new Object[]{this, cacheVVType});
            return;
        }
        this.cacheVVType = cacheVVType;
    }

    /**
     * Null or empty keys are dropped silently; a repeated key overwrites the earlier value.
     */
    public void addArg(String argKey, String argValue) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8749")) {
            ipChange.ipc$dispatch("8749", new Object[]{this, argKey, argValue});
        } else if (!TextUtils.isEmpty(argKey)) {
            this.args.put(argKey, argValue);
        }
    }

    /**
     * Unlike addArg, this does not filter empty keys. A null map makes putAll throw, the catch
     * swallows the error, and nothing is added.
     */
    public void addArgs(Map<String, String> args) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8752")) {
            ipChange.ipc$dispatch("8752", new Object[]{this, args});
            return;
        }
        // Guards against args having been left null, for example by a parse that produced no map.
        if (this.args == null) {
            this.args = new HashMap<>();
        }
        try {
            this.args.putAll(args);
        } catch (Throwable error) {
            if (AppInfoProviderProxy.isDebuggable()) {
                error.printStackTrace();
            }
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public Map<String, String> getArgs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8757")) {
            return (Map) ipChange.ipc$dispatch("8757", new Object[]{this});
        }
        return this.args;
    }

    public String getPageName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8790")) {
            return (String) ipChange.ipc$dispatch("8790", new Object[]{this});
        }
        return this.pageName;
    }

    public String getVid() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8805")) {
            return (String) ipChange.ipc$dispatch("8805", new Object[]{this});
        }
        return this.vid;
    }

    public String getSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8798")) {
            return (String) ipChange.ipc$dispatch("8798", new Object[]{this});
        }
        return this.sessionId;
    }

    public String getDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8760")) {
            return (String) ipChange.ipc$dispatch("8760", new Object[]{this});
        }
        return this.duration;
    }

    public String getPlayInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8793")) {
            return (String) ipChange.ipc$dispatch("8793", new Object[]{this});
        }
        return this.playInfo;
    }

    public void setPlayInfo(String playInfo2) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8829")) {
            ipChange.ipc$dispatch("8829", new Object[]{this, playInfo2});
            return;
        }
        this.playInfo = playInfo2;
    }

    @Nullable
    public String toJSONString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8845")) {
            return (String) ipChange.ipc$dispatch("8845", new Object[]{this});
        }
        // The keys written here are the ones parseForJson reads, so renaming one breaks reading
        // back stored records.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pageName", this.pageName);
            jsonObject.put("vid", this.vid);
            jsonObject.put("sessionId", this.sessionId);
            jsonObject.put("duration", this.duration);
            jsonObject.put("vvEventCode", Integer.valueOf(this.vvEventCode));
            jsonObject.put("playInfo", this.playInfo);
            // Resetting a null map makes sure "args" is always written, as "{}" at the least.
            if (this.args == null) {
                this.args = new HashMap<>();
            }
            // The type is written only when set; a record without it parses back as code 0, which
            // is UNKNOWN.
            if (this.cacheVVType != null) {
                jsonObject.put("cacheVVType", Integer.valueOf(this.cacheVVType.getCacheCode()));
            }
            jsonObject.put("args", JSON.toJSONString(this.args));
        } catch (Exception e) {
            if (AppInfoProviderProxy.isDebuggable()) {
                e.printStackTrace();
            }
        }
        return jsonObject.toJSONString();
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8849")) {
            return (String) ipChange.ipc$dispatch("8849", new Object[]{this});
        } else if (AppInfoProviderProxy.isDebuggable()) {
            return toJSONString();
        } else {
            return super.toString();
        }
    }

    public String getTlogString() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8801")) {
            return (String) ipChange.ipc$dispatch("8801", new Object[]{this});
        }
        // Leaves out args; the type appears by its enum name, or as "null" when unset.
        return "CacheVVInfo{, pageName='" + this.pageName + '\'' + ", vid='" + this.vid + '\'' + ", sessionId='" + this.sessionId + '\'' + ", duration='" + this.duration + '\'' + ", cacheVVType=" + this.cacheVVType + ", vvEventCode=" + this.vvEventCode + ", playInfo=" + this.playInfo + '}';
    }

    @Nullable
    public static CacheVVInfo parseForJson(String json) {
        JSONObject jsonObject;
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "8812")) {
            return (CacheVVInfo) ipChange.ipc$dispatch("8812", new Object[]{json});
        }
        CacheVVInfo info = null;
        try {
            if (!TextUtils.isEmpty(json) && (jsonObject = JSON.parseObject(json)) != null) {
                info = new CacheVVInfo();
                info.pageName = jsonObject.getString("pageName");
                info.vid = jsonObject.getString("vid");
                info.sessionId = jsonObject.getString("sessionId");
                info.duration = jsonObject.getString("duration");
                info.playInfo = jsonObject.getString("playInfo");
                info.vvEventCode = jsonObject.getIntValue("vvEventCode");
                info.cacheVVType = CacheVVType.parseFromCode(jsonObject.getIntValue("cacheVVType"));
                JSONObject argsJson = jsonObject.getJSONObject("args");
                if (argsJson != null) {
                    // The anonymous TypeReference carries the Map<String, String> type, so
                    // fastjson builds string values when re-parsing the args object's JSON.
                    info.args = JSONObject.parseObject(argsJson.toJSONString(), new TypeReference<Map<String, String>>() {
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
