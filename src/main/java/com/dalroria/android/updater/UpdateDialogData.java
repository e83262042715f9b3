/*
 * Holds one update prompt: the library's message and UserAction, whether it belongs to download or
 * install, the activity it was shown on, and a state that moves from CREATED to SHOWING and then
 * to REPLIED or CLOSED. Only CREATED counts as pending, and ChildUpdate uses this to decide which
 * prompt to offer again.
 */
package com.dalroria.android.updater;

import android.annotation.SuppressLint;
import android.app.Activity;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.adapter.UserAction;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class UpdateDialogData {
    private static transient IpChange $ipChange;
    /**
     * 对话框已经被回复
     */
    static final int REPLIED = 3;
    /**
     * 对话框已经被关闭了
     */
    static final int CLOSED = 4;
    /**
     * Source-only marker with no listed values, so it documents which ints setState expects
     * without checking them.
     */
    @Retention(RetentionPolicy.SOURCE)
    @SuppressLint("UniqueConstants")
    public @interface UpdateDialogState {
    }

    /**
     * Logs every change with toString, so each transition can be traced to its instance.
     */
    public void setState(@UpdateDialogState int state) {
        if (AndroidInstantRuntime.support($ipChange, "463")) {
            $ipChange.ipc$dispatch("463", new Object[]{this, state});
            return;
        }
        this.state = state;
        ChildUpdate.log(TAG, "setState state=" + state + " " + this);
    }

    /**
     * May be null or empty; the dialog then shows default text.
     */
    String message;
    Activity activity;
    UserAction userAction;
    /**
     * Set by ChildUpdate right after construction, not by the constructor.
     */
    boolean isDownload;
    private static final String TAG = "UpdateDialogData";

    public UpdateDialogData(String message, UserAction userAction) {
        this.message = message;
        this.userAction = userAction;
        /**
         * 随着升级流程往下走，UpdateDialogData被创建
         */
        this.state = CREATED;
        ChildUpdate.log(TAG, "construct: setState state=" + this.state);
    }

    private
    @UpdateDialogState
    int state;

    /**
     * 表明刚被构造出来，但是还没有真正显示出来
     */
    public boolean isPending() {
        if (AndroidInstantRuntime.support($ipChange, "460")) {
            return (Boolean) $ipChange.ipc$dispatch("460", new Object[]{this});
        }
        // True only before the prompt has been shown or answered.
        return state == CREATED;
    }

    /**
     * 对话框已经被构造出来
     */
    private static final int CREATED = 1;
    /**
     * 已经展示了
     */
    static final int SHOWING = 2;

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange, "465")) {
            return (String) $ipChange.ipc$dispatch("465", new Object[]{this});
        }
        // hashCode tells instances apart in logs, e.g. two successive download prompts print
        // different numbers.
        return "UpdateDialogData" + " isDownloadDialog=" + isDownload + "@" + hashCode();
    }
}
