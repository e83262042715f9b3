/*
 * Shared base for app screens built on ResponsiveActivity. onCreate picks a theme and orientation
 * before the parent creates the window, then styles the support action bar. Menu ids arrive from
 * onOptionsItemSelected or a SimpleMenuDialog and go to menuClick, which records a click through
 * trackCommonClickEvent and then calls an overridable onMenu handler that usually launches another
 * screen through an ILaunch service. onResume and onPause open and close a statistics session, and
 * onPause also records screen geometry into FavoriteScreenState while either orientation is
 * unmeasured. Static search flags and the play count are shared by every instance, while the edit
 * action mode and the volume-key easter egg keep per-instance state.
 */
package com.youku.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.view.ActionMode;

import com.draralor.utils.LogUtils2;
import com.taobao.android.nav.Nav;
import com.youku.config.YoukuAction;
import com.youku.config.SwitchConfig;
import com.youku.core.context.AppContext;
import com.youku.network.NetworkUtils2;
import com.youku.phone.detail.favorite.FavoriteScreenState;
import com.youku.responsive.page.ResponsiveActivity;
import com.youku.responsive.util.ResponsiveUtil;
import com.youku.service.ServiceLocator;
import com.youku.service.data.IYoukuDataSource;
import com.youku.service.launch.ILaunch;
import com.youku.service.login.ILogin;
import com.youku.service.statics.IStatistics;
import com.youku.service.util.ServiceUtils;
import com.youku.ui.activity.actionbar.ActionMenuStore;
import com.youku.widget.SimpleMenuDialog;
import com.dalroria.android.R;

import java.util.HashMap;

/**
 * 主题使用Theme.Youku。
 */
@SuppressLint("NewApi")
public abstract class BaseActivity extends ResponsiveActivity implements
        YoukuAction {
    private static final String KEY_YOUKU = "MTA6QkJVTFptNXM=b0df"; 
    /**
     * onCreate applies this theme when hasActionBar() is true and THEME_NoActionBar otherwise;
     * both are static and non-final, so changing one affects every later onCreate of any subclass.
     */
    public static int THEME = R.style.Theme_Youku;
    public static int THEME_NoActionBar = R.style.Theme_Youku_NoActionBar;
    public int THEME_SET;

    /**
     * Screen tags compared with TAG_BaseActivity: goBack treats TAG_HomePageActivity as the root
     * screen, and onMenuSaoSaoClick treats TAG_CaptureActivity as the scan screen itself.
     */
    public static int TAG_HomePageActivity = 0x80;
    public static int TAG_SearchActivity = 0x81;
    public static final int TAG_CaptureActivity = 0x82;
    public static final int TAG_ChannelMainActivity = 0x83;

    public static int lanscape = 80;

    // ****搜索activity是否开启
    private static boolean isSearchOpen = false;

    /**
     * Static flag shared by all instances like isSearchOpen; being private, it is reached only
     * through the accessors near the end of the class.
     */
    private static boolean isSearchRunning = false;

    /**
     * Identifies the concrete screen and defaults to 0, so unless a subclass assigns one of the
     * TAG_ constants, goBack pops normally and the scan shortcut is not suppressed.
     */
    public int TAG_BaseActivity;

    private TextView custom_title; //自定义频道标题
    public LinearLayout custom_title_line;
    /**
     * Easter egg thresholds: clickEggData needs at least MIN_CLICK_COUNT counted taps, each less
     * than MIN_CLICK_TIME milliseconds after the previous one, and onKeyDown also needs the
     * volume-up repeat count to reach MIN_CLICK_COUNT.
     */
    private static final int MIN_CLICK_COUNT = 5;
    private static final int MIN_CLICK_TIME = 500; 
    /**
     * Millisecond timestamps used by clickEggData; a lastClickTime of 0 means no tap has been
     * recorded yet, and clearEggData restores that state.
     */
    public long lastClickTime = 0; 
    public long currentClickTime = 0; 

    /**
     * Search text, restored from the saved state bundle in onCreate and cleared in goBack.
     */
    private String key_currentString = "";
    private int kuboxClickPosition = 0;
    /**
     * Cached support action bar. It stays null if getSupportActionBar throws or returns null, and
     * showCustomTitle overwrites it with a fresh lookup.
     */
    protected ActionBar actionBar;
    /**
     * When false, onCreate leaves the action bar unstyled; a subclass field initializer runs
     * before onCreate, so it can change this value in time.
     */
    protected boolean autoInitActionBar = true;
    /**
     * Static across all screens; showScore offers the rating page only once this exceeds 1.
     */
    public static int playCount = 0; // 播放个数


    // add menu
    public ActionMenuStore menuHelper;


    /**
     * Request code handled in onActivityResult: a RESULT_OK reply under this code runs
     * onMenuUploadClick again.
     */
    public static final int REQUESTCODE_UPLOAD_LOGIN = 20;
    /**
     * Set by clickEggData once enough quick taps are counted. It enables the volume-up branch in
     * onKeyDown and is reset by clearEggData.
     */
    private boolean isEgg = false;
    /**
     * When true, onCreate skips setTheme, so the theme from the manifest or the subclass stays in
     * effect.
     */
    protected boolean isNeedTransparent = false;

    private int clickCount = 0;


    /**
     * Current contextual action mode. onMenuEditClick sets it, and onDestroyActionMode clears it
     * through onDestroyActionEvent when the mode ends.
     */
    public ActionMode mActionMode;
    /**
     * Callback for the edit mode started in onMenuEditClick. Creation goes to the
     * onDeleteTitleCreate hook and destruction to onDestroyActionEvent, so subclasses customise
     * the mode by overriding those two methods.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {
        // Called when the action mode is created; startActionMode() was called
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            // Returning true lets the mode start; a subclass adds its title view in the hook, for
            // example through addCustomDeleteTitle.
            onDeleteTitleCreate(mode);
            return true;
        }

        // Called each time the action mode is shown. Always called after
        // onCreateActionMode, but
        // may be called multiple times if the mode is invalidated.
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false; // Return false if nothing is done
        }

        // Called when the user selects a contextual menu item
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            // Every contextual item click is consumed here without further handling.
            return true;
        }

        // Called when the user exits the action mode
        @Override
        public void onDestroyActionMode(ActionMode mode) {
            onDestroyActionEvent();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setTheme must run before super.onCreate so the window and any views inflated later use
        // the theme; transparent screens and the class named HomePageEntry keep the theme they
        // already have.
        if (!isNeedTransparent && !getClass().getSimpleName().equals("HomePageEntry")) {
            if (hasActionBar()) {
                setTheme(THEME);
            } else {
                setTheme(THEME_NoActionBar);
            }
        }
        super.onCreate(savedInstanceState);
        /*
         * 设置activity加载的时候横竖屏方向
         */
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.O) && (ResponsiveUtil.isSupportResponsiveLayout() == false)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else if (ResponsiveUtil.isSupportResponsiveLayout()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The bundle is present only when the activity is recreated; onSaveInstanceState here
        // writes isSearchOpen as false, so a restore through this class yields false.
        if (savedInstanceState != null) {
            isSearchOpen = savedInstanceState.getBoolean("isSearchOpen");
            key_currentString = savedInstanceState.getString("searchViewString");
        }

        // Clears the default label, so the action bar shows no activity title unless a custom
        // title view is installed.
        setTitle("");

        if (autoInitActionBar) {
            // Any exception from getSupportActionBar is printed and swallowed, which leaves
            // actionBar null so the styling below is skipped.
            try {
                actionBar = getSupportActionBar();
            } catch(Exception e){
                e.printStackTrace();
            }
            if(actionBar != null){
                // Removes the bar shadow and replaces the up arrow with the app's back selector,
                // which has an accessibility description.
                actionBar.setElevation(0);
                actionBar.setHomeAsUpIndicator(R.drawable.toolbar_back_selector);
                actionBar.setHomeActionContentDescription(R.string.baseactivity_back_btn_contentDes);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Handles the up/home action. It runs the onGoToOtherActivity hook and clears the search text,
     * then pops the screen unless it is tagged as the home page, in which case nothing more
     * happens here.
     */
    public void goBack() {
        onGoToOtherActivity();
        key_currentString = "";
        if (TAG_BaseActivity != TAG_HomePageActivity) { // 说明当前的activiy不是主页
            LogUtils2.d("jdoe","=BaseActivity==onBackPressed()=========");
            // This calls the parent implementation directly, so an onBackPressed override in a
            // subclass is not run by goBack.
            super.onBackPressed();// 返回上一个activiy
        }
    }

    /**
     * 调用menu的点击时使用
     * 
     * @param id
     * @return
     */
    public boolean menuClick(int id) {

        // 统计扩展参数
        HashMap<String, String> hashmap = ServiceLocator.getService(IStatistics.class).getCurrentNavigationActivityParameter(BaseActivity.this);
        
        // Each tracked case logs a click through trackCommonClickEvent before calling its handler,
        // and the method returns true for every id, including unknown ids that reach default. All
        // tracked cases share the same hashmap, except settings, feedback and rating, which pass
        // null.
        switch (id) {

            // android.R.id.home is the action bar's up button, routed to goBack.
            case android.R.id.home:
                // App Icon
                goBack();
                return true;
            // The statistic is recorded before the network check, so a click with no connection is
            // still counted and then only shows a toast.
            case 100:
                // 控件的统计
                hashmap.put("buttontype", "1");
                BaseActivity.trackCommonClickEvent("搜索按钮点击", "导航页", hashmap, "navigate.search");
                // 判断当前的网络状态
                if (!ServiceUtils.hasInternet()) {
                    ServiceUtils.showTips(R.string.tips_no_network);
                    return true;
                }
                ServiceLocator.getService(ILaunch.class).goSearchActivity(this);
                return true;
            // Edit starts the contextual action mode through onMenuEditClick.
            case 101:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("删除按钮点击", "导航页", hashmap, "editBar.deleteClick");
                onMenuEditClick();
                break;
            case 102:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("导航下载点击", "导航页", hashmap, "navigate.cache");
                onMenuCacheClick();
                break;
            case 103:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("导航播放历史点击", "导航页", hashmap, "navigate.history");
                onMenuHistoryClick();
                break;
            case 104:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("导航上传点击", "导航页", hashmap, "navigate.upload");
                onMenuUploadClick();
                break;
            case 105:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("导航常用设置点击", "导航页", null, "navigate.setting");
                onMenuSettingClick();
                break;
            case 106:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("导航问题反馈点击", "导航页", null, "navigate.problem");
                onMenuFeedBackClick();
                break;
            case 107:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("导航为我评分点击", "导航页", null, "navigate.score");
                onMenuRatingClick();
                break;
            case 108:
                LogUtils2.d("==BaseActivity=R.id.menu_saosao===扫一扫==");
                // 控件的统计
                BaseActivity.trackCommonClickEvent("导航扫一扫点击", "导航页", hashmap, "navigate.scan");
                onMenuSaoSaoClick();
                break;
            case 1010:
                // 控件的统计
                BaseActivity.trackCommonClickEvent("游戏按钮点击", "导航页", hashmap, "navigate.game");
                onMenuGameClick();
                break;
            // Opens a dialog listing menuHelper's menus. A choice there re-enters menuClick with
            // that item's id, so dialog items pass through this same switch and its statistics.
            case 1011:
                new SimpleMenuDialog(this, menuHelper.getMenus(), new SimpleMenuDialog.MenuClick() {
                    @Override
                    public void click(int id) {
                        menuClick(id);
                    }
                }).show();
                // 扩展参数
                BaseActivity.trackCommonClickEvent("点击更多", "导航页", hashmap, "navigate.moreclick");
                break;
            // Refresh records no statistic; its handler is empty here and left to subclasses.
            case 1012:
                onMenuRefreshClick();
                break;
            case 1014:
                //控件的统计
                BaseActivity.trackCommonClickEvent("点击会员icon", "导航页", hashmap, "navigate.vip");
                onMenuVipClick();
                break;
            default:
                break;
        }

        return true;
    }

    /**
     * 调用ActionBar点击时使用
     * 
     * @param item
     * @return
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The boolean from menuClick is ignored and the parent's answer is returned, so the parent
        // also sees every item after menuClick has handled it.
        menuClick(item.getItemId());
        return super.onOptionsItemSelected(item);
    }

    public void menuItemClicked(MenuItem tag) {
    }

    // *******************************menu相关事件开始
    public void onMenuGameClick() {
        ServiceLocator.getService(ILaunch.class).launchGameCenterHomeActivity(this);
    }

    public void onMenuVipClick() {
        // The VIP URL comes from nested switch configuration; when it is null or empty, the
        // fallback launch is used instead of the web view.
        String vipurl = (String) SwitchConfig.getNestedField(SwitchConfig.initial, "vipcenter_url");
        if(!TextUtils.isEmpty(vipurl)){
            Bundle b = new Bundle();
            ServiceLocator.getService(ILaunch.class).launchInteractionWebView(this, vipurl, b);
        } else {

            ServiceLocator.getService(ILaunch.class).launchHaveBuyActivity(this);
        }
    }

    /**
     * @desc 缓存Menu点击事件后的处理
     */
    public void onMenuCacheClick() {
        onGoToOtherActivity();
        ServiceLocator.getService(ILaunch.class).goDownloadPage(this);
    }

    /**
     * YoukuAction扫一扫事件
     */
    public void onMenuSaoSaoClick() {
        // On the scan screen itself, both the hook and the capture URI are skipped.
        if (TAG_BaseActivity==TAG_CaptureActivity) {
            return;
        }
        onGoToOtherActivity();

        Nav.a(this).aR("youku://capture");
    }

    /**
     * Hook for an extra view that showCustomTitle adds to the custom title's button container; the
     * default null adds nothing.
     */
    public View getCustomActionMenu() {
        return null;
    }


    // *****************************************自定义标题*************************************

    /**
     * 获取自定义标题内容
     * 
     * @return
     */
    public String getCustomTitleName() {
        // Hook for the text that showCustomTitle puts into the custom title; the default is empty.
        return "";
    }

    /**
     * Has no effect until showCustomTitle has found the title view, and ignores a null title.
     */
    public void setCustomTitle(String title) {
        if (custom_title != null && title != null) {
            custom_title.setText(title);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Always stored as false, so a recreated activity starts with the search flag off.
        savedInstanceState.putBoolean("isSearchOpen", false);

    }

    /**
     * start事件
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    // *********************************显示自定义频道标题**************************************************
    /**
     * 显示自定义频道标题
     * @return
     */
    public TextView showCustomTitle() {

        // Looks the bar up again and stores it in actionBar. With no action bar, a new unattached
        // TextView is returned so callers never receive null.
        actionBar = getSupportActionBar();
        if(actionBar == null){
            //actionbar为空时，获取getSupportActionBar()返回的null。
            return new TextView(this);
        }
        actionBar.setDisplayShowCustomEnabled(true);
        // Installs channel_custom_title as the bar's custom view; the title and line views are
        // then found through the activity because the custom view is part of its window.
        actionBar.setCustomView(R.layout.channel_custom_title);
        View custom_title_view = actionBar.getCustomView();

        custom_title = (TextView) findViewById(R.id.channel_custom_title_txt);//频道标题
        custom_title_line = (LinearLayout) findViewById(R.id.channel_custom_title_line);

        //当布局变化时调用，左右增减了宽度，要同步使custom_title本身在主导航条中心位置
        if(custom_title_view != null){
            // Keeps the title centred in the whole bar when items on either side change the bounds
            // of the custom view.
            custom_title_view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View actionbarTitleBar, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    //主导航条
                    View actionbar = (View)actionbarTitleBar.getParent();
                    if(actionbar != null){
                        //宽度差值
                        int interVal = actionbar.getWidth() - right - left;
                        RelativeLayout.LayoutParams  titleFrameParams = (RelativeLayout.LayoutParams)custom_title.getLayoutParams();
                        if (interVal > 0) {//需要给Title指定左边距
                            // The early return matters: setLayoutParams requests a new layout,
                            // which would fire this listener again.
                            if (titleFrameParams.leftMargin == interVal) {
                                return;
                            }
                            titleFrameParams.setMargins(interVal,0,0,0);
                        } else {//需要给Title指定右边距
                            // A difference of exactly 0 also lands here and sets a right margin of
                            // 0.
                            if (titleFrameParams.rightMargin == -interVal) {
                                return;
                            }
                            titleFrameParams.setMargins(0,0,-interVal,0);
                        }
                        custom_title.setLayoutParams(titleFrameParams);//使Title在主导航条上居中
                    }
                }
            });
        }

        custom_title.setText(getCustomTitleName());
        custom_title.setSingleLine(true);
        // valueOf("END") resolves to TruncateAt.END, so a long title ends with an ellipsis on a
        // single line.
        custom_title.setEllipsize(TextUtils.TruncateAt.valueOf("END"));

        View actionMenuView = getCustomActionMenu();
        // The hook's view is added only when custom_action_btn_container exists in the inflated
        // layout.
        if (actionMenuView != null) {
            RelativeLayout actionBtnContainer = (RelativeLayout) findViewById(R.id.custom_action_btn_container);
            if (actionBtnContainer != null)
                actionBtnContainer.addView(actionMenuView);
        }

        return custom_title;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds the options menu on every resume, so items reflect the current state after
        // returning from another screen.
        invalidateOptionsMenu();// 刷新menu
        // 开启统计
        ServiceLocator.getService(IStatistics.class).startNewSession(this);
        // 评分
        showScore();
    }

    /**
     * Offers the rating page once. It needs more than one play in the static playCount and a
     * stored show count of 0, and it writes 1 before handing the score URI to Nav, so later
     * resumes skip it even after a restart.
     */
    private void showScore() {
        if (playCount > 1 && getScoreShowCounts() == 0) {
            // 记录已经显示过一次了
            setScoreShowCounts(1);
            Nav.a(this).aR("youku://score");
        }
    }

    /**
     * Reads the Score_Show preference file through the application context, so no activity is
     * needed; a missing key reads as 0.
     */
    public static int getScoreShowCounts() {
        Context c = AppContext.getApplicationContext();
        SharedPreferences sp = c.getSharedPreferences("Score_Show", Context.MODE_PRIVATE);
        return sp.getInt("Score_Show_Count-1", 0);
    }

    public static void setScoreShowCounts(int count) {
        SharedPreferences pre = AppContext.getApplicationContext().getSharedPreferences("Score_Show",
                Context.MODE_PRIVATE);
        // commit() writes synchronously, so the flag is stored before showScore continues.
        pre.edit().putInt("Score_Show_Count-1", count).commit();
    }

    // 在onPause的时候获取横竖屏的屏幕尺寸数据
    protected void getScreenData() {
        // Runs only while FavoriteScreenState reports either orientation as unmeasured. The
        // current metrics choose the branch, and each branch also fills the other orientation's
        // record by swapping width and height, so one pass can cover both.
        if (!FavoriteScreenState.isLandscapeMeasured() || !FavoriteScreenState.isPortraitMeasured()) {

            Display display = getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);
            // Width greater than height counts as landscape; a square display takes the portrait
            // branch.
            if (dm.heightPixels < dm.widthPixels) {// 横屏
                // 获取状态栏actionbar的高度
                if (FavoriteScreenState.getLandscapeActionBarHeight() == 0 && getSupportActionBar() != null) {
                    FavoriteScreenState.setLandscapeActionBarHeight(
                            getSupportActionBar().getHeight());
                }

                if (!FavoriteScreenState.isLandscapeMeasured()) {

                    Rect outRect = new Rect();
                    // The visible display frame leaves out system decorations; its edges are
                    // compared with full screen sizes below to find the area outside it.
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    int outleft = outRect.left;
                    int outright = outRect.right;
                    int outbottom = outRect.bottom;
                    int outtop = outRect.top;
                    int outheigth = dm.heightPixels;
                    int outwidth = dm.widthPixels;
                    // Below API 11 only the top offset of the visible frame is recorded; the other
                    // insets are passed as 0.
                    if (Build.VERSION.SDK_INT < 11) {
                        FavoriteScreenState.setPortraitScreenInfo(0, outtop, 0, 0, outheigth, outwidth);
                        FavoriteScreenState.setLandscapeScreenInfo(0, outtop, 0, 0, outwidth, outheigth);
                    } else if (Build.VERSION.SDK_INT == 11 || Build.VERSION.SDK_INT == 12) {
                        // On API 11 and 12 the fourth value is the height below the bottom edge of
                        // the visible frame.
                        FavoriteScreenState.setPortraitScreenInfo(0, 0, 0, outheigth - outbottom, outheigth, outwidth);
                        FavoriteScreenState.setLandscapeScreenInfo(0, 0, 0, outheigth - outbottom, outwidth, outheigth);
                    } else if (Build.VERSION.SDK_INT < 17 && Build.VERSION.SDK_INT > 12) {
                        // API 13 to 16 take full screen sizes from FavoriteScreenState helpers
                        // instead of the display metrics.
                        int FullScreenHeight = FavoriteScreenState.getFullScreenHeight(Build.VERSION.SDK_INT, display);
                        int FullScreenWidth = FavoriteScreenState.getFullScreenWidth(Build.VERSION.SDK_INT, display);

                        int backkey_horizontal = FullScreenHeight - outright;
                        int backkey_vertical = (FullScreenWidth - outbottom);

                        FavoriteScreenState.setPortraitScreenInfo(outleft, outtop, backkey_horizontal, backkey_vertical, FullScreenWidth, FullScreenHeight);
                        if (backkey_horizontal > 0) {
                            FavoriteScreenState.setLandscapeScreenInfo(outleft, outtop, backkey_horizontal, 0, FullScreenHeight, FullScreenWidth);
                        }
                        if (backkey_vertical >= 0) {
                            FavoriteScreenState.setLandscapeScreenInfo(outleft, outtop, backkey_horizontal, backkey_vertical, FullScreenHeight, FullScreenWidth);
                        }

                    } else if (Build.VERSION.SDK_INT > 16) {
                        // 获取真实尺寸
                        Display display_hw = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        // getRealMetrics gives the full display size, including system
                        // decorations, unlike getMetrics above.
                        display_hw.getRealMetrics(outMetrics);
                        int myheight = outMetrics.heightPixels;
                        int myWidth = outMetrics.widthPixels;

                        // Offsets are the space to the right of and below the visible frame. For
                        // example, real 2340x1080 with visible right 2214 and bottom 1080 gives
                        // 126 and 0.
                        int backkey_horizontal = myWidth - outright;
                        int backkey_vertical = myheight - outbottom;

                        // Since this branch is landscape, myheight is the short side, which
                        // matches the portrait branch passing myWidth then myheight to the
                        // portrait record.
                        FavoriteScreenState.setPortraitScreenInfo(outleft, outtop, backkey_horizontal, backkey_vertical, myheight, myWidth);

                        if (backkey_horizontal > 0) {
                            FavoriteScreenState.setLandscapeScreenInfo(outleft, outtop, 0, backkey_horizontal, myWidth, myheight);
                        }
                        if (backkey_vertical >= 0) {
                            // When both conditions hold, setLandscapeScreenInfo is called twice in
                            // a row, the second time with both offsets.
                            FavoriteScreenState.setLandscapeScreenInfo(outleft, outtop, backkey_horizontal, backkey_vertical, myWidth, myheight);
                        }
                    }


                }
            } else { // 竖屏
                if (FavoriteScreenState.getPortraitActionBarHeight() == 0 && getSupportActionBar() != null) {
                    FavoriteScreenState.setPortraitActionBarHeight(
                            getSupportActionBar().getHeight());
                }
                if (!FavoriteScreenState.isPortraitMeasured()) {
                    Rect outRect = new Rect();
                    getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
                    int outleft = outRect.left;
                    int outright = outRect.right;
                    int outbottom = outRect.bottom;
                    int outtop = outRect.top;
                    int outheigth = dm.heightPixels;
                    int outwidth = dm.widthPixels;
                    if (Build.VERSION.SDK_INT < 11) {
                        FavoriteScreenState.setLandscapeScreenInfo(0, outtop, 0, 0, outheigth, outwidth);
                        FavoriteScreenState.setPortraitScreenInfo(0, outtop, 0, 0, outwidth, outheigth);
                    } else if ((Build.VERSION.SDK_INT == 11) || (Build.VERSION.SDK_INT == 12)) {
                        FavoriteScreenState.setLandscapeScreenInfo(0, outtop, 0, outheigth - outbottom, outheigth, outwidth);
                        FavoriteScreenState.setPortraitScreenInfo(0, outtop, 0, outheigth - outbottom, outwidth,
                                outheigth);

                    } else if ((Build.VERSION.SDK_INT < 17) && (Build.VERSION.SDK_INT > 12)) {
                        int FullScreenWidth = FavoriteScreenState.getFullScreenWidth(Build.VERSION.SDK_INT, display);
                        int backkey_vertical = (FullScreenWidth - outbottom);
                        FavoriteScreenState.setLandscapeScreenInfo(0, outtop, 0, backkey_vertical, FullScreenWidth, outwidth);
                        FavoriteScreenState.setPortraitScreenInfo(0, outtop, 0, backkey_vertical, outwidth, FullScreenWidth);

                    } else if (Build.VERSION.SDK_INT > 16) {
                        // 获取真实尺寸
                        Display display_hw = getWindowManager().getDefaultDisplay();
                        DisplayMetrics outMetrics = new DisplayMetrics();
                        display_hw.getRealMetrics(outMetrics);
                        int myheight = outMetrics.heightPixels;
                        int myWidth = outMetrics.widthPixels;
                        // 竖屏减去下方虚拟键高度
                        int backkey_vertical = myheight - outbottom;

                        // The landscape record's horizontal offset comes from the right edge of
                        // the portrait frame, and its sizes are passed as height then width.
                        FavoriteScreenState.setLandscapeScreenInfo(outleft, outtop, myWidth - outright, backkey_vertical, myheight, myWidth);
                        FavoriteScreenState.setPortraitScreenInfo(0, outtop, 0, backkey_vertical, myWidth,
                                myheight);
                    }
                }
            }

        }
    }

    @Override
    protected void onPause() {
        // Every screen leaving the foreground clears the shared search flag first; the statistics
        // session opened in onResume is closed at the end.
        setIsSearchOpen(false);
        // 获取屏幕尺寸数据
        getScreenData();

        super.onPause();
        if (custom_title != null) {
            custom_title.requestFocus();
        }
        // 结束统计
        ServiceLocator.getService(IStatistics.class).endNewSession(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    public void onMenuHistoryClick() {
        onGoToOtherActivity();
        ServiceLocator.getService(ILaunch.class).launchHistoryActivity(this);
    }


    public void onMenuUploadClick() {
        onGoToOtherActivity();
        ServiceLocator.getService(ILaunch.class).gotoMyUploadVideoPageActivityForResult(this, null, 0);
    }

    public void onMenuEditClick() {
        // The mode is kept in mActionMode so setActionModeFinish and the done button can end it
        // later.
        mActionMode = startSupportActionMode(mActionModeCallback);
    }

    /**
     * The parameter shadows the field: the custom view is set on the mode passed in, while the
     * done button finishes whatever mode the field holds at click time.
     */
    public void addCustomDeleteTitle(ActionMode mActionMode) {
        // Inflate a "Done" custom action bar view.
        LayoutInflater inflater = LayoutInflater.from(this);
        View customActionBarView = inflater.inflate(R.layout.action_mode_title,
                null);
        View doneButton = customActionBarView.findViewById(R.id.title);
        // Statistics parameters are captured once, when the title is built, not at click time.
        final HashMap<String, String> cr = ServiceLocator.getService(IStatistics.class).getCurrentNavigationActivityParameter(BaseActivity.this);
        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check skips tracking and finishing if the mode has already ended and
                // onDestroyActionEvent has cleared the field.
                if (BaseActivity.this.mActionMode != null) {

                    //控件的统计
                    BaseActivity.trackCommonClickEvent("完成按钮点击", "导航页", cr, "editBar.doneClick");
                    BaseActivity.this.mActionMode.finish();
                }
            }
        });
        mActionMode.setCustomView(customActionBarView);
    }

    /**
     * Called from onDestroyActionMode, so the field is cleared however the mode ends: by the done
     * button, the back key or setActionModeFinish.
     */
    public void onDestroyActionEvent() {
        mActionMode = null;
    }

    /**
     * Empty hook run when the edit mode is created; a subclass can call addCustomDeleteTitle from
     * it.
     */
    public void onDeleteTitleCreate(ActionMode mMode) {

    }

    /**
     * 让actionmode 消失
     */
    public void setActionModeFinish() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only successful results are examined, and a successful reply to REQUESTCODE_UPLOAD_LOGIN
        // restarts the upload flow; every result still reaches the parent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUESTCODE_UPLOAD_LOGIN:
                    onMenuUploadClick();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }



    public void onMenuLoginClick() {
        onGoToOtherActivity();
        ServiceLocator.getService(ILaunch.class).goLogin(this);
        // Invalidating the menu here and in onMenuLogoutClick makes the next menu build follow the
        // login state.
        invalidateOptionsMenu();
    }

    public void onMenuLogoutClick() {
        ServiceLocator.getService(ILogin.class, true).logout();
        invalidateOptionsMenu();
    }


    public void onMenuSettingClick() {
        onGoToOtherActivity();
        ServiceLocator.getService(ILaunch.class).launchSettingsActivity(this);
    }

    public void onMenuFeedBackClick() {
        onGoToOtherActivity();
        // The feedback page is a web view whose URL NetworkUtils2 builds for this context, titled
        // 问题反馈.
        ServiceLocator.getService(ILaunch.class).goWebViewWithParameter(this,
                NetworkUtils2.buildFeedbackUrl(this), "问题反馈");
    }

    public void onMenuRefreshClick() {
    }

    public void onMenuRatingClick() {
        onGoToOtherActivity();
        ServiceLocator.getService(ILaunch.class).goScore(this);
    }

    /**
     * Hook run by goBack and by many navigation handlers before they launch another screen; here
     * it only logs, so subclasses override it to act before leaving.
     */
    public void onGoToOtherActivity() {
        LogUtils2.d("=BaseActivity==onGoToOtherActivity()=========");
    }

    /**
     * 按键监听（搜索键、menu键和音量键监听）
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The search key opens search when online and is always consumed, even offline, where only
        // a toast appears.
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            // 判断当前的网络状态
            if (!ServiceUtils.hasInternet()) {
                ServiceUtils.showTips(R.string.tips_no_network);
                return true;
            }
            // 直接跳转到搜索activity
            ServiceLocator.getService(ILaunch.class).goSearchActivity(this);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The first menu key press is consumed so nothing opens; repeats from holding the key
            // fall through to the parent.
            if (event.getRepeatCount() == 0) {
                return true;
            }
        }
        else if(isEgg && keyCode == KeyEvent.KEYCODE_VOLUME_UP && event.getRepeatCount() >= MIN_CLICK_COUNT){
            ServiceLocator.getService(ILaunch.class).showEggDialog(this);
            clearEggData();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 清空记录数据
     */
    private void clearEggData() {
        isEgg = false;
        clickCount = 0;
        lastClickTime = 0;
        currentClickTime = 0;
    }

    /**
     * 记录连续点击，次数足够时打开彩蛋
     */
    public void clickEggData() {
        // Counts taps less than MIN_CLICK_TIME apart. The first tap ever (lastClickTime 0) counts
        // as 1, and a slower tap resets the count to 0, not 1. Taps at 0, 300, 600, 900 and 1200
        // ms give counts 1 to 5 and arm isEgg; a gap of 500 ms or more drops the count back to 0.
        currentClickTime = System.currentTimeMillis();
        if(currentClickTime - lastClickTime < MIN_CLICK_TIME){
            lastClickTime = currentClickTime;
            clickCount++;
        } else{
            if(lastClickTime == 0){
                clickCount++;
            }else {
                clickCount = 0;
            }
            lastClickTime = currentClickTime;
        }

        // Recomputed on every tap, so a reset count also disarms the egg.
        isEgg = clickCount >= MIN_CLICK_COUNT;
    }

    /**
     * Static flags shared by all screens; the setters are synchronized, while the getters read the
     * fields without locking.
     */
    public static synchronized void setIsSearchOpen(boolean flag) {
        isSearchOpen = flag;
    }

    public static boolean getIsSearchOpen() {
        return isSearchOpen;
    }

    public static synchronized void setIsSearchRunning(boolean flag) {
        isSearchRunning = flag;
    }

    public static boolean getIsSearchRunning() {
        return isSearchRunning;
    }



    public abstract String getPageName();
    
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Checked in onCreate before super.onCreate to choose between THEME and THEME_NoActionBar, so
     * an override must not rely on state set up during onCreate.
     */
    protected boolean hasActionBar() {
        return true;
    }

    /**
     * 
     * @param WB_title 控件名
     * @param WB_name 页面名
     * @param WB_Extend 扩展参数
     * @param WB_Example_page 加码示例
     */
    public static void trackCommonClickEvent(String WB_title, String WB_name, HashMap<String, String> WB_Extend, String WB_Example_page){
        StringBuilder sb = new StringBuilder();

        // Prefixes the example page code with y4. on tablets and y1. otherwise, so navigate.search
        // becomes y1.navigate.search on a phone; a null or empty code is passed on unchanged.
        if (!TextUtils.isEmpty(WB_Example_page)) {
            WB_Example_page = ServiceLocator.getService(IYoukuDataSource.class).isTablet() ?  "y4." + WB_Example_page : "y1." + WB_Example_page;
        }
        LogUtils2.d("========统计信息==name== " + WB_title + " ==page== " + WB_name + " ==扩展参数== " + sb.toString() + " ==加码示例== "+ WB_Example_page);

        // Sent with the application context, an empty string before the extension map, and the map
        // as given, which may be null.
        ServiceLocator.getService(IStatistics.class).pageOnclickTrack(AppContext.getApplicationContext(),WB_title, WB_name, WB_Example_page, "", WB_Extend);
    }

}
