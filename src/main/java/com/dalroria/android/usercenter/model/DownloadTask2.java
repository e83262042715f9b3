/*
 * Holds the public fields of one download row, which TaskCache keys by id and orders by state.
 * Each setter assigns only when the new value differs from the current one, and setImgUrl also
 * turns null into an empty string. Like TaskCache, each method first checks whether the runtime
 * supports its key and, if so, passes the call to ipc$dispatch instead.
 */
package com.dalroria.android.usercenter.model;

import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class DownloadTask2 {

    private static transient IpChange $ipChange;

    /**
     * TaskCache.replaceAll places tasks whose state is 0 ahead of the others.
     */
    public int state;
    public String id;
    public String taskId;
    public String title;
    public String status;
    public String size;
    public int progress;
    public String imgUrl;
    public int speed;
    public View.OnClickListener v;
    /**
     * addOrUpdate keeps isDeleteMode from the cached object and copies it onto the incoming one,
     * not the reverse.
     */
    public boolean selected, isDeleteMode;

    /**
     * 判断状态是否等同、不等同则更新信息
     */
    public void setStatus(String newStatus) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31307")) {
            change.ipc$dispatch("31307", new Object[]{this, newStatus});
            return;
        }
        // TextUtils.equals treats two nulls as equal, so a null status is not reassigned to null.
        if (!TextUtils.equals(status, newStatus)) {
            status = newStatus;
        }
    }

    /**
     * 判断速度是否等同、不等同则更新信息
     */
    public void setSpeed(int newSpeed) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31309")) {
            change.ipc$dispatch("31309", new Object[]{this, newSpeed});
            return;
        }
        // Whichever branch runs, the field ends equal to the argument.
        if (this.speed != newSpeed) {
            this.speed = newSpeed;
        }
    }

    /**
     * 判断进度是否等同、不等同则更新信息
     */
    public void setProgress(int newProgress) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31306")) {
            change.ipc$dispatch("31306", new Object[]{this, newProgress});
            return;
        }
        if (this.progress != newProgress) {
            this.progress = newProgress;
        }
    }

    /**
     * 判断选择是否等同、不等同则更新信息
     */
    public void setSelected(boolean newIsSelected) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31302")) {
            change.ipc$dispatch("31302", new Object[]{this, newIsSelected});
            return;
        }
        if (this.selected != newIsSelected) {
            this.selected = newIsSelected;
        }
    }

    /**
     * 判断缩略图是否等同、不等同则更新信息
     */
    public void setImgUrl(String newImgUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "31304")) {
            change.ipc$dispatch("31304", new Object[]{this, newImgUrl});
            return;
        }
        // Mapping null to an empty string means this setter never stores null; a null field given
        // null ends as "" because "".equals(null) is false.
        if (newImgUrl == null) {
            newImgUrl = "";
        }
        if (!newImgUrl.equals(this.imgUrl)) {
            this.imgUrl = newImgUrl;
        }
    }
}
