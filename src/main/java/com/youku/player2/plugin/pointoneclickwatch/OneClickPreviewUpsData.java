/*
 * A serializable bean of ten nullable fields, nine strings and one string array, each reached only
 * through a get/set pair that stores or returns the value unchanged, with no parsing, trimming or
 * checks. Every accessor first asks AndroidInstantRuntime.support whether $ipChange takes its own
 * key. If so, the call goes to ipc$dispatch with the instance and any argument, and the field is
 * neither read nor written here. No accessor depends on another, so fields can be set in any
 * order.
 */
package com.youku.player2.plugin.pointoneclickwatch;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class OneClickPreviewUpsData implements Serializable {
    /**
     * Static and transient: one value is shared by all instances and is never written out when an
     * instance is serialized.
     */
    private static transient IpChange $ipChange;

    /**
     * All fields start null and no setter rejects null, so any getter can return null and callers
     * must check.
     */
    private String name = null;
    /**
     * start and end stay as plain strings; nothing here parses them or checks that start comes
     * before end.
     */
    private String start = null;
    private String end = null;
    private String ctype = null;
    private String title = null;
    private String desc = null;
    private String al = null;
    /**
     * setScene keeps the caller's array itself and getScene returns that same array, so changing
     * an element through either side changes the value held here.
     */
    private String[] scene = null;
    private String capture_pic_url = null;
    private String cut_vid = null;

    public OneClickPreviewUpsData() {
        super();
    }

    public void setStart(String start) {
        IpChange change = $ipChange;
        // When support reports true, the setter returns right after the dispatch and the field
        // keeps its old value.
        if (AndroidInstantRuntime.support(change, "29607")) {
            change.ipc$dispatch("29607", new Object[]{this, start});
            return;
        }
        this.start = start;
    }

    public String getStart() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29590")) {
            // Getters cast the dispatched result, so a dispatch that returns a non-String fails
            // here with a ClassCastException.
            return (String) change.ipc$dispatch("29590", new Object[]{this});
        }
        return this.start;
    }

    public String getEnd() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29585")) {
            return (String) change.ipc$dispatch("29585", new Object[]{this});
        }
        return this.end;
    }

    public void setEnd(String end) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29602")) {
            change.ipc$dispatch("29602", new Object[]{this, end});
            return;
        }
        this.end = end;
    }

    public String getCtype() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29579")) {
            return (String) change.ipc$dispatch("29579", new Object[]{this});
        }
        return this.ctype;
    }

    public void setCtype(String ctype) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29596")) {
            change.ipc$dispatch("29596", new Object[]{this, ctype});
            return;
        }
        this.ctype = ctype;
    }

    public void setTitle(String title) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29610")) {
            change.ipc$dispatch("29610", new Object[]{this, title});
            return;
        }
        this.title = title;
    }

    public String getTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29591")) {
            return (String) change.ipc$dispatch("29591", new Object[]{this});
        }
        return this.title;
    }

    public String getDesc() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29583")) {
            return (String) change.ipc$dispatch("29583", new Object[]{this});
        }
        return this.desc;
    }

    public void setDesc(String desc) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29600")) {
            change.ipc$dispatch("29600", new Object[]{this, desc});
            return;
        }
        this.desc = desc;
    }

    /**
     * Accessor names drop the underscores of their fields: CutVid maps to cut_vid and
     * CapturePicUrl to capture_pic_url.
     */
    public void setCutVid(String cut_vid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29598")) {
            change.ipc$dispatch("29598", new Object[]{this, cut_vid});
            return;
        }
        this.cut_vid = cut_vid;
    }

    public String getCutVid() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29581")) {
            return (String) change.ipc$dispatch("29581", new Object[]{this});
        }
        return this.cut_vid;
    }

    public String getAl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29577")) {
            return (String) change.ipc$dispatch("29577", new Object[]{this});
        }
        return this.al;
    }

    public void setAl(String al) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29593")) {
            change.ipc$dispatch("29593", new Object[]{this, al});
            return;
        }
        this.al = al;
    }

    public String[] getScene() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29589")) {
            // The dispatched result is cast to String[], the array type of scene.
            return (String[]) change.ipc$dispatch("29589", new Object[]{this});
        }
        return this.scene;
    }

    public void setScene(String[] scene) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29606")) {
            change.ipc$dispatch("29606", new Object[]{this, scene});
            return;
        }
        this.scene = scene;
    }

    public String getCapturePicUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29578")) {
            return (String) change.ipc$dispatch("29578", new Object[]{this});
        }
        return this.capture_pic_url;
    }

    public void setCapturePicUrl(String capture_pic_url) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29594")) {
            change.ipc$dispatch("29594", new Object[]{this, capture_pic_url});
            return;
        }
        this.capture_pic_url = capture_pic_url;
    }

    public void setName(String name) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29604")) {
            change.ipc$dispatch("29604", new Object[]{this, name});
            return;
        }
        this.name = name;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29587")) {
            return (String) change.ipc$dispatch("29587", new Object[]{this});
        }
        return this.name;
    }
}
