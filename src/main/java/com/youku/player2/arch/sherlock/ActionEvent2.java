/*
 * Holds one action event: its source, action name and a chain of targets, with a toString that
 * renders them as text.
 */
package com.youku.player2.arch.sherlock;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

public class ActionEvent2 {
    private static transient /* synthetic */ IpChange $ipChange;

    public String action;
    public String source;
    public List<String> targetList;

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25797")) {
            return (String) change.ipc$dispatch("25797", new Object[]{this});
        }
        // Renders "source action " and then the targets joined by "->". For example, source "a",
        // action "b" and targets [x,y] give "a b x->y", while a null list leaves only the trailing
        // space.
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        sb.append(source).append(" ").append(action).append(" ");
        if (targetList != null) {
            for (String item : targetList) {
                if (!first) {
                    sb.append("->");
                }
                sb.append(item);
                first = false;
            }
        }
        return sb.toString();
    }
}
