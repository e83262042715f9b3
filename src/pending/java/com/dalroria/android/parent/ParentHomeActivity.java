/*
 * Hosts the parent area: a vertical list of four fixed tabs drives a non-swipeable vertical pager
 * of fragments, and each tab change is sent as a click tracking event. onCreate reads the
 * requested tab from the launch URI before building the tab list and the pager, so both start on
 * the same index, which defaults to 1. The selectedPosition field is shared by the tab adapter,
 * the click listener and the pager. The app-wide in-parent-page flag is set in onCreate and
 * cleared in finish(). The management controller is attached on each resume and detached on
 * destroy.
 */
package com.dalroria.android.parent;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.ViewUtil;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.AppStateManager;
import com.yc.sdk.base.AppInfo2;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.adapter.CardAdapter;
import com.yc.sdk.base.adapter.SimpleViewHolderFactory;
import com.yc.sdk.base.adapter.OnItemClickListener;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.ViewHolderFactory;
import com.yc.sdk.business.track.TrackService;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.widget.SpeedLinearLayoutManager;
import com.dalroria.android.R;
import com.dalroria.android.management.core.ManagementController;
import com.dalroria.android.parent.adapter.ParentPagerAdapter;
import com.dalroria.android.parent.component.ParentTabComponent;
import com.dalroria.android.parent.dto.TabDTO;
import com.dalroria.android.parent.fragment.ParentHomeFragment;
import com.dalroria.android.parent.manager.ParentMessageManager;
import com.dalroria.android.widget.ChildVerticalViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@PagePath(path = "/parent/home")
public class ParentHomeActivity extends ChildBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private RecyclerView tabRecyclerView;

    private ChildVerticalViewPager viewPager;

    private ParentPagerAdapter pagerAdapter;

    private List<TabDTO> tabs;

    View parentTipView;
    /**
     * 表示我的
     */
    private static final String TAB_MY = "my";
    /**
     * 表示好家长
     */
    private static final String TAB_PARENT = "parent";
    /**
     * 表示管理
     */
    private static final String TAB_MANAGE = "manage";
    /**
     * 表示设置
     */
    private static final String TAB_SETTING = "setting";

    /**
     * Index into getTabs(). It starts at 1 (the 好家长 tab), is overwritten from the launch URI, and
     * then changes with each tab click.
     */
    private int selectedPosition = 1;

    public ParentPagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityHelper.setEnabled(false);
        setContentView(R.layout.activity_parent_home1);
        // Must run before setupTabList and initViewPager, because both read selectedPosition for
        // the initial selection.
        parseIntentTab();
        setupTabList();
        initViewPager();

        setupDebugButton();

        AppStateManager.getInstance().setInParentPage(true);
    }

    private void parseIntentTab() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            // A missing or unknown tab value maps to 1, so a URI without a tab query parameter
            // opens the second tab.
            selectedPosition = tabNameToIndex(uri.getQueryParameter("tab"));
        }
    }

    private void setupDebugButton() {
        findViewById(R.id.debug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RouterUtils.aY(ParentHomeActivity.this, "youkukids://debug");
            }
        });
        // The click listener is attached in every build, but the button is shown only in debug
        // builds.
        if (AppInfo2.isDebug()) {
            findViewById(R.id.debug).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.debug).setVisibility(View.GONE);
        }
    }

    private void setupTabList() {
        tabRecyclerView = (RecyclerView) findById(R.id.tabLayout);
        LinearLayoutManager layoutManager = new SpeedLinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        tabRecyclerView.setLayoutManager(layoutManager);
        tabRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Adds the same gap below every tab item, including the last one.
                outRect.bottom = getResources().getDimensionPixelSize(R.dimen.child_normal_dp7);
            }
        });
        final TabListAdapter adapter = new TabListAdapter(this, new SimpleViewHolderFactory<>(ParentTabComponent.class));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(ChildBaseViewHolder item, int position) {
                // Clicking the tab that is already selected does nothing, so no tracking event is
                // sent for it.
                if (position != selectedPosition) {
                    // The layout manager returns null for a position that is not laid out. In that
                    // case only the new item's selected state is changed here.
                    View oldItem = tabRecyclerView.getLayoutManager().findViewByPosition(selectedPosition);
                    if (null != oldItem) {
                        Object tag = oldItem.getTag();
                        if (tag instanceof ParentTabComponent) {
                            ((ParentTabComponent) tag).setSelected(false);
                        }
                    }
                    if (item instanceof ParentTabComponent) {
                        ((ParentTabComponent) item).setSelected(true);
                    }
                    ParentHomeActivity.this.selectedPosition = position;
                    // Passing false switches pages without the scroll animation.
                    viewPager.setCurrentItem(selectedPosition, false);

                    TabDTO tabDTO = (TabDTO) adapter.getItem(position);
                    // endsWith is true when the name equals 好家长 and also when the name is one of
                    // its suffixes, such as 家长.
                    ViewUtil.setVisible(parentTipView, "好家长".endsWith(tabDTO.getName()));

                    HashMap<String, String> params = new HashMap<>();
                    // Example: clicking 管理 sends track_info {"tab_name":"管理"} with spm set to the
                    // page spm plus ".tab".
                    JSONObject track_info = new JSONObject();
                    track_info.put("tab_name", tabDTO.getName());
                    params.put("track_info", track_info.toJSONString());
                    trackEvent("Click_tab", getUtPageSpm() + ".tab", params);
                }
            }
        });
        adapter.setData(getTabs());
        tabRecyclerView.setAdapter(adapter);
    }

    private void initViewPager() {
        viewPager = (ChildVerticalViewPager) findById(R.id.viewPager);
        pagerAdapter = new ParentPagerAdapter(getSupportFragmentManager(), this);
        // The tab list and the pager use the same cached list from getTabs, so tab positions and
        // page indices match one to one.
        pagerAdapter.setTabs(getTabs());
        viewPager.setAdapter(pagerAdapter);
        viewPager.setScrollable(false);
        // With the limit equal to the page count (4), every page stays alive, so switching tabs
        // never recreates a fragment.
        viewPager.setOffscreenPageLimit(pagerAdapter.getCount());
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(selectedPosition);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The attach happens on every resume and is paired with a single detach in onDestroy.
        ManagementController.getInstance().attach(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ManagementController.getInstance().detach();

    }

    private List<TabDTO> getTabs() {
        // Built lazily once. setupTabList and initViewPager both call this method and must get the
        // same list.
        if (tabs == null) {
            tabs = new ArrayList<>();
            tabs.add(new TabDTO(R.drawable.parent_tab_selected_bg, R.drawable.parent_tab_my, "我的"));
            tabs.add(new TabDTO(R.drawable.parent_tab_selected_bg, R.drawable.parent_tab_parent, "好家长"));
            tabs.add(new TabDTO(R.drawable.parent_tab_selected_bg, R.drawable.parent_tab_manager, "管理"));
            tabs.add(new TabDTO(R.drawable.parent_tab_selected_bg, R.drawable.parent_tab_setting, "设置"));
        }
        return tabs;
    }

    /**
     * Static, so it needs no activity instance. A null or unknown name returns 1, the same default
     * as selectedPosition.
     */
    public static int tabNameToIndex(String tab) {
        int position = 1;
        if (TAB_MY.equals(tab)) {
            position = 0;
        } else if (TAB_PARENT.equals(tab)) {
            position = 1;
        } else if (TAB_MANAGE.equals(tab)) {
            position = 2;
        } else if (TAB_SETTING.equals(tab)) {
            position = 3;
        }
        return position;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * Expects the fragment that owns the message manager at page 1. Any other fragment there
     * yields null.
     */
    public ParentMessageManager getParentManager() {
        if (pagerAdapter.getFragment(1) instanceof ParentHomeFragment) {
            return ((ParentHomeFragment) pagerAdapter.getFragment(1)).getMessageManager();
        }
        return null;
    }

    /**
     * An inner class, so getSelectedPosition reads the activity's current selection directly.
     */
    public class TabListAdapter extends CardAdapter {

        public TabListAdapter(Context context, ViewHolderFactory factory) {
            super(context, factory);
        }

        public int getSelectedPosition() {
            return ParentHomeActivity.this.selectedPosition;
        }
    }

    private void goBack() {
        finish();
        trackEvent("Click_back", getUtPageSpm() + ".back", null);
    }

    private void openSearch() {
        RouterUtils.aY(this, "youku://search?parent=true");
        trackEvent("Click_search", getUtPageSpm() + ".search", null);
    }


    @Override
    public void onClick(View v) {
        // Clicks that arrive too soon after the previous one are dropped before any navigation or
        // tracking.
        if (DeviceUtil.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                goBack();
                break;
            case R.id.search_btn:
                openSearch();
                break;
        }
    }

    /**
     * 埋点
     *
     * @param event  事件名称
     * @param spm    参数
     * @param params 参数
     */
    private void trackEvent(String event, String spm, HashMap<String, String> params) {
        // A null map is replaced with a new one. Otherwise spm is written into the caller's own
        // map.
        if (params == null) {
            params = new HashMap<>();
        }
        // An empty spm falls back to the page spm plus "." plus the event, for example
        // PARENT_HOME_SPM + ".Click_back".
        if (TextUtils.isEmpty(spm)) {
            params.put("spm", getUtPageSpm() + "." + event);
        } else {
            params.put("spm", spm);
        }
        ServiceManager.getService(TrackService.class)
                .trackClick(getUtPageName(), event, params);
    }

    @Override
    public void finish() {
        // Clearing the flag here pairs with setting it in onCreate, so it is reset on every finish
        // path that goes through this method.
        super.finish();
        AppStateManager.getInstance().setInParentPage(false);
    }

    @Override
    @NonNull
    public String getUtPageName() {
        return "Page_Xkid_Parents";
    }

    @Override
    @NonNull
    public String getUtPageSpm() {
        return ParentConstants.PARENT_HOME_SPM;
    }

    @Override
    public HashMap<String, String> getUtParams() {
        return null;
    }

    @Override
    protected boolean isParentPage() {
        return true;
    }
}
