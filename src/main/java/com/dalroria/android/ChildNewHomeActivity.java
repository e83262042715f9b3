/*
 * Runs the kids home screen as a chain of startup steps, then shows the home page built from the
 * data center's answer. Steps are privacy, guide, boot video, launch operation and splash ad,
 * permissions, then the birth and mode dialog, and they run in that order. Each step ends in
 * finishStep, which records it in currentStep and has dispatchStep start the next. When the data
 * center calls onData, the page is built and its first fragment and tabs are shown on the main
 * handler. The last step, stepDataLoad, then sets up the content view, starts the popups and
 * fetches parent messages. Bus events such as login, language mode and parent messages lead to
 * reloadData or to a refresh of the top bar.
 */
package com.dalroria.android;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.kidshome.HomeUT;
import com.yc.buss.kidshome.HomeUserInfo;
import com.yc.buss.kidshome.interfaces.IHomePresenter;
import com.yc.buss.kidshome.interfaces.IHomeView;
import com.yc.buss.kidshome.interfaces.ShowBackToTopListener;
import com.yc.buss.kidshome.popup.base.BasePopup;
import com.yc.buss.kidshome.popup.base.PopupManager;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.LogUtils;
import com.yc.module.cms.activity.ChildTwoTierStructureActivity;
import com.yc.module.cms.dos.PageDO;
import com.yc.module.cms.dto.ModuleDTO;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.fragment.ChildCMSFragment;
import com.yc.module.cms.fragment.ICMSFragment;
import com.yc.module.common.blacklist.BlackListManager;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.simplebase.DebugConfig;
import com.yc.module.simplebase.tts.TtsPlayer;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.AppEnvironment;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.RefreshStateOrdinalMap;
import com.yc.sdk.base.fragment.ChildBaseDataFragment;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.login.LoginStateChange;
import com.yc.sdk.business.service.IResourceService;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtUtils;
import com.yc.sdk.widget.ChildTextView;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.dalroria.android.dialog.child_fill_birth_and_choose_mode.ChildFillBirthAndChooseModeDialog;
import com.dalroria.android.boot.DataCallback;
import com.dalroria.android.exit.ExitConfig;
import com.dalroria.android.exit.ExitHelper;
import com.dalroria.android.guide.NewGuideActivity;
import com.dalroria.android.home.HomeFragment;
import com.dalroria.android.home.HomeHelper;
import com.youku.xadsdk.bootad.BootAdController;
import com.dalroria.android.home.HomeSteps;
import com.dalroria.android.home.HomeTabViewHolderYkkids;
import com.dalroria.android.home.PermissionHelper;
import com.dalroria.android.home.bootvideo.BootVideoUtil;
import com.dalroria.android.home.launchoperation.LaunchOperationUtil;
import com.dalroria.android.home.load.HomeDataCenter;
import com.dalroria.android.home.load.HomeDataLoader;
import com.dalroria.android.home.presenter.HomePresenter;
import com.dalroria.android.init.InitMonitor;
import com.dalroria.android.init.InitStateManager;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.onearch.base.util.NodeJsonHelper;
import com.dalroria.android.parent.dto.ParentMsgDTO;
import com.dalroria.android.parent.manager.ParentMessageManager;
import com.dalroria.android.popup.biz.HomeGuidePopup;
import com.dalroria.android.popup.biz.IvrPopup;
import com.dalroria.android.popup.biz.RightPopup;
import com.dalroria.android.push.badger.BadgeUpdater;
import com.dalroria.android.updater.ChildUpdate;
import com.dalroria.android.utils.ChildSettingsStore;
import com.dalroria.android.utils.ClickThrottleUtils;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Serves as the view the home presenter drives, as the listener for home data answers, and as the
 * delegate the popup manager reports to.
 */
public class ChildNewHomeActivity extends ChildTwoTierStructureActivity implements IHomeView, HomeDataCenter.Listener, PopupManager.PopupManagerDelegate {

    /**
     * The last step passed to finishStep. It starts at stepInit and is overwritten by each later
     * step.
     */
    public int currentStep = HomeSteps.stepInit;
    private boolean showHomeFlag = true;
    /**
     * Set once loadData has registered this screen for data. Nothing here clears it.
     */
    public boolean dataLoading;
    /** The home that set itself as the data center's listener last. */
    private static WeakReference<ChildNewHomeActivity> dataListenerHome;
    /**
     * Guards setupContentView so the layout, the presenter and the debug views are built only
     * once. reloadData also stays silent until this is true.
     */
    private boolean contentSetUp;

    /**
     * Built in onCreate from the three popups. It is started only by the stepDataLoad step and is
     * told about resume and destroy.
     */
    public PopupManager popupManager;

    private TextView parentCenterPoint;

    private ImageView overlayImage;

    /**
     * Main thread handler made at construction. Data answers and the delayed resume setup are
     * posted here, and it is handed to InitStateManager.
     */
    private Handler handler = new Handler();
    private boolean blackListReload = false;
    public boolean tabsVisible = true;

    private HomeUserInfo homeUserInfo;
    private LinearLayout tabsContainer;
    private List<HomeTabViewHolderYkkids> tabViewHolders;
    private IHomePresenter homePresenter;
    private View navigationBarView;
    private TUrlImageView avatarImage;
    private ChildTextView userAliasText;
    private ChildTextView userAgeText;
    private ImageView userAgeGoIcon;
    private LinearLayout parentCenterContainer;
    /**
     * The fragment now shown in the content container. createFragment reuses it once it is set, so
     * the first node passed in is the only one applied.
     */
    private ChildBaseDataFragment currentFragment;
    private PageDO pageDO;
    /**
     * Non-null when the activity is rebuilt from saved state. The launch operation and the boot
     * video are then skipped, and the content view is set up at once in onCreate.
     */
    private Bundle savedInstanceState;
    /**
     * True only on a resume after the first one, when HomeHelper asks for the resume ad. While it
     * is true, shouldActivateOnResume returns false.
     */
    private boolean needShowAd;
    /**
     * Marks that the home data must be fetched again after loadData. It is set by a finished guide
     * or by the first open dialog, and it is cleared once the reload has been asked for.
     */
    private boolean guideFinished;
    /**
     * Number of onResume calls so far. Zero means the first resume, which never asks for the
     * resume ad.
     */
    private int resumeCount;
    private boolean viewInitialized = false;
    private boolean reportedFirstScreen;
    /**
     * Hashes of the distinct card images drawn so far. They are counted until the first screen is
     * reported.
     */
    private Set<Integer> reportedViewHashes = new HashSet<>();
    private LinearLayout modeSwitchContainer;
    private ImageView modeSwitchIcon;
    private TextView modeSwitchText;

    public ViewGroup getContentContainer() {
        return containerArea;
    }

    public float getDensityScale() {
        return getResources().getDisplayMetrics().density;
    }

    public Handler getHandler() {
        return handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        InitMonitor.logTimed("HoncreateS");
        super.onCreate(savedInstanceState);
        this.savedInstanceState = savedInstanceState;
        logDebug("onCreate savedInstanceState=" + savedInstanceState + " this=" + hashCode() + " pid=" + android.os.Process.myPid());
        // A second instance started from the launcher while the task already has a root is closed
        // at once. The early return skips registering with the bus and creating the popups.
        if (!isTaskRoot()) {
            logDebug("is not task root will finish");
            final Intent intent = getIntent();
            final String intentAction = intent.getAction();
            final boolean isLauncherIntent = intent.hasCategory(Intent.CATEGORY_LAUNCHER) && intentAction.equals(Intent.ACTION_MAIN);
            if (isLauncherIntent) {
                finish();
                logDebug("is not task root finish");
                return;
            }
        }
        HomeActivityHolder.setActivity(this);
        InitMonitor.logWithMillis("ChildNewHomeActivity.onCreate savedInstanceState=" + savedInstanceState, true);
        // The bus registration is paired with the unregister in onDestroy. The @Subscribe methods
        // below receive nothing until it is done.
        EventBusManager.getInstance().getEventBus().register(this);
        getPageFrame().enableStateView(false);
        InitMonitor.logTimed("HoncreateE");
        // The step chain starts before the popup manager is created. That is fine because
        // stepDataLoad, the only step that uses popupManager, finishes inside a runnable posted to
        // the handler, and that runnable runs after onCreate returns.
        startFlow();
        // After a rebuild from saved state, the content view is built now rather than waiting for
        // the guide, the dialog or the data step.
        if(savedInstanceState != null){
            setupContentView();
        }
        initPopups();
        ChildUpdate.getInstance().setHomeActivity(this);
        InitStateManager.setMainHandler(handler);
    }

    private void initPopups() {
        List<BasePopup> popups = new ArrayList<>();
        // Each popup is given a number, here 2, 3 and 4, and the popup manager receives them as
        // one list.
        popups.add(new RightPopup(2));
        popups.add(new HomeGuidePopup(3));
        popups.add(new IvrPopup(4));
        popupManager = new PopupManager(this, popups);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        logDebug("onNewIntent this=" + hashCode());
    }

    /**
     * Runs only when DebugConfig.showInitTips is set, and fills the home_tips view.
     */
    private void initTips(){
        if (DebugConfig.showInitTips) {
            TextView data = (TextView) findById(R.id.home_tips);
            // Shows the init log lines collected so far.
            data.setText(TextUtils.join("\n", InitMonitor.logLines));
        }
    }

    /**
     * In debuggable builds with showUpsPreloadResult set, the home_tips text shows whatever the
     * boot data manager delivers under "UPS_PRELOAD_RESULT".
     */
    private void preloadUpsResult(){
        if (DebugConfig.showUpsPreloadResult && AppEnvironment.isDebuggable()) {
            TextView data = (TextView) findById(R.id.home_tips);
            AppInitializer.getInstance().getBootDataManager().subscribe("UPS_PRELOAD_RESULT", new DataCallback<Object>(true, true) {
                @Override
                public void onData(Object result) {
                    data.setText(String.valueOf(result));
                }
            });
        }
    }

    @Override
    public void initView() {
        super.initView();
        // Bus handlers for personal recommendation and English mode check this flag, so they
        // ignore events that arrive before the view exists.
        viewInitialized = true;
    }

    @SuppressLint("RtlHardcoded")
    @Override
    protected void initTopView() {
        super.initTopView();

        int layoutResourceId = R.layout.home_navigation_bar;
        // Pads inflate their own variant of the navigation bar into topArea.
        if (ChildUtils.isPad()) {
            layoutResourceId = R.layout.home_navigation_bar_pad;
        }
        navigationBarView = LayoutInflater.from(this).inflate(layoutResourceId, topArea, true);

        avatarImage = (TUrlImageView) navigationBarView.findViewById(R.id.home_head);

        avatarImage.setImageDrawable(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_head_small, getResources()));
        avatarImage.setPlaceHoldForeground(ServiceManager.getService(IResourceService.class).getDrawableById(R.drawable.child_ip_head_empty_size_72, getResources()));
        avatarImage.setErrorImageResId(R.drawable.child_ip_head_empty_size_72);

        userAliasText = (ChildTextView) navigationBarView.findViewById(R.id.home_user_alias);
        userAgeText = (ChildTextView) navigationBarView.findViewById(R.id.home_user_age);
        userAgeGoIcon = (ImageView) navigationBarView.findViewById(R.id.home_user_age_go);

        // Groups the avatar, alias, age and age arrow views so the presenter can fill them as one
        // user info block.
        homeUserInfo = new HomeUserInfo();
        homeUserInfo.avatarView = avatarImage;
        homeUserInfo.aliasView = userAliasText;
        homeUserInfo.ageView = userAgeText;
        homeUserInfo.ageGoView = userAgeGoIcon;

        tabsContainer = (LinearLayout) navigationBarView.findViewById(R.id.navigation_tabs);

        // Every clickable view in the bar routes to onClick, which switches on the view id.
        avatarImage.setOnClickListener(this);
        userAgeGoIcon.setOnClickListener(this);
        userAgeText.setOnClickListener(this);
        userAliasText.setOnClickListener(this);

        parentCenterContainer = (LinearLayout) findViewById(R.id.home_parent_center_container);
        parentCenterContainer.setOnClickListener(this);
        parentCenterPoint = (TextView) findViewById(R.id.home_parents_center_point);
        parentCenterPoint.setOnClickListener(this);

        modeSwitchContainer = (LinearLayout) findViewById(R.id.home_mode_switch_container);
        modeSwitchIcon = (ImageView) findViewById(R.id.home_mode_switch_icon);
        modeSwitchText = (TextView) findViewById(R.id.home_mode_switch_text);
        modeSwitchContainer.setOnClickListener(this);
        // The mode switch starts out showing the current language mode, and the matching exposure
        // is sent once when the bar is built.
        updateLanguageMode(RefreshStateOrdinalMap.isEnglishMode());

        refreshParentCenter();
    }

    @Override
    protected void initContainerView() {
        super.initContainerView();
    }

    private void refreshParentCenter() {
        // This can be reached from the parent message event before initTopView has run. With no
        // view yet, it does nothing.
        if (parentCenterPoint == null) {
            return;
        }
        ParentMsgDTO msg = ParentMessageManager.getInstance().getParentMsg();
        if (msg == null) {
            parentCenterPoint.setVisibility(View.GONE);
        } else {
            parentCenterPoint.setVisibility(View.VISIBLE);
            // A message with text shows that text on the unread background with no top drawable.
            // An empty message clears the background and shows only the dot drawable above the
            // view. Every refresh that has a message sends an exposure whose spm ends in the
            // message's dataId.
            boolean hasStr = !TextUtils.isEmpty(msg.getText());
            parentCenterPoint.setText(msg.getText());
            parentCenterPoint.setBackgroundResource(hasStr ? R.drawable.home_parents_center_unread_bg : 0);
            parentCenterPoint.setCompoundDrawablesWithIntrinsicBounds(0, hasStr ? 0 : R.drawable.home_parents_center_point, 0, 0);
            HashMap<String, String> exposureMap = new HashMap<>();
            exposureMap.put("spm", HomeUT.SPM_PARENT_CENTER_PREFIX + msg.dataId);
            ServiceManager.getService(IUTBase.class).utSendExposure(getUTPageName(), HomeUT.ARG1_PARENT_CENTER_EXPOSURE, exposureMap);
        }
    }

    @Override
    public void onData(boolean remote, JSONObject ds) {
        // Answers that hold no usable node are dropped here, so the page is never built from
        // nothing.
        PageDO page = toPageDO(ds);
        if (page != null) {
            onData(remote, page);
        }
    }

    /**
     * Builds the page from the home answer: each of its "nodes" becomes a tab node (title as name,
     * the data's plain values as extra attributes) and the "checked" one is the selected node, whose
     * modules are the page's.
     * Returns null when the answer holds no node.
     */
    private static PageDO toPageDO(JSONObject ds) {
        // Reads the node data stored under this key. A missing entry or an empty "nodes" array
        // yields null.
        JSONObject data = NodeJsonHelper.Companion.getNodeData(ds, "2019061000");
        JSONArray nodes = data == null ? null : data.getJSONArray("nodes");
        if (nodes == null || nodes.isEmpty()) {
            return null;
        }
        PageDTO page = new PageDTO();
        page.nodeList = new ArrayList<>();
        for (int i = 0; i < nodes.size(); i++) {
            JSONObject node = nodes.getJSONObject(i);
            JSONObject nodeData = node.getJSONObject("data");
            // Nodes without a "data" object are skipped. They appear neither as tabs nor as the
            // selected node.
            if (nodeData == null) {
                continue;
            }
            NodeDTO nodeDTO = new NodeDTO();
            // A node with no "id" takes its list index as its id. For example, the third node with
            // no id gets 2.
            nodeDTO.id = node.containsKey("id") ? node.getLong("id") : Long.valueOf(i);
            nodeDTO.nodeKey = nodeData.getString("nodeKey");
            nodeDTO.name = nodeData.getString("title");
            nodeDTO.spm = nodeData.getString("spm");
            nodeDTO.extraAttribute = new HashMap<>();
            // Only String and Boolean values are copied into extraAttribute. Numbers and nested
            // objects are left out, so the "hideNode" flag read in buildTabs arrives as a Boolean.
            for (Map.Entry<String, Object> entry : nodeData.entrySet()) {
                if (entry.getValue() instanceof String || entry.getValue() instanceof Boolean) {
                    nodeDTO.extraAttribute.put(entry.getKey(), (Serializable) entry.getValue());
                }
            }
            page.nodeList.add(nodeDTO);
            // Only the first node with "checked" true becomes the selected node. For example, if
            // nodes 1 and 3 are both checked, node 1 is selected and its modules and hasNext fill
            // the page.
            if (page.node == null && nodeData.getBooleanValue("checked")) {
                page.node = nodeDTO;
                // The checked tab holds its first page: its modules as its "nodes", and whether more follow.
                page.moduleList = JSON.parseArray(node.getString("nodes"), ModuleDTO.class);
                page.hasNext = node.getBoolean("hasNext");
            }
        }
        // If every node lacked "data", the list is empty and null is returned, just as for an
        // answer with no nodes.
        return page.nodeList.isEmpty() ? null : new PageDO(page, null, "HOME", "HOME", 1, null);
    }

    /**
     * The flag named success comes from the data center's remote flag. It is passed to
     * showFirstFragment as needRefresh.
     */
    public void onData(final boolean success, final PageDO pageDO) {
        if (isFinishing()) {
            return;
        }
        // All view work is posted to the main handler, whatever thread the answer came in on.
        // Inside, the page is stored first because showFirstFragment and buildTabs both read it.
        handler.post(new Runnable() {
            @Override
            public void run() {
                ChildNewHomeActivity.this.pageDO = pageDO;
                showFirstFragment(true, success);
                setupContentView();
                buildTabs();
                finishStep(HomeSteps.stepDataLoad, "HomeDataCenter.onData");
            }
        });
    }

    @Override
    public void loadData() {
        logDebug("loadData");
        // Only one listener is kept by the data center, so the weak reference records which home
        // set it last. onDestroy clears the listener only when that home is this one.
        HomeDataCenter.getInstance().setListener(this);
        dataListenerHome = new WeakReference<>(this);
        dataLoading = true;
    }

    public void reloadData() {
        // Reloads are dropped until the blocking init has finished and the content view exists.
        // Until then the first load through loadData is still to come.
        if(!AppInitializer.getInstance().isBlockFinished()){
            return;
        }
        if (!contentSetUp) {
            return;
        }
        logDebug("reloadData");
        // The new answer reaches onData through HomeDataCenter.
        new HomeDataLoader().fetchHomeData();
    }

    @Override
    public TUrlImageView getAvatarImageView() {
        return avatarImage;
    }

    @Override
    public HomeUserInfo getHomeUserInfo() {
        return homeUserInfo;
    }

    private void showFirstFragment(boolean firstTime, boolean needRefresh) {
        logDebug("showFirstFragment firstTime=" + firstTime);
        // The fragment tag is the fixed "0", so after a rebuild the fragment the system restored
        // is found and reused.
        NodeDTO selectNode = pageDO.getPage().getSelectNode();
        String tag = "0";
        final ChildBaseDataFragment fragment = createFragment(selectNode, tag);
        if (fragment instanceof ChildCMSFragment) {
            ChildCMSFragment cmsFragment = (ChildCMSFragment) fragment;
            // A fragment without data gets the page, and when the answer was not remote it is
            // asked not to refresh. A fragment that already has data has its page replaced
            // instead.
            if(!cmsFragment.hasData()) {
                cmsFragment.setFromPrepare(true);
                cmsFragment.setPageDO(pageDO, !needRefresh);
            }else{
                cmsFragment.replacePageDO(pageDO, true);
            }
        }
        switchFragment(fragment);
        ((HomeFragment) fragment).setBackToTopListener(new ShowBackToTopListener() {
            @Override
            public void showOrHideBackToTop(boolean visible) {
                if (isFinishing() || rocketBackToStart == null) {
                    return;
                }
                rocketBackToStart.setVisibility(visible ? View.VISIBLE : View.GONE);
                if (!visible) {
                    rocketBackToStart.setImageResource(RefreshStateOrdinalMap.isEnglishMode()?R.drawable.home_bottom_to_top_eng : R.drawable.home_bottom_to_top);
                } else {
                    rocketBackToStart.setImageResource(RefreshStateOrdinalMap.isEnglishMode()?R.drawable.home_back_to_top_eng : R.drawable.home_back_to_top);
                }
            }
        });
    }

    private boolean switchFragment(final ChildBaseDataFragment to) {
        // Showing the fragment that is already current starts no transaction and returns false.
        // Otherwise the old fragment is hidden, the new one is shown, and true is returned.
        if (currentFragment == to) {
            return false;
        }
        if (currentFragment == null) {
            getSupportFragmentManager().beginTransaction().show(to).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().beginTransaction().hide(currentFragment).show(to).commitAllowingStateLoss();
        }
        currentFragment = to;
        return true;
    }

    private ChildBaseDataFragment createFragment(final NodeDTO nodeDTO, final String tag) {
        // Once a fragment exists, the node passed in is ignored and the same fragment is returned.
        if(currentFragment != null){
            return currentFragment;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // A fragment restored under this tag is reused. Otherwise a new horizontal HomeFragment is
        // made.
        ChildBaseDataFragment fragment = (ChildBaseDataFragment) fm.findFragmentByTag(tag);
        if (fragment == null) {
            logDebug("createFragment: fragment is null");
            fragment = new HomeFragment();
            ((ChildOneFragment) fragment).setHor(true);
        } else {
            logDebug("createFragment: fragment has exist");
        }

        if (fragment instanceof ICMSFragment) {
            ((ICMSFragment) fragment).setNode(nodeDTO);
        }

        // currentFragment is set before the add is committed. The later switchFragment call then
        // sees the same fragment and starts no second transaction.
        currentFragment = fragment;
        if (!currentFragment.isAdded()) {
            logDebug("createFragment: add fragment");
            ft.add(R.id.container, currentFragment, tag).commitAllowingStateLoss();
        } else {
            logDebug("createFragment:  fragment is added");
        }
        return currentFragment;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
    }

    /**
     * 填充tabs
     */
    private void buildTabs() {
        // A page without a node list leaves the old tabs in place, because the early return comes
        // before removeAllViews.
        final List<NodeDTO> list = pageDO.getPage().getNodeList();
        if (list == null) {
            return;
        }

        tabsContainer.removeAllViews();
        // A holder is made and bound for every node, hidden ones included, so each holder's index
        // matches the node's position in the full list.
        tabViewHolders = new ArrayList<HomeTabViewHolderYkkids>();
        int viewCount = 0;
        for (int i = 0; i < list.size(); i++) {
            final NodeDTO node = list.get(i);
            Map<String, Serializable> map = node.getExtraAttribute();
            // A missing extra attribute map or a missing "hideNode" both count as visible.
            boolean isNodeHidden = map == null ? false :
                    (map.get("hideNode") == null ? false : ((Boolean) map.get("hideNode")).booleanValue());
            HomeTabViewHolderYkkids holder = new HomeTabViewHolderYkkids(i);
            tabViewHolders.add(holder);
            holder.setOnItemClickListener(new TabItemClickListener(this, map, node));
            holder.onCreateView(this, tabsContainer);
            holder.bindData(i, node, null);
            // At most six visible tabs are added and reported as exposed. For example, with eight
            // nodes and node 1 hidden, nodes 0 and 2 to 6 are shown while node 7 gets a holder but
            // no view.
            if (!isNodeHidden && viewCount < 6) {
                tabsContainer.addView(holder.getView());
                viewCount++;
                holder.reportExpose();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtils.e("ChildNewHomeActivity", "activity onActivityResult "+this);
        // 1001 is the request code that showGuide uses for the guide activity.
        if (requestCode == 1001) {
            LogUtils.e("ChildNewHomeActivity", "onActivityResult guide finish");
            // Only result code 100 marks the guide as finished, which asks for a data reload
            // later. Any other result still builds the content and moves on to the next step.
            if (resultCode == 100) {
                guideFinished = true;
            }
            setupContentView();
            finishStep(HomeSteps.stepDidGuideActivity, "guide activity finish");
        }
    }

    public void showAdOrBootVideo(){
        // A restored activity goes straight to the splash ad. A fresh start first shows the launch
        // operation, unless BootVideoUtil.completed is already set.
        if(savedInstanceState != null){
            tryShowAd();
        }else{
            if(!BootVideoUtil.completed) {
                LaunchOperationUtil.showLaunchOperation((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), this, this::tryShowAd);
            }else{
                tryShowAd();
            }
        }
    }

    private void showGuideOrBootVideo(){
        // A restored activity skips the boot video. In both cases the step ends through
        // tryShowBootVideo.
        if(savedInstanceState != null){
            tryShowBootVideo();
        }else{
            BootVideoUtil.showBootVideo((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content), this, this::tryShowBootVideo);
        }
    }

    public void tryShowAd(){
        // The launch operation step ends only when the splash ad controller calls back. Its cold
        // start flag is not used.
        BootAdController.getInstance().showSplashAd(this, isColdStart -> finishStep(HomeSteps.stepDidLaunchOperation, "tryShowAd"));
    }

    public void tryShowBootVideo(){
        finishStep(HomeSteps.stepDidShowBootVideo, "tryShowBootVideo");
    }

    public void requestPermissions() {
        // The permission step ends from the helper's callback.
        PermissionHelper.checkPermission(this, () -> finishStep(HomeSteps.stepDidPermission, "PermissionHelper"));

    }

    public void showBirthDialog(){
        // On first open, the flag is cleared before the dialog so the dialog never shows twice.
        // The content view is built, and guideFinished makes the step after the dialog ask for
        // fresh home data.
        if(ChildSettingsStore.isFirstOpen()) {
            ChildSettingsStore.setFirstOpen(false);
            // The home data, which is not asked for while first open, is asked for after this
            // step, as after the guide.
            guideFinished = true;
            setupContentView();
            new ChildFillBirthAndChooseModeDialog(this, () -> finishStep(HomeSteps.stepDidShowFillBirthDialog, "ChildFillBirthAndChooseModeDialog")).show();
        }else{
            finishStep(HomeSteps.stepDidShowFillBirthDialog, HomeSteps.stepName(HomeSteps.stepDidShowFillBirthDialog));
        }
    }

    public void startFlow(){
        logDebug("startFlow");
        // When shouldShowPrivacy returns true, the privacy step ends at once with no dialog.
        // Otherwise the step waits for the dialog's callback.
        if(PrivacyHelp.shouldShowPrivacy()){
            finishStep(HomeSteps.stepDidPrivacyDialog, "");
            return;
        }else{
            logDebug("startFlow showDialog");
            PrivacyHelp.showPrivacyDialog(this, () -> {
                // The agree callback first moves the chain on, then runs the init that was
                // deferred until consent, then sends the privacy exposures and the agree click.
                finishStep(HomeSteps.stepDidPrivacyDialog, "privacy agreed");
                AppInitializer.getInstance().runDeferredInit();
                reportPrivacyExposure();
            });
        }
    }

    private void reportPrivacyExposure(){
        UtUtils.sendExposure("page_xkid_privacy", "showcontent", "a2h19.page_xkid_privacy.agree.yes");
        UtUtils.sendExposure("page_xkid_privacy", "showcontent", "a2h19.page_xkid_privacy.agree.no");
        UtUtils.sendExposure("page_xkid_privacy", "showcontent", "a2h19.page_xkid_privacy.agree.close");
        UtUtils.sendClick("page_xkid_privacy", "click", "a2h19.page_xkid_privacy.agree.yes");
    }

    public void showGuide(){
        // isGuideShowed always returns true here, so the guide activity opens only when
        // DebugConfig.alwaysShowGuide is set. Otherwise the guide step ends at once.
        if(isGuideShowed() && !DebugConfig.alwaysShowGuide){
            finishStep(HomeSteps.stepDidGuideActivity, "GUIDE_ACTIVITY_SHOWED");
            return;
        }
        Intent guideIntent = new Intent(this, NewGuideActivity.class);
        // The chain resumes in onActivityResult under request code 1001.
        RouterUtils.startForResult(this, guideIntent, 1001);
    }

    /**
     * Steps run synchronously through dispatchStep, so one call can run several following steps in
     * a row. An example is a skipped privacy dialog followed by a skipped guide.
     */
    public void finishStep(int step, String tag){
        LogUtils.e("ChildNewHomeActivity", "finishStep "+step+" "+HomeSteps.stepName(step)+" "+tag);
        this.currentStep = step;
        dispatchStep(step);
    }

    // Starts the work that follows the given finished step.
    public void dispatchStep(int step){
        // Only finished steps that have a successor are listed. stepInit, and any step not named
        // here, do nothing.
        if(step == HomeSteps.stepDidPrivacyDialog){
            showGuide();
        }else if(step == HomeSteps.stepDidGuideActivity){
            showGuideOrBootVideo();
        }else if(step == HomeSteps.stepDidShowBootVideo){
            showAdOrBootVideo();
        }else if(step == HomeSteps.stepDidLaunchOperation){
            requestPermissions();
        }else if(step == HomeSteps.stepDidPermission){
            showBirthDialog();
        }else if(step == HomeSteps.stepDidShowFillBirthDialog){
            // Registering as the listener is what brings the home data answer. When a guide or
            // first open dialog has just finished, a reload is asked for as well, but reloadData
            // drops it if the content view is not yet set up.
            loadData();
            if(guideFinished){
                logDebug("needReload =true");
                reloadData();
                guideFinished = false;
            }
        }else if(step == HomeSteps.stepDataLoad){
            // Setting up the content view is a no-op if onData already built it. The popups start
            // only after home data has arrived.
            setupContentView();
            popupManager.start();
            ParentMessageManager.getInstance().fetchParentMsg();
        }
    }


    @Override
    @NonNull
    public String getUTPageName() {
        return HomeUT.PAGE_NAME;
    }

    @Override
    @NonNull
    public String getUTPageSPM() {
        return HomeUT.SPM_AB;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.home_head:
                homePresenter.goUserCenter();
                break;
            case R.id.home_user_alias:
            case R.id.home_user_age:
            case R.id.home_user_age_go:
                onUserInfoClick();
                break;
            case R.id.home_parent_center_container:
            case R.id.home_parents_center_point:
                homePresenter.showChildLock();
                break;
            case R.id.home_mode_switch_container:
                // Toggles between English mode and bilingual mode. Each side shows a tip, speaks
                // it, and sends a click on that mode's page before the setting is saved and the
                // switch is redrawn.
                boolean newMode = RefreshStateOrdinalMap.isEnglishMode() ? false : true;
                if (newMode) {
                    ChildUtils.showTips("已进入英文模式");
                    TtsPlayer.getInstance().playTTS("已进入英文模式");
                    UtUtils.sendClick("page_xkid_newenghome", "click", "a2h19.page_xkid_newenghome.languagemode.switch");
                } else {
                    ChildUtils.showTips("已进入双语模式");
                    TtsPlayer.getInstance().playTTS("已进入双语模式");
                    UtUtils.sendClick(HomeUT.PAGE_NAME, "click", "a2h19.page_newhome_video.languagemode.switch");
                }
                ChildUtils.setEnglishMode(newMode);
                updateLanguageMode(newMode);
        }

    }

    private void updateLanguageMode(boolean newMode) {
        // This is also called from the English mode bus event, which may arrive before initTopView
        // has found these views.
        if(modeSwitchIcon == null || modeSwitchText == null){
            return;
        }
        if (newMode) {
            modeSwitchIcon.setImageResource(R.drawable.mode_en_icon);
            modeSwitchText.setText(R.string.mode_en);
            UtUtils.sendExposure("page_xkid_newenghome", "showcontent", "a2h19.page_xkid_newenghome.languagemode.switch");
        } else {
            modeSwitchIcon.setImageResource(R.drawable.mode_default_icon);
            modeSwitchText.setText(R.string.mode_default);
            UtUtils.sendExposure(HomeUT.PAGE_NAME, "showcontent", "a2h19.page_newhome_video.languagemode.switch");
        }
    }

    private void onUserInfoClick() {
        // A logged-in user goes to the user center. Otherwise the click is reported and the login
        // screen opens.
        if (homeUserInfo.loggedIn) {
            homePresenter.goUserCenter();
        } else {
            homePresenter.utClickEvent(HomeUT.ARG1_USER_INFO_CLICK, HomeUT.SPM_USER_INFO_CLICK);
            SdkServiceLocator.goLogin(this);
        }
    }

    @Override
    protected RecyclerView getCurrentRecyclerView() {
        // This expects a HomeFragment to be current, which is only true after the first data has
        // been shown.
        return ((HomeFragment) currentFragment).getRecyclerView();
    }

    @Override
    protected void backToStart() {
        super.backToStart();
        homePresenter.utClickEvent(HomeUT.ARG1_BACK_TO_TOP_CLICK, HomeUT.SPM_BACK_TO_TOP_CLICK);
    }

    @Override
    public ViewGroup getIVRLayout() {
        return (ViewGroup) findViewById(R.id.ivr_layout);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    @Override
    public ViewGroup getRootView() {
        return (ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content);
    }

    @Override
    public void onResume() {
        logDebug("onResume this=" + hashCode());
        InitMonitor.logTimed("HonresumeS");
        // The first resume never shows the resume ad. Later resumes ask HomeHelper, and this is
        // decided before super.onResume so that shouldActivateOnResume sees the new value.
        if (resumeCount != 0) {
            needShowAd = HomeHelper.needShowResumeAd() ? true : false;
        } else {
            needShowAd = false;
        }
        super.onResume();
        // When the resume ad is due, it is marked as shown and the content setup is posted two
        // seconds later. setupContentView returns at once if the content was already built.
        if (resumeCount != 0 && needShowAd) {
            HomeHelper.markResumeAdShown();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupContentView();
                }
            }, 2000);
        }
        // This is incremented after the check above, so the first onResume sees zero.
        resumeCount++;
        InitMonitor.logWithMillis("ChildNewHomeActivity.onResume", true);
        if (homePresenter != null) {
            homePresenter.onResume();
            homePresenter.exposureHomeComponent();
        }
        InitMonitor.logTimed("HonresumeE");
        if (popupManager != null) {
            popupManager.onResume();
        }
        // Opening home clears the unread count on the launcher icon.
        BadgeUpdater.applyBadge(this, null, 0);
    }

    private void setupContentView() {
        LogUtils.e("ChildNewHomeActivity", "customSetContentView");
        // Steps, resumes and the data answer can all call this. Only the first call builds the
        // view and the presenter.
        if(contentSetUp){
            return;
        }
        setContentView(getLayoutRes());
        initView();
        // The presenter is made only here, so onClick, backToStart and the user info click need
        // the content view to exist first.
        homePresenter = new HomePresenter(this, this);
        homePresenter.onCreate(null);
        homePresenter.exposureHomeComponent();
        initTips();
        preloadUpsResult();
        contentSetUp = true;
    }

    public boolean shouldActivateOnResume() {
        // While a resume ad is pending, the page does not activate on resume.
        if (needShowAd) {
            return false;
        }
        return isMainPage();
    }

    @Override
    public void onPause() {
        super.onPause();
        logDebug("onPause this=" + hashCode());
        if (homePresenter != null) {
            homePresenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        logDebug("onDestroy this=" + hashCode());
        if (homePresenter != null) {
            homePresenter.onDestory();
        }
        if(popupManager != null){
            popupManager.onDestroy();
        }
        EventBusManager.getInstance().getEventBus().unregister(this);
        // The data center listener is cleared only when this home was the last to set it, so a
        // newer home keeps receiving data.
        if (dataListenerHome != null && dataListenerHome.get() == this) {
            HomeDataCenter.getInstance().setListener(null);
        }
    }

    @Override
    public void onBackPressed() {
        // With back to desktop configured, the app goes to the desktop and the activity stays
        // alive.
        if (ExitConfig.get(this).isBackToDesktop()) {
            DalroRiaApplication.backToDesktop = true;
            ExitHelper.backToDesktop(this);
            return;
        }
        // Otherwise the activity closes only when the throttle reports a double back press. The
        // full screen player is released before the normal back handling runs.
        if (ClickThrottleUtils.isDoubleBackExit()) {
            logDebug(" super onBackPressed");
            PlayerInstanceManager.getFullScreenInstance().release(true);
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        super.finish();
        logDebug("finish");
    }

    @Subscribe(eventType = "kubus://child/notification/login_change", threadMode = ThreadMode.MAIN)
    public void onLoginChange(Event event) {
        LogUtils.e("ChildNewHomeActivity", "onLoginChange");
        LoginStateChange stateChange = (LoginStateChange) event.data;
        // Only a login or a logout reloads the home data. Other login state changes are ignored.
        if (stateChange.isLogin() || stateChange.isLogout()) {
            reloadData();
        }
    }

    @Subscribe(eventType = "kubus://child/notification/personal_recommendation_change", threadMode = ThreadMode.MAIN)
    public void onPersonalRecommendationChange(Event event) {
        LogUtils.e("ChildNewHomeActivity", "onPersonalRecommendationChange");
        // Events that arrive before the view is initialized are ignored. The first load will pick
        // up the setting anyway.
        if (!viewInitialized) {
            return;
        }
        reloadData();
    }

    @Subscribe(eventType = "kubus://child/notification/english_mode_change", threadMode = ThreadMode.MAIN)
    public void onEnglishModeChange(Event event) {
        LogUtils.e("ChildNewHomeActivity", "onEnglishModeChange");

        if (!viewInitialized) {
            return;
        }
        // The back to top rocket and the mode switch are redrawn for the new mode, along with the
        // reload.
        reloadData();
        if (rocketBackToStart != null) {
            rocketBackToStart.setImageResource(RefreshStateOrdinalMap.isEnglishMode()?R.drawable.home_back_to_top_eng : R.drawable.home_back_to_top);
        }

        updateLanguageMode(RefreshStateOrdinalMap.isEnglishMode());
    }

    @Subscribe(eventType = "kubus://child/notification/black_recommend_init")
    public void onBlackRecommedInit(Event event) {
        // This reloads only when blackListReload is true and the black list manager reports that
        // it has been initialised.
        if (blackListReload) {
            logDebug("for black 2 reload");
            if (BlackListManager.getInstance().isInit()) {
                reloadData();
            }
        }
    }

    @Subscribe(eventType = "kubus://child/notification/parent_message_center_msg_arrive", threadMode = ThreadMode.MAIN)
    public void onParentMsgArrive(Event event) {
        refreshParentCenter();
    }

    public void logDebug(String message){
        LogUtils.e("ChildNewHomeActivity", message);
    }

    @Override
    public boolean needDrawListener() {
        return true;
    }

    @Override
    public void onCardDraw(TUrlImageView img) {
        super.onCardDraw(img);

        // The first screen time is recorded once, on the third distinct card image drawn. For
        // example, images A, A, B, C record at C. A repeat draw of the same view adds nothing to
        // the set.
        if (!reportedFirstScreen) {
            reportedViewHashes.add(img.hashCode());
            if (reportedViewHashes.size() >= 3) {
                reportedFirstScreen = true;
                AppInitializer.getInstance().getInitTimer().record("firstScreen");
            }
        }
    }

    public boolean hasNavigationBar() {
        return true;
    }

    public boolean hasBackToTop() {
        return true;
    }

    public boolean isMainPage() {
        return true;
    }

    public boolean isFloatingWindowEnabled() {
        return true;
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @Override
    public String getModuleKey() {
        return "HOME";
    }

    /**
     * This always reports the guide as already shown, so showGuide depends only on
     * DebugConfig.alwaysShowGuide.
     */
    public boolean isGuideShowed() {
        return true;
    }

}
