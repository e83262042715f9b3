/*
 * Shows a full-screen overlay that lists either video definitions or DLNA devices for projection,
 * and reports the picked item to a listener. The constructor inflates the layer, hidden, into the
 * given parent and wires the refresh, back, backdrop and network-settings clicks. showList fills
 * one shared adapter. In device mode it also registers the device and connectivity listeners and
 * starts a search, and hide undoes those registrations. The title, refresh icon and list
 * visibility follow the connectivity type and device count, and a 3-second main-thread timeout
 * ends each search animation.
 */
package com.yc.module.player.screening;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.ConnectivityType;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr.IConnectivityListener;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.ListUtil;
import com.yc.module.player.R;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.widget.PlayerViewUtil;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.OnItemClickListener;
import com.yc.sdk.base.adapter.RecyclerAdapter;
import com.yc.sdk.base.adapter.ViewHolderCreator;
import com.yc.sdk.widget.ChildTextView;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaDevs;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaDevsListener;

import java.util.List;

public class ScreeningDefinitionAndDeviceComponent {

    private Context context;

    /**
     * 显示列表的布局
     */
    private FrameLayout floatingLayer;

    /**
     * 列表项选中回调
     */
    OnScreeningSelectDataListener selectListener;

    private TextView title;//标题
    private ImageView refreshImage;//刷新图标
    private ChildTextView findDeviceTitle;//"发现同一网络内屏幕"
    private View space1View;//"发现同一网络内屏幕"下方空间
    private RecyclerView recyclerView;//列表
    private ChildTextView openNetworkSettingText;//打开网络设置
    private View screenTipsView;

    /**
     * 刷新动画
     */
    private Animation searchingAnimation;

    /**
     * 用于搜索超时的延时处理
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 当前Adapter
     */
    private RecyclerAdapter mAdapter;

// -------------------------------------------------- 网络状态监听 ------------------------------------------------ //

    private IConnectivityListener connectivityListener = new IConnectivityListener() {

        // Every change first resets the search state (animation stopped, icon restored, title by
        // device count). WIFI then sets the title and panel from the device count, and NONE sets
        // the no-network title. Other connected types update nothing more here, so the title set
        // by updateSearchState stays.
        @Override
        public void onConnectivityChanged(ConnectivityType connectivityType) {
            // 只刷新title和刷新按钮是否显示
            updateSearchState(false);

            if (connectivityType != ConnectivityType.NONE) {

                if (ConnectivityType.WIFI == connectivityType) {
                    updateTitleForNetwork(connectivityType);
                }

                return;
            }

            updateTitleForNetwork(connectivityType);
        }
    };

    // ---------------- 设备搜索监听 ---------------- //

    private IDlnaDevsListener devsListener = new IDlnaDevsListener() {

        // Only device mode registers this listener, after mAdapter has been created, so mAdapter
        // is non-null here. The visibility set below can be overridden by updateTitleForNetwork:
        // on mobile data, heading and list are hidden even when devices exist.
        @Override
        public void onDevsChanged() {
            List<Client> devs = DlnaApiBu.api().devs().devs();

            mAdapter.setList(devs);
            mAdapter.notifyDataSetChanged();

            if (ListUtil.isEmpty(devs)) {
                setPanelVisibility(View.GONE, View.GONE);
            } else {
                setPanelVisibility(View.VISIBLE, View.VISIBLE);
            }

            updateTitleForNetwork(ConnectivityMgr.getInstance().getConnectivityType());

        }
    };

    /**
     * 通知超时的runnable，延时3秒来恢复
     */
    private Runnable searchTimeoutTask = new Runnable() {

        // Posted by updateSearchState(true) on WIFI. It resets the state 3 s after a search
        // starts, unless a later updateSearchState call has removed it first.
        @Override
        public void run() {
            updateSearchState(false);
        }
    };

    /**
     * Keeps onShow from registering the connectivity listener twice when device mode is shown
     * repeatedly; release clears it.
     */
    private boolean connectivityRegistered = false;

    /**
     * The parent's context is used for inflation, strings and launching settings. The layer fills
     * the parent and starts hidden.
     */
    public ScreeningDefinitionAndDeviceComponent(FrameLayout parent) {
        context = parent.getContext();

        //创建浮层
        floatingLayer = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.child_screening_floating_layer, parent, false);
        parent.addView(floatingLayer, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        recyclerView = (RecyclerView) floatingLayer.findViewById(R.id.child_screening_component_recyclerview);
        openNetworkSettingText = (ChildTextView) floatingLayer.findViewById(R.id.child_dev_open_network_setting);
        openNetworkSettingText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        findDeviceTitle = (ChildTextView) floatingLayer.findViewById(R.id.child_screening_find_device_title);
        space1View = floatingLayer.findViewById(R.id.space_1);
        screenTipsView = floatingLayer.findViewById(R.id.screen_tips);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds a 6 dp gap below every item, converted to pixels on each call.
                outRect.bottom = ScreenUtils.dip2px(6.0F);
            }
        });
        title = (TextView) floatingLayer.findViewById(R.id.child_screening_select_title);
        refreshImage = (ImageView) floatingLayer.findViewById(R.id.refresh_device_image);
        refreshImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        //隐藏浮层，点击事件
        floatingLayer.setVisibility(View.GONE);
        floatingLayer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the backdrop closes the panel only once both a device and a definition
                // are chosen in ScreeningStateHolder.
                if (ScreeningStateHolder.getInstance().getSelectedDevice() != null
                        && ScreeningStateHolder.getInstance().getSelectedDefinition() != null) {
                    hide();
                }
            }
        });

        //返回按钮，点击事件
        floatingLayer.findViewById(R.id.screening_component_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the hosting activity; it does nothing when the context is not an
                // Activity.
                if (context != null && context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });

        //打开网络设置，点击事件
        openNetworkSettingText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWifiSettings(context);
            }
        });

        searchingAnimation = AnimationUtils.loadAnimation(context, R.anim.child_screening_searching);
        searchingAnimation.setInterpolator(new LinearInterpolator());
    }

    public void showDefinitionList(List<PrioritizedName> list) {
        showList(0, list);
    }

    public void showDevices(List<Client> list) {
        showList(1, list);
    }

    /**
     * 显示清晰度或者设备列表
     *
     * @param viewType 0 清晰度列表，1 设备列表
     * @param list     列表数据
     */
    public void showList(int viewType, List<?> list) {
        // One lazily created adapter and view holder class serve both modes; only the list
        // contents change.
        if (mAdapter == null) {
            //初始化adapter
            mAdapter = new RecyclerAdapter(context,
                    new ViewHolderCreator(ScreeningComponentItemViewHolder.class));
            recyclerView.setAdapter(mAdapter);
        }

        mAdapter.setList(list);
        mAdapter.notifyDataSetChanged();//通知adapter刷新

        //为adapter添加一个点击事件，然后告知外界列表点击了哪个位置
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ChildBaseViewHolder holder, int position) {
                hide();

                if (selectListener != null) {
                    selectListener.onSelect(holder.getContent() instanceof Client ? 1 : 0,
                            position, holder.getContent());
                }
            }
        });

        //根据列表类型设置不同界面
        if (viewType == 0) {
            //隐藏 ”搜索设备列表“
            title.setText(R.string.child_screening_title_definition);
            refreshImage.setVisibility(View.GONE);
            refreshImage.clearAnimation();
            setPanelVisibility(View.GONE, View.VISIBLE);
            screenTipsView.setVisibility(View.GONE);
        } else if (viewType == 1) {
            refreshImage.clearAnimation();
            refreshImage.setVisibility(View.VISIBLE);
            DlnaApiBu.api().devs()
                    .registerListener(devsListener);

            onShow();
            screenTipsView.setVisibility(View.VISIBLE);
        }

        floatingLayer.setVisibility(View.VISIBLE);
        if(floatingLayer.getParent() instanceof ViewGroup) {
            PlayerViewUtil.updateParent((ViewGroup) floatingLayer.getParent(),true);
        }
    }

    /**
     * release runs in both modes, including definition mode, where showList registered nothing.
     */
    public void hide() {
        floatingLayer.setVisibility(View.GONE);
        release();
    }

    public void setSelectListener(OnScreeningSelectDataListener selectListener) {
        this.selectListener = selectListener;
    }

    public interface OnScreeningSelectDataListener {
        void onSelect(int viewType, int position, Object data);
    }

    /**
     * 打开网络设置
     */
    public static void openWifiSettings(Context context) {
        // Any failure to launch, such as no activity handling the action, is logged and swallowed.
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            context.startActivity(intent);
        } catch (Exception e) {
            LogEx.e("", "open wifi setting failed: " + e.toString());
        }
    }

    /**
     * Order matters. The listener call with NONE first resets the search state and sets the
     * no-network title with the panel hidden. Registering then delivers later changes. search runs
     * last and sets the searching title and animation when on WIFI.
     */
    private void onShow() {

        // 获取当前有无网络连接
        connectivityListener.onConnectivityChanged(ConnectivityType.NONE);

        // 监听网络连接改变
        if (!connectivityRegistered) {
            ConnectivityMgr.getInstance().registerListener(connectivityListener);
            connectivityRegistered = true;
        }

        // 搜索设备
        search();
    }

    /**
     * Clears the flag so the next onShow registers again. The final call with NONE stops any
     * animation and leaves the no-network title.
     */
    private void release() {

        // 停止监听设备变化
        DlnaApiBu.api().devs()
                .unregisterListenerIf(devsListener);

        // 停止监听网络变化
        ConnectivityMgr.getInstance().unregisterListener(connectivityListener);
        connectivityRegistered = false;

        // 刷新title和刷新按钮是否显示
        connectivityListener.onConnectivityChanged(ConnectivityType.NONE);
    }

    /**
     * On WIFI the searching state shows for 3 s; results arrive through devsListener while it is
     * registered.
     */
    public void search() {
        DlnaApiBu.api().devs().search();

        // 刷新title和刷新按钮是否显示
        updateSearchState(true);
    }

    /**
     * Example: WIFI with zero devices gives the no-device title and hides heading and list. WIFI
     * with devices shows both. Mobile or other connected types give the mobile title and hide
     * both, and NONE gives the no-network title.
     */
    private void updateTitleForNetwork(ConnectivityType connectivityType) {
        if (connectivityType != ConnectivityType.NONE) {
            if (ConnectivityType.WIFI == connectivityType) {

                if (DlnaApiBu.api().devs().devs().isEmpty()) {
                    title.setText(context.getString(R.string.child_screening_devs_title_wifi_nodev));
                    setPanelVisibility(View.GONE, View.GONE);
                } else {
                    title.setText(context.getString(R.string.child_screening_devs_title_wifi));
                    setPanelVisibility(View.VISIBLE, View.VISIBLE);
                }
            } else {
                title.setText(R.string.child_screening_devs_title_mobile);
                setPanelVisibility(View.GONE, View.GONE);
            }

        } else {
            //暂不可用
            title.setText(R.string.child_screening_devs_title_no_network);
            setPanelVisibility(View.GONE, View.GONE);
        }
    }

    /**
     * The first argument drives the heading and the space below it, the second the list, so
     * definition mode can show the list without the device heading.
     */
    private void setPanelVisibility(int visibility, int listVisibility) {
        findDeviceTitle.setVisibility(visibility);
        space1View.setVisibility(visibility);
        recyclerView.setVisibility(listVisibility);
    }

    /**
     * 刷新title和刷新按钮是否显示和动画
     */
    private void updateSearchState(boolean isNeedPostDelay) {
        ConnectivityMgr.ConnectivityType connectivityType = ConnectivityMgr.getInstance().getConnectivityType();

        // Removing any pending timeout first means a new search restarts the 3 s window instead of
        // an earlier timer ending it early.
        mHandler.removeCallbacks(searchTimeoutTask);

        // The searching state is entered only on WIFI and only when requested. The icon is
        // disabled to block repeat taps until the timeout.
        if (ConnectivityType.WIFI == connectivityType && isNeedPostDelay) {

            //搜索中不能再点
            refreshImage.setEnabled(false);
            refreshImage.setImageResource(R.drawable.screen_device_loading);
            refreshImage.startAnimation(searchingAnimation);

            title.setText(AppInfo2.getApplication().getString(R.string.child_screening_devs_title_searching));

            mHandler.postDelayed(searchTimeoutTask, 3000L);

        } else {

            // Outside a search the title reflects only whether devices exist, whatever the network
            // type. The connectivity listener then overwrites it for WIFI or NONE.
            IDlnaDevs api = DlnaApiBu.api().devs();
            if (api != null && api.devs() != null && !api.devs().isEmpty()) {

                title.setText(AppInfo2.getApplication().getString(R.string.child_screening_devs_title_wifi));
            } else {
                title.setText(AppInfo2.getApplication().getString(R.string.child_screening_devs_title_wifi_nodev));
            }

            refreshImage.setEnabled(true);
            refreshImage.clearAnimation();
            refreshImage.setImageResource(R.drawable.screen_device_refresh);
        }

        // The refresh icon shows only on WIFI; on any other type its animation is also cleared.
        if (ConnectivityType.WIFI == connectivityType) {
            refreshImage.setVisibility(View.VISIBLE);
        } else {
            refreshImage.clearAnimation();
            refreshImage.setVisibility(View.GONE);
        }
    }
}
