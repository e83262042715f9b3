/*
 * Holds process-wide static state for the home tabs: a Data object per tab position, a separate
 * per-tab stored-page count, and refresh times, cache keys, refresh intervals and flags that all
 * callers share. getOrCreateData creates a tab's Data on first request and sets its count to 0.
 */
package com.youku.phone.cmsbase.data;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页tab数据中心
 */
public class HomeDataCache {

    /**
     * Public and non-final, so it may be reassigned; getOrCreateData rebuilds it if it is null.
     */
    public static SparseArray<Data> dataByPos = new SparseArray<Data>();

    /**
     * An existing Data is returned with its count left alone. This count is kept apart from the
     * Data's own page map, and neither one updates the other.
     */
    public static Data getOrCreateData(int tab_pos) {
        if(dataByPos == null){
            dataByPos = new SparseArray<>();
            dataByPos.put(tab_pos, new Data());
            if(pageStoredCounts == null){
                pageStoredCounts = new SparseIntArray();
            }
            pageStoredCounts.put(tab_pos, 0);
        }
        Data data = dataByPos.get(tab_pos);
        if (data == null) {
            data = new Data();
            dataByPos.put(tab_pos, data);
            if(pageStoredCounts == null){
                pageStoredCounts = new SparseIntArray();
            }
            pageStoredCounts.put(tab_pos, 0);
        }
        return data;
    }

    public static SparseIntArray pageStoredCounts = new SparseIntArray();

    public static List<Object> pendingList = new ArrayList<Object>();

    public static long lastHomeRefreshTime = 0;

    public static long lastAllRefreshTime = 0;

    public static String cacheKeyHome = "";

    public static String cacheKeyAll = "";

    public static int clientRefreshIntervalHome = 10 * 60;
    public static int clientRefreshIntervalAll = 10 * 60;

    public static int negativeFeedbackModuleCount = 0;

    public static boolean enableChannelEditable = false;

    public static boolean dataReady = false;

}
