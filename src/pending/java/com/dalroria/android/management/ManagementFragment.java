/*
 * Runs a parent management screen that shows the child's profile, a daily watch-time limit, two
 * time windows stored under the date_1_5 and date_6_7 keys, up to two activity cards, a watch
 * report and a device panel. loadData binds every view once. initViews then reads the stored
 * limits from ChildSettings through the saved ContentResolver and attaches the checkbox listeners,
 * and onResume runs the refresh chain again each time the screen comes back. User edits are
 * written straight back to ChildSettings as millisecond values. Network results arrive through
 * IBeanLoader callbacks that first check isActivityGone, and flags such as activeRequesting,
 * skipNextResume, kubaoSearching and devChangeHandled carry state between those callbacks.
 */
package com.dalroria.android.Management;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.FragmentTransaction;
import android.app.TimePickerDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draralor.entity.YoukuShowAllBaseRBO;
import com.draralor.mtop.IMtopRequestCallBack;
import com.draralor.netBeanLoader.IBeanLoader;
import com.draralor.utils.ListUtils;
import com.draralor.utils.Logger;
import com.draralor.utils.StringUtil;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.view.SimpleDraweeView;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.ConnectivityMgr;
import com.dalroria.android.management.BabyInfoEditFragment;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.ChildMainActivity;
import com.dalroria.android.CustomUI.ContentFitAgeDialog;
import com.dalroria.android.CustomUI.Loading;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.Forbidden.ForbiddenUtils;
import com.dalroria.android.Forbidden.mtop.BlackListYoukuMtopRequest;
import com.dalroria.android.Forbidden.ui.BlackListActivity;
import com.dalroria.android.HomePage.HomeResult;
import com.dalroria.android.MainRecommendDialog;
import com.dalroria.android.R;
import com.dalroria.android.Setting.SettingActivity;
import com.dalroria.android.Setting.SettingFragment;
import com.dalroria.android.Setting.netBeans.GetKubaoInfoBean;
import com.dalroria.android.Setting.netBeans.GetKubaoInfoResult;
import com.dalroria.android.TvHelper.KuBaoUserLoginStatusResult;
import com.dalroria.android.TvHelper.TvHelperManager;
import com.dalroria.android.TvHelper.sdk.TVHelperSDK;
import com.dalroria.android.User.Activity.LoginActivity;
import com.dalroria.android.User.Utils.BabyInfoState;
import com.dalroria.android.User.Utils.LoginState;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.User.netBeans.UserBabyInfoResult;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.FrescoUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.audio.AudioPlaybackService;
import com.dalroria.android.playback.widget.AbsoluteSizeWithBaseLineSpan;
import com.dalroria.android.playback.widget.AudioFloatingWindow;
import com.dalroria.android.playback.widget.VideoIPFragment;
import com.dalroria.android.theme.ThemeColorJsonBean;
import com.dalroria.android.theme.ThemeUtil;
import com.dalroria.android.watchreport.WatchReportActivity;
import com.dalroria.android.watchreport.WatchReportManager;
import com.dalroria.android.watchreport.netBeans.WatchReportTimeResult;
import com.yunos.tvhelper.devmgr.api.DevmgrApiBu;
import com.yunos.tvhelper.devmgr.api.DevmgrPublic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The fragment is itself the listener for clicks, seekbar touches, checkbox changes and seekbar
 * progress. It also receives onSuccess from the baby-info editor it opens and the onRetry and
 * onRetry2 callbacks from its SmallLoadingView instances, so most user input ends up in methods of
 * this class.
 */
public class ManagementFragment extends DalroRiaBaseFragment implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener, OnSuccessListener, SmallLoadingView.OnRetryLoadClickListener {
    
    private HorizontalScrollView scrollView;
    private TextView backButton;
    private TextView loginButton;
    private TextView settingButton;
    private TextView headEditButton;
    private SimpleDraweeView headImage;
    private TextView babyNameText;
    private LinearLayout babyDescLayout;
    private TextView birthdayText;
    private ImageView babyGenderIcon;
    private TextView activeMoreButton;
    private View activeItem1, activeItem2;
    private SmallLoadingView activeLoadingView;
    private AudioFloatingWindow audioFloatingWindow;
    private VideoIPFragment ipFragment;
    private FrameLayout ipFrameLayout;
    private View ipView;

    /**
     * Holds the six ban-play text views, filled in loadData in a fixed order: weekday begin, line,
     * end, then weekend begin, line, end. The ban-play switch enables and disables all six
     * together, so the separator views grey out with the times even though only the four time
     * views get click listeners.
     */
    private List<TextView> banPlayTextViews = new ArrayList<TextView>();

    /**
     * Captured in initViews and passed to showNoNetworkPage from the network callbacks. It stays
     * null until initViews has run.
     */
    private Activity activity;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_management;
    }

    /**
     * Every field used later by initViews, onResume, the listeners and the network callbacks is
     * assigned here, so those paths expect this method to have run first. initIpView runs before
     * the other lookups so the overlay view exists before any skip callback can open an IP
     * fragment.
     */
    @Override
    public void loadData() {
        initIpView();
        reportLoginLayout = (RelativeLayout) findChildView(R.id.report_login);
        logoutLayout = (RelativeLayout) findChildView(R.id.report_logout);
        logoutLayout.setOnClickListener(this);
        reportDetailMore= (TextView) findChildView(R.id.report_detail_more);
        phoneWatchText = (TextView) findChildView(R.id.phone_watch_text);
        tvWatchText = (TextView) findChildView(R.id.tv_watch_text);
        tvWatchImg = (ImageView) findChildView(R.id.tv_watch_img);
        DalroRiaApplication.getInstance().initData();
        backButton = (TextView) findChildView(R.id.management_back);
        loginButton= (TextView) findChildView(R.id.management_login);
        settingButton = (TextView) findChildView(R.id.management_setting);
        headEditButton = (TextView) findChildView(R.id.management_head_edit);
        headImage = (SimpleDraweeView) findChildView(R.id.management_head_img);
        babyNameText = (TextView) findChildView(R.id.management_baby_name);
        babyDescLayout = (LinearLayout) findChildView(R.id.management_baby_desc);
        birthdayText = (TextView) findChildView(R.id.management_baby_birthday);
        babyGenderIcon = (ImageView) findChildView(R.id.management_baby_gender);
        activeMoreButton = (TextView) findChildView(R.id.management_active_more);
        activeItem1 = (View) findChildView(R.id.manage_active_item1);
        activeItem2 = (View) findChildView(R.id.manage_active_item2);
        // Both activity cards start hidden and are only shown by loadActives once a successful
        // result actually contains an entry for them.
        activeItem1.setVisibility(View.GONE);
        activeItem2.setVisibility(View.GONE);
        activeLoadingView = (SmallLoadingView) findChildView(R.id.manage_active_loading);
        activeLoadingView.setRetryListener(this);
        // Shares this fragment as its retry listener with activeLoadingView, so one onRetry serves
        // both the activity list and the watch report.
        reportLoadingView = (SmallLoadingView) findChildView(R.id.manage_report_loading);
        reportLoadingView.setRetryListener(this);
        scrollView = (HorizontalScrollView) findChildView(R.id.scrollview);

        backButton.setOnClickListener(this);
        loginButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);
        headEditButton.setOnClickListener(this);
        headImage.setOnClickListener(this);
        activeMoreButton.setOnClickListener(this);
        reportDetailMore.setOnClickListener(this);
        timeSeekBar = (SeekBar) findChildView(R.id.setting_time_seekbar);
        timeLimitCheck = (CheckBox) findChildView(R.id.setting_time_check);
        banPlayCheck = (CheckBox) findChildView(R.id.setting_banplay_check);

        beginDaysText = (TextView) findChildView(R.id.setting_banplay_days_begin);
        daysLineText = (TextView) findChildView(R.id.setting_banplay_days_line);
        endDaysText = (TextView) findChildView(R.id.setting_banplay_days_end);
        weekendBeginText = (TextView) findChildView(R.id.setting_banplay_weekend_begin);
        weekendLineText = (TextView) findChildView(R.id.setting_banplay_weekend_line);
        weekendEndText = (TextView) findChildView(R.id.setting_banplay_weekend_end);

        banPlayTextViews.add(beginDaysText);
        banPlayTextViews.add(daysLineText);
        banPlayTextViews.add(endDaysText);
        banPlayTextViews.add(weekendBeginText);
        banPlayTextViews.add(weekendLineText);
        banPlayTextViews.add(weekendEndText);

        beginDaysText.setOnClickListener(this);
        endDaysText.setOnClickListener(this);
        weekendBeginText.setOnClickListener(this);
        weekendEndText.setOnClickListener(this);

        moveText = (TextView) findChildView(R.id.setting_move_text);
        timeSeekBar.setOnSeekBarChangeListener(this);
        // Progress 0..22 maps to 2..24 five-minute units, so the slider covers 10 to 120 minutes.
        // onProgressChanged and onStopTrackingTouch both add the same offset of 2.
        timeSeekBar.setMax(22);
        // Needed because the slider sits inside a HorizontalScrollView: onTouch stops the parent
        // from stealing horizontal drags while the thumb is held.
        timeSeekBar.setOnTouchListener(this);

        // Theme font colors are optional. Each entry is applied only when present, and any title,
        // name, birthday or "more" text without one keeps the color from the layout.
        ThemeColorJsonBean.ThemeFontColor fontColor = DalroRiaApplication.themeFontColor;
        if(fontColor != null){
            if(fontColor.setting_title != null){
                ThemeUtil.applyTextColor(fontColor.setting_title.color, (TextView) findChildView(R.id.management_title_text));
            }
            if(fontColor.setting_babyname != null){
                ThemeUtil.applyTextColor(fontColor.setting_babyname.color, (TextView) findChildView(R.id.management_baby_name));
            }
            if(fontColor.setting_babybirth != null){
                ThemeUtil.applyTextColor(fontColor.setting_babybirth.color, (TextView) findChildView(R.id.management_baby_birthday));
            }
            if(fontColor.setting_more != null){
                ThemeUtil.applyTextColor(fontColor.setting_more.color, (TextView) findChildView(R.id.management_active_more));
            }
        }

        audioFloatingWindow = (AudioFloatingWindow) findChildView(R.id.main_audiofloatingwindow);
        audioFloatingWindow.setNoteArrowR2L(false);

        // The views from here down belong to the device panel and the two report layouts.
        // refreshKubaoLayout, refreshKubaoState and refreshLoginUi switch their visibility later.
        kubaoLayout = (RelativeLayout) findChildView(R.id.management_kubao);
        kubaoFrameTitle = (ImageView) findChildView(R.id.kubao_frame_title);
        weixinLayout = (RelativeLayout) findChildView(R.id.management_weixin);
        weixinMarginRight = (TextView) findChildView(R.id.weixin_margin_right);
        manageWatchTitle = (TextView) findChildView(R.id.manage_watch_title);
        kubaoControlContent = (TextView) findChildView(R.id.kubao_control_content);
        kubaoPhoneContent = (TextView) findChildView(R.id.kubao_phone_content);
        kubaoControlLayout = (View) findChildView(R.id.kubao_control_layout);
        kubaoPhoneLayout = (View) findChildView(R.id.kubao_phone_layout);
        phoneWatchTextLogout = (TextView) findChildView(R.id.phone_watch_text_logout);

        kubaoBeforeConnect = (RelativeLayout) findChildView(R.id.management_kubao_before_connect);
        kubaoRight = (TextView) findChildView(R.id.management_kubao_right);
        kubaoIntroTitle= (TextView) findChildView(R.id.kubao_intro_title);
        kubaoIntro1= (TextView) findChildView(R.id.kubao_intro_1);
        kubaoIntro2Buy = (TextView) findChildView(R.id.kubao_intro_2_buy);
        kubaoIntro2Search = (TextView) findChildView(R.id.kubao_intro_2_search);
        kubaoIntro2Buy.setOnClickListener(this);
        kubaoIntro2Search.setOnClickListener(this);

        loadingView = (Loading) findChildView(R.id.new_loading);

        reportToLogin= (TextView) findChildView(R.id.report_to_login);
        manageWatchTitleLogout= (TextView) findChildView(R.id.manage_watch_title_logout);
        reportToLogin.setOnClickListener(this);
        watchTimeLayout = (RelativeLayout) findChildView(R.id.manage_watch_time_layout);
        watchTimeLayoutLogout = (RelativeLayout) findChildView(R.id.manage_watch_time_layout_logout);
        blackListEntry = (RelativeLayout) findChildView(R.id.black_list_entry);
        contentFitAgeEntry = (RelativeLayout) findChildView(R.id.manage_content_fit_age_entry);
        blackListEntry.setOnClickListener(this); 
        contentFitAgeEntry.setOnClickListener(this);
        blackListSize = (TextView) findChildView(R.id.black_list_size);
    }

    /**
     * Daily limit controls. The checkbox enables the seekbar, and the seekbar value is persisted
     * only when the finger lifts.
     */
    private SeekBar timeSeekBar;
    private CheckBox timeLimitCheck, banPlayCheck;

    private RelativeLayout watchTimeLayout, watchTimeLayoutLogout, blackListEntry, contentFitAgeEntry;
    private TextView beginDaysText;
    private TextView daysLineText;
    private TextView endDaysText;
    private TextView weekendBeginText;
    private TextView weekendLineText;
    private TextView weekendEndText;
    private TextView moveText;
    /**
     * Package-private and null-checked in refreshBlackListCount, including inside the asynchronous
     * callback.
     */
    TextView blackListSize;

    /**
     * Places the floating minute label over the thumb and updates its text. x = position *
     * drawable width / max + 5dp, where the first part is integer arithmetic. For example, with a
     * 440px drawable and position 11, the label goes to 440*11/22 = 220 px plus 5dp.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int position, boolean fromUser) {
        float moveTextWidth = position *
                seekBar.getProgressDrawable().getBounds().width() /
                seekBar.getMax() + Util.dp2px(5.0F);

        moveText.setX(moveTextWidth);

        // Label text is (position + 2) * 5 followed by the minutes suffix, so position 0 reads 10
        // and position 22 reads 120.
        moveText.setText((position + 2) * 5 + "分钟");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Persists the limit once per drag instead of on every progress step. Progress 4 gives 6
     * units, stored as 6*5*60*1000 = 1,800,000 ms. initViews divides by 300,000 ms to get back to
     * units.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        int units = seekBar.getProgress() + 2;
        ChildSettings.System.putLong(contentResolver, "max.watch.time.of.day", units * 5 * 60 * 1000L);
        // Any change to the daily limit writes 0 to playback.watching.time.for.timeout. The switch
        // handler below does the same.
        ChildSettings.System.putLong(contentResolver, "playback.watching.time.for.timeout", 0L);
    }

    /**
     * Only the two switches reach this method. Each one plays the click sound, reports a tracking
     * event with an on/off type and writes its boolean to ChildSettings before updating the
     * dependent controls.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (buttonView.getId()) {
            case R.id.setting_time_check:
                HashMap<String, String> param=new HashMap<String, String>();
                param.put("type",isChecked?"开":"关");
                DalroRiaApi.trackEvent(getActivity(),"s1.parents_setting.lengthlimit",param);

                // Written before the seekbar is enabled or disabled, so the stored switch and the
                // UI agree even if the user leaves the screen at once.
                ChildSettings.System.putBoolean(contentResolver, "time_limit_switch", isChecked);

                ChildSettings.System.putLong(contentResolver, "playback.watching.time.for.timeout", 0L);

                if (isChecked) {
                    timeSeekBar.setEnabled(true);
                } else {
                    timeSeekBar.setEnabled(false);
                }
                UTUtils.sendControlHit("page_xxykmanage","managetimechoose","a2h19.8263552.manage.timechoose");
                break;
            case R.id.setting_banplay_check:
                HashMap<String, String> param1=new HashMap<String, String>();
                param1.put("type",isChecked?"开":"关");
                // Turning the ban-play switch either way clears the static ignoreTimeout flags on
                // PlaybackActivity and AudioPlaybackService, as onTimeSet also does when a window
                // time changes.
                PlaybackActivity.ignoreTimeout = false;
                AudioPlaybackService.ignoreTimeout = false;
                DalroRiaApi.trackEvent(getActivity(),"s1.parents_setting.timelimit",param1);
                ChildSettings.System.putBoolean(contentResolver, "date_limit_switch", isChecked);
                
                if (isChecked) {
                    for (TextView tv : banPlayTextViews) tv.setEnabled(true);
                } else {
                    for (TextView tv : banPlayTextViews) tv.setEnabled(false);
                }
                UTUtils.sendControlHit("page_xxykmanage","managetimelimit","a2h19.8263552.manage.timelimit");
                break;
            default:
                break;
        }
    }

    /**
     * On press, the parent is told not to intercept touch events, and on release interception is
     * allowed again. The event is then handed to the view's own onTouchEvent, and returning true
     * consumes it, so the seekbar sees the whole gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                v.getParent().requestDisallowInterceptTouchEvent(true); //禁止父view获取点击事件
                break;
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false); //允许父view 获取点击事件
                break;
            default:
                break;
        }
        v.onTouchEvent(event);    //自己处理Touch事件
        return true;
    }

    /**
     * Local snapshot of the values read in initViews. It is only used within that method to fill
     * the controls.
     */
    class Setting {
        boolean timeLimitOn, dateLimitOn;
        int watchLimitUnits;
        String date15Begin, date15End, date67Begin, date67End;
    }

    /**
     * Assigned in initViews. The seekbar, checkbox and time-picker handlers all write through it,
     * so they rely on initViews having run.
     */
    ContentResolver contentResolver;

    /**
     * Reads every stored limit and pushes it into the controls. It then starts the activity list
     * load. onResume calls it again whenever the network is available, so it must be safe to
     * repeat.
     */
    @Override
    public void initViews() {
        activity=getActivity();
        refreshBabyInfo();
        
        contentResolver = getActivity().getContentResolver();
        Setting settings = new Setting();
        settings.timeLimitOn = ChildSettings.System.getBoolean(contentResolver, "time_limit_switch");
        settings.dateLimitOn = ChildSettings.System.getBoolean(contentResolver, "date_limit_switch");
        // Stored millisecond values become five-minute units by integer division. The 600,000 ms
        // default gives 2 units (progress 0). A stored 1,800,000 ms gives 6 units (progress 4). A
        // value that is not a multiple of 300,000 ms is truncated down.
        settings.watchLimitUnits = (int) (ChildSettings.System.getLong(contentResolver, "max.watch.time.of.day", 10L * 60 * 1000) / (5L * 60 * 1000));
        // The window defaults are (9*60)*60*1000 = 32,400,000 ms for the begin times and
        // (18*60)*60*1000 = 64,800,000 ms for the end times. Both are milliseconds since midnight,
        // the same scale onTimeSet writes.
        settings.date15Begin = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_1_5_begin", (9L * 60 + 0) * 60 * 1000));
        settings.date15End = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_1_5_end", (18L * 60 + 0) * 60 * 1000));
        settings.date67Begin = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_6_7_begin", (9L * 60 + 0) * 60 * 1000));
        settings.date67End = StringUtil.formatDuration(ChildSettings.System.getLong(contentResolver, "date_6_7_end", (18L * 60 + 0) * 60 * 1000));

        beginDaysText.setText(settings.date15Begin);
        endDaysText.setText(settings.date15End);
        weekendBeginText.setText(settings.date67Begin);
        weekendEndText.setText(settings.date67End);

        timeLimitCheck.setChecked(settings.timeLimitOn);
        // Reverses the +2 offset used when saving. A stored value of 2 units puts the thumb at
        // position 0.
        timeSeekBar.setProgress(settings.watchLimitUnits - 2);
        if(settings.timeLimitOn){
            timeSeekBar.setEnabled(true);
        }else{
            timeSeekBar.setEnabled(false);
        }
        banPlayCheck.setChecked(settings.dateLimitOn);
        if (settings.dateLimitOn) {
            for (TextView view : banPlayTextViews) view.setEnabled(true);
        } else {
            for (TextView view : banPlayTextViews) {
                view.setEnabled(false);
            }
        }

        // On the first call, attaching the listeners after setChecked keeps the restore from
        // writing settings or sending tracking events. On repeat calls from onResume the listeners
        // are already set, so setChecked fires them only when the stored value differs from the
        // current check state.
        timeLimitCheck.setOnCheckedChangeListener(this);
        banPlayCheck.setOnCheckedChangeListener(this);

        //加载活动列表
        loadActives("1");

        // Repositions the minute label 500 ms later, after layout has had time to set the progress
        // drawable bounds that onProgressChanged reads.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                onProgressChanged(timeSeekBar, timeSeekBar.getProgress(), true);
            }
        }, 500L);
    }

    private RelativeLayout weixinLayout, kubaoLayout, kubaoBeforeConnect, reportLoginLayout ,logoutLayout;

    private TextView manageWatchTitle, manageWatchTitleLogout, kubaoControlContent, kubaoPhoneContent, phoneWatchText,phoneWatchTextLogout,
            weixinMarginRight, tvWatchText,reportToLogin,kubaoRight,kubaoIntroTitle,kubaoIntro1,kubaoIntro2Buy,kubaoIntro2Search,
            reportDetailMore;
    private View kubaoControlLayout, kubaoPhoneLayout;
    private ImageView kubaoFrameTitle;
    private ImageView tvWatchImg;

    private Loading loadingView;

    /**
     * Set only by the search button and cleared by devMgrListener, which shows the "not detected"
     * toast just for searches started this way.
     */
    private boolean kubaoSearching = false;
    
    /**
     * Undoes the three registrations made in onViewCreated: EventBus, the connectivity listener
     * and the device-manager listener.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        ConnectivityMgr.getInstance().removeConnectivityListener(connectivityListener);
        DevmgrApiBu.api().unregisterDevMgrListener(devMgrListener);
        super.onDestroy();
        Utils.cancelToast();
    }

    /**
     * Applies themed drawables only while an activity is attached. The watch-time background is
     * shared by the logged-in and logged-out layouts.
     */
    @Override
    public void initListeners() {
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            StateListDrawable backDrawable = ThemeUtil.getStateListDrawable(fragmentActivity, R.drawable.back_blue_normal,
                    R.drawable.back_blue_pressed);
            backButton.setBackgroundDrawable(backDrawable);
            Drawable watchTimeBackground = ThemeUtil.getThemeDrawable(fragmentActivity, R.drawable.manage_watch_time_bg);
            watchTimeLayout.setBackgroundDrawable(watchTimeBackground);
            watchTimeLayoutLogout.setBackgroundDrawable(watchTimeBackground);
        }
    }

    /**
     * Starts true. onActiveItemClick sets it to false, and the next onResume then resets it to
     * true and returns early, so coming back from an activity skip does not rerun the refresh
     * chain.
     */
    private boolean skipNextResume = true;

    /**
     * On the first visit the scroll view is hidden, a preference is saved, and 100 ms later it is
     * shown scrolled to a fixed spot. Separate keys are used with and without the device helper,
     * so each case happens once.
     */
    @Override
    public void onStart() {
        super.onStart();
        boolean enteredManagement = DalroRiaApplication.getBooleanPreference("already_enter_management");
        boolean enteredHasKubao = DalroRiaApplication.getBooleanPreference("alread_enter_management_has_kubao");
        if ( TvHelperManager.getInstance().isAvailable() ) {
            if ( !enteredHasKubao ) {
                // Hidden first so the user never sees the jump from the start position to the
                // right edge.
                scrollView.setVisibility(View.INVISIBLE);
                DalroRiaApplication.savePreference("alread_enter_management_has_kubao", true);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.setVisibility(View.VISIBLE);
                        scrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
                    }
                }, 100L);
            }
        } else if ( !enteredManagement ) {
            scrollView.setVisibility(View.INVISIBLE);
            DalroRiaApplication.savePreference("already_enter_management", true);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    scrollView.setVisibility(View.VISIBLE);
                    // Without the device helper, the first visit opens 550dp into the horizontal
                    // content instead of at the far right.
                    scrollView.scrollTo(Util.dp2px(550.0F), 0);
                }
            }, 100L);
        }
    }

    /**
     * Does nothing unless the device helper is available. When it is, the panel shows the
     * connected layout, opens helper pages from the two tiles and fills in the nick and the device
     * name.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    private void refreshKubaoLayout() {
        if (TvHelperManager.getInstance().isAvailable()) {
            kubaoLayout.setVisibility(View.VISIBLE);
            kubaoFrameTitle.setVisibility(View.VISIBLE);
            weixinMarginRight.setVisibility(View.GONE);
            // Uses the same frame background that refreshKubaoState sets, so the neighbouring
            // panel looks the same in both device states.
            weixinLayout.setBackground(weixinLayout.getResources().getDrawable(R.drawable.bg_manage_frame4));

            if (kubaoControlLayout != null) {
                kubaoControlLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TVHelperSDK.getInstance().startWindVaneActivity(getActivity(), "https://tvos.example/wow/tvact/act/device-phone?page=controller", 1);
                    }
                });
            }

            if (kubaoPhoneLayout != null) {
                kubaoPhoneLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The phone tile needs a logged-in user. Otherwise it opens LoginActivity
                        // instead of the helper page.
                        if (UserUtil.getInstance().isLoggedIn()) {
                            TVHelperSDK.getInstance().startWindVaneActivity(getActivity(), "https://tvos.example/wow/tvact/act/device-phone?page=remotemanage", 6);
                        } else {
                            DalroRiaApplication.launchActivity(getActivity(), new Intent(getActivity(), LoginActivity.class));
                        }
                    }
                });
            }

            // The phone tile text changes only for a logged-in user with a non-empty nick.
            // Otherwise it keeps whatever it already showed.
            if (UserUtil.getInstance().isLoggedIn()) {
                if (!TextUtils.isEmpty(UserUtil.getInstance().getBabyInfo().nick)) {
                    kubaoPhoneContent.setText(UserUtil.getInstance().getBabyInfo().nick);
                }
            }
            // The control tile shows the selected device name only when a device is connected and
            // has a non-empty name.
            if (TvHelperManager.getInstance().isDeviceConnected() && TvHelperManager.getInstance().getSelectedDevice() != null) {
                if (!TextUtils.isEmpty(TvHelperManager.getInstance().getSelectedDevice().name)) {
                    kubaoControlContent.setText(TvHelperManager.getInstance().getSelectedDevice().name);
                    Logger.debug("TvHelperManager-test", "----->" + TvHelperManager.getInstance().getSelectedDevice());
                }
            }
        }
    }

    /**
     * 未搜索到小酷宝，显示如下布局
     */
    private void updateKubaoBeforeConnect() {
        // Runs the same steps as refreshKubaoState. When the flag is "1" but the helper is
        // available, neither branch runs and the layout set by refreshKubaoLayout stays.
        String show_xiaokubao = DalroRiaApplication.getPreference("show_xiaokubao");
        if (show_xiaokubao.equals("1") && !TvHelperManager.getInstance().isAvailable()) {
            if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                loadKubaoInfo();
            } else {
                kubaoIntro2Buy.setVisibility(View.GONE);
            }
            kubaoBeforeConnect.setVisibility(View.VISIBLE);
            kubaoLayout.setVisibility(View.GONE);
            kubaoFrameTitle.setVisibility(View.VISIBLE);
            weixinMarginRight.setVisibility(View.GONE);
            kubaoRight.setVisibility(View.VISIBLE);
            weixinLayout.setBackground(weixinLayout.getResources().getDrawable(R.drawable.bg_manage_frame4));
        } else if(!show_xiaokubao.equals("1")){
            kubaoBeforeConnect.setVisibility(View.GONE);
            weixinMarginRight.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each resume, unless skipped, asks the helper for devices and login state when no device is
     * available. It then refreshes the profile and report, reloads settings when online, and
     * recounts the black list.
     */
    @Override
    public void onResume() {
        super.onResume();

        // Consumes the one-shot skip set by onActiveItemClick. It restores the flag to true before
        // returning so that only one resume is skipped.
        if (!skipNextResume) {
            skipNextResume = true;
            return;
        }

        if (!TvHelperManager.getInstance().isAvailable()) {
            if ( TvHelperManager.getInstance().isXiaokubaoEnabled() )
                TVHelperSDK.getInstance().searchDevices();
            TvHelperManager.getInstance().fetchUserInfo();
            // Both outcomes redraw the device panel. Only failure also redraws the not-connected
            // state, because a successful status is handled by refreshKubaoLayout alone.
            TvHelperManager.getInstance().fetchLoginStatus(new TvHelperManager.GetLoginStatusCallback() {
                @Override
                public void onSuccess(KuBaoUserLoginStatusResult result) {
                    refreshKubaoLayout();
                }

                @Override
                public void onFailed() {
                    refreshKubaoLayout();
                    refreshKubaoState();
                }
            });
        }
        refreshBabyInfo();
        refreshLoginUi();
        // Offline resumes skip initViews, so the controls keep their last values, and show the
        // not-connected device layout instead of refreshing it.
        if(com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
            initViews();
            refreshKubaoLayout();
            refreshKubaoState();
        }else{
            Utils.showToastRes(R.string.none_network);
            updateKubaoBeforeConnect();
        }
        // Hides the search spinner on every full resume, including one that follows a device
        // search started from the button.
        loadingView.setVisibility(View.GONE);

        refreshBlackListCount();
    }

    /**
     * Shows 0 first, then the local count when the stored list is non-empty. With an empty or
     * missing list, it fetches from the network, replaces the stored list and shows the new size.
     * A null response leaves the count at 0.
     */
    void refreshBlackListCount() {
        List<YoukuShowAllBaseRBO> items = ForbiddenUtils.loadAllShows(this.getContext());
        if (blackListSize != null) {
            blackListSize.setText(String.valueOf(0));
        }
        if (items != null && items.size() > 0) {
            if (blackListSize != null) {
                blackListSize.setText(String.valueOf(items.size()));
            }
        } else {
            BlackListYoukuMtopRequest youkuMtopRequest = new BlackListYoukuMtopRequest(getContext());
            youkuMtopRequest.startRequest(new IMtopRequestCallBack<List<YoukuShowAllBaseRBO>>() {
                @Override
                public void onResult(boolean isSuccess, List<YoukuShowAllBaseRBO> data, int httpCode) {
                    if (blackListSize != null && data != null) {
                        ForbiddenUtils.replaceAllShows(getContext(), data);
                        blackListSize.setText(String.valueOf(data.size()));
                    }
                }
            });
            
        }
    }

    /**
     * Guards loadActives against overlapping requests. Either loader callback clears it.
     */
    private boolean activeRequesting;
    
    /**
     * Resets the activity area to its loading state and requests the list for the given type.
     * Status 1 with entries shows up to two cards and the "more" button, status 1 with no entries
     * shows an empty page, and status 2 shows a no-network or failed page.
     */
    private void loadActives(String type) {
        
        if (activeRequesting) {
            return;
        }

        activeRequesting = true;

        activeLoadingView.showLoading();
        activeMoreButton.setVisibility(View.GONE);
        activeLoadingView.hideContent();
        activeItem1.setVisibility(View.GONE);
        activeItem2.setVisibility(View.GONE);

        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        // The callback is set on the loader before loadFromNetwork is called, so the network
        // result reaches this handler.
        loader.setCallback(new IBeanLoader.ILoadCallback<ManageActiveResult>() {
            @Override
            public void onCacheResult(int status, ManageActiveResult bean) {
                activeRequesting = false;
            }

            @Override
            public void onNetworkResult(int status, ManageActiveResult bean) {
                activeRequesting = false;
                // Views are touched only while the activity is alive, since the result can arrive
                // after the screen has closed.
                if (!isActivityGone()) {
                    activeLoadingView.hideLoading();
                    if (1 == status) {
                        activeMoreButton.setVisibility(View.VISIBLE);
                        // Only the first two results are bound. Any further entries are reached
                        // through ManageActiveActivity from the "more" button.
                        if (bean != null && ListUtils.sizeOf(bean.result) > 0) {
                            if (bean.result.size() > 0) {
                                bindActiveItem(activeItem1, bean.result.get(0));
                                activeItem1.setVisibility(View.VISIBLE);
                            }
                            if (bean.result.size() > 1) {
                                bindActiveItem(activeItem2, bean.result.get(1));
                                activeItem2.setVisibility(View.VISIBLE);
                            }
                        } else {
                            activeLoadingView.showNullPage(R.drawable.blank_no_active);
                            activeMoreButton.setVisibility(View.GONE);
                        }
                    } else if (2 == status) {
                        if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                            activeLoadingView.showNoNetworkPage(activity);
                            Utils.showToastRes(R.string.none_network);
                        } else
                            activeLoadingView.showFailedPage();
                    }
                }
            }
        });
        loader.loadFromNetwork(new ManageActiveBean(type));
    }

    /**
     * Stores the entity as the view's tag, which onActiveItemClick reads back. Null image and
     * title fields become empty strings before use.
     */
    private void bindActiveItem(View item, ManageActiveResult.ResultEntity entity) {
        SimpleDraweeView activeImg = (SimpleDraweeView) item.findViewById(R.id.item_active_img);
        TextView activeText = (TextView) item.findViewById(R.id.item_active_title);
        activeImg.setImageURI(Uri.parse(StringUtil.nullToEmpty(entity.img_index)));
        activeText.setText(StringUtil.nullToEmpty(entity.text_title));
        item.setTag(entity);
        item.setOnClickListener(this);
    }

    /**
     * When offline, it shows the no-network page and plays the offline audio, then reloads the
     * activities and the login-dependent report anyway.
     */
    @Override
    public void onRetry() {

        if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
            activeLoadingView.showNoNetworkPage(activity);
            AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
        }

        loadActives("1");

        refreshLoginUi();

    }

    /**
     * Same reload as onRetry, but preceded by the base fragment's showLoading and without the
     * offline check.
     */
    @Override
    public void onRetry2() {
        showLoading();
        loadActives("1");
        refreshLoginUi();
    }

    /**
     * Registers for EventBus, connectivity and device changes, which onDestroy removes. It also
     * binds the floating audio window, which onDestroyView unbinds.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventBus.getDefault().register(this);
        // Calling the listener by hand with NONE starts one device check 5 seconds after the view
        // is created, even if connectivity never changes.
        connectivityListener.onConnectivityChanged(ConnectivityMgr.ConnectivityType.NONE);
        ConnectivityMgr.getInstance().addConnectivityListener(connectivityListener);
        DevmgrApiBu.api().registerDevMgrListener(devMgrListener);
        audioFloatingWindow.bindAudioService();
        audioFloatingWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UTUtils.sendControlHit("page_xxykmanage","audioclick","a2h19.8260350.audio.click");
            }
        });
        DalroRiaApplication.notifyPageShown();

    }

    /**
     * Runs on the main thread after a logout from settings. It applies the logged-out report
     * layout and resets only those profile fields that are now empty, leaving filled ones as they
     * were.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SettingFragment.Logout logout) {

        refreshKubaoLayout();
        refreshKubaoState();

        reportLoginLayout.setVisibility(View.GONE);
        logoutLayout.setVisibility(View.VISIBLE);
        reportDetailMore.setVisibility(View.GONE);
        reportLoadingView.setVisibility(View.GONE);
        updateLoggedOutWatchTime();
        UserBabyInfoResult babyInfo = UserUtil.getInstance().getBabyInfo();
        if(babyInfo!=null){
            if (TextUtils.isEmpty(babyInfo.avatar)) {
                if (TextUtils.equals("male", babyInfo.gender) || TextUtils.isEmpty(babyInfo.gender)) {
                    ThemeUtil.loadThemeImage(getActivity(), headImage, R.drawable.babyinfo_card_default_boy_head);
                } else {
                    ThemeUtil.loadThemeImage(getActivity(), headImage, R.drawable.babyinfo_card_default_girl_head);
                }
            }
            if (TextUtils.isEmpty(babyInfo.nick)) {
                babyNameText.setText("你好，小朋友");
            }
            if(TextUtils.isEmpty(babyInfo.birth)){
                babyDescLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a login refreshes the profile here. A logout arrives as SettingFragment.Logout instead.
     */
    @Subscribe
    public void onEvent(LoginState state) {
        if(state.loggedIn) {
            refreshBabyInfo();
        }
    }

    /**
     * Reloads the profile card whenever the baby info is reported as updated.
     */
    @Subscribe
    public void onBybyInfoChangeEvent(BabyInfoState state) {
        if(state.updated){
            refreshBabyInfo();
        }
    }

    /**
     * Hides the login button for a logged-in user, then fills the avatar, name and birthday from
     * the cached baby info. A null baby info changes nothing but the login button.
     */
    public void refreshBabyInfo() {
        if (UserUtil.getInstance().isLoggedIn()) {
            loginButton.setVisibility(View.GONE);
        } else {
            loginButton.setVisibility(View.VISIBLE);
        }
        UserBabyInfoResult babyInfo = UserUtil.getInstance().getBabyInfo();
        if (babyInfo != null) {
            if (TextUtils.isEmpty(babyInfo.avatar)) {
                // An empty or "male" gender gets the boy placeholder, and any other value gets the
                // girl one. This applies only when no avatar URL is set.
                if (TextUtils.equals("male", babyInfo.gender) || TextUtils.isEmpty(babyInfo.gender)) {
                    ThemeUtil.loadThemeImage(getActivity(), headImage, R.drawable.babyinfo_card_default_boy_head);
                } else {
                    ThemeUtil.loadThemeImage(getActivity(), headImage, R.drawable.babyinfo_card_default_girl_head);
                }
            } else {
                FrescoUtils.loadImage(headImage, babyInfo.avatar, 81, 83);
            }
            if (TextUtils.isEmpty(babyInfo.nick)) {
                babyNameText.setText("你好，小朋友");
            } else {
                babyNameText.setText(babyInfo.nick);
            }
            // With no birth value the whole description row, including the gender icon, is hidden.
            if(TextUtils.isEmpty(babyInfo.birth)){
                babyDescLayout.setVisibility(View.GONE);
            }else{
                babyDescLayout.setVisibility(View.VISIBLE);
                // birth is parsed as a number before formatting. On a parse error the row stays
                // visible with the previous birthday text.
                try{
                    long start = Long.parseLong(babyInfo.birth);
                    birthdayText.setText(Util.formatDate(start));
                }catch(Exception e){
                    e.printStackTrace();
                }
                // Unlike the avatar rule, only the exact "male" value selects the boy icon here.
                if (TextUtils.equals(babyInfo.gender, "male")) {
                    babyGenderIcon.setImageResource(R.drawable.babyinfo_gender_boy_icon);
                } else {
                    babyGenderIcon.setImageResource(R.drawable.babyinfo_gender_girl_icon);
                }
            }
        }
    }

    /**
     * Every click plays the press sound first. Repeated taps are throttled per key with
     * allowClick, and network-dependent actions show the no-network toast instead of launching
     * anything.
     */
    @Override
    public void onClick(View v) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (v.getId()) {
            case R.id.management_back:
                if (!isActivityGone()) {
                    UTUtils.sendControlHit("page_xxykmanage","managereturnclick","a2h19.8263552.manage.returnclick");
                    getActivity().finish();
                }
                break;
            case R.id.management_setting:
                if(com.dalroria.android.User.Utils.Util.allowClick("management_setting", 1000L)){
                    DalroRiaApi.trackEvent((Context) getActivity(),"s1.parents_parents.setting",(HashMap<String, String>) null);
                    Intent i = new Intent(getActivity(), SettingActivity.class);
                    DalroRiaApplication.launchActivity(getActivity(), i);
                    UTUtils.sendControlHit("page_xxykmanage","manageset","a2h19.8263552.manage.set");
                }
                break;
            case R.id.management_login:
                // The same button logs in when logged out and asks to log out when logged in, even
                // though refreshBabyInfo hides it for logged-in users.
                if (UserUtil.getInstance().isLoggedIn()) {
                    showLogoutDialog();
                }else{
                    HashMap<String, String> param = new HashMap<String, String>();
                    param.put("type", "登录");
                    DalroRiaApi.trackEvent(getActivity(), "s1.parents_parents.login", param);
                    UTUtils.sendControlHit("page_xxykmanage","manageparentlogin","a2h19.8263552.manage.parentlogin");

                    Intent loginIntent = new Intent(getActivity(), LoginActivity.class);
                    DalroRiaApplication.launchActivity(getActivity(), loginIntent);
                }
                break;
            case R.id.management_head_img:
                openBabyInfoEdit();
                break;
            case R.id.management_head_edit:
                openBabyInfoEdit();
                break;
            case R.id.manage_active_item1:
                if(!com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                    Utils.showToastRes(R.string.none_network);
                    AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
                }else{
                    onActiveItemClick(v);
                    // Marks the first entry of ManageAcitiveManager.activeResult as seen (state 1)
                    // and saves its id, apart from the tag read by onActiveItemClick.
                    if(ManageAcitiveManager.activeResult!=null&&ManageAcitiveManager.activeResult.result.size()>0){
                        ManageActiveResult.ResultEntity activeItem1 = ManageAcitiveManager.activeResult.result.get(0);
                        activeItem1.state=1;
                        ManageAcitiveManager.saveActiveState(getActivity(),String.valueOf(activeItem1.id));
                    }
                }
                break;
            case R.id.manage_active_item2:
                if(!com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                    Utils.showToastRes(R.string.none_network);
                    AudioUtils.playResource((Context) getActivity(), R.raw.audio_no_internet, (MediaPlayer.OnCompletionListener) null);
                }else{
                    onActiveItemClick(v);
                    if(ManageAcitiveManager.activeResult!=null&&ManageAcitiveManager.activeResult.result.size()>1){
                        ManageActiveResult.ResultEntity activeItem2 = ManageAcitiveManager.activeResult.result.get(1);
                        activeItem2.state=1;
                        ManageAcitiveManager.saveActiveState(getActivity(),String.valueOf(activeItem2.id));
                    }
                }
                break;
            case R.id.management_active_more:
                if(com.dalroria.android.User.Utils.Util.allowClick("management_active_more", 1000L)){
                    DalroRiaApi.trackEvent((Context) getActivity(),"s1.parents_activity.more",(HashMap<String, String>) null);
                    Intent i = new Intent(getActivity(), ManageActiveActivity.class);
                    DalroRiaApplication.launchActivity(getActivity(), i);
                }
                break;
            case R.id.kubao_intro_2_buy:
                if(com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                    Utils.openUrl(getActivity(),kubaoUrl,null,true,1);
                    //控件点击事件上报
                    UTUtils.sendControlHit("page_xxykmanage","managebuyxkb","a2h19.8263552.manage.buyxkb");
                }else{
                    Utils.showToastRes(R.string.none_network);
                }
                break;
            // Starts a device search and sets kubaoSearching. devMgrListener reports the result
            // about 5 seconds after the next device change.
            case R.id.kubao_intro_2_search:
                if(com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.startLoadingAnimation();
                    if ( TvHelperManager.getInstance().isXiaokubaoEnabled() )
                        TVHelperSDK.getInstance().searchDevices();
                    kubaoSearching = true;
                    //控件点击事件上报
                    UTUtils.sendControlHit("page_xxykmanage","managecheckxkb","a2h19.8263552.manage.checkxkb");
                }else{
                    Utils.showToastRes(R.string.none_network);
                }
                break;
            case R.id.report_logout:
                if(com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                    Intent i =new Intent(getActivity(),LoginActivity.class);
                    DalroRiaApplication.launchActivity(getActivity(),i);
                }else{
                    Utils.showToastRes(R.string.none_network);
                }
                break;
            case R.id.report_to_login:
                if(com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                    Intent i =new Intent(getActivity(),LoginActivity.class);
                    DalroRiaApplication.launchActivity(getActivity(),i);
                }else{
                    Utils.showToastRes(R.string.none_network);
                }
                break;
            case R.id.report_detail_more:
                if(com.dalroria.android.User.Utils.Util.allowClick("report_detail_more", 1000L)){
                    if(com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                        Intent i = new Intent(getActivity(), WatchReportActivity.class);
                        DalroRiaApplication.launchActivity(getActivity(),i);
                        //控件点击事件上报
                        UTUtils.sendControlHit("page_xxykmanage","managereport","a2h19.8263552.manage.report");
                    }else{
                        Utils.showToastRes(R.string.none_network);
                    }
                }
                break;
            case R.id.black_list_entry:
                if(com.dalroria.android.User.Utils.Util.isNetworkAvailable()){
                    if(UserUtil.getInstance().isLoggedIn()) {
                        Intent i = new Intent(getActivity(), BlackListActivity.class);
                        // Opens the black-list screen with request code 1001 only for a logged-in
                        // user. Everyone else is sent to login.
                        DalroRiaApplication.startActivityForResult(getActivity(), i, 1001);
                    }else{
                        Intent i =new Intent(getActivity(),LoginActivity.class);
                        DalroRiaApplication.launchActivity(getActivity(),i);
                    }
                    UTUtils.sendControlHit("page_xxykmanage","manageblacklist","a2h19.8263552.manage.blacklist");
                }else{
                    Utils.showToastRes(R.string.none_network);
                }
                break;
            case R.id.manage_content_fit_age_entry:
                UTUtils.sendControlHit("page_xxykmanage","managecontentAgeControl","a2h19.8263552.manage.contentAgeControl");
                new ContentFitAgeDialog(getContext()).show();
                break;
            // Each window field is throttled under its own key for 1000 ms, and showTimePicker
            // adds a shared 500 ms throttle.
            case R.id.setting_banplay_days_begin:
                if(!com.dalroria.android.User.Utils.Util.allowClick("setting_banplay_days_begin", 1000L)){
                    return;
                }
                showTimePicker(beginDaysText, "date_1_5_begin");
                break;
            case R.id.setting_banplay_days_end:
                if(!com.dalroria.android.User.Utils.Util.allowClick("setting_banplay_days_end", 1000L)){
                    return;
                }
                showTimePicker(endDaysText, "date_1_5_end");
                break;
            case R.id.setting_banplay_weekend_begin:
                if(!com.dalroria.android.User.Utils.Util.allowClick("setting_banplay_weekend_begin", 1000L)){
                    return;
                }
                showTimePicker(weekendBeginText, "date_6_7_begin");
                break;
            case R.id.setting_banplay_weekend_end:
                if(!com.dalroria.android.User.Utils.Util.allowClick("setting_banplay_weekend_end", 1000L)){
                    return;
                }
                showTimePicker(weekendEndText, "date_6_7_end");
                break;
            default:
                break;
        }
    }

    /**
     * Kept so that a second tap while a picker is open does not stack another dialog.
     */
    private TimePickerDialog timePickerDialog;
    /**
     * Seeds a 24-hour picker from the field's current "hour:minute" text. On confirm it writes the
     * zero-padded time back to the field and the milliseconds since midnight to the given
     * ChildSettings key.
     */
    private void showTimePicker(final TextView text, final String item) {
        if (!com.dalroria.android.User.Utils.Util.allowClick("dataPicker", 500L)) {
            return;
        }
        // The text must contain a colon with integer parts on both sides. Otherwise split or
        // parseInt throws here.
        String[] value = text.getText().toString().split(":");
        final int hour = Integer.parseInt(value[0]);
        int minute = Integer.parseInt(value[1]);
        
        // A new dialog is built only when none exists or the previous one is no longer showing.
        if (timePickerDialog == null || !timePickerDialog.isShowing()) { 
            timePickerDialog = new TimePickerDialog(getActivity(), android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                    // Pads to two digits, so 7:05 is shown as "07:05", which the split above can
                    // read back.
                    String hourStr = (hourOfDay < 10) ? ("0" + hourOfDay) : ("" + hourOfDay);
                    String minuteStr = (minuteOfHour < 10) ? ("0" + minuteOfHour) : ("" + minuteOfHour);
                    String timeStr = hourStr + ":" + minuteStr;
                    text.setText(timeStr);
                    // For 7:30 this gives 3,600,000*7 + 60,000*30 = 27,000,000 ms, the same scale
                    // as the defaults read in initViews.
                    long s = 1000L * 60 * 60 * hourOfDay + 1000L * 60 * minuteOfHour;
                    Logger.debug("slong:" + s);
                    ChildSettings.System.putLong(contentResolver, item, s);
                    PlaybackActivity.ignoreTimeout = false;
                    AudioPlaybackService.ignoreTimeout = false;
                }
            }, hour, minute, true);
            timePickerDialog.show();
        }

    }

    /**
     * Before the views go away, it reports the current window and limit choices, but only for the
     * switches that are on. It then unbinds the audio window bound in onViewCreated.
     */
    @Override
    public void onDestroyView() {

        if (banPlayCheck.isChecked()) {
            HashMap<String, String> param=new HashMap<String, String>();
            // The value sent is "begin-end|begin-end" from the four fields, for example
            // "08:00-20:30|10:00-21:00".
            String type15=beginDaysText.getText().toString()+"-"+endDaysText.getText().toString();
            String type67=weekendBeginText.getText().toString()+"-"+weekendEndText.getText().toString();
            StringBuilder type=  new StringBuilder()
                    .append(type15).append("|")
                    .append(type67);
            param.put("type",type.toString());
            DalroRiaApi.trackEvent(getActivity(),"s1.parents_setting.timechoose",param);
            UTUtils.sendControlHitWithProperties("page_xxykmanage","managemanagetimechoose","a2h19.8263552.manage.managetimechoose",param);
        }
        if (timeLimitCheck.isChecked()) {
            HashMap<String, String> param=new HashMap<String, String>();
            param.put("type",moveText.getText().toString());
            DalroRiaApi.trackEvent(getActivity(),"s1.parents_setting.lengthchoose",param);
            UTUtils.sendControlHitWithProperties("page_xxykmanage","managelengthlimit","a2h19.8263552.manage.lengthlimit",param);
        }
        super.onDestroyView();
        audioFloatingWindow.unbindAudioService();
    }


    /**
     * Opens the editor dialog once: if a fragment with the same tag already exists, nothing
     * happens. The new editor calls back onSuccess here.
     */
    private void openBabyInfoEdit() {
        if(com.dalroria.android.User.Utils.Util.allowClick("management_head_edit", 800L)){
            DalroRiaApi.trackEvent((Context) getActivity(),"s1.parents_parents.myimage",(HashMap<String, String>) null);
            UTUtils.sendControlHit("page_xxykmanage","manageeditprofile","a2h19.8263552.manage.editprofile");
            BabyInfoEditFragment babyInfoEditFragment =
                    (BabyInfoEditFragment) getFragmentManager().findFragmentByTag("BabyInfoEditFragment");
            if (babyInfoEditFragment == null) {
                babyInfoEditFragment = BabyInfoEditFragment.newInstance(false);
                babyInfoEditFragment.setOnSuccessListener(this);
                babyInfoEditFragment.show(getFragmentManager(), "BabyInfoEditFragment");
            }
        }
    }

    /**
     * Cancel only dismisses. Confirm tracks the logout, logs out, dismisses and redraws the
     * profile, report and device panel.
     */
    private void showLogoutDialog() {
        NormalDialog.DialogInfo dialogInfo = new NormalDialog.DialogInfo("确认退出登录吗?", NormalDialog.DialogType.TYPE_TWO_BUTTON);
        final NormalDialog dialog = new NormalDialog(getActivity(), dialogInfo);
        dialog.show();
        dialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
        dialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> param = new HashMap<String, String>();
                param.put("type", "退出登录");
                DalroRiaApi.trackEvent(ManagementFragment.this.getActivity(), "s1.parents_parents.login", param);
                UserUtil.getInstance().logout(DalroRiaApplication.mApp);
                dialog.dismiss();

                refreshBabyInfo();
                refreshLoginUi();
                refreshKubaoLayout();
                refreshKubaoState();
            }
        });
    }

    /**
     * Throttled and ignored once the activity is gone. It reads the entity from the view tag,
     * tracks the title, and follows its skip info with skipCallback.
     */
    public void onActiveItemClick(View v) {
        if ( !com.dalroria.android.User.Utils.Util.allowClick("manage_active_item", 1000L)) {
            return;
        }

        if (isActivityGone()) {
            return;
        }

        ManageActiveResult.ResultEntity activeItem = (ManageActiveResult.ResultEntity) v.getTag();
        //活动运营点击事件
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("title", activeItem.text_title);
        DalroRiaApi.trackEvent(getActivity(), "s1.parents_activity.detailclick", param);

        // Arms the one-shot skip of the next onResume before the skip can open another screen.
        skipNextResume = false;
        activeItem.skip_info.fromActiveSkip = true;
        HomeResult.SkipInfo.skip(getActivity(), activeItem.skip_info, skipCallback);
    }

    /**
     * Only two skip types need this fragment: "ip_float_page" opens the recommendation dialog and
     * "ip" opens the IP panel. Other types are handled inside skip.
     */
    private HomeResult.SkipCallback skipCallback = new HomeResult.SkipCallback() {
        @Override
        public void callBack(HomeResult.SkipInfo skipInfo) {
            if ("ip_float_page".equals(skipInfo.skip_type)) {
                showRecommendDialog();
            }else if("ip".equals(skipInfo.skip_type)){
                showIpFragment(skipInfo);
            }
        }
    };

    /**
     * The overlay starts non-clickable, so it does not block the screen until showIpFragment turns
     * it on. A tap on it then closes the panel.
     */
    private void initIpView() {
        ipView = findChildView(R.id.ipView);
        ipView.setOnClickListener(ipViewClickListener);
        ipView.setClickable(false);
        ipFrameLayout = (FrameLayout) findChildView(R.id.ipFrameLayout);
    }

    private  View.OnClickListener  ipViewClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            closeIpFragment();
        }
    };


    /**
     * Closes the panel and drops the reference, so handleBackKey stops consuming back presses.
     */
    private void closeIpFragment() {
        if (ipFragment != null) {
            ipFragment.closeFragment();
            ipFragment = null;
        }
    }
    /**
     * Adds a VideoIPFragment to ipFrameLayout through the activity's platform FragmentManager with
     * slide animations. It dims the overlay to alpha 153 of 255, about 60% black, and makes it
     * clickable. The back callback clears the reference and the dimming.
     */
    private void showIpFragment(HomeResult.SkipInfo skipInfo) {
        if (skipInfo != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("bundle.extra.ipid", skipInfo.ip_id);
            ipFragment = new VideoIPFragment();
            ipFragment.setBackCallback(new Runnable() {
                @Override
                public void run() {
                    if (ipFragment != null) {
                        ipFragment=null;
                        ipView.setBackgroundColor(Color.argb(0, 0, 0, 0));
                        ipView.setClickable(false);
                    }
                }
            });
            FragmentTransaction ft = getActivity().getFragmentManager().beginTransaction();
            ft.setCustomAnimations(R.anim.playback_slide_in_right_528, R.anim.playback_slide_out_right_528);
            ipFragment.setArguments(bundle);
            ft.add(ipFrameLayout.getId(), ipFragment).commit();
            ipView.setBackgroundColor(Color.argb(153, 0, 0, 0));
            ipView.setClickable(true);
        }
    }

    /**
     * Returns true only for the first back key event of a press (repeat count 0) while an IP panel
     * is open, after closing it. Any other key or state returns false.
     */
    public boolean handleBackKey(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK  &&event.getRepeatCount()==0 ) {
            if (ipFragment != null) {
                closeIpFragment();
                result = true;
            }
        }
        return result;
    }


    /**
     * Fetches the device intro and colors the text between the $$ markers with color_1 and between
     * the && markers with color_2. It shows the buy button only when a URL comes back.
     */
    private void loadKubaoInfo() {
        IBeanLoader loader = DalroRiaApplication.getBeanLoader();
        GetKubaoInfoBean bean = new GetKubaoInfoBean();
        loader.loadFromNetwork(bean);
        loader.setCallback(new IBeanLoader.ILoadCallback<GetKubaoInfoResult>() {
            @Override
            public void onCacheResult(int status, GetKubaoInfoResult bean) {

            }

            @Override
            public void onNetworkResult(int status, GetKubaoInfoResult bean) {

                if (!isActivityGone()) {

                    if (1 == status) {
                        if (bean == null || bean.data==null) {
                            return;
                        }
                        kubaoIntroTitle.setText(bean.data.title);
                        // Six leading spaces indent the first line. They are counted in the marker
                        // indices below.
                        String s_tmp="      "+bean.data.comment;
                        // Positions are taken before any marker is removed, so each later marker's
                        // index is still offset by the markers before it.
                        int color_1_begin = s_tmp.indexOf("$$");
                        int color_1_end = s_tmp.lastIndexOf("$$");
                        int color_2_begin = s_tmp.indexOf("&&");
                        int color_2_end = s_tmp.lastIndexOf("&&");
                        Logger.debug("ManagementFragment","color_1_begin===>"+color_1_begin+"color_1_end===>"+color_1_end);
                        Logger.debug("ManagementFragment","color_2_begin===>"+color_2_begin+"color_2_end===>"+color_2_end);
                        // With no markers the raw comment is shown, without the six-space indent.
                        if(!s_tmp.contains("&&")&&!s_tmp.contains("$$")){
                            kubaoIntro1.setText(bean.data.comment);
                        }else{
                            if(s_tmp.contains("$$")){
                                s_tmp=s_tmp.replaceAll("\\$\\$","");
                            }
                            if(s_tmp.contains("&&")){
                                s_tmp=s_tmp.replaceAll("&&","");
                            }
                            SpannableStringBuilder builder = new SpannableStringBuilder(s_tmp);
                            ForegroundColorSpan color1 = new ForegroundColorSpan(Color.parseColor(bean.data.color_1));
                            ForegroundColorSpan color2 = new ForegroundColorSpan(Color.parseColor(bean.data.color_2));
                            // offsets account for the removed markers
                            builder.setSpan(color1, color_1_begin, color_1_end-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            Logger.debug("ManagementFragment","-------->"+builder.length());
                            // Worked case for "ab$$cd$$ef&&gh&&": the indices are 8, 12, 16 and
                            // 20, and the text becomes six spaces plus "abcdefgh". color1 covers
                            // 8..10 ("cd") and color2 covers 12..14 ("gh"). The -4 and -6 shifts
                            // rely on both $$ markers coming before the && pair.
                            builder.setSpan(color2, color_2_begin-4, color_2_end-6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            kubaoIntro1.setText(builder);
                        }
                        // kubaoUrl keeps its last value when the URL is empty. Only the button
                        // visibility changes.
                        if(TextUtils.isEmpty(bean.data.url)){
                           kubaoIntro2Buy.setVisibility(View.GONE);
                        }else{
                            kubaoUrl = bean.data.url;
                            kubaoIntro2Buy.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called when the baby-info editor saves. It scrolls back to the start, redraws the profile,
     * report and device panel, and shows the recommendation dialog the first time only.
     */
    @Override
    public void onSuccess() {
        if (scrollView.getScrollX() != 0) {
            scrollView.scrollTo(0, 0);
        }
        refreshBabyInfo();
        refreshLoginUi();
        refreshKubaoLayout();
        refreshKubaoState();
        // popup_float_flag limits this automatic dialog to once. showRecommendDialog also saves
        // the flag when it actually shows.
        if (!DalroRiaApplication.getBooleanPreference("popup_float_flag")) {
            showRecommendDialog();
            DalroRiaApplication.savePreference("popup_float_flag", true);
        }
        DalroRiaApplication.babyInfoChanged = true;
    }

    /**
     * Shows nothing when offline. Its success listener returns to ChildMainActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, so activities above it in the task are cleared.
     */
    private void showRecommendDialog() {
        if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
            DalroRiaApplication.savePreference("popup_float_flag", true);
            MainRecommendDialog dialog = new MainRecommendDialog(getActivity(), getActivity(), "manageFragment");
            dialog.setOnSuccessListener(new OnSuccessListener() {
                @Override
                public void onSuccess() {
                    Intent intent = new Intent(getActivity(), ChildMainActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    DalroRiaApplication.launchActivity(getActivity(), intent);
                }
            });
            dialog.show();
        }
    }

    /**
     * Logged-in users get the report area and a fresh loadWatchReport, which reveals
     * reportLoginLayout when data arrives. Logged-out users get the login prompt with the locally
     * counted watch time.
     */
    private void refreshLoginUi() {
        if (UserUtil.getInstance().isLoggedIn()) {
            logoutLayout.setVisibility(View.GONE);
            reportDetailMore.setVisibility(View.VISIBLE);
            reportLoadingView.setVisibility(View.VISIBLE);
            loadWatchReport();
        } else {
            reportLoginLayout.setVisibility(View.GONE);
            logoutLayout.setVisibility(View.VISIBLE);
            reportDetailMore.setVisibility(View.GONE);
            reportLoadingView.setVisibility(View.GONE);
            updateLoggedOutWatchTime();
        }
    }

    /**
     * 登出后直接读取本地缓存的观看时长
     */
    private void updateLoggedOutWatchTime() {
        // The local counter is in milliseconds, which is why buildWatchTimeText is called with
        // isManagetime true.
        long logoutWatchTime = ChildSettings.System.getLong(getActivity().getContentResolver(), "app.use.time.",0L);
        Logger.debug("Management--------->hh","Management------------>"+(int)logoutWatchTime);
        SpannableStringBuilder spaBuilderTime_4  = buildWatchTimeText((int)logoutWatchTime, "#FC7d2d",false,true);
        // Over 60 minutes shows the "time to rest" title. For example, 3,900,000 ms is 65 minutes
        // and gets the rest title, while exactly 60 minutes still gets the praise title.
        if(((int)logoutWatchTime/1000/60)>60){
            manageWatchTitleLogout.setText("宝贝今天该休息啦");
        }else{
            manageWatchTitleLogout.setText("宝贝今天表现真棒");
        }

        phoneWatchTextLogout.setText(spaBuilderTime_4);
    }

    /**
     * Shows the report spinner and hides the login layout and "more" until a result arrives. The
     * cache and network callbacks render valid data the same way.
     */
    private void loadWatchReport() {
        reportLoadingView.showLoading();
        reportDetailMore.setVisibility(View.GONE);
        reportLoadingView.hideContent();
        reportLoginLayout.setVisibility(View.GONE);
        WatchReportManager.loadWatchReportTime(getActivity(),new IBeanLoader.ILoadCallback<WatchReportTimeResult>() {
            @Override
            public void onCacheResult(int status, WatchReportTimeResult bean) {
                // Cached results are rendered like network ones, but a cached failure status is
                // ignored and the spinner just hides.
                if (!isActivityGone()) {
                    reportLoadingView.hideLoading();
                    if (1 == status) {
                        // Both date and ali_date must be present. If either is missing the whole
                        // report shows the failed page.
                        if (bean == null || bean.date == null|| bean.ali_date == null) {
                            reportLoadingView.showFailedPage();
                        } else {
                            reportDetailMore.setVisibility(View.VISIBLE);
                            if(bean.date!=null){
                                reportLoginLayout.setVisibility(View.VISIBLE);
                                SpannableStringBuilder spaBuilderTime_4  = buildWatchTimeText(bean.date.total, "#FC7d2d", false, false);
                                Logger.debug("Management--------->hh","after_login_time"+bean.date.total);
                                phoneWatchText.setText(spaBuilderTime_4);
                            }
                            if (bean!=null && bean.last_ali_data != null) {
                                // An aver_time of 0 means the account has no TV data. The TV tile
                                // then shows the disabled icon and a grey "no device" message
                                // instead of a time.
                                if (bean.last_ali_data.aver_time == 0) {
                                    //没有大屏数据
                                    tvWatchImg.setImageDrawable(getResources().getDrawable(R.drawable.manage_tv_watch_unable));
                                    tvWatchText.setText("账号下无小酷宝");
                                    tvWatchText.setTextColor(Color.parseColor("#a7c8af"));
                                    tvWatchText.setTextSize(14);
                                }else if (bean.ali_date != null) {
                                    tvWatchImg.setImageDrawable(getResources().getDrawable(R.drawable.manage_tv_watch_enable));
                                    SpannableStringBuilder spaBuilderTime_8 = buildWatchTimeText(bean.ali_date.total, "#18BBBF", true, false);
                                    tvWatchText.setText(spaBuilderTime_8);
                                }
                            }
                            if(!TextUtils.isEmpty(bean.desc)){
                                manageWatchTitle.setText(bean.desc);
                            }
                        }
                    }
                }

            }

            @Override
            public void onNetworkResult(int status, WatchReportTimeResult bean) {
                if (!isActivityGone()) {
                    reportLoadingView.hideLoading();
                    if (1 == status) {
                        if (bean == null || bean.date == null|| bean.ali_date == null) {
                            reportLoadingView.showFailedPage();
                        } else {
                                reportDetailMore.setVisibility(View.VISIBLE);
                                if(bean.date!=null){
                                    reportLoginLayout.setVisibility(View.VISIBLE);
                                    SpannableStringBuilder spaBuilderTime_4  = buildWatchTimeText(bean.date.total, "#FC7d2d", false, false);
                                    Logger.debug("Management--------->hh","after_login_time"+bean.date.total);
                                    phoneWatchText.setText(spaBuilderTime_4);
                                }

                            if (bean!=null && bean.last_ali_data != null) {
                                if (bean.last_ali_data.aver_time == 0) {
                                    //没有大屏数据
                                    tvWatchImg.setImageDrawable(getResources().getDrawable(R.drawable.manage_tv_watch_unable));
                                    tvWatchText.setText("账号下无小酷宝");
                                    tvWatchText.setTextColor(Color.parseColor("#a7c8af"));
                                    tvWatchText.setTextSize(14);
                                }else if (bean.ali_date != null) {
                                    tvWatchImg.setImageDrawable(getResources().getDrawable(R.drawable.manage_tv_watch_enable));
                                    SpannableStringBuilder spaBuilderTime_8 = buildWatchTimeText(bean.ali_date.total, "#18BBBF", true, false);
                                    tvWatchText.setText(spaBuilderTime_8);
                                }
                            }

                            if(!TextUtils.isEmpty(bean.desc)){
                                manageWatchTitle.setText(bean.desc);
                            }


                        }
                    } else if (2 == status) {
                        if (!com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                            reportLoadingView.showNoNetworkPage(activity);
                            Utils.showToastRes(R.string.none_network);
                        } else{
                            reportLoadingView.showFailedPage();
                            reportLoginLayout.setVisibility(View.GONE);
                            logoutLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    
    /**
     * Turns a duration into a styled "hours/minutes" string with large digits and small units.
     * isManagetime takes milliseconds, otherwise seconds. isKubao caps the display at 4 hours
     * instead of 1 hour 30 minutes.
     */
    private SpannableStringBuilder buildWatchTimeText(int time,String colorLevel,boolean isKubao,boolean isManagetime){
        int d;
        if(isManagetime){  //毫秒转成分钟
            d = time / 1000 / 60;
        }else{
            d = time / 60;//这个是分钟
        }
        int h = d / 60;//这个是小时
        // The minutes shown are never below 1. A duration of 0 therefore gives h = 0 and i = 1 and
        // is shown as the under-10-minutes text.
        int i = Math.max(d % 60, 1);//剩余的分钟数，至少为1
        StringBuilder ss = new StringBuilder();
        if(isKubao){
            // TV durations under 4 hours are spelled out. For example, 14,700 s is 245 minutes, so
            // h = 4 and the "more than 4 hours" text is used.
            if (h <= 3 || i <= 0 &&(h <= 4)) {
                if (h > 0) {
                    ss.append(h).append("小时");
                }
                if (h == 0 && i < 10) {
                    ss.append("小于10分钟");
                } else {
                    ss.append(i).append("分钟");
                }
            } else {
                ss.append("大于4小时");

            }

        }else{
            // Phone durations are spelled out up to 1 hour 30 minutes. 5,400 s gives h = 1 and i =
            // 30, shown as "1小时30分钟". 5,460 s gives i = 31 and switches to "more than 1 hour 30
            // minutes".
            if (h <= 1 && (h <= 0 || i <= 30)) {
                if (h > 0) {
                    ss.append(h).append("小时");
                }
                if (h == 0 && i < 10) {
                    ss.append("小于10分钟");
                } else {
                    ss.append(i).append("分钟");
                }
            } else {
                ss.append("大于1小时30分钟");

            }
        }

        SpannableStringBuilder spaBuilderTime = new SpannableStringBuilder(ss);
        // For "大于4小时", index 2 is the digit and gets 17dp, while 0..2 and 3..end get 14dp. The
        // color span covers the whole text.
        if(isKubao){
            if(h<=3||i<=0&&(h<=4)){
                spaBuilderTime = applyTimeSpans(spaBuilderTime, h, i, colorLevel);
            }else{
                //大于4小时
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14),0), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(17),0), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spaBuilderTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorLevel)), 0, spaBuilderTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14),0), 3, spaBuilderTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            }

        }else{
            //应该是小于90分钟
            if(h<=1&&(h<=0||i<=30)) {
                spaBuilderTime = applyTimeSpans(spaBuilderTime, h, i, colorLevel);
            }else{
                //大于1小时30分钟
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14),0), 0, 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                // For "大于1小时30分钟", the digit at 2..3 and the "30" at 5..7 get 17dp, while 0..2,
                // 3..5 and 7..end stay at 14dp.
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(17),0), 2, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spaBuilderTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorLevel)), 0, spaBuilderTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14),0), 3, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(17),0), 5, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14),0), 7, spaBuilderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            }
        }
        return spaBuilderTime;
    }

    // Enlarges the digits and colors the text of an "x小时y分钟" / "小于10分钟" / "y分钟" string
    private SpannableStringBuilder applyTimeSpans(SpannableStringBuilder spaBuilderTime, int h, int i, String colorLevel) {
        // Digit widths come from h < 10 and i < 10. For "2小时15分钟", 0..1 is large, 1..3 small, 3..5
        // ("15") large and the rest small. Minutes at or above 100 would not fit these widths, but
        // h never exceeds 3 in the TV case or 1 in the phone case here.
        if (h > 0) {
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(17),0), 0, h<10?1:2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spaBuilderTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorLevel)), 0, spaBuilderTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14),0), h<10?1:2, (h<10?1:2)+2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(17),0), (h<10?1:2)+2,
                    (h<10?1:2)+2+(i<10?1:2), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14),0), (h<10?1:2)+2+(i<10?1:2),
                    spaBuilderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (h == 0 && i < 10) {
            //小于10分钟
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(17),0), 2, 4, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // In "小于10分钟", indices 2..4 hold "10". They are enlarged, and the prefix 0..2 and the
            // suffix 4..end stay at 14dp.
            spaBuilderTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorLevel)), 0, spaBuilderTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14), -Util.dp2px(0)), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14), -Util.dp2px(0)), 4, spaBuilderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // For minutes only, such as "25分钟", the first one or two characters are the digits and
            // the rest is the unit.
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(17),0), 0, i<10?1:2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spaBuilderTime.setSpan(new ForegroundColorSpan(Color.parseColor(colorLevel)), 0, spaBuilderTime.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spaBuilderTime.setSpan(new AbsoluteSizeWithBaseLineSpan(Util.dp2px(14), -Util.dp2px(0)), i<10?1:2, spaBuilderTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spaBuilderTime;
    }

    /**
     * Stops any audio started by the offline prompts when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();

        AudioUtils.stopPlayback();
    }

    private SmallLoadingView reportLoadingView;

    /**
     * Filled by loadKubaoInfo and opened by the buy button. It stays empty until a non-empty URL
     * has been received.
     */
    private String kubaoUrl = "";


    /**
     * Any connectivity change leads to the same delayed device check. The WIFI branch adds
     * nothing.
     */
    private ConnectivityMgr.IConnectivityListener connectivityListener = new ConnectivityMgr.IConnectivityListener() {
        @Override
        public void onConnectivityChanged(ConnectivityMgr.ConnectivityType type) {
            if (ConnectivityMgr.ConnectivityType.WIFI == type) {
            }
            devMgrListener.onDevChange();
        }
    };

    /**
     * Makes the empty-device-list case redraw the not-connected state once per fragment. Later
     * empty results redraw it only while a button-started search is pending.
     */
    private boolean devChangeHandled = false;

    /**
     * After a 5 second delay it reads the device list. A non-empty list redraws the connected
     * layout, and an empty one may redraw the not-connected state and end a pending search.
     */
    private DevmgrPublic.IDevMgrListener devMgrListener = new DevmgrPublic.IDevMgrListener() {
        @Override
        public void onDevChange() {
            // The 5 second wait gives a search started by onResume or the search button time to
            // fill the device list before it is read.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger.debug("manageFragment", "manage connect dev change: " + DevmgrApiBu.api().getDevList().size());
                    if ( DevmgrApiBu.api().getDevList().size() > 0 ) {
                        refreshKubaoLayout();
                    } else {
                        if ( !devChangeHandled ) {
                            refreshKubaoState();
                            devChangeHandled = true;
                        }
                        // Only a search started from the button gets the "not detected" toast and
                        // hides the loading view. The flag is cleared so the toast shows once per
                        // search.
                        if ( kubaoSearching ) {
                            refreshKubaoState();
                            Utils.showToastText("没有检测到小酷宝");
                            loadingView.setVisibility(View.GONE);
                            kubaoSearching = false;
                        }
                    }


                }
            }, 5000L);
        }
    };

    /**
     * When the show_xiaokubao preference is "1" and no helper is available, it shows the intro
     * layout and loads the intro text if online. A preference other than "1" hides the intro and
     * restores the right margin of the neighbouring panel.
     */
    private void refreshKubaoState() {
        String show_xiaokubao = DalroRiaApplication.getPreference("show_xiaokubao");
        if (show_xiaokubao.equals("1") && !TvHelperManager.getInstance().isAvailable() ) {

            if ( com.dalroria.android.User.Utils.Util.isNetworkAvailable() ) {
                loadKubaoInfo();
            } else {
                kubaoIntro2Buy.setVisibility(View.GONE);
            }

            kubaoBeforeConnect.setVisibility(View.VISIBLE);
            kubaoLayout.setVisibility(View.GONE);
            kubaoFrameTitle.setVisibility(View.VISIBLE);
            weixinMarginRight.setVisibility(View.GONE);
            kubaoRight.setVisibility(View.VISIBLE);
            weixinLayout.setBackground(weixinLayout.getResources().getDrawable(R.drawable.bg_manage_frame4));
        } else if(!show_xiaokubao.equals("1")){
            kubaoBeforeConnect.setVisibility(View.GONE);
            weixinMarginRight.setVisibility(View.VISIBLE);
        }
    }
}
