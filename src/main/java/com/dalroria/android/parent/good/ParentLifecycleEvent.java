/*
 * Event posted on a fixed kubus URI for parent lifecycle notices; withMessage stores the text in
 * the inherited message field and returns the same instance, so calls can be chained.
 */
package com.dalroria.android.parent.good;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.kubus.Event;

public class ParentLifecycleEvent extends Event {
    private static transient IpChange $ipChange;

    public ParentLifecycleEvent() {
        super("kubus://child/parent/event/lifecycle");
    }

    public Event withMessage(String message) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "29521")) {
            return (Event) ipChange.ipc$dispatch("29521", new Object[]{this, message});
        }
        this.message = message;
        return this;
    }
}
