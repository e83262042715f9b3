/*
 * Connects a plugin registered with PluginManager2 to the viewer: the nested listener wraps each
 * dispatched event in a UTEventRecord and hands it to a monitor. The monitor keeps a newest-first
 * list and tells its observers about each new record and about clears. The listener, its id filter
 * and the registration flag are static, so every monitor shares them, and each new monitor takes
 * over the event stream. start enables the plugin and registers the listener once per process;
 * stop disables it and drops observers and data, but the listener stays registered.
 */
package com.youku.phone.pandora.ex.utviewer;

import android.content.Context;
import android.util.Log;

import com.youku.phone.pandora.ex.plugin.IYkUtPlugin;
import com.youku.phone.pandora.ex.plugin.PluginManager2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Map;

public class UTPluginMonitor {
    public interface DataChangeObserver {
        void onNewData(UTEventRecord data);
        void onDataCleared();
    }

    private final Context mContext;
    private LinkedList<UTEventRecord> mData = new LinkedList<>();
    private ArrayList<DataChangeObserver> mObservers = new ArrayList<>();

    /**
     * One listener for the whole process. registered makes sure addPlugin runs at most once, even
     * across start calls on different monitors.
     */
    private static PluginEventListener pluginListener = new PluginEventListener();
    private static boolean registered = false;

    public UTPluginMonitor(Context context) {
        mContext = context;
        // Points the shared listener at this monitor, so later events no longer reach any monitor
        // built before it.
        pluginListener.setMonitor(this);
    }

    public void start() {
        PluginManager2.getInstance().setPluginEnabled(mContext, true);

        if (!registered) {
            PluginManager2.getInstance().addPlugin(pluginListener);
            registered = true;
        }
    }

    public void stop() {
        // Observers are dropped too, so after stop each one must be added again to get updates.
        PluginManager2.getInstance().setPluginEnabled(mContext, false);
        mObservers.clear();
        mData.clear();
    }

    /**
     * The shared listener stores the array reference as given; null becomes an empty array.
     */
    public void setAttentionEventIds(int[] EventIds) {
        pluginListener.setAttentionEventIds(EventIds);
    }

    public void addObserver(DataChangeObserver observer) {
        if (observer == null) {
            return;
        }

        // An observer already present is not added a second time.
        if (!mObservers.contains(observer)) {
            mObservers.add(observer);
        }
    }

    /**
     * Returns the observer if it was registered, otherwise null.
     */
    public DataChangeObserver removeObserver(DataChangeObserver observer) {
        if (!mObservers.remove(observer)) {
            return null;
        }

        return observer;
    }

    public void addDataItem(UTEventRecord item) {
        if (item == null) {
            return;
        }

        Log.e("UTPluginMonitor", "addDataItem: data=" + item);

        // Keep at most 50 records, newest first.
        while (mData.size() >= 50) {
            mData.removeLast();
        }

        // Index 0 is always the newest record.
        mData.addFirst(item);

        // Each observer runs in its own try block, so one that throws does not stop the rest; the
        // record is already stored either way.
        for (DataChangeObserver i : mObservers) {
            try {
                i.onNewData(item);
            } catch (Exception e) {
                Log.e("UTPluginMonitor", "addDataItem: exception in observer. " + e.getMessage(), e);
            }
        }
    }

    /**
     * This is the live list, not a copy, so callers see later inserts and clears.
     */
    public LinkedList<UTEventRecord> getData() {
        return mData;
    }

    /**
     * Returns the listener's current array itself.
     */
    public int[] getAttentionEventIds2() {
        return pluginListener.getCurrentEventIds();
    }

    public void clearData() {
        mData.clear();

        for (DataChangeObserver i : mObservers) {
            try {
                i.onDataCleared();
            } catch (Exception e) {
                Log.e("UTPluginMonitor", "clearData: exception in observer. " + e.getMessage(), e);
            }

        }
    }


    private static class PluginEventListener implements IYkUtPlugin {
        private UTPluginMonitor mMonitor = null;
        /**
         * The filter used until setAttentionEventIds replaces it.
         */
        private int[] attentionEventIds = new int[] {2001, 2101, 2201};

        @Override
        public int[] getAttentionEventIds() {
            return attentionEventIds;
        }

        @Override
        public void onEventDispatch(String pageName, int eventId, String eventType, String arg1, String arg2, Map<String, String> args) {
            // Events that arrive before any monitor is built are dropped.
            if (mMonitor != null) {
                // Arguments pass by position: eventType fills the record's arg1, arg1 fills arg2
                // and arg2 fills arg3.
                UTEventRecord item = new UTEventRecord(pageName, eventId, eventType, arg1, arg2, args);
                mMonitor.addDataItem(item);
            }
        }

        public int[] getCurrentEventIds() {
            return attentionEventIds;
        }

        public void setAttentionEventIds(int[] ids) {
            if (ids == null) {
                attentionEventIds = new int[0];
            } else {
                attentionEventIds = ids;
            }
        }

        public void setMonitor(UTPluginMonitor monitor) {
            mMonitor = monitor;
        }
    }
}
