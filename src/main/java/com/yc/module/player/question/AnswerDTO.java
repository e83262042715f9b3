/*
 * Holds one answer option to a question: its text, icon, a type code, whether it is the correct
 * choice and an id.
 */
package com.yc.module.player.question;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * <p>答案类</p>
 */
public class AnswerDTO {
    private static transient /* synthetic */ IpChange $ipChange;
    public String title;
    public String subTitle;
    public String icon;
    public int type;
    public boolean right;
    public long id;

    @Override
    public String toString() {
        if (AndroidInstantRuntime.support($ipChange,"19674")) {
            return (String) $ipChange.ipc$dispatch("19674", new Object[]{this});
        }
        // The printed form leaves out subTitle.
        return "AnswerDTO{" +
                "title='" + title + '\'' +
                ", icon='" + icon + '\'' +
                ", type=" + type +
                ", right=" + right +
                ", id=" + id +
                '}';
    }
}
