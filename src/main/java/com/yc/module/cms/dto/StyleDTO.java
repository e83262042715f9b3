/*
 * Serializable holder for one style value kept as text; the converting constructor turns any
 * source object into a string, and toString prints it unless the instant runtime takes the call.
 */
package com.yc.module.cms.dto;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class StyleDTO implements Serializable {

    private static transient IpChange $ipChange;

    private static final long serialVersionUID = -4093897643534670066L;

    public String value;

    public StyleDTO() {
    }

    public StyleDTO(Object source) {
        // String.valueOf turns a null source into the text "null", so value is never null after
        // this constructor.
        value = String.valueOf(source);
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15382")) {
            return (String) change.ipc$dispatch("15382", new Object[]{this});
        }
        return "StyleDTO{" +
                "value='" + value + '\'' +
                '}';
    }
}
