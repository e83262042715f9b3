/*
 * Chooses a target device for a caller, either at once from the last used device or through a
 * picker screen whose result arrives when the activity finishes. launch takes the fast path only
 * when the option allows it, ConnEx is available and a last device is stored; it then answers the
 * listener before returning. Otherwise it parks the listener in the static pendingListener and
 * starts this activity. A tap reaches onDevSelected, which records the choice and finishes;
 * onPause, once finishing, hands the session result and device to the parked listener and clears
 * it.
 */
package com.yunos.tvhelper.ui.trunk.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.renretra.tv.lib.ali_tvsharelib.all.connex.ConnExManager;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StrUtils;
import com.youku.multiscreen.Client;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.ui.api.UiApiDef;
import com.yunos.tvhelper.ui.app.UiAppDef;
import com.yunos.tvhelper.ui.app.activity.BaseActivity;
import com.yunos.tvhelper.ui.app.preproj.PreProjHandler;
import com.yunos.tvhelper.ui.app.lastdev.LastUsedDevStore;
import com.yunos.tvhelper.ui.trunk.devpicker.DevpickerFragment;
import com.yunos.tvhelper.ui.trunk.devpicker.scan.DevpickerScanStarter;
import com.yunos.tvhelper.ui.trunk.devpicker.session.DevpickerSession;
import com.yunos.tvhelper.ui.trunk.devpicker.discovery.DiscoveryMgr;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;

public class DevpickerActivity extends BaseActivity {
    /**
     * Static so it outlives launch and reaches the activity instance; holds at most one listener,
     * and a newer launch overwrites it.
     */
    private static UiApiDef.IDevpickerListener pendingListener;

    private DevpickerSession pickerSession = new DevpickerSession();
    private Client mSelectedDev;
    /**
     * Lets only the first onDevSelected call notify and finish; later calls just log.
     */
    private boolean notifyAllowed = true;

    private String tag() {
        return LogEx.getTag(this);
    }

    public static void launch(Activity caller, UiApiDef.DevpickerOpt opt, UiApiDef.IDevpickerListener listener) {
        Preconditions.checkArgument(caller != null);
        Preconditions.checkArgument(opt != null);
        Preconditions.checkArgument(listener != null);
        LogEx.i("", "hit, caller: " + caller.getClass().getName()
                + ", opt: " + opt.toString() + ", listener: " + listener.toString());

        // Only records a tracking event; the launch continues whether or not the remote library is
        // ready.
        if (!DlnaApiBu.api().isRemoteSoReady())
            SupportApiBu.api().ut().commitEvt("tp_remoteso_not_available", null);

        Client lastUseDev = null;
        // Any of the three conditions failing leaves lastUseDev null, which sends control to the
        // picker branch below.
        if (opt.mUseLastDevIfAvailable) {
            if (ConnExManager.getInstance().isAvailable())
                lastUseDev = LastUsedDevStore.getInst().getLastDev();
            else
                LogEx.i("", "connex not available");
        }

        if (lastUseDev != null) {
            LogEx.i("", "last use dev: " + lastUseDev.toString());

            // 在 launch 里实现 synchronous 调用 listener
            // 生成一个 DevpickerSession，并把刚才选择的设备传给 session
            // 这样就可以传一个 result 给 listener 了

            DevpickerSession session = new DevpickerSession();
            session.setCaller(caller.getClass().getSimpleName());
            // The session records how many devices the DLNA list holds at this moment, even though
            // no picker is shown.
            session.setDevCount(DlnaApiBu.api().devs().devs().size());
            session.select(lastUseDev, UiApiDef.DevpickerSource.LAST_USE, "last_use");
            UiAppDef.DevpickerResult result = session.getResult();

            if (listener instanceof PreProjHandler)
                ((PreProjHandler)listener).onResult(result);
            listener.onDevsSelected(lastUseDev, UiApiDef.DevpickerSource.LAST_USE);

            // Discovery is started on both paths; the label tells which path started it.
            DiscoveryMgr.getInst().start("last_use");
        } else {
            LogEx.i("", "no last use dev");

            if (pendingListener != null) {
                LogEx.w("", "duplicated called");
                // 不再处理老 listener，直接走到替换过程
            }

            pendingListener = listener;
            DiscoveryMgr.getInst().start("dev_picker");
            // The intent is built with the application context but started from the caller; the
            // extra carries the caller's simple class name.
            caller.startActivity(new Intent(LegoApp.getContext(),
                    DevpickerActivity.class)
                    .putExtra("devpicker_caller",
                            caller.getClass().getSimpleName()));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        installFragment(new DevpickerFragment());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSession().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        getSession().onPause();

        // Only a finishing pause delivers the result, so a pause that does not finish the activity
        // leaves the listener waiting.
        if (isFinishing()) {
            UiAppDef.DevpickerResult result = getSession().getResult();

            LogEx.i(tag(), "selected dev: " + mSelectedDev);

            if (pendingListener != null) {
                // The field is cleared before the callbacks run, so a listener that calls launch
                // again parks its new listener without it being wiped afterwards.
                UiApiDef.IDevpickerListener ref = pendingListener;

                pendingListener = null;

                if (ref instanceof PreProjHandler)
                    ((PreProjHandler)ref).onResult(result);

                // mSelectedDev is null when the activity finishes without a choice, for example on
                // back, so the listener then receives null.
                ref.onDevsSelected(mSelectedDev, UiApiDef.DevpickerSource.NORMAL);
            }

            // No device found yet: start a scan again
            if (DlnaApiBu.api().devs().devs().size() == 0)
                new DevpickerScanStarter().start();
        }
    }

    public DevpickerSession getSession() {
        Preconditions.checkArgument(pickerSession != null);
        return pickerSession;
    }

    /**
     * Called with the chosen device and a non-empty label for where the choice came from; the
     * first valid call records the selection in the session, stores the device and finishes, which
     * leads to onPause delivering it.
     */
    public void onDevSelected(Client dev, String invokePoint) {
        Preconditions.checkArgument(dev != null);
        Preconditions.checkArgument(StrUtils.isNotEmpty(invokePoint));

        LogEx.i(tag(), "hit, selected dev: " + dev + ", from: " + invokePoint);

        if (!notifyAllowed)
            LogEx.w(tag(), "duplicated called, not allow notify");
        else {
            notifyAllowed = false;
            getSession().select(dev, UiApiDef.DevpickerSource.NORMAL, invokePoint);
            // Because notifyAllowed already blocks repeats, mSelectedDev is expected to still be
            // null here.
            Preconditions.checkState("duplicated called", mSelectedDev == null);
            mSelectedDev = dev;
            finish();
        }
    }
}
