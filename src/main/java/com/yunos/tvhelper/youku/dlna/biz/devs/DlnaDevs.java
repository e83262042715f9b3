/*
 * Keeps the list of valid devices reported by the MultiScreen engine and tells registered
 * listeners what was added, removed or changed. Engine callbacks and worker-thread notifications
 * are posted to a handler or to the LegoApp handler. There onDevsChanged rebuilds the list, diffs
 * it against the previous one and calls each listener. A search runs the engine search, the
 * recent-device search and DlnaDetectDevs, then opens a six-second simulated search window that
 * lasts while a delayed SIMULATED_DEV_SEARCH_STOP message is pending. Losing the connection clears
 * the list and cancels pending messages, and coming to the foreground schedules a search.
 */
package com.yunos.tvhelper.youku.dlna.biz.devs;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.renretra.tv.lib.ali_tvsharelib.all.config.ConfigManager2;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExDef;
import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AppStatObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.PropertiesBuilder;
import com.youku.multiscreen.Client;
import com.youku.multiscreen.CloudMultiScreenCmdMgr;
import com.youku.multiscreen.MultiScreen;
import com.youku.multiscreen.OnDeviceSearchedListener;
import com.yunos.lego.LegoApp;
import com.youku.multiscreen.callback.CloudCastDevUpdateCallback;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.biz.entry.DlnaEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

public class DlnaDevs implements DlnaPublic.IDlnaDevs {

    private static DlnaDevs instance = null;

    /**
     * Listeners in registration order; each listener may appear only once.
     */
    private LinkedList<DlnaPublic.IDlnaDevsListener> listeners = new LinkedList<DlnaPublic.IDlnaDevsListener>();



    /**
     * Replaced by a new list in onDevsChanged and cleared in place when the connection is lost.
     */
    private List<Client> clientList = new LinkedList<Client>();


    /**
     * Uuids already sent as a tp_new_dev event; nothing in this class clears it, so each uuid is
     * reported at most once per instance.
     */
    private HashSet<String> reportedUuids = new HashSet<String>();

    /**
     * Built with the no-argument Handler constructor, so its messages run on the looper of the
     * thread that creates this instance.
     */
    private MyHandler handler = new MyHandler(this);

    private String tag() {
        return Logger2.tag(this);
    }


    public static void createInst() {
        // Creating a second instance fails the precondition, so freeInstIf must run first.
        Preconditions.checkTrue(null == instance);
        instance = new DlnaDevs();
    }


    public static void freeInstIf() {
        if (null != instance) {
            // The static reference is cleared before closeObj, so callbacks that check haveInst do
            // nothing during teardown.
            DlnaDevs it = instance;
            instance = null;
            it.closeObj();
        }
    }


    public static DlnaDevs getInst() {
        Preconditions.checkTrue(null != instance);
        return instance;
    }


    public static boolean haveInst() {
        return null != instance;
    }



    private DlnaDevs() {
        Logger2.i(tag(), "hit");

        CloudMultiScreenCmdMgr.createInst();

        ConnExManager.getInstance().register(connListener);
        AppStatObserver.getInstance().addListener(appStatListener);
        // The engine reports changes of its device list on its own thread.
        MultiScreen.setOnSearchListener(new OnDeviceSearchedListener() {
            @Override
            public void onSearched() {
                // The haveInst check inside the runnable covers the instance being freed between
                // posting and running; handleDevAdded uses the uuid only in its log line.
                LegoApp.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (haveInst()) {
                            handleDevAdded("");
                        }
                    }
                });
            }
        });

        // The cloud device callback is installed only when cloud cast is enabled at construction
        // time.
        if(CloudMultiScreenCmdMgr.haveInst() && CloudMultiScreenCmdMgr.getInst().isCloudCastEnable()) {
            CloudMultiScreenCmdMgr.getInst().setCloudDevUpdateCallback(new CloudCastDevUpdateCallback() {
                @Override
                public void onUpdateCloudCastDev() {
                    if (DlnaDevs.haveInst() && DlnaEntry.haveInst())
                        DlnaDevs.this.onDevsChanged();
                }
            });
        }
    }


    private void closeObj() {
        Logger2.i(tag(), "hit");
        MultiScreen.setOnSearchListener(null);

        if(CloudMultiScreenCmdMgr.haveInst()) {
            CloudMultiScreenCmdMgr.getInst().setCloudDevUpdateCallback(null);
            CloudMultiScreenCmdMgr.freeInstIf();
        }

        // Every listener must have unregistered before the instance is freed.
        Preconditions.checkEmptyArr(listeners.toArray(), "dlna devs listener");
        AppStatObserver.getInstance().removeListener(appStatListener);

        ConnExManager.getInstance().unregister(connListener);
        // Running the disconnect handler clears the device list and drops every pending handler
        // message.
        connListener.onConnExUnavailable();
    }


    @Override
    public void registerListener(DlnaPublic.IDlnaDevsListener listener) {
        Preconditions.checkTrue(null != listener);
        Preconditions.checkTrueMsg("duplicated register", !listeners.contains(listener));
        listeners.add(listener);

        // Extended listeners first receive each current device through onDevAdded, then every
        // listener gets onDevsChanged, so a late listener catches up with the present state.
        boolean bEx = listener instanceof DlnaPublic.IDlnaDevsListenerEx;

        if (bEx) {
            for (Client dev : clientList) {
                DlnaPublic.IDlnaDevsListenerEx exListener = (DlnaPublic.IDlnaDevsListenerEx) listener;
                exListener.onDevAdded(dev);
            }
        }

        listener.onDevsChanged();

        // A listener that joins during the simulated search window is told the search started, as
        // earlier listeners were.
        if (isInSimulatedSearching() && bEx) {
            DlnaPublic.IDlnaDevsListenerEx exListener = (DlnaPublic.IDlnaDevsListenerEx) listener;
            exListener.onDevSearchStart();
        }

    }


    @Override
    public void unregisterListenerIf(DlnaPublic.IDlnaDevsListener listener) {
        Preconditions.checkTrue(null != listener);
        listeners.remove(listener);
    }

    @Override
    public void search() {
        if (!DlnaEntry.getInst().isStarted()) {
            Logger2.i(tag(), "skip search, not start");
            return;
        }

        // While the stop message is pending, further searches are ignored, so repeat calls within
        // six seconds of a search do nothing.
        if (isInSimulatedSearching()) {
            Logger2.i(tag(), "skip search, already in simulated searching");
            return;
        }

        // The value none, in any letter case, turns off searching entirely.
        String dlnaDiscoverSources = ConfigManager2.getInstance().getString("DLNA_DISCOVER_SOURCES", "");

        if (dlnaDiscoverSources.equalsIgnoreCase("none")) {
            Logger2.i(tag(), "will not search by Appcfgs");
            return;
        }


        int ret = MultiScreen.search();
         // An engine result of -201 is reported as a tp_search_error event and, when
         // search_error_init_stack is set, also restarts the engine.
         if (ret == -201) {
            if (SupportApiBu.api().orange().multiscreen().search_error_init_stack) {
                DlnaEntry.getInst().restartEngine();
            }
            SupportApiBu.api().ut().commitEvt("tp_search_error", PropertiesBuilder.build(new Properties(), new String[]{"ret_code", String.valueOf(-201)}));
        }
        Logger2.i(tag(), "search ret: " + ret);

        DlnaRecentDevs.getInst().search();

        DlnaDetectDevs.getInst().startDetect();

        // The stop message is posted before listeners hear of the start, so isInSimulatedSearching
        // already returns true inside their callbacks.
        handler.postDelayed(MyHandler.MethodType.SIMULATED_DEV_SEARCH_STOP, 6 * 1000);
        notifySimulatedSearch(true);
    }



    /**
     * This and the cloud cast methods below return false or null, or do nothing, when
     * CloudMultiScreenCmdMgr has no instance.
     */
    @Override
    public boolean searchCloudCastDev(String opentvDevId) {
        return CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().searchCloudDev(opentvDevId) : false;
    }



    @Override
    public boolean isCloudCastDevAlived() {

        return CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().isCloudDevAlived() : false;
    }



    @Override
    public boolean isCloudCastRunning() {

        return CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().isRunning() : false;
    }



    @Override
    public Client tryGetCloudCastDev() {

        return CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().getCloudDev() : null;
    }



    @Override
    public Client getCloudCastDev() {

        return CloudMultiScreenCmdMgr.haveInst() ? CloudMultiScreenCmdMgr.getInst().getCloudDevNoraml() : null;
    }



    @Override
    public void prepareCloudCastDev() {

        if (CloudMultiScreenCmdMgr.haveInst())
            CloudMultiScreenCmdMgr.getInst().prepareCloudCastDev();
    }



    @Override
    public void resetCloudCastDev() {

        if (CloudMultiScreenCmdMgr.haveInst()) {
            CloudMultiScreenCmdMgr.getInst().resetCloudCastDev();

            // Listeners are told of a change only if the manager reports itself prepared after the
            // reset.
            if (CloudMultiScreenCmdMgr.getInst().isPrepared())
                onDevsChanged();
        }
    }



    @Override
    public void searchSSDP() {
        // Unlike search, this skips the started, window and config checks and opens no simulated
        // search window.
        MultiScreen.search();
    }



    @Override
    public void checkDeviceOnline() {
        MultiScreen.checkDeviceOnline();
    }





    @Override
    public void searchDevDesUrl(DlnaPublic.DlnaDiscoverSource source, List<String> urls) {
        Preconditions.checkTrue(null != source);
        Preconditions.checkTrue(null != urls);

        Logger2.i(tag(), "source: " + source + ", enabled: " + source.isEnabled()
                + ", urls: " + JSON.toJSONString(urls));

        List<String> urlList = new LinkedList<String>();

        // The same object is reused, but toString takes a snapshot on each pass; for urls [u1, u2]
        // the payload is a result array of two strings, each a serialized object holding one
        // desUrl.
        JSONObject oneUrl = new JSONObject();
        for(String url : urls) {
            oneUrl.put("desUrl", url);
            urlList.add(oneUrl.toString());
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("result", urlList);

        // The source's ordinal is what reaches the engine, so the enum's declaration order
        // matters; a disabled source is logged but nothing is downloaded.
        if (source.isEnabled())
            MultiScreen.downloadDeviceDesUrls(source.ordinal(), jsonObject.toJSONString());

    }


    @Override
    public boolean isInSimulatedSearching() {
        return handler.hasPending(MyHandler.MethodType.SIMULATED_DEV_SEARCH_STOP);
    }


    @Override
    public List<Client> devs() {
        // A read-only view of the current list object; onDevsChanged swaps in a new list, so a
        // view taken earlier keeps the old devices, while a disconnect empties it in place.
        return Collections.unmodifiableList(clientList);
    }

    @Override
    @Nullable
    public Client getDevByUuidIf(String uuid) {
        // Uuids are matched ignoring case, and the first match is returned.
        for(Client client : clientList) {
            if(client.getDeviceUuid().equalsIgnoreCase(uuid)) {
                return client;
            }
        }
        return null;
    }


    @WorkerThread
    public void notifyDevAdded(String uuid) {
        // Hands the uuid to the handler, so the list is rebuilt on the handler's thread and not on
        // the calling worker thread.
        handler.post(MyHandler.MethodType.ON_DEV_ADDED, uuid);
    }



    @WorkerThread
    public void notifyDevRemoved(String uuid) {
        handler.post(MyHandler.MethodType.ON_DEV_REMOVED, uuid);
    }


    public void refreshDevs() {
        Preconditions.checkTrue(DlnaEntry.getInst().isStarted());

        Logger2.i(tag(), "hit");
        // search may return early, but onDevsChanged still runs and syncs listeners with the
        // engine's current list.
        search();

        onDevsChanged();
    }

    /**
     * Diffs the fresh list against the previous one using Client equality: old [A, B] and new [B,
     * C] give added [C] and removed [A].
     */
    void onDevsChanged() {

        Logger2.i(tag(), "hit");

        final List<Client> newClientList = buildClientList();

        List<Client> addedClientList = new ArrayList<Client>(newClientList);
        addedClientList.removeAll(clientList);

        for (Client addedClient : addedClientList) {
            reportNewDev(addedClient);
        }

        List<Client> removedClientList = new ArrayList<Client>(clientList);
        removedClientList.removeAll(newClientList);

        // The new list is stored before any callback, so listeners that call devs() see the
        // updated devices.
        clientList = newClientList;

        // Iterating over an array copy lets a listener unregister from inside its own callback.
        for (DlnaPublic.IDlnaDevsListener listener : listeners.toArray(new DlnaPublic.IDlnaDevsListener[0])) {

            if (listener instanceof DlnaPublic.IDlnaDevsListenerEx) {
                for (Client addedClient : addedClientList) {
                    DlnaPublic.IDlnaDevsListenerEx exListener = (DlnaPublic.IDlnaDevsListenerEx) listener;
                    exListener.onDevAdded(addedClient);
                }

                for (Client removedClient : removedClientList) {
                    DlnaPublic.IDlnaDevsListenerEx exListener = (DlnaPublic.IDlnaDevsListenerEx) listener;
                    exListener.onDevRemoved(removedClient);
                }
            }

            // Plain listeners get only this call; extended ones get the per-device calls first.
            listener.onDevsChanged();
        }

    }


    private void handleDevAdded(String uuid) {
        Logger2.i(tag(), "hit: " + uuid + ", engine start: " + DlnaEntry.getInst().isStarted());

        // Changes are ignored until DlnaEntry reports the engine as started.
        if (DlnaEntry.getInst().isStarted()) {
            onDevsChanged();
        }
    }


    private void handleDevRemoved(String uuid) {
        Logger2.i(tag(), "hit: " + uuid + ", engine start: " + DlnaEntry.getInst().isStarted());

        if (DlnaEntry.getInst().isStarted()) {
            onDevsChanged();
        }
    }

    private List<Client> buildClientList() {
        final ArrayList<Client> newClientList = new ArrayList<Client>();

        ArrayList<Client> clientListTmp = MultiScreen.getClients();

        if (null == clientListTmp)
            clientListTmp = new ArrayList<Client>();

        // Devices that fail checkValid are logged and left out; the rest are wrapped in new Client
        // objects built from the engine's entries.
        for (Client dev : clientListTmp) {
            if (!dev.checkValid()) {
                Logger2.w(tag(), "invalid dev: " + dev.toString());
                continue;
            }
            newClientList.add(new Client(dev));
        }

        return newClientList;
    }


    private void reportNewDev(Client dev) {
        String uuid = dev.getDeviceUuid();

        if (!reportedUuids.contains(uuid)) {
            reportedUuids.add(uuid);

            Properties prop = dev.toUtProp(new Properties(), "dev_info");
            SupportApiBu.api().ut().commitEvt("tp_new_dev", prop);
        }
    }

    private void notifySimulatedSearch(boolean bStartOrStop) {
        Logger2.i(tag(), "hit, is start: " + bStartOrStop);

        for (DlnaPublic.IDlnaDevsListener listener : listeners.toArray(new DlnaPublic.IDlnaDevsListener[0])) {
            if (listener instanceof DlnaPublic.IDlnaDevsListenerEx) {
                if (bStartOrStop) {
                    DlnaPublic.IDlnaDevsListenerEx exListener = (DlnaPublic.IDlnaDevsListenerEx) listener;
                    exListener.onDevSearchStart();
                }
                else {
                    DlnaPublic.IDlnaDevsListenerEx exListener = (DlnaPublic.IDlnaDevsListenerEx) listener;
                    exListener.onSimulatedDevSearchStop();
                }
            }
        }
    }


    private void onSimulatedDevSearchStop() {
        Logger2.i(tag(), "hit");
        // The message being handled is no longer queued, so the window counts as closed here.
        Preconditions.checkTrue(!isInSimulatedSearching());
        notifySimulatedSearch(false);
    }

    private ConnExDef.IConnExListener connListener = new ConnExDef.IConnExListener() {

        @Override
        public void onConnExAvailable(ConnectivityMgr.ConnectivityType connType, boolean firstAvailable) {

        }


        @Override
        public void onConnExUnavailable() {
            // Read before reset, because reset removes the pending stop message and the check
            // would then return false.
            final boolean isInSimulatedSearching = isInSimulatedSearching();

            clientList.clear();

            handler.reset();

            if (isInSimulatedSearching) {
                // The stop message was removed, so listeners get the stop notice directly instead.
                notifySimulatedSearch(false);
            }

            for (DlnaPublic.IDlnaDevsListener listener : listeners.toArray(new DlnaPublic.IDlnaDevsListener[0])) {
                listener.onDevsChanged();
            }
        }
    };


    private AppStatObserver.IAppStatListener appStatListener = new AppStatObserver.IAppStatListener() {

        @Override
        public void onAppForeground() {
            Logger2.i(tag(), "hit");

            // Each foreground event posts a search three seconds later; going to the background
            // before then cancels it.
            handler.postDelayed(MyHandler.MethodType.DELAY_SEARCH, 3 * 1000);

        }


        @Override
        public void onAppBackground() {
            Logger2.i(tag(), "hit");

            handler.removeMessages(MyHandler.MethodType.DELAY_SEARCH.ordinal());

        }
    };



    private static class MyHandler extends Handler {

        /**
         * Each constant's ordinal is used as the message what code, and handleMessage maps it back
         * through values().
         */
        public enum MethodType {
            ON_DEV_ADDED,
            ON_DEV_REMOVED,
            SIMULATED_DEV_SEARCH_STOP,
            DELAY_SEARCH,
        }


        private DlnaDevs dlnaDevs;


        public MyHandler(DlnaDevs dlnaDevs) {
            Preconditions.checkTrue(null != dlnaDevs);
            this.dlnaDevs = dlnaDevs;
        }


        public boolean hasPending(MethodType type) {
            return hasMessages(type.ordinal());
        }


        /**
         * The varargs array becomes msg.obj; callers that pass no extra arguments send an empty
         * array.
         */
        public void post(MethodType type, Object... obj) {
            sendMessage(obtainMessage(type.ordinal(), obj));
        }


        public void postDelayed(MethodType type, int msecDelay, Object... obj) {
            sendMessageDelayed(obtainMessage(type.ordinal(), obj), msecDelay);
        }


        /**
         * Removes every message type, including a pending stop message and a delayed search.
         */
        public void reset() {
            for (MethodType type : MethodType.values()) {
                removeMessages(type.ordinal());
            }
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            MethodType type = MethodType.values()[msg.what];
            // ON_DEV_ADDED and ON_DEV_REMOVED expect the uuid as the first element.
            Object[] objs = Object[].class.cast(msg.obj);

            if (MethodType.ON_DEV_ADDED == type) {
                dlnaDevs.handleDevAdded(String.class.cast(objs[0]));
            }
            else if (MethodType.ON_DEV_REMOVED == type) {
                dlnaDevs.handleDevRemoved(String.class.cast(objs[0]));
            }
            else if (MethodType.SIMULATED_DEV_SEARCH_STOP == type) {
                dlnaDevs.onSimulatedDevSearchStop();
            }

            else if (MethodType.DELAY_SEARCH == type) {
                dlnaDevs.search();
            }
        }
    }// MyHandler

}
