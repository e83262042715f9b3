/*
 * Keeps the slice now playing and tells listeners when a new slice description arrives.
 * parseAndUpdate parses the description through SliceData.from and stores the result as current.
 * It then calls the slice-change listener with the old and new slice, and after that checks for a
 * type-3 boundary. Entering such a slice fires onBgn, and leaving one fires onEnd. Both listeners
 * are optional and may be null. The current-slice field is read and written without locking.
 */
package com.youku.playerservice.axp.player;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.playerservice.axp.utils.AxpLog;

import java.util.HashMap;
import java.util.Map;

public class SliceManger {
    private static transient IpChange $ipChange;
    /**
     * Null until the first parsable slice arrives. After that it never returns to null, because a
     * failed parse leaves it unchanged.
     */
    private SliceData currentSlice;
    private OnSliceChangeCallback sliceChangeCallback;
    private OnSliceTypeChangeCallback sliceTypeChangeCallback;

    interface OnSliceChangeCallback {
        void onSliceChange(SliceData oldSlice, SliceData newSlice);
    }

    interface OnSliceTypeChangeCallback {
        void onBgn(@SliceData.Type int type, Map<String, Object> info);

        void onEnd(@SliceData.Type int type, Map<String, Object> info);
    }

    public void setOnSliceChangeCallback(OnSliceChangeCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "15174")) {
            $ipChange.ipc$dispatch("15174", new Object[]{this, callback});
            return;
        }
        this.sliceChangeCallback = callback;
    }

    public void setOnSliceTypeChangeCallback(OnSliceTypeChangeCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "15178")) {
            $ipChange.ipc$dispatch("15178", new Object[]{this, callback});
            return;
        }
        this.sliceTypeChangeCallback = callback;
    }

    private void logWithSessionId(String message) {
        if (AndroidInstantRuntime.support($ipChange, "15161")) {
            $ipChange.ipc$dispatch("15161", new Object[]{this, message});
            return;
        }
        AxpLog.bw(null, message);
    }

    /**
     * Returns the parsed slice or null. A non-null result is the same object that becomes
     * currentSlice.
     */
    public SliceData parseAndUpdate(Object sliceInfo) {
        if (AndroidInstantRuntime.support($ipChange, "15154")) {
            return (SliceData) $ipChange.ipc$dispatch("15154", new Object[]{this, sliceInfo});
        }
        // An unparsable sliceInfo leaves currentSlice as it was and fires no callback.
        SliceData oldData = this.currentSlice;
        SliceData newData = SliceData.from(sliceInfo);
        if (newData != null) {
            this.currentSlice = newData;
            // The listener fires for every parsed slice, even one identical to the previous one,
            // because no comparison is made.
            onSliceChange(oldData, newData);
        } else {
            logWithSessionId("解析不出来此分片 obj=" + sliceInfo);
        }
        return newData;
    }

    private void onSliceChange(SliceData oldData, SliceData newData) {
        if (AndroidInstantRuntime.support($ipChange, "15164")) {
            $ipChange.ipc$dispatch("15164", new Object[]{this, oldData, newData});
            return;
        }
        if (this.sliceChangeCallback != null) {
            this.sliceChangeCallback.onSliceChange(oldData, newData);
        }
        dispatchTypeChange(oldData, newData);
    }

    /**
     * Only transitions into or out of type 3 are reported. Changes among types 0, 1, 2 and 4
     * produce no type callback.
     */
    private void dispatchTypeChange(SliceData oldData, SliceData newData) {
        if (AndroidInstantRuntime.support($ipChange, "15168")) {
            $ipChange.ipc$dispatch("15168", new Object[]{this, oldData, newData});
        } else if (oldData != null) {
            if (oldData.getType() != 3 && newData.getType() == 3) {
                if (this.sliceTypeChangeCallback != null) {
                    this.sliceTypeChangeCallback.onBgn(3, newData.toMap());
                }
            } else if (oldData.getType() == 3 && newData.getType() != 3 && this.sliceTypeChangeCallback != null) {
                // The end payload mixes both slices: index -1, the old slice's url and duration,
                // and the position of the slice that follows. For example, leaving a 15 s type-3
                // slice for a slice starting at 15 s gives position 15.0 and duration 15.0.
                Map<String, Object> info = new HashMap();
                info.put("index", Integer.valueOf(-1));
                info.put("url", oldData.getUrl());
                info.put("position", Double.valueOf(newData.getPosition()));
                info.put("duration", Double.valueOf(oldData.getDuration()));
                this.sliceTypeChangeCallback.onEnd(3, info);
            }
        } else if (newData.getType() == 3 && this.sliceTypeChangeCallback != null) {
            this.sliceTypeChangeCallback.onBgn(3, newData.toMap());
        }
    }
}
