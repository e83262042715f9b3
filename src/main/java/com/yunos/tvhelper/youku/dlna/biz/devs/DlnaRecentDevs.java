/*
 * Keeps a saved list of DLNA devices seen on each network, keyed by the current Wi-Fi or local
 * hotspot, and answers which of them belong to the network now connected. Devices enter the list
 * through recordDev, which runs when discovery reports an added device and when a projection
 * succeeds in STAT_OR_PROG mode. After each change the list is sorted, cut to 32 entries and
 * written to preferences five seconds after the last change. The connectivity listener sets
 * wifiKey, and every lookup filters on it, so nothing is found or recorded while it is empty.
 * search asks discovery to probe the stored description URLs of remembered devices on this network
 * that are not online yet.
 */
package com.yunos.tvhelper.youku.dlna.biz.devs;

import android.os.Handler;
import android.os.Message;
import android.os.Process;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.JsonUtil;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PrefsStore;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ThreadUtils;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.WifiInfoUtils;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DlnaRecentDevs implements DlnaPublic.IDlnaRecentDevs {

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * Single instance: createInst must run once before getInst, and freeInstIf releases it.
     */
    private static DlnaRecentDevs instance;

    public static void createInst() {
        Preconditions.check(null == instance);
        instance = new DlnaRecentDevs();
    }

    public static void freeInstIf() {
        // The static reference is cleared before closeObj runs, so a getInst call made during
        // teardown fails its check instead of reaching a closing object.
        DlnaRecentDevs tmp = instance;
        if (null != tmp) {
            instance = null;
            tmp.closeObj();
        }
    }

    public static DlnaRecentDevs getInst() {
        Preconditions.check(null != instance);
        return instance;
    }

    /**
     * Holds entries for all networks together. recordDev sorts it with DlnaRecentDev's natural
     * order and keeps at most 32 entries.
     */
    private LinkedList<DlnaRecentDev> recentDevs = new LinkedList<>();

    private PrefsStore prefs;

    private MyHandler handler;

    // current network key: "ssid|bssid", "local_ap", or empty when disconnected
    private String wifiKey;

    private DlnaRecentDevs() {
        Logger2.i(tag(), "hit");

        prefs = new PrefsStore("multiscreen_dlna_recent_devs", 1);

        handler = new MyHandler(this);

        // The list is loaded and pruned before any listener is registered, so the first device or
        // projection event updates a list that is already filled.
        load();

        pruneInvalid();

        ConnExManager.getInstance().register(connExListener);

        DlnaApiBu.getApi().devs().registerListener(mDlnaDevsListener);

        DlnaApiBu.getApi().proj().registerListener(mDlnaProjListener);
    }

    private void closeObj() {
        Logger2.i(tag(), "hit");

        // Drops any pending delayed save, because save is called directly at the end of this
        // method.
        handler.reset();

        DlnaApiBu.getApi().proj().unregisterListenerIf(mDlnaProjListener);

        DlnaApiBu.getApi().devs().unregisterListenerIf(mDlnaDevsListener);

        ConnExManager.getInstance().unregister(connExListener);
        // Clears wifiKey so that queries made after close return nothing; save does not depend on
        // the key, so it still writes the whole list.
        connExListener.onConnExUnavailable();

        save();
    }

    @Override
    public void clear() {
        Logger2.i(tag(), "hit");

        // The stored list is removed and the process is killed right away, so the in-memory list
        // is never saved back over the removal.
        prefs.edit().remove("dlna_recent_devs").commit();

        Process.killProcess(Process.myPid());
    }

    @Override
    public List<Client> devs() {
        List<Client> tmp = new LinkedList<>();

        // With no network key there is nothing to match, so callers get an empty unmodifiable
        // list.
        if (! StringUtils2.isValidStr(wifiKey)) {
            return Collections.unmodifiableList(tmp);
        }

        for (DlnaRecentDev dev : recentDevs) {
            if (wifiKey.equalsIgnoreCase(dev.wifi)) {
                tmp.add(dev.dev);
            }
        }

        return Collections.unmodifiableList(tmp);
    }

    @Nullable
    @Override
    public DlnaPublic.DlnaDevUsage getRecentDevUsageIf(Client dev) {
        Preconditions.check(null != dev);

        // Only entries recorded on the current network can match; see findRecentDev.
        DlnaRecentDev recentDev = findRecentDev(dev);

        return null == recentDev
                ? null
                : recentDev.toUsage();
    }

    @Override
    public boolean isRecentDev(Client dev) {
        Preconditions.check(null != dev);
        return null != findRecentDev(dev);
    }

    @Nullable
    @Override
    public Client recentDev2OnlineDev(Client dev) {
        Preconditions.check(null != dev);
        // The device must be remembered on the current network, or this check fails.
        Preconditions.check(isRecentDev(dev));

        // Returns the live instance from discovery that equals the remembered device, or null when
        // that device is not online now; the match relies on Client.equals.
        List<Client> tmp = DlnaApiBu.getApi().devs().devs();
        Client ret = null;
        for (Client dev2 : tmp) {
            if (dev2.equals(dev)) {
                ret = dev2;
                break;
            }
        }

        return ret;
    }

    void search() {
        // Must run on the main thread.
        Preconditions.check(ThreadUtils.isMainThread());
        Logger2.i(tag(), "hit");

        List<String> urls = new LinkedList<>();

        if (! StringUtils2.isValidStr(wifiKey)) {
            Logger2.w(tag(), "no wifi key");
        } else {
            Logger2.i(tag(), "wifi key: " + wifiKey);

            for (DlnaRecentDev dev : recentDevs) {
                if (wifiKey.equalsIgnoreCase(dev.wifi)) {
                    // Devices that discovery already lists are skipped, so only remembered devices
                    // that are offline are probed by URL.
                    if (! DlnaApiBu.getApi().devs().devs().contains(dev.dev)) {
                        urls.add(dev.dev.getDevDesUrl());
                    }
                }
            }

            // Called even when urls is empty, for example when every remembered device is already
            // online.
            DlnaApiBu.getApi().devs().searchDevDesUrl(DlnaPublic.DlnaDiscoverSource.RECENT, urls);
        }
    }

    private static class MyHandler extends Handler {

        public MyHandler(DlnaRecentDevs owner) {
            this.owner = owner;
        }

        DlnaRecentDevs owner;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // msg.what holds the MethodType ordinal set by scheduleMethod.
            MethodType methodType = MethodType.values()[msg.what];
            Logger2.i(owner.tag(), "method: " + methodType);

            if (MethodType.SAVE == methodType) {
                owner.save();
            }
        }

        /**
         * Removes every pending method, so no delayed save fires after close.
         */
        public void reset() {
            for (MethodType type : MethodType.values()) {
                removeMessages(type.ordinal());
            }
        }

        public  void scheduleMethod(MethodType methodType, int delayMs, Object... extra){
            sendMessageDelayed(obtainMessage(methodType.ordinal(), extra), delayMs);
        }

        public void cancelMethod(MethodType methodType) {
            removeMessages(methodType.ordinal());
        }

        public enum MethodType {
            SAVE,
            ;
        }
    }

    private void logRecentDevs() {
        Logger2.d(tag(), "recent dev cnt: " + recentDevs.size());

        for (DlnaRecentDev dev : recentDevs) {
            Logger2.d(tag(), "recent dev: " + JSON.toJSONString(dev));
        }

        Logger2.d(tag(), "recent dev end");
    }

    private synchronized void load() {
        // An empty or unparsable stored value leaves the list as it is, because the parse result
        // is null-checked.
        List<DlnaRecentDev> list = JsonUtil.parseArray(prefs.getString("dlna_recent_devs", ""), DlnaRecentDev.class);
        if (null != list) {
            recentDevs.addAll(list);
        }

        logRecentDevs();
    }

    /**
     * Debounce: each change restarts the 5000 ms timer. For example, devices added at 0 s, 1 s and
     * 2 s produce one save at 7 s.
     */
    private void scheduleSave() {
        handler.cancelMethod(MyHandler.MethodType.SAVE);
        handler.scheduleMethod(MyHandler.MethodType.SAVE, 5000);
    }

    private synchronized void save() {
        // An empty list is not written, so the stored value stays as it was.
        if (recentDevs.isEmpty()) {
            return;
        }

        logRecentDevs();

        prefs.edit().putString("dlna_recent_devs", JSON.toJSONString(recentDevs)).apply();
    }

    /**
     * isStartProj true counts a use (lastUseTick and usedCnt); false only refreshes
     * lastDiscoverTick on an existing entry.
     */
    private synchronized void recordDev(Client dev, boolean isStartProj) {
        Preconditions.check(null != dev);
        Logger2.i(tag(), "dev: " + dev.toString() + ", in use: " + isStartProj);

        if (! StringUtils2.isValidStr(wifiKey)) {
            return;
        }

        long now = System.currentTimeMillis();
        // Tick fields must be positive, which the checks on existing entries below rely on, so an
        // invalid clock reading records nothing.
        if (now <= 0) {
            return;
        }

        DlnaRecentDev tmp = findRecentDev(dev);

        if (null == tmp) {
            tmp = new DlnaRecentDev();
            tmp.dev = dev;
            tmp.wifi = wifiKey;
            tmp.firstDiscoverTick = now;
            tmp.lastDiscoverTick = now;

            if (isStartProj) {
                tmp.lastUseTick = now;
                tmp.usedCnt = 1;
            }

            recentDevs.add(tmp);
        } else {
            // The stored Client is replaced by the instance just reported, so later URL lookups
            // use its latest data.
            tmp.dev = dev;
            Preconditions.check(tmp.wifi.equalsIgnoreCase(wifiKey));
            Preconditions.check(tmp.firstDiscoverTick > 0);
            Preconditions.check(tmp.lastDiscoverTick > 0);

            // A projection updates the use fields only; lastDiscoverTick keeps the time of the
            // last discovery.
            if (isStartProj) {
                tmp.lastUseTick = now;
                ++ tmp.usedCnt;
            } else {
                tmp.lastDiscoverTick = now;
            }
        }

        Collections.sort(recentDevs);

        // Trims from the tail after sorting. For example, 34 entries lose the last two and 32
        // remain.
        for (int i = recentDevs.size(); i > 32; --i) {
            recentDevs.removeLast();
        }

        scheduleSave();
    }

    private ConnExDef.IConnExListener connExListener = new ConnExDef.IConnExListener() {

        @Override
        public void onConnExAvailable(ConnectivityMgr.ConnectivityType connexType, boolean isLocalAp) {
            // On Wi-Fi the key is "ssid|bssid". If either value is the placeholder, wifiKey keeps
            // its previous value.
            if (ConnectivityMgr.ConnectivityType.WIFI == connexType) {
                String ssid = WifiInfoUtils.getSSID();
                if (ssid.equalsIgnoreCase("NO_WIFI_SSID")) {
                    return;
                }

                String bssid = WifiInfoUtils.getBSSID();
                if (bssid.equalsIgnoreCase("NO_WIFI_BSSID")) {
                    return;
                }

                wifiKey = ssid + "|" + bssid;
            } else {
                // A connection that is neither Wi-Fi nor a local hotspot leaves wifiKey unchanged.
                if (isLocalAp) {
                    wifiKey = "local_ap";
                }
            }
        }

        @Override
        public void onConnExUnavailable() {
            wifiKey = "";
        }
    };

    /**
     * Only additions are recorded; the other callbacks are left empty.
     */
    private DlnaPublic.IDlnaDevsListener mDlnaDevsListener = new DlnaPublic.IDlnaDevsListenerEx() {

        @Override
        public void onDevAdded(Client dev) {
            recordDev(dev, false);
        }

        @Override
        public void onDevRemoved(Client dev) {
        }

        @Override
        public void onDevSearchStart() {
        }

        @Override
        public void onDevsChanged() {
        }

        @Override
        public void onSimulatedDevSearchStop() {
        }
    };

    private DlnaPublic.IDlnaProjListener mDlnaProjListener = new DlnaPublic.IDlnaProjListener() {

        @Override
        public void onProjReqStart() {
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPublic.DlnaPlayerAttr playerAttr) {
        }

        @Override
        public void onProjReqResult(int resultCode) {
        }

        @Override
        public void onProjSucc(DlnaPublic.DlnaProjSuccReason reason, DlnaPublic.DlnaProjSuccMode mode) {
            // Only this success mode counts as a use. DlnaDevs is then told that its device list
            // changed, since the recent-device data behind it was updated.
            if (DlnaPublic.DlnaProjSuccMode.STAT_OR_PROG == mode) {
                recordDev(DlnaApiBu.getApi().proj().req().mDev, true);

                DlnaDevs.getInst().onDevsChanged();
            }
        }

        @Override
        public void onProjExit(DlnaPublic.DlnaProjExitReason reason) {
        }
    };

    /**
     * Skips entries with no network, a different network (compared without regard to case) or no
     * device, and returns the first entry whose device equals dev.
     */
    @Nullable
    private DlnaRecentDev findRecentDev(Client dev) {
        if (! StringUtils2.isValidStr(wifiKey)) {
            return null;
        }

        for (DlnaRecentDev tmp : recentDevs) {
            if (! StringUtils2.isValidStr(tmp.wifi)) {
                continue;
            }

            if (! tmp.wifi.equalsIgnoreCase(wifiKey)) {
                continue;
            }

            if (null == tmp.dev) {
                continue;
            }

            if (tmp.dev.equals(dev)) {
                return tmp;
            }
        }

        return null;
    }

    /**
     * Drops entries saved without a network key or a device, and schedules a save only if
     * something was removed.
     */
    private synchronized void pruneInvalid() {
        if (recentDevs.isEmpty()) {
            return;
        }

        List<DlnaRecentDev> list = new LinkedList<>();

        for (DlnaRecentDev item : recentDevs) {
            if (! StringUtils2.isValidStr(item.wifi) || null == item.dev) {
                list.add(item);
            }
        }

        if (list.isEmpty()) {
            return;
        }

        recentDevs.removeAll(list);

        scheduleSave();
    }
}
