/*
 * Models a DNS AFSDB record whose data is a 16-bit subtype and a host name. Both values are kept
 * in the shared U16NameBase fields and read back through record-specific getters.
 */
package com.youku.player.detect.tools.dns;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class AFSDBRecord extends U16NameBase {
    private static transient IpChange $ipChange;
    private static final long serialVersionUID = 3034379930729102437L;

    @Override
    Record getObject() {
        if (AndroidInstantRuntime.support($ipChange, "14788")) {
            return (Record) $ipChange.ipc$dispatch("14788", new Object[]{this});
        }
        return new AFSDBRecord();
    }

    AFSDBRecord() {
    }

    public AFSDBRecord(Name name, int dclass, long ttl, int subtype, Name host) {
        // Passes a fixed type value and the labels "subtype" and "host", so the base class stores
        // both values under those names.
        super(name, 18, dclass, ttl, subtype, "subtype", host, "host");
    }

    public int getSubtype() {
        if (AndroidInstantRuntime.support($ipChange, "14797")) {
            return ((Integer) $ipChange.ipc$dispatch("14797", new Object[]{this})).intValue();
        }
        return getU16Field();
    }

    public Name getHost() {
        if (AndroidInstantRuntime.support($ipChange, "14787")) {
            return (Name) $ipChange.ipc$dispatch("14787", new Object[]{this});
        }
        return getNameField();
    }
}
