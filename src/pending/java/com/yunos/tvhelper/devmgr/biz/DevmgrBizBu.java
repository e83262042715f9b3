/*
 * Tracks TV devices found on the local Wi-Fi network and manages which of them the shared IDC link
 * is connected to. Devices arrive from LAN traversal, from mDNS announcements probed with an IDC
 * detector, and from direct additions. They are kept in an insertion-ordered map keyed by uuid,
 * next to an IP-to-MAC map that mDNS fills. The IDC comm listener writes the connected LAN device
 * to history and to the current-index field. On disconnect it schedules Handler-driven reconnect
 * attempts, capped by a retry counter. Bundle start and stop tie this to connectivity,
 * app-foreground and screen-on events, each of which can trigger a reconnect to the last device
 * used on the current SSID.
 */
package com.yunos.tvhelper.devmgr.biz;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import com.renretra.tv.lib.ali_tvidclib.packet.BaseIdcPacket;
import com.renretra.tv.lib.ali_tvidclib.packet.IdcPacket_LoginReq;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.AppStatObserver;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtil;
import com.yunos.lego.LegoApp;
import com.yunos.lego.LegoBundle;
import com.yunos.tvhelper.devmgr.api.DevmgrPublic;
import com.yunos.tvhelper.devmgr.api.IDevmgrApi;
import com.yunos.tvhelper.devmgr.biz.historydev.HistoryDevBean;
import com.yunos.tvhelper.devmgr.biz.historydev.HistoryDevMgr;
import com.yunos.tvhelper.devmgr.biz.mnds.DnsDevInfo;
import com.yunos.tvhelper.devmgr.biz.mnds.IDevListener;
import com.yunos.tvhelper.devmgr.biz.mnds.MDNSManager;
import com.yunos.tvhelper.idc.api.IdcApiBu;
import com.yunos.tvhelper.idc.api.IdcPublic.IIdcCommListenerEx;
import com.yunos.tvhelper.idc.api.IdcPublic.IIdcDetector;
import com.yunos.tvhelper.idc.api.IdcPublic.IIdcDetectorListener;
import com.yunos.tvhelper.idc.api.IdcPublic.IIdcTraversalListener;
import com.yunos.tvhelper.idc.api.IdcPublic.IdcCommErr;
import com.yunos.tvhelper.idc.api.IdcPublic.IdcDevInfo;
import com.yunos.tvhelper.idc.api.IdcPublic.IdcDevType;
import com.yunos.tvhelper.idc.api.IdcPublic.IdcDevUpdatedItem;
import com.yunos.tvhelper.utils.cfg.AppCfgs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Shared state lives in plain fields with no locking. Listener notifications, detector creation
 * and retries run on the looper of the Handler created with the bundle.
 */
class DevmgrBizBu extends LegoBundle implements IDevmgrApi {
    /**
     * Device chosen through connect(); mReConnectRunnable can use its ip instead of the history
     * entry when retrying.
     */
    private DevmgrPublic.DevInfo mClickConnectDev;
    /**
     * Delay in milliseconds between reconnect attempts (15 s).
     */
    private long RETRY_CONNECT_TIME = 15000;
    /**
     * Once mRetryCount reaches this value, the retry runnable stops and drops the previously
     * connected device from the list.
     */
    private int MAX_RETRY_CONNECT_COUNT = 2;
    private int mRetryCount = 0;
    private List<DevmgrPublic.IDevMgrListener> mDevListeners = new ArrayList<DevmgrPublic.IDevMgrListener>();
    /**
     * Uuid of the established LAN device. It is set in onEstablished and moved to
     * mConnectDevBakUUID by resetConnectInfo on disconnect.
     */
    private String mConnectDevUUID;
    /**
     * Uuid connected before the last LAN disconnect. When retries run out it is removed from the
     * list and this field is set to empty.
     */
    private String mConnectDevBakUUID;
    /**
     * Insertion order matters: mCurDevIndex is computed by walking this map, so it matches the
     * element position in getDevList().
     */
    private LinkedHashMap<String, DevmgrPublic.DevInfo> mHashMapList = new LinkedHashMap<String, DevmgrPublic.DevInfo>();
    /**
     * Filled by mDNS; used to build uuids for devices that report none, and to fill DevInfo.mac.
     */
    private LinkedHashMap<String, String> mIpMacMapList = new LinkedHashMap<String, String>();
    private Handler mHandler = new Handler();
    private IntentFilter filter = new IntentFilter();

    private String tag() {
        return LogEx.tag(this);
    }

    /**
     * Screen-on restarts the retry budget and tries the last device used on the current SSID.
     */
    BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LogEx.i("DevmgrBizBu", "screen on");
                mRetryCount = 0;
                connectCurrentSSIDLastDev();
            }
        }
    };

    /**
     * Registered on the application context, so it follows bundle start and stop rather than any
     * activity.
     */
    private void registerScreenListener() {
        filter.addAction(Intent.ACTION_SCREEN_ON);
        LogEx.i("DevmgrBizBu", "registerReceiver");
        LegoApp.getApplication().registerReceiver(mBatInfoReceiver, filter);
    }

    /**
     * Must stay paired with registerScreenListener; Android's unregisterReceiver throws
     * IllegalArgumentException for a receiver that is not registered.
     */
    private void unregisterScreenListener() {
        LegoApp.getApplication().unregisterReceiver(mBatInfoReceiver);
    }

    /**
     * Coming to the foreground resets the retry count and attempts the SSID reconnect; going to
     * the background only logs.
     */
    AppStatObserver.IAppStatListener mAppStateListener = new AppStatObserver.IAppStatListener() {
        @Override
        public void onAppForeground() {
            LogEx.i("DevmgrBizBu", "onAppForeground");
            mRetryCount = 0;
            connectCurrentSSIDLastDev();
        }

        @Override
        public void onAppBackground() {
            LogEx.i("DevmgrBizBu", "onAppBackground");
        }
    };

    public void connectCurrentSSIDLastDev(){
        HistoryDevBean bean = HistoryDevMgr.getInst().getLastConnectDevBySSID();
        if (bean != null && StrUtil.isNotEmpty(bean.ip) && !IdcApiBu.api().idcComm().isEstablished()) {
            IdcApiBu.api().idcComm().connect(bean.ip, IdcPacket_LoginReq.IdcLoginType.NORMAL);
        }
    }

    /**
     * Wi-Fi starts a search. Any other type cancels pending retries, cancels the LAN traversal and
     * empties the device list.
     */
    private ConnectivityMgr.IConnectivityListener mConnectivityListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType to) {
            if (to == ConnectivityMgr.ConnectivityType.WIFI) {
                search();
            } else {
                LogEx.i("cdw", "netowork 4g notifyFinshDetect ");
                mHandler.removeCallbacks(mReConnectRunnable);
                notifyFinshDetect();
                cleanDevList();
            }
        }
    };

    /**
     * Clears both maps, the connected uuid and the index, then posts a change; mConnectDevBakUUID
     * is left as is.
     */
    public void cleanDevList() {
        mHashMapList.clear();
        mIpMacMapList.clear();
        mConnectDevUUID = null;
        mCurDevIndex = -1;
        notifyDevChange();
    }

    /**
     * Duplicate registrations are ignored. A new listener is called back immediately and
     * synchronously so it can read the current list.
     */
    @Override
    public void registerDevMgrListener(DevmgrPublic.IDevMgrListener listener) {
        if (!mDevListeners.contains(listener)) {
            LogEx.i(tag(), "registerDevMgrListener");
            mDevListeners.add(listener);
            listener.onDevChange();
        }
    }

    @Override
    public void unregisterDevMgrListener(DevmgrPublic.IDevMgrListener listener) {
        if (mDevListeners.contains(listener)) {
            LogEx.i(tag(), "unregisterDevMgrListener");
            mDevListeners.remove(listener);
        }
    }

    /**
     * Does nothing off Wi-Fi. It first prunes the list to the connected device and tries the
     * history reconnect, then starts mDNS discovery and LAN traversal, whose callbacks refill the
     * list.
     */
    @Override
    public void search() {
        LogEx.i(tag(),"search");
        if (ConnectivityMgr.getInstance().getConnectivityType() == ConnectivityMgr.ConnectivityType.WIFI) {
            cleanNotConnectDevice();
            connectCurrentSSIDLastDev();
            MDNSManager.getInstance().startDiscover();
            IdcApiBu.api().idcTraversal().traverseLan();
        }
    }

    /**
     * With no link up, the whole list is dropped. With a link, only entries whose uuid equals the
     * link's survive and the index becomes 0. If the link's uuid is empty, the list is kept and
     * the index stays -1.
     */
    private void cleanNotConnectDevice() {
        mCurDevIndex = -1;
        if (!IdcApiBu.api().idcComm().isEstablished()) {
            mHashMapList.clear();
        } else {
            String establishedDevUuid = IdcApiBu.api().idcComm().getEstablishedDevInfo().mDevUuid;
            if (StrUtil.isNotEmpty(establishedDevUuid)) {
                Iterator<Map.Entry<String, DevmgrPublic.DevInfo>> cIterator = mHashMapList.entrySet().iterator();
                while (cIterator.hasNext()) {
                    Map.Entry<String, DevmgrPublic.DevInfo> cEntry = cIterator.next();
                    DevmgrPublic.DevInfo dev = cEntry.getValue();
                    if (!dev.uuid.equals(establishedDevUuid)) {
                        cIterator.remove();
                    }
                }
                mCurDevIndex = 0;
            }
        }
        notifyDevChange();
    }

    @Override
    public List<DevmgrPublic.DevInfo> getDevList() {
        // Returns a read-only snapshot. Later map changes do not show in it, but the DevInfo
        // objects are the same ones the map holds.
        List<DevmgrPublic.DevInfo> page = new ArrayList<DevmgrPublic.DevInfo>();
        Iterator<Map.Entry<String, DevmgrPublic.DevInfo>> iter = mHashMapList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DevmgrPublic.DevInfo> cEntry = iter.next();
            DevmgrPublic.DevInfo dev = cEntry.getValue();
            page.add(dev);
        }
        return Collections.unmodifiableList(page);
    }

    /**
     * Pending retries are cancelled first, and the call returns early if already linked to this
     * uuid. Otherwise it remembers the device for retries, drops the current link, connects with
     * NORMAL login, and sets the index before onEstablished confirms the link.
     */
    @Override
    public void connect(String deviceId) {
        mHandler.removeCallbacks(mReConnectRunnable);
        if (IdcApiBu.api().idcComm().isEstablished() && deviceId.equals(mConnectDevUUID)) {
            return;
        }
        DevmgrPublic.DevInfo dev = getDevInfo(deviceId);
        if (dev == null) {
            LogEx.e(tag(), "find device by id fail id=" + deviceId);
            return;
        }
        mClickConnectDev = dev;
        IdcApiBu.api().idcComm().disconnectIf();
        IdcApiBu.api().idcComm().connect(dev.ip, IdcPacket_LoginReq.IdcLoginType.NORMAL);
        updateCurrentConnectDev(dev.uuid);
    }

    /**
     * deviceId is used only to log an ip; whatever IDC link is up gets dropped.
     */
    @Override
    public void disconnect(String deviceId) {
        DevmgrPublic.DevInfo pms = mHashMapList.get(deviceId);
        String ip = pms == null ? null : pms.ip;
        LogEx.i(tag(), "disconnect dev ip:" + ip);
        IdcApiBu.api().idcComm().disconnectIf();
    }

    /**
     * Inserts or replaces by uuid without checks, then notifies.
     */
    @Override
    public void addVirtualDevice(DevmgrPublic.DevInfo dev) {
        mHashMapList.put(dev.uuid, dev);
        LogEx.i(tag(), "addVirtualDevice add device uuid " + dev.uuid + " name:" + dev.name);
        notifyDevChange();
    }

    /**
     * Connects with QRCODE login and the device's magic number. A link to a different uuid is
     * dropped first, and an existing entry with the same uuid is kept rather than replaced. The
     * connect call is issued whether or not this uuid is already linked.
     */
    @Override
    public void addDevice(DevmgrPublic.DevInfo dev) {
        if (dev == null || dev.uuid == null) {return;}
        if (IdcApiBu.api().idcComm().isEstablished() && !dev.uuid.equals(IdcApiBu.api().idcComm().getEstablishedDevInfo().mDevUuid)) {
            IdcApiBu.api().idcComm().disconnectIf();
        }
        mHandler.removeCallbacks(mReConnectRunnable);
        if (!mHashMapList.containsKey(dev.uuid)) {
            mHashMapList.put(dev.uuid, dev);
        }
        if (IdcApiBu.api().idcComm().isEstablished() && IdcApiBu.api().idcComm().getEstablishedDevInfo().mDevUuid.equals(dev.uuid)) {
            updateCurrentConnectDev(dev.uuid);
        } else {
            notifyDevChange();
        }
        IdcApiBu.api().idcComm().connect(dev.ip, IdcPacket_LoginReq.IdcLoginType.QRCODE, dev.loginMagicNumber);
    }

    /**
     * Position of the connected device in mHashMapList iteration order, -1 when none; returned by
     * getCurrentDevIdx.
     */
    private int mCurDevIndex = -1;

    /**
     * Counts positions while walking the map: keys [A, B, C] with uuid B give 1. An absent uuid
     * leaves the previous index unchanged. A change is posted in both cases.
     */
    private void updateCurrentConnectDev(String uuid) {
        Iterator<Map.Entry<String, DevmgrPublic.DevInfo>> iter = mHashMapList.entrySet().iterator();
        int i = 0;
        while (iter.hasNext()) {
            Map.Entry<String, DevmgrPublic.DevInfo> entry = iter.next();
            DevmgrPublic.DevInfo val = entry.getValue();
            if (val.uuid.equals(uuid)) {
                mCurDevIndex = i;
                break;
            }
            i++;
        }
        LogEx.i(tag(), "updateCurrentConnectDev mCurDevIndex = " + mCurDevIndex);
        notifyDevChange();
    }

    @Override
    public int getCurrentDevIdx() {
        return mCurDevIndex;
    }
    
    /**
     * Auto-connects a newly found device only when no link is up and its uuid was not synthesized.
     * The history record tried first is the last device on the current SSID, then the last record
     * for this uuid. With no record and no Wi-Fi history it skips, and a record for another uuid
     * also skips. With no record but some Wi-Fi history, it connects.
     */
    private void checkAutoConnect(DevmgrPublic.DevInfo devinfo) {
        if (devinfo == null || !StrUtil.isNotEmpty(devinfo.uuid)) {
            return;
        }
        if (!IdcApiBu.api().idcComm().isEstablished()) {
            if (devinfo.handworkUuid) {
                LogEx.i(tag(), "dev uuid is hand worked not need auto connect:");
                return ;
            }
            HistoryDevBean bean = HistoryDevMgr.getInst().getLastConnectDevBySSID();
            if (bean == null) {
                bean = HistoryDevMgr.getInst().getLastConnectDevByUUID(devinfo.uuid);
            }
            if (bean == null && !HistoryDevMgr.getInst().haveWifiConnectRecord()) {
                return;
            }
            if (bean != null && !bean.uuid.equals(devinfo.uuid)) {
                return;
            }
            IdcApiBu.api().idcComm().connect(devinfo.ip, IdcPacket_LoginReq.IdcLoginType.NORMAL);
        }
    }

    /**
     * The history store is created before mDNS and IDC listeners are registered, because their
     * callbacks reach HistoryDevMgr.getInst() through checkAutoConnect.
     */
    @Override
    protected void onBundleCreate() {
        LogEx.i("MDNSManager", "hit onBundleCreate");

        HistoryDevMgr.createInst();

        initMdns();

        IdcApiBu.api().idcComm().registerCommListener(mIdcListener);
        IdcApiBu.api().idcTraversal().registerTraversalListener(mIdcTraversalListener);
    }

    /**
     * mDevListeners becomes null, so notification runnables still queued on the Handler return
     * without calling anyone.
     */
    @Override
    protected void onBundleDestroy() {
        LogEx.i("MDNSManager", "hit onBundleDestroy");
        deinitMdns();

        HistoryDevMgr.freeInst();
        this.mDevListeners.clear();
        this.mDevListeners = null;

        IdcApiBu.api().idcTraversal().unregisterTraversalListenerIf(mIdcTraversalListener);
        IdcApiBu.api().idcComm().unregisterCommListenerIf(mIdcListener);
        mHandler.removeCallbacks(mReConnectRunnable);
    }

    /**
     * The synthetic NONE call starts from an empty list and a cancelled traversal before
     * subscribing to connectivity, app-state and screen-on events.
     */
    @Override
    protected void onBundleStart() {
        super.onBundleStart();
        mConnectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);
        ConnectivityMgr.getInstance().addConnectivityListener(mConnectivityListener);
        AppStatObserver.getInstance().addListener(mAppStateListener);
        registerScreenListener();
    }

    /**
     * The listener is removed before the synthetic NONE, so state is cleared only by the explicit
     * call.
     */
    @Override
    protected void onBundleStop() {
        super.onBundleStop();
        ConnectivityMgr.getInstance().removeConnectivityListener(mConnectivityListener);
        mConnectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);

        AppStatObserver.getInstance().removeListener(mAppStateListener);
        unregisterScreenListener();
    }

    /**
     * Keeps the last connected uuid as the backup so the retry runnable can later drop that device
     * if it never comes back.
     */
    private void resetConnectInfo() {
        mCurDevIndex = -1;
        mConnectDevBakUUID = mConnectDevUUID;
        mConnectDevUUID = null;
        notifyDevChange();
    }

    /**
     * Sets the target to LAN so retryConnect is not stopped by an earlier WAN target.
     */
    @Override
    public void retryConnectLan() {
        mToConnectDevType = IdcDevType.LAN;
        retryConnect();
    }

    /**
     * Off Wi-Fi it cancels retries, clears the list and cancels traversal. A WAN target cancels
     * and stops. After the history store is freed it stops. Otherwise, with a history ip for this
     * SSID, it schedules mReConnectRunnable.
     */
    private void retryConnect() {
        ConnectivityMgr.ConnectivityType type = ConnectivityMgr.getInstance().getConnectivityType();
        LogEx.i(tag(), "getCurrentConnectivity:" + type.toString());
        if (ConnectivityMgr.getInstance().getConnectivityType() != ConnectivityMgr.ConnectivityType.WIFI) {
            mHandler.removeCallbacks(mReConnectRunnable);
            cleanDevList();
            notifyFinshDetect();
            return;
        }
        if (mToConnectDevType == IdcDevType.WAN) {
            mHandler.removeCallbacks(mReConnectRunnable);
            return;
        }
        if (!HistoryDevMgr.haveInst()) {
            return;
        }
        HistoryDevBean bean = HistoryDevMgr.getInst().getLastConnectDevBySSID();
        if (bean != null && StrUtil.isNotEmpty(bean.ip)) {
            mHandler.postDelayed(mReConnectRunnable, 5000);
            mHandler.postDelayed(mReConnectRunnable, RETRY_CONNECT_TIME);
        }
    }
    
    /**
     * Only traversal start and device detection have handling; progress and finish are empty.
     */
    private IIdcTraversalListener mIdcTraversalListener = new IIdcTraversalListener() {
        @Override
        public void onDetectProgress(int searched, int total) {

        }

        @Override
        public void onStartDetect() {
            // Each traversal start re-adds the configured test device, if one is set.
            DevmgrBizBu.this.addTestDevIp();
        }

        @Override
        public void onDevDetected(IdcDevInfo devInfo) {
            if (devInfo == null) {
                return;
            }
            boolean handwork = false;
            if (devInfo.mDevUuid == null) {
                String mac = mIpMacMapList.get(devInfo.mDevAddr);
                if (mac == null) {
                    devInfo.mDevUuid = devInfo.mDevName + devInfo.mDevAddr;
                } else {
                    devInfo.mDevUuid = devInfo.mDevName + mac;
                }
                handwork = true;
            }
            DevmgrPublic.DevInfo dev = transIDCDevToDevMgrDev(devInfo);
            dev.handworkUuid = handwork;
            // An already known uuid is ignored, so the first DevInfo seen for it stays in the map.
            if (!mHashMapList.containsKey(devInfo.mDevUuid)) {
                LogEx.i(DevmgrBizBu.this.tag(), "mIdcTraversalListener add device uuid " + devInfo.mDevUuid + " name:" + devInfo.mDevName);
                mHashMapList.put(dev.uuid, dev);
                checkAutoConnect(dev);
                notifyDevChange();
            }
            return;
        }

        @Override
        public void onFinishDetectIf() {

        }
    };

    /**
     * Set by onToConnectDevInfo and reset to LAN by retryConnectLan or a non-LAN disconnect; a WAN
     * value suppresses reconnects.
     */
    private IdcDevType mToConnectDevType = IdcDevType.LAN;
    private IIdcCommListenerEx mIdcListener = new IIdcCommListenerEx() {

        // Type of the current link, cleared on disconnect so onDisconnected can choose its branch.
        private IdcDevType mDevType;

        // For a LAN link it adds the device if new, saves ip and uuid to history for later SSID
        // lookups, sets the index, and records mConnectDevUUID. A non-LAN link only cancels
        // retries.
        @Override
        public void onEstablished() {
            mHandler.removeCallbacks(mReConnectRunnable);
            mRetryCount = 0;
            IdcDevInfo devInfo = IdcApiBu.api().idcComm().getEstablishedDevInfo();
            mDevType = devInfo.mDevType;
            if (IdcDevType.LAN == mDevType) {
                if (null != devInfo) {
                    if (!mHashMapList.containsKey(devInfo.mDevUuid)) {
                        LogEx.i(DevmgrBizBu.this.tag(), "onEstablished add device uuid " + devInfo.mDevUuid + " name:" + devInfo.mDevName);
                        mHashMapList.put(devInfo.mDevUuid, transIDCDevToDevMgrDev(devInfo));
                    }
                }
                HistoryDevBean bean = new HistoryDevBean();
                bean.ip = devInfo.mDevAddr;
                bean.uuid = devInfo.mDevUuid;
                HistoryDevMgr.getInst().saveUpdateDev(bean);
                updateCurrentConnectDev(devInfo.mDevUuid);
                mConnectDevUUID = devInfo.mDevUuid;
                LogEx.i(DevmgrBizBu.this.tag(), "mIdcListener onEstablished:");
            } else {
                mHandler.removeCallbacks(mReConnectRunnable);
            }
        }

        // A LAN disconnect resets the connect info and, unless the target is WAN, starts retrying.
        // A non-LAN or unrecorded type resets the target to LAN and retries.
        @Override
        public void onDisconnected(IdcCommErr err) {
            LogEx.i(DevmgrBizBu.this.tag(), "mIdcListener onDisconnected:");
            IdcDevType type = mDevType;
            mDevType = null;
            if (IdcDevType.LAN == type) {
                resetConnectInfo();
                LogEx.i(DevmgrBizBu.this.tag(), "onDisconnected mCurDevIndex = " + mCurDevIndex + " toConnectDevType:" + String.valueOf(mToConnectDevType));
                if (IdcDevType.WAN != mToConnectDevType) {
                    retryConnect();
                    notifyDevChange();
                }
            } else {
                mToConnectDevType = IdcDevType.LAN;
                retryConnect();
            }
        }

        @Override
        public void onRawPacket(BaseIdcPacket pkt) {
        }

        // Only name updates are handled; they rename the connected entry.
        @Override
        public void onDevInfoUpdate(IdcDevUpdatedItem updatedItem) {
            if (IdcDevUpdatedItem.DEV_NAME == updatedItem) {
                IdcDevInfo devInfo = IdcApiBu.api().idcComm().getEstablishedDevInfo();
                updateConnectDevName(devInfo.mDevName);
            }
        }

        // Reports the target type ahead of the link; a WAN target cancels pending retries.
        @Override
        public void onToConnectDevInfo(String devModel, IdcDevType type) {
            LogEx.i(DevmgrBizBu.this.tag(), "onToConnectDevInfo:" + devModel + "emType:" + type);
            mToConnectDevType = type;
            if (type == IdcDevType.WAN) {
                mHandler.removeCallbacks(mReConnectRunnable);
            }
        }
    };
    
    /**
     * A run resets the count and stops if a link is up or the target is WAN. At the cap it drops
     * the backed-up device once and stops. Without a history ip it stops without rescheduling.
     * Otherwise it connects, counts, and reschedules itself. Example: count 0 attempts, count 1
     * attempts, count 2 drops and stops.
     */
    private Runnable mReConnectRunnable = new Runnable() {

        @Override
        public void run() {
            if (IdcApiBu.api().idcComm().isEstablished() || mToConnectDevType == IdcDevType.WAN) {
                mRetryCount = 0;
                return;
            }
            if (mRetryCount >= MAX_RETRY_CONNECT_COUNT) {
                if (StrUtil.isNotEmpty(mConnectDevBakUUID)) {
                    mHashMapList.remove(mConnectDevBakUUID);
                    mConnectDevBakUUID = "";
                    notifyDevChange();
                }
                return ;
            }
            HistoryDevBean bean = HistoryDevMgr.getInst().getLastConnectDevBySSID();
            if (bean == null || !StrUtil.isNotEmpty(bean.ip)) {
                return ;
            }
            if (mClickConnectDev != null && !mClickConnectDev.uuid.equals(bean)) {
                IdcApiBu.api().idcComm().connect(mClickConnectDev.ip, IdcPacket_LoginReq.IdcLoginType.NORMAL);
            } else {
                IdcApiBu.api().idcComm().connect(bean.ip, IdcPacket_LoginReq.IdcLoginType.NORMAL);
            }
            mRetryCount++;
            LogEx.i("DevmgrBizBu", "mReConnectRunnable count:" + mRetryCount);
            mHandler.postDelayed(mReConnectRunnable, RETRY_CONNECT_TIME);
        }
    };

    /**
     * Returns null for unknown uuids.
     */
    public DevmgrPublic.DevInfo getDevInfo(String uuid) {
        DevmgrPublic.DevInfo dev = mHashMapList.get(uuid);
        return dev;
    }

    /**
     * mac comes from the mDNS map and may be null. When the IDC uuid is empty, the uuid falls back
     * to name plus mac. projectionPort is set to 0.
     */
    private DevmgrPublic.DevInfo transIDCDevToDevMgrDev(IdcDevInfo devInfo) {
        DevmgrPublic.DevInfo dev = new DevmgrPublic.DevInfo();
        dev.ip = devInfo.mDevAddr;
        dev.name = devInfo.mDevName;
        dev.mac = mIpMacMapList.get(devInfo.mDevAddr);
        dev.projectionPort = 0;
        dev.deviceModel = devInfo.mDevModel;
        if (devInfo.mDevUuid == null || devInfo.mDevUuid.length() == 0) {
            dev.uuid = dev.name + dev.mac;
        } else {
            dev.uuid = devInfo.mDevUuid;
        }
        return dev;
    }

    //mdns

    public void initMdns() {
        // Only registers the mDNS callback; discovery itself starts in search().
        MDNSManager.getInstance();
        MDNSManager.getInstance().registerMdnsListener(mDnsDevListener);
    }

    /**
     * Listening and discovery are stopped before the singleton is freed.
     */
    public void deinitMdns() {
        MDNSManager.getInstance().unregisterMdnsListener();
        MDNSManager.getInstance().stopDiscover();
        MDNSManager.getInstance();
        MDNSManager.freeInst();
    }

    /**
     * Receives the result of each detector probe started in handleDnsDevAdd. The detector is freed
     * first, whatever the outcome. A uuid-less result is skipped if an entry with the same ip and
     * name already exists; otherwise its uuid is built from name plus MAC and flagged handwork.
     */
    IIdcDetectorListener mIdcDetetorListener = new IIdcDetectorListener() {

        @Override
        public void onDetectResult(IIdcDetector detector, IdcDevInfo info) {
            IdcApiBu.api().freeDetectorIf(detector);
            if (info == null) {
                return;
            }
            if (info.mDevUuid == null && isSameIpAndNameDevExist(info.mDevAddr, info.mDevName)) {
                return;
            }
            boolean handwork = false;
            if (info.mDevUuid == null) {
                String mac = mIpMacMapList.get(info.mDevAddr);
                info.mDevUuid = info.mDevName + mac;
                handwork = true;
            }
            DevmgrPublic.DevInfo dev = transIDCDevToDevMgrDev(info);
            dev.handworkUuid = handwork;
            if (!mHashMapList.containsKey(info.mDevUuid)) {
                LogEx.i(DevmgrBizBu.this.tag(), "mIdcDetetorListener add device uuid " + info.mDevUuid + " name:" + info.mDevName);
                mHashMapList.put(info.mDevUuid, dev);
                checkAutoConnect(dev);
                notifyDevChange();
            }
        }
    };

    /**
     * The ip-to-MAC pair is stored for any address, but only IPv4 addresses are probed; detector
     * creation is posted to the Handler.
     */
    public void handleDnsDevAdd(DnsDevInfo dev) {
        mIpMacMapList.put(dev.getIp(), dev.getMac());
        final String ip = dev.getIp();
        if (StrUtil.isIpv4(ip)) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    IIdcDetector detetor = IdcApiBu.api().createDetector(ip, mIdcDetetorListener);
                    detetor.detect();
                }
            });
        }
    }

    /**
     * Looks up the uuid for the removed address and drops that entry if listed. No match yields an
     * empty string, which removes something only if a device was stored under that key.
     */
    public void handleDnsDevRemove(DnsDevInfo dev) {
        String idcUuid = getDevUuidByip(dev.getIp());
        if (mHashMapList.containsKey(idcUuid)) {
            mHashMapList.remove(idcUuid);
            notifyDevChange();
        }
    }

    private IDevListener mDnsDevListener = new IDevListener() {
        @Override
        public void onDevAdded(DnsDevInfo dev) {
            handleDnsDevAdd(dev);
        }

        @Override
        public void onDevRemoved(DnsDevInfo dev) {
            handleDnsDevRemove(dev);
        }
    };

    /**
     * Does nothing without both a name and a connected entry; it renames the shared DevInfo in
     * place.
     */
    public void updateConnectDevName(String devName) {
        if (devName == null || mConnectDevUUID == null) {
            return;
        }
        DevmgrPublic.DevInfo info = mHashMapList.get(mConnectDevUUID);
        if (info == null) {
            return;
        }
        info.name = devName;
        notifyDevChange();
    }

    /**
     * Posted to the Handler, so listeners run later on its looper. Copying to an array lets a
     * listener register or unregister during the loop.
     */
    public void notifyDevChange() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDevListeners == null) {
                    return;
                }
                Object[] lis = mDevListeners.toArray();
                for (Object cListener : lis) {
                    ((DevmgrPublic.IDevMgrListener) cListener).onDevChange();
                }
            }
        });
    }

    /**
     * Only cancels the LAN traversal; no listener is told anything.
     */
    public void notifyFinshDetect() {
        IdcApiBu.api().idcTraversal().cancelIf();
    }

    /**
     * True when any listed entry has both this ip and this name.
     */
    boolean isSameIpAndNameDevExist(String ip, String name) {
        Iterator<Map.Entry<String, DevmgrPublic.DevInfo>> iter = mHashMapList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DevmgrPublic.DevInfo> entry = iter.next();
            DevmgrPublic.DevInfo val = entry.getValue();
            if (val.ip.equals(ip)) {
                if (val.name.equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    private String getDevUuidByip(String ip) {
        Iterator<Map.Entry<String, DevmgrPublic.DevInfo>> iter = mHashMapList.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, DevmgrPublic.DevInfo> entry = iter.next();
            DevmgrPublic.DevInfo val = entry.getValue();
            if (val.ip.endsWith(ip)) {
                return val.uuid;
            }
        }
        return "";
    }

    /**
     * Adds a device only when the TEST_DEV_IP config value is valid IPv4. Its fixed uuid makes
     * repeated traversals replace the same entry rather than add new ones.
     */
    private void addTestDevIp() {
        String testAddr = AppCfgs.getInst().getString(AppCfgs.AppCfgKey.TEST_DEV_IP);
        DevmgrPublic.DevInfo dev;
        if (StrUtil.isIpv4(testAddr)) {
            dev = new DevmgrPublic.DevInfo();
            dev.ip = testAddr;
            dev.projectionPort = 13520;
            dev.mac = "12:34:56:78:90:AB";
            dev.name = "TEST~" + testAddr;
            dev.uuid = "1234567890ABCDEF";
            dev.handworkUuid = false;
            addVirtualDevice(dev);
        }
    }
}
