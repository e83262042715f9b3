/*
 * Shows the parent settings page. onViewCreated wires the logout row and its confirm dialog, then
 * initData fills one SettingData from SettingTable, ChildConfig, AppPreferences and the download
 * service, and bindView hands that same object to one action or presenter per setting row.
 * Login-change events from the shared bus, registered in onCreate and dropped in onDestroy, show
 * or hide the logout row and reload the recommendation switch. Each time the page becomes visible,
 * the push switch is resynced with the system notification permission and saved, and page appear
 * or disappear is reported through ParentPageTracker.
 */
package com.dalroria.android.parent.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DateUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.simplebase.SimpleBaseFlags;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.AppPreferences;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.TitleBar;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.usercenter.passport.PassportManager;
import com.dalroria.android.R;
import com.dalroria.android.db.table.SettingTable;
import com.dalroria.android.parent.settting.SettingData;
import com.dalroria.android.parent.settting.action.AudioAction;
import com.dalroria.android.parent.settting.action.AutoPayAction;
import com.dalroria.android.parent.settting.action.CacheCleanAction;
import com.dalroria.android.parent.settting.action.DefinitionAction;
import com.dalroria.android.parent.settting.action.LogoutAction;
import com.dalroria.android.parent.settting.action.NoWifiDownloadAction;
import com.dalroria.android.parent.settting.action.OrderAction;
import com.dalroria.android.parent.settting.action.PrivacyAction;
import com.dalroria.android.parent.settting.action.PushMessageAction;
import com.dalroria.android.parent.settting.action.RecommendationSwitchPresenter;
import com.dalroria.android.parent.settting.action.SuggestionAction;
import com.dalroria.android.parent.settting.action.AgreementPresenter;
import com.dalroria.android.parent.settting.action.InfoCollectionPresenter;
import com.dalroria.android.parent.settting.action.InfoSharingPresenter;
import com.dalroria.android.parent.settting.action.PrivacyPolicyPresenter;
import com.dalroria.android.parent.settting.action.SuggestionPresenter;
import com.dalroria.android.parent.settting.action.SystemPermissionPresenter;
import com.dalroria.android.parent.settting.action.VersionPresenter;
import com.dalroria.android.parent.settting.base.SettingItemView;
import com.dalroria.android.playback.download.interfaces.IDownloadBuss;
import com.dalroria.android.utils.NotificationUtils;

import java.util.HashMap;

/**
 * Extends ChildBaseFragment rather than the data fragment used by the manager page, and fills
 * everything synchronously in onViewCreated instead of in a loadData step.
 */
public class ParentSettingFragment extends ChildBaseFragment {
    /**
     * Five minutes in milliseconds (300000). initData divides the stored daily limit by it: the
     * default 600000 gives 2, and a stored 1000000 truncates to 3.
     */
    private static final long MIN_PROGRESS_MILLISECOND = 1000 * 60 * 5;
    /**
     * One hour in milliseconds (3600000). Times nine (32400000) and eighteen (64800000) give the
     * default begin and end times read in initData.
     */
    private static final long ONE_HOUR = 1000 * 60 * 60;
    private static final long ONE_MINUTE = 1000 * 60;
    private static final String TAG = "ParentSettingFragment";
    private static transient IpChange $ipChange;
    /**
     * The single settings snapshot, shared by reference with every row object built in bindView.
     * onFragmentVisibleChange writes pushMessage back into it.
     */
    private SettingData mSetting;
    /**
     * Kept so onFragmentVisibleChange can reach the push row's switch; it is null until bindView
     * runs.
     */
    private PushMessageAction pushMessageVD;
    /**
     * Kept so onLoginChange can reload the recommendation state; it is null until bindView runs.
     */
    private RecommendationSwitchPresenter personalRecommendationVD;
    /**
     * The logout row views, assigned in onViewCreated and null before that. The layout and its
     * divider are always shown or hidden together.
     */
    private View quitDivide;
    private View quitLayout;
    private View quitView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "30202")) {
            $ipChange.ipc$dispatch("30202", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy; onLoginChange receives events only between the
        // two calls.
        EventBusManager.getInstance().getEventBus().register(this);
    }

    @Override
    public void onDestroy() {
        if (AndroidInstantRuntime.support($ipChange, "30203")) {
            $ipChange.ipc$dispatch("30203", new Object[]{this});
            return;
        }
        // Unregisters before super.onDestroy, the reverse of the order used in onCreate.
        EventBusManager.getInstance().getEventBus().unregister(this);
        super.onDestroy();
    }

    /**
     * No thread mode is given, so this may run off the main thread; view updates therefore go
     * through the looper check below.
     */
    @Subscribe(eventType = {"kubus://child/notification/login_change"})
    public void onLoginChange(Event event) {
        if (AndroidInstantRuntime.support($ipChange, "30207")) {
            $ipChange.ipc$dispatch("30207", new Object[]{this, event});
            return;
        }
        // Read once and held as final, so the posted Runnable applies the login state seen when
        // the event arrived.
        final boolean isLogin = SdkServiceLocator.isLogin();
        View view = this.quitLayout;
        // Only quitLayout is null-checked; quitDivide is assigned in the same onViewCreated step,
        // just before it.
        if (view != null) {
            if (Looper.getMainLooper() == Looper.myLooper()) {
                this.quitLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                this.quitDivide.setVisibility(isLogin ? View.VISIBLE : View.GONE);
            } else {
                // Off the main thread, the update is posted to the activity. If the activity is
                // missing or finishing, the visibility change is dropped.
                Activity activity = getActivity();
                if (activity != null && !activity.isFinishing()) {
                    activity.runOnUiThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "30227")) {
                                $ipChange.ipc$dispatch("30227", new Object[]{this});
                                return;
                            }
                            ParentSettingFragment.this.quitLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                            ParentSettingFragment.this.quitDivide.setVisibility(isLogin ? View.VISIBLE : View.GONE);
                        }
                    });
                }
            }
        }
        // Runs on whichever thread delivered the event, after the visibility update has been
        // applied or posted.
        RecommendationSwitchPresenter recommendationSwitchPresenter = this.personalRecommendationVD;
        if (recommendationSwitchPresenter != null) {
            recommendationSwitchPresenter.loadRecommendationState();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (AndroidInstantRuntime.support($ipChange, "30208")) {
            $ipChange.ipc$dispatch("30208", new Object[]{this, view, savedInstanceState});
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // These lookups go through the private findViewById, which searches the fragment's root
        // view.
        this.quitDivide = findViewById(R.id.quit_divide);
        this.quitView = findViewById(R.id.quit);
        this.quitLayout = findViewById(R.id.quit_layout);
        // Initial visibility follows the current login state; later changes come from
        // onLoginChange or from confirming the dialog.
        boolean isLogin = SdkServiceLocator.isLogin();
        this.quitLayout.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        this.quitDivide.setVisibility(isLogin ? View.VISIBLE : View.GONE);
        this.quitView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "30331")) {
                    $ipChange.ipc$dispatch("30331", new Object[]{this, v});
                    return;
                }
                // The fragment's context is cast to Activity for the builder. The dialog has no
                // title, uses the confirm-quit layout and shows a cancel label and a
                // confirm-logout label; only confirm has a handler here.
                DialogBuilder.create((Activity) ParentSettingFragment.this.getContext()).setTitle((CharSequence) null).setContentResId(R.layout.dialog_confirm_quit).setTitleTexts("取消", "坚持退出").setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "30224")) {
                            $ipChange.ipc$dispatch("30224", new Object[]{this, dialog});
                            return;
                        }
                        // Two click events are sent before logging out: one with the page SPM plus
                        // .button.logout, and one control click with a fixed page, a fixed SPM and
                        // a type entry.
                        UtTracker.sendClickWithSpm(ParentSettingFragment.this.getUTPageName(), "Click_logout", ParentSettingFragment.this.getUtPageSPM() + ".button.logout");
                        HashMap<String, String> map = new HashMap<>();
                        map.put("type", "退出登录");
                        ServiceManager.getService(IUTBase.class).utControlClick("page_xxykmanage", "s1.parents_parents.login", map);
                        // The row is hidden right after logout is requested, without waiting for
                        // the login-change event to arrive.
                        PassportManager.getInstance().logout();
                        ParentSettingFragment.this.quitLayout.setVisibility(View.GONE);
                        ParentSettingFragment.this.quitDivide.setVisibility(View.GONE);
                    }
                }).show();
            }
        });
        // initData must run before bindView, because every row object receives mSetting, which
        // initData creates and fills; in the other order the rows would get null on first
        // creation.
        initData();
        bindView();
    }

    private void bindView() {
        if (AndroidInstantRuntime.support($ipChange, "30190")) {
            $ipChange.ipc$dispatch("30190", new Object[]{this});
            return;
        }
        // Each row object gets the shared SettingData, this fragment and its SettingItemView.
        // findViewById returns null when no root view exists. Only the push and recommendation
        // rows are kept in fields.
        new AudioAction(this.mSetting, this, (SettingItemView) findViewById(R.id.music_effect));
        new NoWifiDownloadAction(this.mSetting, this, (SettingItemView) findViewById(R.id.cache_non_wifi));
        this.pushMessageVD = new PushMessageAction(this.mSetting, this, (SettingItemView) findViewById(R.id.allow_push_message), getActivity());
        new DefinitionAction(this.mSetting, this, (SettingItemView) findViewById(R.id.cache_quality));
        new CacheCleanAction(this.mSetting, this, (SettingItemView) findViewById(R.id.clean_cache));
        new LogoutAction(this.mSetting, this, (SettingItemView) findViewById(R.id.deregistration));
        new OrderAction(this.mSetting, this, (SettingItemView) findViewById(R.id.order));
        new AutoPayAction(this.mSetting, this, (SettingItemView) findViewById(R.id.autoPay));
        new SuggestionPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.service));
        new SuggestionAction(this.mSetting, this, (SettingItemView) findViewById(R.id.feedback));
        new VersionPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.parent_version));
        new AgreementPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.policy));
        new SystemPermissionPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.systemPermission));
        new PrivacyPolicyPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.protocol));
        new PrivacyAction(this.mSetting, this, (SettingItemView) findViewById(R.id.child_info_protect));
        new InfoCollectionPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.private_info_collect));
        new InfoSharingPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.private_info_share));
        this.personalRecommendationVD = new RecommendationSwitchPresenter(this.mSetting, this, (SettingItemView) findViewById(R.id.allow_personal_recommendation));
    }

    @Override
    public void onFragmentFirstVisible() {
        if (AndroidInstantRuntime.support($ipChange, "30204")) {
            $ipChange.ipc$dispatch("30204", new Object[]{this});
            return;
        }
        super.onFragmentFirstVisible();
        // The first show always reports the page as visible; the push sync below runs only on
        // visibility changes.
        trackFragment(true);
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        if (AndroidInstantRuntime.support($ipChange, "30205")) {
            $ipChange.ipc$dispatch("30205", new Object[]{this, Boolean.valueOf(isVisible)});
            return;
        }
        super.onFragmentVisibleChange(isVisible);
        // The sync runs only above API 19, with an activity attached, and only when the page
        // becomes visible, so a permission changed in system settings shows up on return.
        if (Build.VERSION.SDK_INT > 19 && getActivity() != null && isVisible) {
            boolean isNotificationEnabled = NotificationUtils.isNotificationEnabled(getActivity());
            PushMessageAction pushMessageAction = this.pushMessageVD;
            if (pushMessageAction != null) {
                // The switch, the tracking event (isPushed set to on or off), mSetting.pushMessage
                // and the stored push_message_switch key all get the same value, so the next
                // initData reads it back. If bindView has not run yet, the whole sync is skipped.
                pushMessageAction.getItem().getSwitch().setChecked(isNotificationEnabled);
                HashMap hashMap = new HashMap();
                hashMap.put("isPushed", isNotificationEnabled ? "on" : "off");
                UtTracker.sendClickWithTrackInfo(getUTPageName(), "click_messageswitch", getUtPageSPM() + ".message.switch", hashMap);
                this.mSetting.pushMessage = isNotificationEnabled;
                SettingTable.getInstance().putBoolean("push_message_switch", isNotificationEnabled);
            }
        }
        // Tracking runs on every visibility change, including when the push sync above was
        // skipped.
        trackFragment(isVisible);
    }

    private void trackFragment(boolean isFragmentVisible) {
        // True sends a page appear with the page name, SPM and a fresh args map; false sends a
        // page disappear for the hosting activity.
        if (AndroidInstantRuntime.support($ipChange, "30209")) {
            $ipChange.ipc$dispatch("30209", new Object[]{this, Boolean.valueOf(isFragmentVisible)});
        } else if (isFragmentVisible) {
            ParentPageTracker.utPageVisible(getActivity(), getUTPageName(), getUtPageSPM(), getPageArgs());
        } else {
            ParentPageTracker.trackPageDisappear(getActivity());
        }
    }

    @Override
    public void onAttach(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "30201")) {
            $ipChange.ipc$dispatch("30201", new Object[]{this, context});
            return;
        }
        super.onAttach(context);
        // The same page-frame setup as the manager page: the scroll mask is off and parent_scroll
        // is the scroll view.
        this.pageFrame.setMaskEnabled(false);
        this.pageFrame.setScrollViewId(R.id.parent_scroll);
    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        if (AndroidInstantRuntime.support($ipChange, "30206")) {
            $ipChange.ipc$dispatch("30206", new Object[]{this, titleBar});
            return;
        }
        super.onInitTitleBar(titleBar);
        titleBar.setTitleIcon(R.drawable.pic_title_parents);
        titleBar.setBackVisible(true);
    }

    /**
     * Searches the fragment's root view. It returns null before the view is created or after it is
     * destroyed, and bindView passes that null on to the row objects.
     */
    private View findViewById(int id) {
        if (AndroidInstantRuntime.support($ipChange, "30192")) {
            return (View) $ipChange.ipc$dispatch("30192", new Object[]{this, Integer.valueOf(id)});
        }
        View view = getView();
        if (view != null) {
            return view.findViewById(id);
        }
        return null;
    }

    private void initData() {
        if (AndroidInstantRuntime.support($ipChange, "30199")) {
            $ipChange.ipc$dispatch("30199", new Object[]{this});
            return;
        }
        // mSetting is created only on the first call and reused after that; every field below is
        // overwritten from storage on each call.
        if (this.mSetting == null) {
            this.mSetting = new SettingData();
        }
        // Progress counts the daily watch time in five-minute steps
        this.mSetting.progress = (int) (SettingTable.getInstance().getLong("max.watch.time.of.day", 600000L) / MIN_PROGRESS_MILLISECOND);
        // privacyAccepted and suggestionEnabled are read from the time_limit_switch and
        // date_limit_switch keys respectively.
        this.mSetting.privacyAccepted = SettingTable.getInstance().getBoolean("time_limit_switch");
        this.mSetting.suggestionEnabled = SettingTable.getInstance().getBoolean("date_limit_switch");
        // audioEnabled is the inverse of the global mute flag.
        this.mSetting.audioEnabled = !ChildConfig.getInstance().isMuted();
        this.mSetting.pushMessage = SettingTable.getInstance().getBoolean("push_message_switch");
        this.mSetting.autoPay = AppPreferences.isAllowOnline3G();
        // Four stored times of day in milliseconds, formatted for display. Missing begin keys fall
        // back to 9 hours (32400000) and missing end keys to 18 hours (64800000).
        this.mSetting.titleB = DateUtil.formatDuration(SettingTable.getInstance().getLong("date_1_5_begin", ONE_HOUR * 9));
        this.mSetting.titleC = DateUtil.formatDuration(SettingTable.getInstance().getLong("date_1_5_end", ONE_HOUR * 18));
        this.mSetting.titleD = DateUtil.formatDuration(SettingTable.getInstance().getLong("date_6_7_begin", ONE_HOUR * 9));
        this.mSetting.titleE = DateUtil.formatDuration(SettingTable.getInstance().getLong("date_6_7_end", ONE_HOUR * 18));
        // noWifiDownload is set only when downloads are supported and the service is registered.
        // Otherwise it keeps its previous value, and a missing service is logged as an error.
        if (!SimpleBaseFlags.downloadUnsupported) {
            IDownloadBuss iDownloadBuss = ServiceManager.getService(IDownloadBuss.class);
            if (iDownloadBuss != null) {
                this.mSetting.noWifiDownload = iDownloadBuss.canUse3GDownload();
            } else {
                Logger2.error(TAG, "iDownloadBuss null");
            }
        }
    }

    @Override
    public String getUtPageSPM() {
        if (AndroidInstantRuntime.support($ipChange, "30198")) {
            return (String) $ipChange.ipc$dispatch("30198", new Object[]{this});
        }
        // Prefixes IUTBase.SITE to the page name returned by getUTPageName; the click events in
        // the logout and push handlers append their own suffixes to it.
        return IUTBase.SITE + ".Page_Xkid_Parents_settings";
    }

    public HashMap<String, String> getPageArgs() {
        if (AndroidInstantRuntime.support($ipChange, "30196")) {
            return (HashMap) $ipChange.ipc$dispatch("30196", new Object[]{this});
        }
        // Builds a new map on each call holding a single entry: spm mapped to getUtPageSPM().
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", getUtPageSPM());
        return map;
    }

    @Override
    public int getLayoutRes() {
        if (AndroidInstantRuntime.support($ipChange, "30195")) {
            return ((Integer) $ipChange.ipc$dispatch("30195", new Object[]{this})).intValue();
        }
        return R.layout.setting_fragment;
    }

    @Override
    public String getUTPageName() {
        if (AndroidInstantRuntime.support($ipChange, "30197")) {
            return (String) $ipChange.ipc$dispatch("30197", new Object[]{this});
        }
        return "Page_Xkid_Parents_settings";
    }

    @Override
    public void initView() {
        // Has no body of its own; it acts only when a replacement is registered for its key.
        if (AndroidInstantRuntime.support($ipChange, "30200")) {
            $ipChange.ipc$dispatch("30200", new Object[]{this});
        }
    }
}
