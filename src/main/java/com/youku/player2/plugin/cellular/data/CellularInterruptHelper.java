/*
 * Keeps the server-supplied cellular interrupt info in static state and picks a directed tryout
 * from it. When the class loads, the last copy stored as JSON in SharedPreferences is restored.
 * refresh() fetches a new copy over MTOP, saves it, and only then swaps it into memory, so readers
 * keep the old info until a parse succeeds. updateOrientTryout() matches the current video against
 * a push spm prefix or the info's tryout list, and getOrientTryout() returns what it stored.
 */
package com.youku.player2.plugin.cellular.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.youku.phone.freeflow.utils.FreeFlowLog;
import com.youku.player2.plugin.cellular.CellularConfig;
import com.youku.player2.plugin.cellular.data.model.CellularInterruptInfo;
import com.youku.player2.plugin.cellular.data.model.OrientTryout;
import com.youku.player2.plugin.cellular.data.request.XStarMtopRequest;
import com.youku.player2.plugin.cellular.data.request.XStarResultRoot;
import com.youku.service.ServiceLocator;

import java.util.ArrayList;

/**
 * 处理流量拦截信息的辅助类.从网络获取数据,缓存数据,并对外提供信息.
 */
public class CellularInterruptHelper {

    private static String TAG = "CellularInterruptDataHelper";

    /**
     * Holds the last result of updateOrientTryout and is null when no match was found.
     */
    @Nullable
    private static OrientTryout orientTryout;

    /**
     * Starts as an empty object so readers see defaults until the cache or a request supplies
     * data, and only non-null values are ever assigned to it.
     */
    private static CellularInterruptInfo interruptInfo = new CellularInterruptInfo();

    static {
        // Runs on first use of the class, and loadInfo turns any failure, such as no context yet
        // or bad JSON, into null so the empty default stays.
        CellularInterruptInfo cached = InfoStore.loadInfo();
        if (cached != null) {
            interruptInfo = cached;
        }
    }

    public static void refresh() {
        XStarMtopRequest xStarMtopRequest = new XStarMtopRequest();
        // The listener runs when the request completes, so refresh returns before any new info is
        // in place.
        xStarMtopRequest.doMtopRequest(new XStarMtopRequest.OnRequestListener() {
            @Override
            public void onFinish(String returnResult) {
                CellularInterruptInfo data = XStarResultRoot.parseHttpResultToModel(returnResult);
                // When parsing yields null, both the stored copy and the in-memory info stay
                // unchanged.
                if (data == null)
                    return;
                // Saved before the swap so the next start restores the same info this process now
                // serves.
                InfoStore.saveInfo(data);
                CellularInterruptHelper.interruptInfo = data;
            }
        });
    }

    /**
     * 返回流量拦截信息,永远不会返回null
     *
     * @return 流量拦截信息
     */
    @NonNull
    public static CellularInterruptInfo getInterruptInfo() {
        return interruptInfo == null ? new CellularInterruptInfo() : interruptInfo;
    }

    /**
     * 同 {@link #getInterruptInfo()}.
     *
     * @return 流量拦截信息
     */
    @NonNull
    public static CellularInterruptInfo getInterruptInfoSafe() {
        return getInterruptInfo();
    }

    public static OrientTryout getOrientTryout() {
        // Without a match callers get a new OrientTryout on every call, so changes made to it are
        // not kept.
        return orientTryout == null ? new OrientTryout() : orientTryout;
    }

    public static boolean updateOrientTryout(String vid, String showId, String spmUrl) {
        // Overwrites the stored tryout even with null, so a failed lookup clears the previous
        // match, and the result tells whether a match was found.
        return (orientTryout = findOrientTryout(vid, showId, spmUrl)) != null;
    }

    private static OrientTryout findOrientTryout(String vid, String showId, String spmUrl) {
        // With the push switch on, an spm-url that starts with the push prefix wins over the list
        // and yields a PUSH-type tryout whose id value is the spm-url itself.
        if (CellularConfig.PushOrientFlags.PUSH_ORIENT_TRYOUT) {
            // 试看channel为push的逻辑
            if (spmUrl != null && spmUrl.startsWith("a2h0f.11531951.push")) {
                // 开关开启,spm为指定开头.认为是支持定向试看的.
                OrientTryout orientTryout = new OrientTryout();
                orientTryout.setIdType(OrientTryout.IdType.PUSH);
                orientTryout.setIdValue(spmUrl);
                return orientTryout;
            }
        }

        CellularInterruptInfo interruptInfo = CellularInterruptHelper.interruptInfo;
        if (interruptInfo == null)
            return null;

        ArrayList<OrientTryout> orientTryoutList = interruptInfo.getOrientTryoutList();
        if (orientTryoutList == null || orientTryoutList.isEmpty()) {
            return null;
        }
        // Returns the first entry in list order that matches, and types other than ITEM_ID and
        // SHOW_TYPE_ID, such as PUSH, match nothing here. Example: with vid v1, showId s1 and a
        // list holding one ITEM_ID entry with value s1, the vid check fails and the entry matches
        // on the show id.
        for (OrientTryout orientTryout : orientTryoutList) {
            OrientTryout.IdType idType = orientTryout.getIdType();
            if (idType == null) {
                continue;
            }
            String idValue = orientTryout.getIdValue();
            if (TextUtils.isEmpty(idValue)) {
                continue;
            }
            switch (idType) {
                case ITEM_ID:
                    if (idValue.equals(vid)) {
                        return orientTryout;
                    }
                    // 未匹配视频id时继续按节目id匹配
                case SHOW_TYPE_ID:
                    if (idValue.equals(showId)) {
                        return orientTryout;
                    }
                    break;
            }
        }
        return null;
    }


    public static class InfoStore {

        private static void saveInfo(CellularInterruptInfo info) {
            SharedPreferences preferences = ServiceLocator.context.getApplicationContext()
                    .getSharedPreferences("cellular_interrupt_tip_info_file", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            String jSonStr = JSON.toJSONString(info);
            editor.putString("cellular_interrupt_tip_info_value", jSonStr);
            // apply writes to disk in the background, so the request callback does not wait for
            // it.
            editor.apply();
            FreeFlowLog.logDebug(TAG, "更新缓存成功" + jSonStr);
        }

        @Nullable
        private static CellularInterruptInfo loadInfo() {
            try {
                SharedPreferences cacheSetting = ServiceLocator.context.getApplicationContext()
                        .getSharedPreferences("cellular_interrupt_tip_info_file", Context.MODE_PRIVATE);
                String value = cacheSetting.getString("cellular_interrupt_tip_info_value", null);
                FreeFlowLog.logDebug(TAG, "获取缓存数据结束" + value);
                return JSON.parseObject(value, CellularInterruptInfo.class);
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
