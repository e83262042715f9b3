/*
 * Reads typed values from a String-keyed map. Each getter returns the stored value when it is
 * present and of the right type, and the supplied default otherwise.
 */
package com.youku.playerservice.axp.utils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

public class ParamReader {
    private static transient IpChange $ipChange;
    private final Map<String, Object> mMap;

    public ParamReader(@NonNull Map<String, Object> map) {
        // The map is stored by reference, so later changes to it are seen by every get.
        mMap = map;
    }

    public String get(String key, String value) {
        if (AndroidInstantRuntime.support(ParamReader.$ipChange, "20615")) {
            return (String) ParamReader.$ipChange.ipc$dispatch("20615",
                    new Object[]{this, key, value});
        }

        Object stored = mMap.get(key);
        if (stored != null) {
            try {
                // Any non-null value is accepted and turned into its toString text, e.g. an
                // Integer 3 becomes "3". A missing key or null value returns the default.
                return String.valueOf(stored);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public boolean get(String key, boolean value) {
        if (AndroidInstantRuntime.support(ParamReader.$ipChange, "20619")) {
            return ((Boolean) ParamReader.$ipChange.ipc$dispatch("20619",
                    new Object[]{this, key, value})).booleanValue();
        }

        Object stored = mMap.get(key);
        if (stored != null) {
            try {
                // Only a Boolean unboxes. A String such as "true" throws ClassCastException, which
                // is caught and gives the default.
                return (boolean) stored;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

    public int get(String key, int value) {
        if (AndroidInstantRuntime.support(ParamReader.$ipChange, "20623")) {
            return ((Integer) ParamReader.$ipChange.ipc$dispatch("20623",
                    new Object[]{this, key, value})).intValue();
        }

        Object stored = mMap.get(key);
        if (stored != null) {
            try {
                // Only an Integer unboxes. A Long or String value throws ClassCastException, and
                // the default is returned.
                return (int) stored;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return value;
    }

}
