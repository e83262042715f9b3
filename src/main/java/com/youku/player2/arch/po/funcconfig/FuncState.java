/*
 * A mutable record of one feature's display state, filled by FuncConfigManager.parseFuncState:
 * status, three icons, title text and the first extra object, with advance and duration copied
 * from that object. A new state counts as enabled because status starts at 1.
 */
package com.youku.player2.arch.po.funcconfig;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONObject;

public class FuncState {
    private static transient IpChange $ipChange;
    // 功能标示
    public String featureId;
    // 功能状态
    public int status = 1;
    // 打开icon
    public String enableIcon;
    // 关闭icon
    public String disableIcon;
    // 高亮时的icon
    public String highlightIcon;
    // 文案
    public String text;
    // 备用字段
    private JSONObject extra;
    /**
     * Copied from extra's advance by the parser; it stays 0 when absent.
     */
    public int advance;
    /**
     * Copied from extra's duration the same way, also 0 when absent.
     */
    public int duration;

    /**
     * Only status 1 counts as enabled, so 0 and 2 both disable.
     */
    public boolean isEnable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25450")) {
            return (Boolean) change.ipc$dispatch("25450", new Object[]{this});
        }
        return status == 1;
    }

    public void setExtra(JSONObject extra) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25452")) {
            change.ipc$dispatch("25452", new Object[]{this, extra});
            return;
        }
        this.extra = extra;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25454")) {
            return (String) change.ipc$dispatch("25454", new Object[]{this});
        }
        // Used by FuncConfigManager's debug log; it leaves out extra, advance and duration.
        return "{\n" +
                " featureId : " + featureId + "," +
                "\n" +
                "status : " + status + ", \n" +
                "enableIcon : " + enableIcon + ", \n" +
                "disableIcon : " + disableIcon + ", \n" +
                "highlightIcon : " + highlightIcon + ", \n" +
                "text : " + text + ", \n" +
                "}";
    }
}
