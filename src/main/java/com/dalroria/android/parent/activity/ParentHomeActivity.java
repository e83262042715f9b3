/*
 * Hosts the parent-centre screen: a non-swipeable ViewPager whose pages come from tabDTOs, under a
 * title bar with back, search and scan buttons. onCreate reads the launch intent, builds the views
 * and selects the first tab; switchTab keeps the pager position, title text and icon visibility in
 * step. Fragments are created on demand and cached in fragments, and back navigation, activity
 * results and the unread badge all go through the fragment cached under FRAGMENT_MAIN. Search may
 * first show a tips dialog, limited by counters kept in AppPreferences, and most clicks are
 * reported through IUTBase.
 */
package com.dalroria.android.parent.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.ali.user.mobile.coordinator.Coordinator;
import com.ali.user.mobile.service.NumberAuthService;
import com.ali.user.mobile.service.ServiceFactory;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.didichuxing.doraemonkit.DoraemonKit;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IScan;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.screen.core.NotchProperty;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.onearchdev.WhiteListManager;
import com.youku.phone.DebugKitInitializer;
import com.dalroria.android.R;
import com.dalroria.android.management.lifecycle.QuestionnaireManager;
import com.dalroria.android.manager.AppMonitorManager;
import com.dalroria.android.parent.ParentPages;
import com.dalroria.android.parent.adapter.FragmentPagerAdapter;
import com.dalroria.android.parent.dto.ParentNewTabDTO;
import com.dalroria.android.parent.fragment.GoodParentFragment;
import com.dalroria.android.utils.ClickThrottleUtils;
import com.dalroria.android.widget.TitleBarPortrait;
import com.dalroria.android.widget.ViewPager;

import java.util.HashMap;

public class ParentHomeActivity extends ChildBaseActivity implements View.OnClickListener {
    /**
     * Every method and listener below first asks AndroidInstantRuntime whether $ipChange supports
     * its key. If it does, the call and its arguments go to $ipChange.ipc$dispatch, its result is
     * returned, and the method's own body does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Name of the URI query parameter that parseIntent reads to choose the starting tab.
     */
    public static final String PARENT_HOME_TAB_KEY = "tab";

    //家长中心自定义key
    public static final String PARENT_HOME_SHOW_LOGIN = "show_login";

    /**
     * Used both as a pager position and as the key in fragments, so it always refers to the first
     * tab's fragment.
     */
    public static final int FRAGMENT_MAIN = 0;

    //fragment跳转支付
    public static final int REQUEST_CODE_PAY_VIP = 1001;

    /**
     * Written by parseIntent and read once by initViews, so parseIntent has to run first.
     */
    private int firstPosition;
    /**
     * FRAGMENT_MAIN is the only value this class gives it, so onBackPressed always takes its first
     * branch.
     */
    private int startPageId = FRAGMENT_MAIN;

    /**
     * Taken from the launch intent's extras and exposed through isShowLogin.
     */
    private boolean showLogin;

    private ViewPager viewPager;
    private TitleBarPortrait titleBar;
    private View managerUnRead;
    /**
     * Built on the first goSearch call and reused after that.
     */
    private ChildBaseDialog tipsDialog;

    /**
     * Caches fragments by pager position, filled by getFragment. goBack, onBackPressed and
     * onActivityResult read the entry at FRAGMENT_MAIN, which is null until the adapter has asked
     * for that page.
     */
    SparseArray<Fragment> fragments = new SparseArray<>();

    /**
     * Tab descriptors keyed by pager position, starting with a single entry at 0. The adapter's
     * page count is this array's size.
     */
    SparseArray<ParentNewTabDTO> tabDTOs = new SparseArray<ParentNewTabDTO>() {
        {
            put(0, ParentNewTabDTO.newInstanceGoodParent());
        }
    };
    /**
     * The tab currently shown. switchTab compares against it so that selecting the same tab again
     * does nothing.
     */
    private ParentNewTabDTO selectedTab = null;

    /**
     * The clicked view's tag must hold one of the ParentNewTabDTO objects in tabDTOs. indexOfValue
     * compares by identity, so an equal but different object gives -1.
     */
    View.OnClickListener tabClick = new View.OnClickListener() {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public void onClick(View v) {
            if (AndroidInstantRuntime.support(
                    $ipChange, "30182") ) {
                $ipChange.ipc$dispatch(
                        "30182", new Object[]{this, v});
                return;
            }
            ParentNewTabDTO tab = (ParentNewTabDTO) v.getTag();
            int index = tabDTOs.indexOfValue(tab);
            switchTab(index);
            if (tab != null) {
                trackTabClick(tab.getTrackName(), index);
            }
        }
    };

    /**
     * Page count and page content both come from tabDTOs, and each page's fragment comes from the
     * getFragment cache, so a page is built once per position.
     */
    PagerAdapter adapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

        private static transient /* synthetic */ IpChange $ipChange;

        @Override
        public int getCount() {
            if (AndroidInstantRuntime.support(
                    $ipChange, "29938") ) {
                return (int) $ipChange.ipc$dispatch(
                        "29938", new Object[]{this});
            }
            return tabDTOs.size();
        }

        @Override
        public Fragment getItem(int position) {
            if (AndroidInstantRuntime.support(
                    $ipChange, "29941") ) {
                return (Fragment) $ipChange.ipc$dispatch(
                        "29941", new Object[]{this, position});
            }
            return getFragment(tabDTOs.get(position), position);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29906") ) {
            $ipChange.ipc$dispatch(
                    "29906", new Object[]{this, savedInstanceState});
            return;
        }
        // setContentView has to come before parseIntent and initViews, because initViews looks up
        // views and calls switchTab with the position that parseIntent chose.
        super.onCreate(savedInstanceState);
        pageFrame.setFrameEnabled(false);
        setContentView(R.layout.activity_parent_home_new);
        parseIntent();
        initViews();

        // Set to true here and back to false in finish, so it stays true while this screen is
        // open.
        ChildConfig.getInstance().setReady(true);

        // The prefetch runs through Coordinator.execute only when a NumberAuthService is
        // registered. The service is fetched a second time inside the runnable.
        if (ServiceFactory.getService(NumberAuthService.class) != null) {
            Coordinator.execute(new Runnable() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support(
                            $ipChange, "29985") ) {
                        $ipChange.ipc$dispatch(
                                "29985", new Object[]{this});
                        return;
                    }
                    ServiceFactory.getService(NumberAuthService.class).preFecth();
                }
            });
        }
    }

    @Override
    public void onNotchPropertyCallback(NotchProperty notchProperty) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29908") ) {
            $ipChange.ipc$dispatch(
                    "29908", new Object[]{this, notchProperty});
            return;
        }
        super.onNotchPropertyCallback(notchProperty);
        // Re-applies notch padding to the content root each time the base class reports notch
        // properties.
        adapterNotchScreen(getContentRootView());
    }

    private void parseIntent() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29912") ) {
            $ipChange.ipc$dispatch(
                    "29912", new Object[]{this});
            return;
        }

        // With no data URI, firstPosition keeps its default of 0.
        Uri uri = getIntent().getData();
        if (uri != null) {
            String field = uri.getQueryParameter(PARENT_HOME_TAB_KEY);
            // A missing "tab" parameter, or one naming no tab the list holds, gives 0.
            firstPosition = getTabIndexByName(field);
        }

        // Defaults to false when the extra is missing.
        showLogin = getIntent().getBooleanExtra(PARENT_HOME_SHOW_LOGIN, false);
    }

    private void initViews() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29891") ) {
            $ipChange.ipc$dispatch(
                    "29891", new Object[]{this});
            return;
        }

        // Looks up the views, wires the title bar buttons, attaches the adapter, and then selects
        // the first tab. The adapter has to be set before switchTab calls setCurrentItem.
        viewPager = (ViewPager) this.findById(R.id.vp_parent);
        titleBar = (TitleBarPortrait) findById(com.yc.module.common.R.id.titleBar);
        managerUnRead = findById(R.id.iv_parent_manager_unread);

        titleBar.setOnBackListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(
                        $ipChange, "29952") ) {
                    $ipChange.ipc$dispatch(
                            "29952", new Object[]{this, v});
                    return;
                }
                goBack();
            }
        });

        titleBar.setTitleListener(new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support(
                        $ipChange, "29922") ) {
                    $ipChange.ipc$dispatch(
                            "29922", new Object[]{this, v});
                    return;
                }
                handleTitleClick();
            }
        });

        // With swiping off, the page changes only through switchTab.
        viewPager.setScrollable(false);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive, so their fragments are not
        // destroyed when the user switches tabs.
        viewPager.setOffscreenPageLimit(2);
        titleBar.setImageRight(R.drawable.ic_titlebar_search, new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support(
                        $ipChange, "29972") ) {
                    $ipChange.ipc$dispatch(
                            "29972", new Object[]{this, view});
                    return;
                }
                goSearch();
            }
        });
        titleBar.setImageRightTow(R.drawable.ic_titlebar_scan, new View.OnClickListener() {
            private static transient /* synthetic */ IpChange $ipChange;

            @Override
            public void onClick(View view) {
                if (AndroidInstantRuntime.support(
                        $ipChange, "30004") ) {
                    $ipChange.ipc$dispatch(
                            "30004", new Object[]{this, view});
                    return;
                }
                // The click is tracked before the scan service is started with this activity as
                // its host.
                trackViewClick("Click_scan", getUTPageSPM() + ".buttion.scan", null);
                ServiceManager.getService(IScan.class).goScan(ParentHomeActivity.this);
            }
        });



        // selectedTab is still null at this point, so this first call always updates the pager and
        // the title bar.
        switchTab(firstPosition);
    }

    /**
     * Moves the pager to index without animation, sets the title to the tab's display name, and
     * shows the search and scan icons only when the tab's flags ask for them. Each of these steps
     * happens only when the tab differs from selectedTab.
     */
    private void switchTab(int index) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29916") ) {
            $ipChange.ipc$dispatch(
                    "29916", new Object[]{this, index});
            return;
        }

        ParentNewTabDTO tab = tabDTOs.get(index);
        if (selectedTab != tab) {
            //修改标题
            viewPager.setCurrentItem(index, false);
            titleBar.setTitle(tab.getDisplayName());

            titleBar.setImageRightVis(tab.isShowSearch() ? View.VISIBLE : View.GONE);

            //扫一扫
            titleBar.setImageRightTowVis(tab.isShowScan() ? View.VISIBLE : View.GONE);

            selectedTab = tab;
        }
    }


    /**
     * Returns the cached fragment for index, or else creates one by reflection from the tab's
     * target class and caches it. If creation throws, the stack trace is printed, nothing is
     * cached and null is returned, so the next call tries again.
     */
    private Fragment getFragment(ParentNewTabDTO tab, int index) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29873") ) {
            return (Fragment) $ipChange.ipc$dispatch(
                    "29873", new Object[]{this, tab, index});
        }

        // Guards against an unknown tab or a position of -1 from an identity lookup.
        if (tab == null || index == -1) return null;
        Fragment fragment = fragments.get(index);
        if (fragment == null) {
            try {
                fragment = (Fragment) tab.getTargetFragment().newInstance();
                fragments.put(index, fragment);
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

        return fragment;
    }


    /**
     * Opens the debug toolkit from the title, but only when ClickThrottleUtils.isThrottledLong()
     * returns true and the build is a debug build or the device is in WhiteListManager's list.
     */
    private void handleTitleClick() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29890") ) {
            $ipChange.ipc$dispatch(
                    "29890", new Object[]{this});
            return;
        }

        if (ClickThrottleUtils.isThrottledLong()
                && (com.yc.sdk.base.AppInfo2.isDebug()
                || WhiteListManager.getInstance().isInWhiteList())) {
            // Skips setup when the toolkit is already showing. It is set up with the
            // started-activity count and this activity.
            if (!DoraemonKit.isShow()) {
                DebugKitInitializer.init(AppInfo2.getApplication());
                DebugKitInitializer.onActivityChanged(
                        AppMonitorManager.getInstance().getStartedActivityCount(), this);
            }
        }
    }

    @Override
    protected void onResume() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29909") ) {
            $ipChange.ipc$dispatch(
                    "29909", new Object[]{this});
            return;
        }
        super.onResume();


        // Asks QuestionnaireManager to show its questionnaire on each resume. onDestroy dismisses
        // its dialog.
        QuestionnaireManager.getInstance().show(this);
    }

    @Override
    protected void onDestroy() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29907") ) {
            $ipChange.ipc$dispatch(
                    "29907", new Object[]{this});
            return;
        }
        super.onDestroy();

        QuestionnaireManager.getInstance().dismissDialog();
    }

    /**
     * The position of the tab whose intent key ("parent", "manage", "setting") is field. Null or
     * a key of no tab in tabDTOs gives 0.
     */
    public int getTabIndexByName(String field) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29876") ) {
            return (int) $ipChange.ipc$dispatch(
                    "29876", new Object[]{this, field});
        }
        // Returns the SparseArray key rather than the loop index. With a single entry at key 0 the
        // two are the same.
        for (int i = 0; i < tabDTOs.size(); i++) {
            if (tabDTOs.valueAt(i).getIntentKey().equals(field)) {
                return tabDTOs.keyAt(i);
            }
        }
        return 0;
    }

    /**
     * Lets the main fragment step back through its own history first. Only when it has nothing
     * earlier, or is not cached yet, does the activity finish and record the back click.
     */
    private void goBack() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29887") ) {
            $ipChange.ipc$dispatch(
                    "29887", new Object[]{this});
            return;
        }

        GoodParentFragment parentFrag = (GoodParentFragment) fragments.get(FRAGMENT_MAIN);
        if(parentFrag != null && parentFrag.hasPrevious()) {
            parentFrag.goPrevious();
        } else {
            finish();
            trackViewClick("Click_back", getUTPageSPM() + ".back", null);
        }
    }

    /**
     * Either shows the tips dialog or opens the search route directly. The search click is tracked
     * on both paths.
     */
    private void goSearch() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29889") ) {
            $ipChange.ipc$dispatch(
                    "29889", new Object[]{this});
            return;
        }

        if(tipsDialog == null) tipsDialog = createTipsDialog();
        //跳转搜索
        int showTipTimes = AppPreferences.getParentsSearchShowTipTimes();
        int count = AppPreferences.getParentsSearchShowTipCount();
        // All three must hold: the dialog was built, the tip switch in AppPreferences is on, and
        // the show count is below the limit.
        if(tipsDialog != null && openShow() && needShow(count, showTipTimes)) {
            tipsDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override
                public void onShow(DialogInterface dialog) {
                    if (AndroidInstantRuntime.support(
                            $ipChange, "29968") ) {
                        $ipChange.ipc$dispatch(
                                "29968", new Object[]{this, dialog});
                        return;
                    }
                    // count was captured when goSearch ran, so each showing stores that value plus
                    // one. For example, 2 is stored as 3.
                    AppPreferences.setParentsSearchShowTipCount(count + 1);
                }
            });
            tipsDialog.show();
        }else {
            // Opens the same route that the dialog's confirm button opens.
            RouterUtils.openRoute(this, "youku://search?nodeId=5150&parent=true");
        }
        trackViewClick("Click_search", getUTPageSPM() + ".search.enter", null);
    }

    //动漫搜索打开弹窗开关
    private boolean openShow() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29910") ) {
            return (boolean) $ipChange.ipc$dispatch(
                    "29910", new Object[]{this});
        }
        return AppPreferences.isParentsSearchShowTipEnable();
    }

    /**
     * Builds the tips dialog with cancel and OK labels. Confirm opens the search route, cancel
     * cancels the dialog, and close does nothing further.
     */
    private ChildBaseDialog createTipsDialog() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29869") ) {
            return (ChildBaseDialog) $ipChange.ipc$dispatch(
                    "29869", new Object[]{this});
        }
        return DialogBuilder.create(this)
                .setTitle("温馨提示")
                .setContentText("动漫类内容暂不支持在小小优酷播放，请下载优酷视频观看")
                .setTitleResIds(R.string.child_alert_dialog_cancel, R.string.child_alert_dialog_ok)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (AndroidInstantRuntime.support(
                                $ipChange, "29981") ) {
                            $ipChange.ipc$dispatch(
                                    "29981", new Object[]{this, dialog});
                            return;
                        }
                        RouterUtils.openRoute(ParentHomeActivity.this, "youku://search?nodeId=5150&parent=true");
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (AndroidInstantRuntime.support(
                                $ipChange, "29978") ) {
                            $ipChange.ipc$dispatch(
                                    "29978", new Object[]{this, dialog});
                            return;
                        }
                        dialog.cancel();
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        if (AndroidInstantRuntime.support(
                                $ipChange, "29980") ) {
                            $ipChange.ipc$dispatch(
                                    "29980", new Object[]{this, dialog});
                            return;
                        }
                    }
                })
                .build();
    }

    @Override
    public void onClick(View v) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29904") ) {
            $ipChange.ipc$dispatch(
                    "29904", new Object[]{this, v});
            return;
        }
        // Clicks that DeviceUtil counts as too fast are dropped before the view id is checked.
        if (DeviceUtil.isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.search_btn:
                goSearch();
                break;

            case com.yc.module.common.R.id.title_sdk_back:
                goBack();
                break;

            default:
                break;
        }
    }

    /**
     * Sends the tab name as a JSON string under "track_info". For example, position 0 gives spm
     * getUTPageSPM() + ".tab.0".
     */
    private void trackTabClick(String trackName, int positon) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29917") ) {
            $ipChange.ipc$dispatch(
                    "29917", new Object[]{this, trackName, positon});
            return;
        }
        HashMap<String, String> args = new HashMap<String, String>();
        JSONObject object = new JSONObject();
        object.put("tab_name", trackName);
        args.put("track_info", object.toJSONString());
        trackViewClick("Click_tab", getUTPageSPM() + ".tab." + positon, args);
    }

    /**
     * args may be null, in which case a new map is created. Otherwise the caller's map gains an
     * "spm" entry before the event goes to IUTBase under this page's name.
     */
    private void trackViewClick(String action, String pageSpm, HashMap<String, String> args) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29918") ) {
            $ipChange.ipc$dispatch(
                    "29918", new Object[]{this, action, pageSpm, args});
            return;
        }
        if (args == null) {
            args = new HashMap<String, String>();
        }

        // An empty pageSpm falls back to the page SPM plus "." plus action. For example,
        // "Click_back" gives getUTPageSPM() + ".Click_back".
        if (TextUtils.isEmpty(pageSpm)) {
            args.put("spm", getUTPageSPM() + "." + action);
        } else {
            args.put("spm", pageSpm);
        }

        ServiceManager.getService(IUTBase.class).utControlClick(getUTPageName(), action, args);
    }

    /**
     * Clears the ready flag that onCreate set. This runs for every finish, including the one from
     * goBack.
     */
    @Override
    public void finish() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29870") ) {
            $ipChange.ipc$dispatch(
                    "29870", new Object[]{this});
            return;
        }
        super.finish();
        ChildConfig.getInstance().setReady(false);
    }

    @Override
    @NonNull
    public String getUTPageName() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29882") ) {
            return (String) $ipChange.ipc$dispatch(
                    "29882", new Object[]{this});
        }
        return "Page_Xkid_Parents_v2";
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29885") ) {
            return (String) $ipChange.ipc$dispatch(
                    "29885", new Object[]{this});
        }
        return ParentPages.PAGE_PARENTS_V2;
    }

    @Override
    protected boolean needBgm() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29899") ) {
            return (boolean) $ipChange.ipc$dispatch(
                    "29899", new Object[]{this});
        }
        return true;
    }

    @Override
    public boolean isAutoTrackPage() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29893") ) {
            return (boolean) $ipChange.ipc$dispatch(
                    "29893", new Object[]{this});
        }
        return false;
    }

    @Override
    public boolean isFullScreen() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29895") ) {
            return (boolean) $ipChange.ipc$dispatch(
                    "29895", new Object[]{this});
        }
        return false;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29879") ) {
            return (HashMap<String, String>) $ipChange.ipc$dispatch(
                    "29879", new Object[]{this});
        }
        return null;
    }

    /**
     * Shows the unread badge for true. For false it uses INVISIBLE rather than GONE, so the badge
     * keeps its layout space. Calls made before initViews are ignored.
     */
    public void setManagerUnRead(boolean managerUnRead) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29915") ) {
            $ipChange.ipc$dispatch(
                    "29915", new Object[]{this, managerUnRead});
            return;
        }
        if (this.managerUnRead != null) {
            this.managerUnRead.setVisibility(managerUnRead ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29902") ) {
            $ipChange.ipc$dispatch(
                    "29902", new Object[]{this, requestCode, resultCode, data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // The main fragment receives the result only if it is already cached. Otherwise the
        // payment result is dropped.
        if(requestCode == REQUEST_CODE_PAY_VIP) {
            if(fragments != null && fragments.get(FRAGMENT_MAIN) != null)
                fragments.get(FRAGMENT_MAIN).onActivityResult(requestCode, resultCode, data);
        }else {
            ServiceManager.getService(IScan.class).onActivityResult(requestCode, resultCode, data, this, true, false, true);
        }
    }

    /**
     * Lets a fragment replace the title. The search and scan icons are shown only when the new
     * title equals the literal "家长中心", and hidden for any other text, including null.
     */
    public void setCustomTitle(String title) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29913") ) {
            $ipChange.ipc$dispatch(
                    "29913", new Object[]{this, title});
            return;
        }

        titleBar.setTitle(title);
        titleBar.setImageRightVis("家长中心".equals(title) ? View.VISIBLE : View.GONE);
        titleBar.setImageRightTowVis("家长中心".equals(title) ? View.VISIBLE : View.GONE);
    }

    /**
     * Like goBack, it lets the cached main fragment step back first, but it falls back to the
     * default back handling and sends no tracking event.
     */
    @Override
    public void onBackPressed() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29903") ) {
            $ipChange.ipc$dispatch(
                    "29903", new Object[]{this});
            return;
        }
        //home页作特殊处理
        if(startPageId == FRAGMENT_MAIN){
            GoodParentFragment parentFrag = (GoodParentFragment) fragments.get(FRAGMENT_MAIN);
            if(parentFrag != null && parentFrag.hasPrevious()){
                parentFrag.goPrevious();
            }else{
                super.onBackPressed();
            }
        }else{
            super.onBackPressed();
        }
    }

    public boolean isShowLogin() {
        if (AndroidInstantRuntime.support(
                $ipChange, "29897") ) {
            return (boolean) $ipChange.ipc$dispatch(
                    "29897", new Object[]{this});
        }
        return showLogin;
    }

    /**
     * Returns true while count is below showTipTime. For example, a limit of 3 allows the tip at
     * counts 0, 1 and 2. A limit of 0 or less never allows it.
     */
    private boolean needShow(int count, int showTipTime) {
        if (AndroidInstantRuntime.support(
                $ipChange, "29901") ) {
            return (boolean) $ipChange.ipc$dispatch(
                    "29901", new Object[]{this, count, showTipTime});
        }
        if (count >= showTipTime) {
            return false;
        }
        return true;
    }
}
