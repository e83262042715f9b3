/*
 * A full-screen floating layer, inflated into a given FrameLayout, that lists either
 * PrioritizedName definitions or DLNA Client devices and reports the chosen row through
 * OnScreeningSelectDataListener. showItems fills one shared adapter. In device mode it also
 * registers a DLNA device listener and a connectivity listener and starts a search; hide removes
 * both listeners and resets the title and refresh button. The title, the device views and the
 * refresh button are recomputed from the current connectivity type and device list each time
 * devices change, connectivity changes, a search starts or the 3 s search timeout fires. Like the
 * other classes here, each method first offers its call to the $ipChange dispatch hook.
 */
package com.dalroria.android.playback.screening;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ListUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.widget.ViewGroupUtils;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.yc.sdk.widget.ChildTextView;
import com.youku.multiscreen.Client;
import com.dalroria.android.R;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;

import java.util.List;

public class ScreeningDefinitionAndDeviceComponent {
    private static transient IpChange $ipChange;
    /**
     * Created by the first showItems and reused by both modes. devsListener dereferences it
     * without a check; that listener is registered only after showItems has created the adapter.
     */
    private CommonAdapter mAdapter;
    private ImageView refreshImage;
    private FrameLayout rootView;
    private View screenTips;
    /**
     * Loaded once in the constructor and started or cleared only on refreshImage by
     * updateRefreshState.
     */
    private Animation searchingAnimation;
    private View spaceView;
    /**
     * Package-visible. May be null, in which case an item click only hides the layer.
     */
    OnScreeningSelectDataListener selectListener;
    private ChildTextView openNetworkSetting;
    private ChildTextView findDeviceTitle;
    private RecyclerView recyclerView;
    private TextView title;
    private Context context;
    /**
     * Keeps connectivityListener from being added twice when showItems(1, ...) runs repeatedly.
     * unregisterListeners clears it.
     */
    private boolean listening = false;
    /**
     * Main-looper handler used only to post and cancel refreshTimeoutTask.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Registered in device mode by showItems and removed by unregisterListeners.
     */
    private DlnaPublic.IDlnaDevsListener devsListener = new DlnaPublic.IDlnaDevsListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onDevsChanged() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11280")) {
                change.ipc$dispatch("11280", new Object[]{this});
                return;
            }

            // Replaces the adapter's list with the live DLNA device list.
            List<Client> devs = DlnaApiBu.getApi().devs().devs();
            mAdapter.setList(devs);
            mAdapter.notifyDataSetChanged();
            if (ListUtil.isEmpty(devs)) {
                setDeviceViewsVisibility(View.GONE, View.GONE);
            } else {
                setDeviceViewsVisibility(View.VISIBLE, View.VISIBLE);
            }
            // Runs last and can override the visibility just set. Off Wi-Fi, or when the list is
            // empty, it hides the device views again.
            updateTitleForConnectivity(ConnectivityMgr.getInstance().getConnectivityType());
        }
    };
    /**
     * Posted 3000 ms after a search starts on Wi-Fi. It ends the searching state through
     * updateRefreshState(false).
     */
    private Runnable refreshTimeoutTask = new Runnable() {
        private static transient IpChange $ipChange;

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "10485")) {
                change.ipc$dispatch("10485", new Object[]{this});
            } else {
                updateRefreshState(false);
            }
        }
    };
    private ConnectivityMgr.IConnectivityListener connectivityListener = new ConnectivityMgr.IConnectivityListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "11830")) {
                change.ipc$dispatch("11830", new Object[]{this, type});
                return;
            }

            // Always stops any running search animation and cancels a pending timeout first. For
            // types other than NONE and WIFI, the title is left as updateRefreshState(false) set
            // it.
            updateRefreshState(false);
            if (type != ConnectivityMgr.ConnectivityType.NONE) {
                if (ConnectivityMgr.ConnectivityType.WIFI == type) {
                    updateTitleForConnectivity(type);
                }
                return;
            }

            updateTitleForConnectivity(type);
        }
    };

    public ScreeningDefinitionAndDeviceComponent(FrameLayout parent) {
        context = parent.getContext();
        // Inflated with attachToRoot false and then added explicitly, so the layer fills the
        // parent on both axes.
        rootView = (FrameLayout) LayoutInflater.from(context)
                .inflate(R.layout.child_screening_floating_layer, parent, false);
        parent.addView(rootView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        recyclerView = rootView.findViewById(R.id.child_screening_component_recyclerview);

        openNetworkSetting = rootView.findViewById(R.id.child_dev_open_network_setting);
        // Paint.setFlags replaces the paint's flags with the underline flag.
        openNetworkSetting.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findDeviceTitle = rootView.findViewById(R.id.child_screening_find_device_title);

        spaceView = rootView.findViewById(R.id.space_1);
        screenTips = rootView.findViewById(R.id.screen_tips);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            private static transient IpChange $ipChange;

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11815")) {
                    change.ipc$dispatch("11815", new Object[]{this, outRect, view, parent, state});
                    return;
                }

                // Every row gets a 6 dp bottom gap, converted to pixels.
                outRect.bottom = ScreenUtils.dip2px(6.0F);
            }
        });

        title = rootView.findViewById(R.id.child_screening_select_title);
        refreshImage = rootView.findViewById(R.id.refresh_device_image);
        refreshImage.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11259")) {
                    change.ipc$dispatch("11259", new Object[]{this, view});
                    return;
                }

                // Manual refresh. When not on Wi-Fi, the button is hidden anyway by
                // updateRefreshState.
                search();
            }
        });
        // Starts hidden; showItems makes it visible.
        rootView.setVisibility(View.GONE);
        rootView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11586")) {
                    change.ipc$dispatch("11586", new Object[]{this, view});
                    return;
                }

                // A tap on the layer's background hides it only once ScreeningManager holds both a
                // cast client and video info. Until then, the layer stays up.
                if (!(ScreeningManager.getInstance().getCastClient() == null || ScreeningManager.getInstance().getVideoInfo2() == null)) {
                    hide();
                }
            }
        });
        this.rootView.findViewById(R.id.screening_component_back).setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "10747")) {
                    change.ipc$dispatch("10747", new Object[]{this, v});
                    return;
                }

                // Finishes the host only when the context is an Activity; otherwise the tap does
                // nothing.
                if (ScreeningDefinitionAndDeviceComponent.this.context != null && (ScreeningDefinitionAndDeviceComponent.this.context instanceof Activity)) {
                    ((Activity) ScreeningDefinitionAndDeviceComponent.this.context).finish();
                }
            }
        });
        this.openNetworkSetting.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11826")) {
                    change.ipc$dispatch("11826", new Object[]{this, v});
                    return;
                }

                ScreeningDefinitionAndDeviceComponent.openWifiSettings(ScreeningDefinitionAndDeviceComponent.this.context);
            }
        });
        this.searchingAnimation = AnimationUtils.loadAnimation(context, R.anim.child_screening_searching);
        // Linear interpolation runs the searching animation at an even rate.
        this.searchingAnimation.setInterpolator(new LinearInterpolator());
    }

    public void showDefinitions(List<PrioritizedName> list) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11357")) {
            change.ipc$dispatch("11357", new Object[]{this, list});
            return;
        }

        showItems(0, list);
    }

    public void showDevices(List<Client> devs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11361")) {
            change.ipc$dispatch("11361", new Object[]{this, devs});
            return;
        }

        showItems(1, devs);
    }

    /**
     * Shows the floating layer; type 0 lists definitions, type 1 lists screening devices.
     */
    public void showItems(int type, List<?> items) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11352")) {
            change.ipc$dispatch("11352", new Object[]{this, type, items});
            return;
        }

        // The adapter is built once; later calls only swap its list.
        if (this.mAdapter == null) {
            this.mAdapter = new CommonAdapter(this.context, new SingleTypeMapper(ScreeningComponentItemViewHolder.class));
            this.recyclerView.setAdapter(this.mAdapter);
        }
        this.mAdapter.setList(items);
        this.mAdapter.notifyDataSetChanged();
        // Replaced on every call, so clicks always follow the latest showItems.
        this.mAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            private static transient IpChange $ipChange;

            @Override
            public void onItemClick(BaseAdapterItem adapterItem, int index) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "11591")) {
                    change.ipc$dispatch("11591", new Object[]{this, adapterItem, index});
                    return;
                }

                // hide also unregisters listeners, and it runs before the callback. The reported
                // type comes from the clicked content, not from showItems' type: a Client gives 1
                // and anything else 0. For example, tapping a device row reports (1, index, that
                // Client).
                ScreeningDefinitionAndDeviceComponent.this.hide();
                if (ScreeningDefinitionAndDeviceComponent.this.selectListener != null) {
                    int i;
                    OnScreeningSelectDataListener onScreeningSelectDataListener = ScreeningDefinitionAndDeviceComponent.this.selectListener;
                    if (adapterItem.getContent() instanceof Client) {
                        i = 1;
                    } else {
                        i = 0;
                    }
                    onScreeningSelectDataListener.onSelect(i, index, adapterItem.getContent());
                }
            }
        });
        // Definition mode: the refresh button is hidden and its animation cleared, the heading and
        // spacer are hidden, the list is shown and the tips are hidden. No listeners are
        // registered.
        if (type == 0) {
            this.title.setText(R.string.child_screening_title_definition);
            this.refreshImage.setVisibility(View.GONE);
            this.refreshImage.clearAnimation();
            setDeviceViewsVisibility(View.GONE, View.VISIBLE);
            this.screenTips.setVisibility(View.GONE);
        } else if (type == 1) {
            this.refreshImage.clearAnimation();
            this.refreshImage.setVisibility(View.VISIBLE);
            // Device mode: register for device changes, then let onShow reset the title, add the
            // connectivity listener and start a search.
            DlnaApiBu.getApi().devs().registerListener(this.devsListener);
            onShow();
            this.screenTips.setVisibility(View.VISIBLE);
        }
        // Any other type value only swaps the list and click listener before the layer is shown.
        this.rootView.setVisibility(View.VISIBLE);
        if (this.rootView.getParent() instanceof ViewGroup) {
            ViewGroupUtils.apply((ViewGroup) this.rootView.getParent(), true);
        }
    }

    public void hide() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11287")) {
            change.ipc$dispatch("11287", new Object[]{this});
            return;
        }

        this.rootView.setVisibility(View.GONE);
        // Runs even after definition mode, and in every case resets the title and refresh button
        // through the NONE replay in unregisterListeners.
        unregisterListeners();
    }

    public void setSelectListener(OnScreeningSelectDataListener selectListener) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11347")) {
            change.ipc$dispatch("11347", new Object[]{this, selectListener});
            return;
        }

        this.selectListener = selectListener;
    }

    /**
     * type is 1 for a Client row and 0 otherwise; data is the row's content.
     */
    public interface OnScreeningSelectDataListener {
        void onSelect(int type, int position, Object data);
    }

    public static void openWifiSettings(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11332")) {
            change.ipc$dispatch("11332", new Object[]{context});
            return;
        }

        try {
            context.startActivity(new Intent("android.settings.WIFI_SETTINGS"));
        } catch (Exception e) {
            // Any failure to start the settings screen is logged and swallowed, so callers never
            // see an exception.
            Logger2.e("", "open wifi setting failed: " + e.toString());
        }
    }

    private void onShow() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11326")) {
            change.ipc$dispatch("11326", new Object[]{this});
            return;
        }

        // Replaying NONE first cancels any pending timeout, stops the animation and shows the
        // no-network title with device views hidden, before the real state is applied.
        this.connectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);
        if (!this.listening) {
            ConnectivityMgr.getInstance().addConnectivityListener(this.connectivityListener);
            this.listening = true;
        }
        // The search runs on every show, even when the listener was already attached.
        search();
    }

    private void unregisterListeners() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11321")) {
            change.ipc$dispatch("11321", new Object[]{this});
            return;
        }

        DlnaApiBu.getApi().devs().unregisterListenerIf(this.devsListener);
        ConnectivityMgr.getInstance().removeConnectivityListener(this.connectivityListener);
        this.listening = false;
        // Replaying NONE after removal stops the animation, cancels the timeout and leaves the
        // no-network title, so the next show starts from a reset state.
        this.connectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);
    }

    public void search() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11337")) {
            change.ipc$dispatch("11337", new Object[]{this});
            return;
        }

        DlnaApiBu.getApi().devs().search();
        // On anything other than Wi-Fi, updateRefreshState skips the searching state and hides the
        // button.
        updateRefreshState(true);
    }

    /**
     * NONE gives the no-network title. WIFI gives the with-devices or no-devices title, depending
     * on the live DLNA list. Any other type gives the mobile title. Device views are visible only
     * on Wi-Fi with at least one device.
     */
    private void updateTitleForConnectivity(ConnectivityMgr.ConnectivityType ct) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11362")) {
            change.ipc$dispatch("11362", new Object[]{this, ct});
        } else if (ct != ConnectivityMgr.ConnectivityType.NONE) {
            if (ConnectivityMgr.ConnectivityType.WIFI == ct) {
                if (DlnaApiBu.getApi().devs().devs().isEmpty()) {
                    this.title.setText(this.context.getString(R.string.child_screening_devs_title_wifi_nodev));
                    setDeviceViewsVisibility(View.GONE, View.GONE);
                } else {
                    this.title.setText(this.context.getString(R.string.child_screening_devs_title_wifi));
                    setDeviceViewsVisibility(View.VISIBLE, View.VISIBLE);
                }
                return;
            }
            this.title.setText(R.string.child_screening_devs_title_mobile);
            setDeviceViewsVisibility(View.GONE, View.GONE);
        } else {
            this.title.setText(R.string.child_screening_devs_title_no_network);
            setDeviceViewsVisibility(View.GONE, View.GONE);
        }
    }

    /**
     * The first value drives the find-device heading and its spacer; the second drives the device
     * list. They differ only in definition mode, where the heading is hidden but the list is
     * shown.
     */
    private void setDeviceViewsVisibility(int interfaceVisibility, int listVisibility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11339")) {
            change.ipc$dispatch("11339", new Object[]{this, interfaceVisibility, listVisibility});
            return;
        }
        this.findDeviceTitle.setVisibility(interfaceVisibility);
        this.spaceView.setVisibility(interfaceVisibility);
        this.recyclerView.setVisibility(listVisibility);
    }

    /**
     * Only Wi-Fi together with searching true enters the searching state. For example, search() on
     * mobile goes straight to the idle branch and then hides the button.
     */
    private void updateRefreshState(boolean searching) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "11364")) {
            change.ipc$dispatch("11364", new Object[]{this, searching});
            return;
        }

        ConnectivityMgr.ConnectivityType connectivityType = ConnectivityMgr.getInstance().getConnectivityType();
        // Any pending timeout is dropped first, so at most one is queued and each new search
        // restarts the 3 s window.
        this.mHandler.removeCallbacks(this.refreshTimeoutTask);
        if (ConnectivityMgr.ConnectivityType.WIFI == connectivityType && searching) {
            this.refreshImage.setEnabled(false);
            this.refreshImage.setImageResource(R.drawable.screen_device_loading);
            this.refreshImage.startAnimation(this.searchingAnimation);
            this.title.setText(AppInfo2.getApplication().getString(R.string.child_screening_devs_title_searching));
            // Stop the searching state after a fixed timeout
            this.mHandler.postDelayed(this.refreshTimeoutTask, 3000);
        } else {
            DlnaPublic.IDlnaDevs devs = DlnaApiBu.getApi().devs();
            // In the idle branch, the title reflects only whether the device list is non-empty.
            // Callers that depend on connectivity set their own title afterwards.
            if (devs == null || devs.devs() == null || devs.devs().isEmpty()) {
                this.title.setText(AppInfo2.getApplication().getString(R.string.child_screening_devs_title_wifi_nodev));
            } else {
                this.title.setText(AppInfo2.getApplication().getString(R.string.child_screening_devs_title_wifi));
            }
            refreshImage.setEnabled(true);
            refreshImage.clearAnimation();
            refreshImage.setImageResource(R.drawable.screen_device_refresh);
        }

        // Button visibility is decided last and from connectivity alone: it is shown only on
        // Wi-Fi.
        if (ConnectivityMgr.ConnectivityType.WIFI == connectivityType) {
            refreshImage.setVisibility(View.VISIBLE);
        } else {
            refreshImage.clearAnimation();
            refreshImage.setVisibility(View.GONE);
        }
    }
}
