/*
 * Pairs a name with a priority and a weight. Comparable ordering uses only the weight, so sorting
 * a list puts entries in ascending weight order, and priority is reachable only through its
 * getter.
 */
package com.yc.module.player.util;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class PrioritizedName implements Comparable {
    private static transient IpChange $ipChange;
    private String mName;
    private int mWeight;
    private int priority;

    @Override
    public int compareTo(@NonNull Object other) {
        // The cast throws ClassCastException if other is not a PrioritizedName.
        return compareWeight((PrioritizedName) other);
    }

    public PrioritizedName(String name, int pri, int weight) {
        this.mName = name;
        this.priority = pri;
        this.mWeight = weight;
    }

    public String getName() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20708")) {
            return (String) ipChange.ipc$dispatch("20708", new Object[]{this});
        }
        return this.mName;
    }

    public int getPriority() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20710")) {
            return (Integer) ipChange.ipc$dispatch("20710", new Object[]{this});
        }
        return this.priority;
    }

    public int compareWeight(@NonNull PrioritizedName model) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "20705")) {
            return (Integer) ipChange.ipc$dispatch("20705", new Object[]{this, model});
        }
        // A null argument counts as smaller, so this instance sorts after it.
        if (model == null) {
            return 1;
        }
        // Plain subtraction: weights 3 and 5 give -2, so the weight-3 entry comes first.
        return this.mWeight - model.mWeight;
    }
}
