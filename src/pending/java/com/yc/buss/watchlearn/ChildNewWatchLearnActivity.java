/*
 * Runs a watch-and-learn screen: a strip of show tabs over a pager with one video-list page per
 * show, plus a language switch and links to introduction and report pages. loadShowList fetches
 * the shows, and setupTabs then builds the tabs and a new pager adapter. Selecting a tab or
 * swiping loads that show's videos once into videoListMap and posts an event naming the show.
 * showList and videoListMap are shared by the tabs, the adapter and the callbacks, and every full
 * reload clears both. An English-mode switch, a login or logout broadcast, or a result for request
 * code 101 while logged in triggers a reload. Game-finished events raise stored difficulty levels
 * in the cached videos and broadcast an update.
 */
package com.yc.buss.watchlearn;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.l;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.taobao.phenix.request.c;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.buss.watchlearn.widget.ChildLanguageSwitch;
import com.yc.buss.watchlearn.widget.WatchLearnTabsScrollView;
import com.yc.buss.watchlearn.widget.YViewPager;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.ChildLockDialog;
import com.yc.module.common.CommonSdkApiService;
import com.yc.module.common.R;
import com.yc.module.common.request.WatchLearnRequest;
import com.yc.sdk.AppEnv;
import com.yc.sdk.base.LanguageConfig;
import com.yc.sdk.base.PagePath;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.ShowRecorder;
import com.yc.sdk.business.service.IAppConfig;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.yc.sdk.ut.UtParams;
import com.yc.sdk.ut.UtReporter;
import com.yc.sdk.ut.UtTracker;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogUtils;
import com.youku.disneyplugin.model.AppShowVO;
import com.youku.disneyplugin.model.AppVideoRelateVO;
import com.youku.disneyplugin.model.AppVideoVO;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@PagePath(path = "h_watch_learn")
public class ChildNewWatchLearnActivity extends ChildBaseActivity implements View.OnClickListener {

    private WatchLearnTabsScrollView tabsScrollView;
    private WatchLearnPagerAdapter pagerAdapter;
    private YViewPager dataPager;
    private View retryPanel;
    private View retryButton;
    private View descButton;
    /**
     * Shows in tab order: index i is tab i and pager page i, while the extra "more" tab sits at
     * showList.size() and has no page.
     */
    public List<AppShowVO> showList = new ArrayList<>(6);
    /**
     * Video lists cached by showId after a successful fetch; a show with no entry is fetched again
     * on its next selection, and reloads and login changes empty the map.
     */
    public Map<String, List<AppVideoVO>> videoListMap = new LinkedHashMap<>();
    /**
     * Points at the page-0 fragment made by the adapter so updateTabBackground can ask it to
     * restore its background; once the fragment is collected that call is skipped.
     */
    private SoftReference<VideoListFragment> videoListFragmentRef;

    /*国际化相关视图*/
    private ImageView failImage;
    private TextView bannerText;
    private ChildLanguageSwitch languageSwitch;
    private ChildLockDialog lockDialog;

    /**
     * Last show whose tab was selected, saved through ShowRecorder in onDestroy.
     */
    private String currentShowId = null;
    /**
     * Background URL currently requested for mainBgImage, compared on each tab selection so shows
     * sharing a background do not reload it.
     */
    private String currentBgPic = null;

    private TUrlImageView mainBgImage;
    public View headPanel;
    private TextView reportButton;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageDelegate.setEnabled(false);
        setContentView(R.layout.child_new_watch_learn);

        // Registered here and unregistered in onDestroy, so the game-finished subscription lasts
        // exactly as long as the activity.
        EventBus.getDefault().register(this);

        // initView has to run before loadShowList, which at once touches retryPanel,
        // tabsScrollView, dataPager and mainBgImage.
        loadCheckDuration();

        //region 初始化子控件并加载数据
        initView();
        registerReceiver();
        loadShowList(-1);
        //endregion
    }

    // 注册登录、登出和网络变化的广播
    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.youku.action.LOGIN");
        filter.addAction("com.youku.action.LOGOUT");
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // loginReceiver is a field initializer, so it already exists when onCreate calls this;
        // onDestroy unregisters under the same null check, keeping the two calls paired.
        if(loginReceiver != null) {
            registerReceiver(loginReceiver, filter);
        }
    }

    @Override
    protected int getActivityType() {
        return 1;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because loadCheckDuration reads getIntent(); without it the flag
        // would still come from the intent that created the activity.
        setIntent(intent);
        loadCheckDuration();
    }

    protected void loadCheckDuration() {
        // A data URI takes priority over extras: with a URI only its query parameter counts, e.g.
        // ?checkDuration=false gives false, and a missing parameter or extra both default to true.
        Uri uri = getIntent().getData();
        if (uri != null) {
            checkDuration = uri.getBooleanQueryParameter("checkDuration", true);
        } else {
            checkDuration = getIntent().getBooleanExtra("checkDuration", true);
        }
    }

    protected void initView() {
        View backView = findViewById(R.id.back_btn);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ChildNewWatchLearnActivity.this.finish();
                }
            });
        }

        headPanel = findViewById(R.id.head_panel);
        descButton = findViewById(R.id.go_desc_btn);
        if (descButton != null) {
            descButton.setOnClickListener(this);
        }

        mainBgImage = (TUrlImageView) this.findViewById(R.id.main_bg);
        reportButton = (TextView) findViewById(R.id.go_report_btn);
        if(reportButton != null){
            reportButton.setOnClickListener(this);
        }
        tabsScrollView = (WatchLearnTabsScrollView) findViewById(R.id.tab_panel);
        dataPager = (YViewPager) findViewById(R.id.data_pager);
        retryPanel = findViewById(R.id.failed_retry_panel);
        retryButton = findViewById(R.id.failed_retry_btn);
        failImage = (ImageView) findViewById(R.id.child_weex_fail_image);
        bannerText = (TextView) findViewById(R.id.banner_text);
        languageSwitch = (ChildLanguageSwitch) findViewById(R.id.language_switch);
        // The switch stays visible only in XXYK builds; bindListeners likewise binds it only
        // there.
        if (languageSwitch != null && !AppEnv.isXXYK()) {
            languageSwitch.setVisibility(View.GONE);
        }
        bindListeners();
    }

    /**
     * 加载数据列表
     */
    protected void loadShowList(final int nextIndex) {
        // nextIndex is only handed on to setupTabs as the tab to select once data arrives, with -1
        // meaning the first tab. Old tabs, pages and background are cleared before the request
        // returns.
        retryPanel.setVisibility(View.GONE);
        showList.clear();
        videoListMap.clear();
        tabsScrollView.clearTabs();
        dataPager.setAdapter(null);
        // Resetting currentBgPic makes the first selection after a reload set the background even
        // if its URL matches the old one.
        currentBgPic = null;
        mainBgImage.setImageUrl(null);

        WatchLearnRequest.getInstance().requestShowList(getClass(), null, new MtopResultCallback<List<AppShowVO>>() {
            @Override
            public void onFinish(boolean success, List<AppShowVO> list, MtopTask requestInfo, MtopException e) {
                // A success with a null list is treated like a failure and shows the retry panel;
                // only a non-null list replaces showList and rebuilds the tabs.
                if (success) {
                    if (list != null) {
                        retryPanel.setVisibility(View.GONE);
                        showList.clear();
                        showList.addAll(list);
                        setupTabs(nextIndex);
                    } else {
                        retryPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    Logger2.e(e.toString());
                    retryPanel.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private void bindListeners() {
        tabsScrollView.setCallback(new WatchLearnTabsScrollView.ICallback() {
            @Override
            public void onTabSelcted(int index) {
                // The bounds check excludes the "more" tab, whose index equals showList.size(), so
                // that tab causes no background change, video load or click report, only the pager
                // and header updates below.
                if(index >= 0 && index < showList.size()) {
                    AppShowVO showInfo = showList.get(index);
                    if (showInfo != null) {
                        // The background reloads only when the URL changes; two adjacent shows
                        // with the same bgPic keep the current image.
                        if (!TextUtils.equals(currentBgPic, showInfo.getBgPic())) {
                            currentBgPic = showInfo.getBgPic();
                            mainBgImage.dC(true);
                            mainBgImage.setImageUrl(showInfo.getBgPic());
                        }

                        loadVideosIfNeeded(showInfo.getShowId());
                        currentShowId = showInfo.getShowId();

                        //region UT点击上报
                        HashMap<String, String> params = new HashMap<String, String>();
                        // Positions in the spm are 1-based: tab index 0 reports pos1.
                        params.put("spm", IUTBase.SITE + ".Page_Xkid_watchlearn.click_show.pos" + (index + 1));
                        JSONObject trackObj = new JSONObject();
                        trackObj.put("show_id", showInfo.getShowId());
                        params.put("track_info", trackObj.toJSONString());
                        ServiceManager.getService(IUTBase.class).utControlClick("Page_Xkid_watchlearn", "click_show", params);
                        //endregion
                    }
                }
                // Tab taps move the pager here, while the page listener below passes swipes back
                // to tabsScrollView.onTabClick, so the tab strip follows the pager.
                dataPager.setCurrentItem(index);
                updateTabBackground(index);
            }
        });

        dataPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                tabsScrollView.onTabClick(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry restarts from the first tab.
                loadShowList(-1);
            }
        });

        if(AppEnv.isXXYK()) {
            languageSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleEnglishMode();
                }
            });

            updateBannerText();
        }
    }

    private void toggleEnglishMode() {
        if(!isFinishing()) {
            // Any earlier lock dialog is dismissed first so repeated taps do not stack
            // verification dialogs.
            if (lockDialog != null) {
                lockDialog.dismiss();
            }
            if(AppEnv.isXXYK()) {
                // The mode change waits for ChildLockDialog verification; onFail leaves the mode
                // as it was.
                lockDialog = new ChildLockDialog(this);
                lockDialog.setVerifyCallback(new ChildLockDialog.IVertifyCallback() {
                    @Override
                    public void onSuccess() {
                        // Turning English mode on needs a second confirmation from the
                        // IEnglishConfirmDialog service, whose exposure is reported right after it
                        // is shown; turning it off applies at once.
                        if( !LanguageConfig.isEnMode() ) {
                            ServiceManager.getService(IEnglishConfirmDialog.class).showDialog(ChildNewWatchLearnActivity.this,new ChildBaseDialog.SimpleDialogCallback(){
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    UtReporter.sendClick("Page_Xkid_watchlearn", "click_open", UtParams.build(getUTPageSPM(), "pop", "button"));
                                    applyEnModeChange();
                                }
                            });
                            UtReporter.sendExposure(getUTPageName(), "showcontent", UtParams.build(getUTPageSPM(), "pop", "button"));
                        }else{
                            applyEnModeChange();
                        }
                    }

                    @Override
                    public void onFail() {
                    }
                });
                DialogUtils.show(lockDialog, ChildNewWatchLearnActivity.this);
            }else{
                applyEnModeChange();
            }
        }
    }

    protected void applyEnModeChange() {
        // The new mode is the inverse of the current LanguageConfig value; the toast appears only
        // when LanguageConfig reports English mode afterwards.
        UtTracker.setEnMode( !LanguageConfig.isEnMode() );
        if( LanguageConfig.isEnMode() ) {
            UtTracker.showToast(getString(R.string.child_enmode_open_tips));
        }
        updateBannerText();
        // The list reloads in the new language and reselects the tab that was current before the
        // switch.
        loadShowList(tabsScrollView.getCurTabIndex());
    }

    private void updateBannerText() {
        boolean isEnglishMode = LanguageConfig.isEnMode();
        // Keeps the switch, the banner and the report button label in step with the current mode.
        languageSwitch.setEnMode(isEnglishMode);
        if (isEnglishMode) {
            SpannableString ss = new SpannableString("Watch.  Play.  Learn.");
            // Span ends are exclusive: 0-6 colors "Watch.", 8-13 "Play." and 15-20 "Learn",
            // leaving the final period and the double spaces uncolored.
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x55, 0xba)), 0, 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0x36, 0xbd, 0xdd)), 8, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xa7, 0x73, 0xd8)), 15, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bannerText.setText(ss);
            reportButton.setText(R.string.child_watch_learn_report_en);
        } else {
            SpannableString ss = new SpannableString("看动画  玩互动  轻松学");
            // Each span covers one three-character word of the 13-character string, at 0-3, 5-8
            // and 10-13, skipping the double spaces.
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xff, 0x55, 0xba)), 0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0x36, 0xbd, 0xdd)), 5, 8, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.rgb(0xa7, 0x73, 0xd8)), 10, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            bannerText.setText(ss);
            reportButton.setText(R.string.child_watch_learn_report);
        }
    }

    private void loadVideosIfNeeded(String showId) {
        // Empty show ids are ignored, and a cached list short-circuits so revisiting a tab does
        // not refetch.
        if (!TextUtils.isEmpty(showId)) {
            //数据已加载，则无需重新加载
            if (videoListMap.get(showId) != null) {
                return;
            }

            //重新加载某条数据
            loadVideoList(showId);
        }
    }

    private void loadVideoList(final String showId) {
        if (!TextUtils.isEmpty(showId)) {
            // A failed request only logs and stores nothing, so the next selection of that show
            // fetches again.
            ServiceManager.getService(CommonSdkApiService.class).getAppVideoList(showId).b(new MtopResultCallback<List<AppVideoVO>>() {
                @Override
                public void onFinish(boolean success, List<AppVideoVO> list, MtopTask requestInfo, MtopException e) {
                    if (success) {
                        if (list != null) {
                            for (AppVideoVO item : list) {
                                // Each video goes through modifyStatus before the list is cached
                                // and child_watch_learn_notify is posted with showId as data, so
                                // readers of videoListMap see processed items.
                                item.modifyStatus();
                            }
                            videoListMap.put(showId, list);
                            Event event = new Event("child_watch_learn_notify");
                            event.data = showId;
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        Logger2.e(e.toString());
                    }
                }
            });
        }
    }

    public void setupTabs(int nextIndex) {
        // Called with an empty showList, this leaves only the "more" tab and a pager with no
        // pages.
        tabsScrollView.clearTabs();
        for (int i = 0; i < showList.size(); i++) {
            AppShowVO item = showList.get(i);
            tabsScrollView.addTab(item, i, false);
        }

        //region 添加「更多」标签
        AppShowVO item = new AppShowVO();
        // The "more" tab carries only a selectPic and no showId, and is added as the last tab.
        item.selectPic = c.ir(R.drawable.child_watch_learn_more_info);
        tabsScrollView.addTab(item, showList.size(), true);
        //endregion

        //region 初始化viewpager
        pagerAdapter = new WatchLearnPagerAdapter(getSupportFragmentManager());
        dataPager.setAdapter(pagerAdapter);
        // Keeps up to 10 neighbouring pages: 4 shows give a limit of 4, 14 shows give 10.
        dataPager.setOffscreenPageLimit(showList.size() > 10 ? 10 : showList.size());
        //endregion

        //region 默认选中第一个label
        tabsScrollView.onTabClick(nextIndex >= 0 ? nextIndex : 0);
        //endregion

        //上报曝光
        reportExposure();
    }

    private void reportExposure() {
        //region UT曝光上报
        for (int i = 0; i < showList.size(); i++) {
            AppShowVO show = showList.get(i);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("spm", IUTBase.SITE + ".Page_Xkid_watchlearn.exp_show.pos" + (i + 1));
            JSONObject trackObj = new JSONObject();
            trackObj.put("show_id", show.getShowId());
            params.put("track_info", trackObj.toJSONString());
            ServiceManager.getService(IUTBase.class).utSendExposure("Page_Xkid_watchlearn", "exp_show", params);
        }
        //endregion
    }

    @Override
    public void onClick(View v) {
        if (v == descButton) {
            openIntroduction();
        }else if(v == reportButton){
            openReport();
        }
    }

    private void openReport() {
        String reportUrl = "https://pages.example/wow/act/watchandlearn_report_landscape";
        Bundle bundle = new Bundle();
        ServiceManager.getService(IAppConfig.class).isXXYK();
        bundle.putBoolean("titlebar", true);
        bundle.putBoolean("toolbar", false);
        bundle.putString("spm",IUTBase.SITE+".Page_kid_watchlearnReport");
        // hideback=true is appended to the URL, and the router gets the same URL again inside the
        // bundle along with the title bar, spm and page name settings.
        reportUrl += "?hideback=true";
        bundle.putString("url", reportUrl);
        bundle.putString("pagename", "Page_kid_watchlearnReport");
        RouterUtils.a(ChildNewWatchLearnActivity.this, reportUrl, bundle);

        //region UT点击上报
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm", IUTBase.SITE + ".Page_Xkid_watchlearn.topbanner.watchlearnReport");
        UtReporter.utControlClick("Page_Xkid_watchlearn", "watchlearnReport", params);
        //endregion
    }

    /**
     * Same routing and click reporting as openReport, with the introduction page's own spm and
     * page name.
     */
    private void openIntroduction() {
        String descUrl = "https://pages.example/wow/act/whatslearnandwatch";
        Bundle bundle = new Bundle();
        bundle.putBoolean("titlebar", true);
        bundle.putBoolean("toolbar", false);
        bundle.putString("spm",IUTBase.SITE+".Page_kid_watchlearnIntroduction");
        descUrl += "?hideback=true";
        bundle.putString("url", descUrl);
        bundle.putString("pagename", "Page_kid_watchlearnIntroduction");
        RouterUtils.a(ChildNewWatchLearnActivity.this, descUrl, bundle);

        //region UT点击上报
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("spm", IUTBase.SITE + ".Page_Xkid_watchlearn.topbanner.watchlearnIntroduction");
        UtReporter.utControlClick("Page_Xkid_watchlearn", "watchlearnIntroduction", params);
        //endregion
    }


    @Subscribe(eventType = "kubus://child/notification/disney_game_finished", priority = 1, threadMode = ThreadMode.MAIN)
    public void onGameOpened(Event event) {
        if (event != null || event.data == null || !(event.data instanceof Pair)) {
            // data is read as a Pair of app id String and Integer difficulty and applied to the
            // show on the pager's current page; nothing happens when the position or the types do
            // not match.
            Pair<Object, Object> data = (Pair<Object, Object>) event.data;
            final int position = dataPager.getCurrentItem();
            if (position >= 0 && position < showList.size() && data.first instanceof String && data.second instanceof Integer) {
                AppShowVO showVO = showList.get(position);
                if (showVO != null) {
                    updateDifficulty(showVO, (String) data.first, (Integer) data.second);
                }
            }
        }
    }

    protected void updateDifficulty(AppShowVO showVO, String appid, int difficulty) {
        if (showVO != null || !TextUtils.isEmpty(showVO.getShowId()) || !TextUtils.isEmpty(appid) || difficulty <= 0) {
            // In each cached video of the show, the first related app with this appid and a lower
            // difficulty is raised: stored 2 with incoming 3 becomes 3, while incoming 2 leaves a
            // stored 3 unchanged.
            boolean updated = false;
            if (videoListMap.get(showVO.getShowId()) != null) {
                List<AppVideoVO> videos = videoListMap.get(showVO.getShowId());
                for (int index = 0, len = videos.size(); index < len; index++) {
                    AppVideoVO video = videos.get(index);
                    if (video == null || video.getAppInfoList() == null) {
                        continue;
                    }
                    for (AppVideoRelateVO relate : video.getAppInfoList()) {
                        if (TextUtils.equals(relate.getAppId(), appid)) {
                            //如果新的难度等级更高，则更新，否则，不更新
                            if (relate.getDifficult() < difficulty) {
                                relate.setDifficult(difficulty);
                                updated = true;
                                // The break leaves only the current video's app list; the
                                // remaining videos are still scanned.
                                break;
                            }
                        }
                    }
                }
            }

            // child_watch_learn_update_game is posted only when some difficulty rose, with the
            // show id as data.
            if (updated) {
                Event event = new Event("child_watch_learn_update_game");
                event.data = showVO.getShowId();
                EventBus.getDefault().post(event);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last selected show, which is still null if no valid show tab was ever
        // selected.
        ShowRecorder.saveLastShowId(currentShowId);

        EventBus.getDefault().unregister(this);
        if(loginReceiver != null) {
            unregisterReceiver(loginReceiver);
        }
    }

    @Override
    protected boolean needCheckDuration() {
        return checkDuration;
    }

    /**
     * Starts at true and is overwritten by loadCheckDuration on create and on each new intent,
     * then read through needCheckDuration.
     */
    protected boolean checkDuration = true;

    public int getCurTabIndex() {
        // Falls back to 0 before the tab view is bound.
        return tabsScrollView != null ? tabsScrollView.getCurTabIndex() : 0;
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if(action == null){
                return;
            }
            // A login or logout drops the cached videos and reloads the list from the first tab.
            if ("com.youku.action.LOGIN".equals(action) || "com.youku.action.LOGOUT".equals(action) ) {
                videoListMap.clear();
                loadShowList(-1);
            }
        }
    };

    private void updateTabBackground(int pagePosition){
        try {
            // Any page other than the first gets a white header, while page 0 asks its fragment to
            // reset the brand background; exceptions here are printed and not rethrown.
            if(pagePosition != 0 && headPanel != null){
                headPanel.setBackgroundColor(0xffffffff);
            }else if(videoListFragmentRef !=null && videoListFragmentRef.get() != null){
                videoListFragmentRef.get().resetBrandBackground();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //region UT使用相关
    @Override
    public String getUTPageName() {
        return "Page_Xkid_watchlearn";
    }

    @Override
    public String getUTPageSPM() {
        return IUTBase.SITE + ".Page_Xkid_watchlearn";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    private final class WatchLearnPagerAdapter extends l {

        public WatchLearnPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment be(int idx) {
            // Each page is a VideoListFragment for the show at idx, given its logo pictures and
            // app background color; the page-0 fragment is also kept in videoListFragmentRef.
            String showId = showList.size() > idx ? showList.get(idx).getShowId() : "";
            AppShowVO vo = showList.get(idx);
            VideoListFragment fragment = VideoListFragment.newInstance(showId, idx, ChildNewWatchLearnActivity.this, vo.getLogoPic(),vo.getLogoPicEn(),vo.getAppBgColor());
            if(idx == 0){
                videoListFragmentRef = new SoftReference<VideoListFragment>(fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Only real shows get pages, so the "more" tab's index has none.
            return showList.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 101 with the user logged in clears both collections, rebuilds an empty tab
        // strip and then reloads the list from the first tab.
        if(requestCode == 101 && AppEnv.isLogin()){
            showList.clear();
            videoListMap.clear();
            setupTabs(-1);
            loadShowList(-1);
        }
    }
    //endregion
}
