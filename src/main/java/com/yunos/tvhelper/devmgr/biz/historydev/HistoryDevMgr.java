/*
 * Keeps a history of devices the app connected to, stored as one JSON array of HistoryDevBean in
 * persistent preferences under HistoryCfg.SP_HISTORY_DEV. saveUpdateDev keeps the array
 * newest-first with one entry per uuid. The lookups return the first match, so they yield the
 * latest connection for a Wi-Fi SSID or a uuid. Every call re-reads and re-parses the stored
 * string, and nothing is cached in memory. The single instance is managed through createInst,
 * getInst and freeInst.
 */
package com.yunos.tvhelper.devmgr.biz.historydev;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.tvhelper.devmgr.biz.util.HistoryCfg;
import com.yunos.tvhelper.utils.network.WifiUtils;
import com.yunos.tvhelper.utils.sharedpreference.SpMgr;

import java.util.ArrayList;
import java.util.List;

public class HistoryDevMgr {
    private String TAG = LogEx.tag(this);

    /**
     * Replaces any existing instance without calling its closeObj.
     */
    public static void createInst() {
        mInst = new HistoryDevMgr();
    }

    public static HistoryDevMgr getInst() {
        return mInst;
    }

    public static boolean haveInst() {
        return mInst != null;
    }

    /**
     * The static reference is cleared before closing, so getInst already returns null while the
     * old instance closes.
     */
    public static void freeInst() {
        if (mInst != null) {
            HistoryDevMgr tmp = mInst;
            mInst = null;
            tmp.closeObj();
        }
    }

    public void closeObj() {
    }

    /**
     * 根据ssid获取app最后一次连接的设备
     */
    public HistoryDevBean getLastConnectDevBySSID() {
        String curWifiSsid = WifiUtils.getSSID();
        if (!StrUtil.isNotEmpty(curWifiSsid)) {
            LogEx.e(TAG, "device current connect device ssid is null");
            return null;
        } else {
            String historyDevStr = SpMgr.getInst().foreverSp().getString(
                HistoryCfg.SP_HISTORY_DEV,
                "");
            if (StrUtil.isNotEmpty(historyDevStr)) {
                List<HistoryDevBean> list = JSON.parseArray(historyDevStr,
                    HistoryDevBean.class);
                // Entries are newest first, so the first entry with this SSID is the latest device
                // used on this network.
                for (HistoryDevBean bean : list) {
                    if (StrUtil.isNotEmpty(bean.ssid) && bean.ssid.equals(curWifiSsid)) {
                        return bean;
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * 根据UUID获取app最后一次连接的设备
     */
    public HistoryDevBean getLastConnectDevByUUID(String uuid) {
        if (!StrUtil.isNotEmpty(uuid)) {
            return null;
        } else {
            String historyDevStr = SpMgr.getInst().foreverSp().getString(
                HistoryCfg.SP_HISTORY_DEV,
                "");
            if (StrUtil.isNotEmpty(historyDevStr)) {
                List<HistoryDevBean> list = JSON.parseArray(historyDevStr,
                    HistoryDevBean.class);
                // The first uuid match is the newest record for that device.
                for (HistoryDevBean bean : list) {
                    if (StrUtil.isNotEmpty(bean.uuid) && bean.uuid.equals(uuid)) {
                        return bean;
                    }
                }
                return null;
            } else {
                return null;
            }
        }
    }

    /**
     * 是否有连接过wifi热点
     */
    public boolean haveWifiConnectRecord() {
        boolean ret = false;
        String historyDevStr = SpMgr.getInst().foreverSp().getString(
                HistoryCfg.SP_HISTORY_DEV,
                "");
        if (StrUtil.isNotEmpty(historyDevStr)) {
            //判断有没有保存的历史连接记录
            List<HistoryDevBean> list = JSON.parseArray(historyDevStr,
                    HistoryDevBean.class);
            // True for any stored entry, whatever its SSID.
            if (list != null && list.size() > 0)
                ret = true;
        }
        return ret;
    }

    public void saveUpdateDev(HistoryDevBean bean) {
        String jsonStr = "";
        // A bean missing its ip or uuid is dropped: jsonStr stays empty and nothing is written.
        if (bean != null && StrUtil.isNotEmpty(bean.ip) && StrUtil.isNotEmpty(bean.uuid)) {
            if (!StrUtil.isNotEmpty(bean.ssid)) {
                // Tags the entry with the current network when the caller left ssid empty.
                bean.ssid = WifiUtils.getSSID();
            }
            String historyDevStr = SpMgr.getInst().foreverSp().getString(
                HistoryCfg.SP_HISTORY_DEV,
                "");
            if (StrUtil.isNotEmpty(historyDevStr)) {
                List<HistoryDevBean> list = JSON.parseArray(historyDevStr,
                    HistoryDevBean.class);
                // Removes the older entry for this uuid so each uuid appears once. The loop breaks
                // right after the removal, so iteration does not continue over the modified list.
                for (HistoryDevBean tmp : list) {
                    if (StrUtil.isNotEmpty(tmp.uuid)
                            && tmp.uuid.equals(bean.uuid)) {
                        list.remove(tmp);
                        break;
                    }
                }
                // Inserts at the front: stored [B, A] followed by saving A gives [A, B].
                list.add(0, bean);
                jsonStr = JSON.toJSONString(list);
            } else {
                List<HistoryDevBean> list = new ArrayList<HistoryDevBean>();
                list.add(bean);
                jsonStr = JSON.toJSONString(list);
            }
        }

        if (StrUtil.isNotEmpty(jsonStr)) {
            SpMgr.getInst().foreverSp().edit().putString(HistoryCfg.SP_HISTORY_DEV, jsonStr).apply();
        }
    }

    public static HistoryDevMgr mInst;
}
