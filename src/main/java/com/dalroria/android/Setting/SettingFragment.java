/*
 * Runs the app's settings screen: switches for sound effects, downloads and mobile-data playback,
 * a download definition picker, image cache clearing, a version check, logout, and links to about,
 * feedback, share and a debug screen. loadData finds the views and wires click handlers, then
 * initViews reads stored settings into the checkboxes and starts a cache size query. Switch
 * changes are written back to ChildSettings through the content resolver or to PreferenceUtils,
 * and each sends a tracking hit. The cache size is measured on a worker thread and handed to the
 * handler, whose message code decides whether to show the size or to offer clearing, which then
 * runs in an AsyncTask. Dialogs are kept in fields so onPause can dismiss them.
 */
package com.dalroria.android.Setting;

import android.content.ContentResolver;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.StringUtil;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.youku.player.util.PreferenceUtils;
import com.dalroria.android.Base.DalroRiaBaseFragment;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.DebugActivity;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.DalroRiaApplication;
import com.dalroria.android.db.ChildSettings;
import com.dalroria.android.playback.widget.CacheDefinitionWindow;
import com.dalroria.android.updater.ApkUpdateManager;
import com.dalroria.android.playback.download.interfaces.IDownloadBuss;
import com.yc.foundation.framework.service.ServiceManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

public class SettingFragment extends DalroRiaBaseFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {
    /**
     * Message codes read by the handler, both sent through refreshCacheSize: cacheSizeWhat writes
     * the measured size into cacheSizeText, while clearCacheWhat uses the same measurement to
     * decide between a toast and the clear dialog.
     */
    private final int cacheSizeWhat = 11;
    private final int clearCacheWhat = 12;
    private ImageView backButton;
    private TextView versionButton;
    private TextView aboutButton;
    private TextView feedbackButton;
    private TextView cacheButton;
    private TextView cacheSizeText;
    private TextView shareButton;
    private ContentResolver contentResolver;
    private CheckBox soundCheck, wifiCacheCheck, wifiPlayCheck;
    private View otherImgCacheView;

    private NormalDialog dialog;
    private NormalDialog clearCacheDialog;
    /**
     * Recreated on each showLogoutDialog call and kept in a field so its own button listeners and
     * onPause can dismiss it.
     */
    NormalDialog logoutDialog;
    private RelativeLayout versionLayout;
    TextView logoutButton;

    private RelativeLayout cacheDefinitionLayout;
    private TextView cacheDefinitionText;
    private ImageView cacheArrow;
    /**
     * A new popup is built on every tap of the definition row.
     */
    CacheDefinitionWindow cacheDefinitionWindow;
    private TextView debugButton;
    @Override
    public int getLayoutId() {
        return R.layout.new_fragment_setting;
    }

    /**
     * Builds a two-button dialog whose first listener only closes it and whose second performs the
     * logout.
     */
    private void showLogoutDialog() {
        NormalDialog.DialogInfo mAddDialogInfo = new NormalDialog.DialogInfo("确认退出登录吗?", NormalDialog.DialogType.TYPE_TWO_BUTTON);
        logoutDialog = new NormalDialog(getActivity(), mAddDialogInfo);
        logoutDialog.show();
        logoutDialog.setButtonTexts(getString(R.string.cancel), getString(R.string.confirm));
        logoutDialog.setButtonListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logoutDialog.dismiss();

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm path: send tracking, log out through UserUtil with the application
                // context, hide the logout button because the user is no longer logged in, then
                // post a Logout event so EventBus subscribers can react.
                HashMap<String, String> args = new HashMap<>();
                args.put("type", "退出登录");
                DalroRiaApi.trackEvent(getActivity(), "s1.parents_parents.login", args);
                UserUtil.getInstance().logout(DalroRiaApplication.mApp);
                logoutDialog.dismiss();
                logoutButton.setVisibility(View.GONE);
                EventBus.getDefault().post(new Logout());
            }
        });
    }

    /**
     * Binds every view used later; initViews dereferences versionButton, soundCheck,
     * cacheDefinitionText and others, so it depends on this having run first.
     */
    @Override
    public void loadData() {
        backButton = (ImageView) findChildView(R.id.setting_back);
        logoutButton = (TextView) findChildView(R.id.logout);
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
        // The logout entry is shown only for a logged-in user; the confirm handler hides it again
        // after logging out.
        if (UserUtil.getInstance().isLoggedIn()) {
            logoutButton.setVisibility(View.VISIBLE);
        }
        else {
            logoutButton.setVisibility(View.GONE);
        }
        soundCheck = (CheckBox) findChildView(R.id.setting_sound_check);
        wifiCacheCheck = (CheckBox) findChildView(R.id.setting_wifi_cache_check);
        wifiPlayCheck = (CheckBox) findChildView(R.id.setting_wifi_play_check);
        otherImgCacheView = findChildView(R.id.setting_other_img_cache);
        cacheButton = (TextView) findChildView(R.id.setting_cache_btn);
        feedbackButton = (TextView) findChildView(R.id.setting_feedback_btn);
        aboutButton = (TextView) findChildView(R.id.setting_about_btn);
        versionButton = (TextView) findChildView(R.id.setting_version_btn);
        versionLayout = (RelativeLayout) findChildView(R.id.setting_version_layout);
        cacheSizeText = (TextView) findChildView(R.id.setting_cache_size);
        backButton.setOnClickListener(this);
        otherImgCacheView.setOnClickListener(this);
        versionLayout.setOnClickListener(this);
        aboutButton.setOnClickListener(this);
        feedbackButton.setOnClickListener(this);
        shareButton = (TextView) findChildView(R.id.setting_share_app_btn);
        shareButton.setOnClickListener(this);
        cacheDefinitionLayout = (RelativeLayout) findChildView(R.id.set_cache_definition_layout);
        cacheDefinitionLayout.setOnClickListener(this);
        cacheDefinitionText = (TextView) findChildView(R.id.set_cache_definition);
        cacheArrow = (ImageView) findChildView(R.id.cache_arrow);
        debugButton = (TextView) findChildView(R.id.setting_debug_btn);
        debugButton.setOnClickListener(this);
        // The debug entry is visible only when DalroRiaApplication.DEBUG is set, so
        // openDebugActivity is reachable only in that case.
        if (DalroRiaApplication.DEBUG) {
            debugButton.setVisibility(View.VISIBLE);
        }else {
            debugButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void initViews() {
        // Cached for the writes made later in onCheckedChanged.
        contentResolver = getActivity().getContentResolver();
        // Starts the background size query with cacheSizeWhat, so the handler fills cacheSizeText
        // when the size arrives.
        refreshCacheSize(cacheSizeWhat);
        versionButton.setText("V" + Util.getVersionName(getActivity()));
        /* 实例化对象 */
        Setting setting = new Setting();
        // Integer division by 300000 drops the remainder: the default 600000 gives 2, a stored
        // 700000 also gives 2, and anything below 300000 gives 0.
        setting.maxWatchSlots = (int) (ChildSettings.System.getLong(contentResolver,
                "max.watch.time.of.day", 600000l) / 300000L);
        setting.timeLimitEnabled = ChildSettings.System.getBoolean(contentResolver,
                "time_limit_switch");
        setting.dateLimitEnabled = ChildSettings.System.getBoolean(contentResolver,
                "date_limit_switch");
        setting.videoSoundEnabled = ChildSettings.System.getBoolean(
                contentResolver, "video_sound_switch");
        setting.noWifiDownloadEnabled = ChildSettings.System.getBoolean(
                contentResolver, "no_wifi_download_switch");
        // Mobile-data playback is stored in PreferenceUtils, not ChildSettings, matching where
        // onCheckedChanged writes it.
        setting.allowMobileData = PreferenceUtils.getPreferenceBoolean("allowONline3G");
        // Each of the four window bounds is a stored long, with the default shown, passed through
        // StringUtil.formatDuration; date_1_5 keys fill the weekday pair and date_6_7 keys the
        // weekend pair.
        setting.weekdayStart = StringUtil.formatDuration(ChildSettings.System
                .getLong(contentResolver, "date_1_5_begin",
                        32400000L));
        setting.weekdayEnd = StringUtil.formatDuration(ChildSettings.System.getLong(
                contentResolver, "date_1_5_end",
                64800000L));
        setting.weekendStart = StringUtil.formatDuration(ChildSettings.System.getLong(
                contentResolver, "date_6_7_begin",
                32400000L));
        setting.weekendEnd = StringUtil.formatDuration(ChildSettings.System.getLong(
                contentResolver, "date_6_7_end",
                64800000L));

        // The checked states are set before the listeners are attached, so loading the stored
        // values does not fire onCheckedChanged and cause writes, press sounds or tracking hits.
        soundCheck.setChecked(setting.videoSoundEnabled);
        wifiCacheCheck.setChecked(setting.noWifiDownloadEnabled);
        wifiPlayCheck.setChecked(setting.allowMobileData);
        soundCheck.setOnCheckedChangeListener(this);
        wifiCacheCheck.setOnCheckedChangeListener(this);
        wifiPlayCheck.setOnCheckedChangeListener(this);
        // Shows the stored download definition as soon as the screen opens.
        updateCacheDefinitionText();
    }

    @Override
    public void initListeners() {

    }

    /**
     * Every click first plays the press sound, then dispatches on the view id; several cases pass
     * through canClick with a per-button key and a 1000 interval so repeated quick taps are
     * dropped.
     */
    public void onClick(View v) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        switch (v.getId()) {
            case R.id.setting_back:
                // Returns before finish() when the activity is already gone.
                if (isActivityGone()) {
                    return;
                }
                UTUtils.sendControlHit("page_xxykmanage", "manageset-returnclick", "a2h19.8263552.manage.set-returnclick");
                getActivity().finish();
                break;
            case R.id.setting_debug_btn:
                openDebugActivity();
                break;
            case R.id.set_cache_definition_layout:
                // The list order sets the labels in the popup; the popup also gets the label and
                // arrow views it works with.
                ArrayList<String> list = new ArrayList<>();
                list.add("标清");
                list.add("高清");
                list.add("超清");
                cacheDefinitionWindow = new CacheDefinitionWindow(getActivity(),
                        list, cacheDefinitionText, cacheArrow);
                // Offsets are given in dp and converted with Util.dip2px before the popup is
                // anchored under the label.
                cacheDefinitionWindow.showAsDropDown(cacheDefinitionText, Util.dip2px(-27.0F), Util.dip2px(10.0F));
                cacheDefinitionWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // On dismiss the arrow is reset, and the stored definition, defaulting to
                        // "5", is mapped back to its label for tracking: 5, 1 and 7 each have a
                        // label, and any other code sends the hit with no type.
                        cacheArrow.setImageDrawable(getResources()
                                .getDrawable(
                                        R.drawable.setting_arrow_down));
                        HashMap<String, String> args = new HashMap<>();
                        String definition = PreferenceUtils.getPreferenceOrDefault("set_cache_definition", "5");
                        if ("5".equals(definition)) {
                            args.put("type", "标清");
                        } else if ("1".equals(definition)) {
                            args.put("type", "高清");
                        } else if ("7".equals(definition)) {
                            args.put("type", "超清");
                        }
                        UTUtils.sendControlHitWithProperties("page_xxykmanage", "manageset-clearity", "a2h19.8263552.manage.set-clearity", args);
                    }
                });
                // The arrow points up while the popup is open; the dismiss listener turns it back
                // down.
                cacheArrow
                        .setImageDrawable(getResources()
                                .getDrawable(
                                        R.drawable.setting_arrow_up));
                break;

            case R.id.setting_about_btn:
                // 防止快速点击
                if (com.dalroria.android.User.Utils.Util.canClick("setting_about_btn", 1000)) {
                    Utils.cancelToast();
                    UTUtils.sendControlHit("page_xxykmanage", "manageset-about", "a2h19.8263552.manage.set-about");
                    new AboutFragment(getActivity()).show(getFragmentManager(), "AboutFragment");
                }

                break;
            case R.id.setting_version_layout:
                checkForUpdate();
                break;
            case R.id.setting_other_img_cache:
                // Nothing is cleared here: the size is measured first with clearCacheWhat, and the
                // handler then shows either a toast or the confirm dialog.
                if (com.dalroria.android.User.Utils.Util.canClick("setting_other_img_cache", 1000)) {
                    UTUtils.sendControlHit("page_xxykmanage", "manageset-clean", "a2h19.8263552.manage.set-clean");
                    refreshCacheSize(clearCacheWhat);
                }

                break;
            case R.id.setting_feedback_btn:
                if (com.dalroria.android.User.Utils.Util.canClick("setting_feedback_btn", 1000)) {
                    Utils.cancelToast();
                    UTUtils.sendControlHit("page_xxykmanage", "manageset-feedback", "a2h19.8263552.manage.set-feedback");
                    Intent intent = new Intent(getActivity(), FeedbackActivity.class);
                    DalroRiaApplication.launchActivity(getActivity(), intent);
                }
                break;
            case R.id.setting_share_app_btn:
                UTUtils.sendControlHit("page_xxykmanage", "manageset-share", "a2h19.8263552.manage.set-share");
                Utils.cancelToast();
                com.dalroria.android.share.AppShareActivity.startActivity(getContext());
                break;
        }
    }

    /**
     * Throttled under the key versionClick; with a network it starts
     * ApkUpdateManager.startUpdate2(false, false, null), otherwise it shows the check-failed
     * toast.
     */
    private void checkForUpdate() {
        if (com.dalroria.android.User.Utils.Util.canClick("versionClick", 1000)) {
            UTUtils.sendControlHit("page_xxykmanage", "manageset-version", "a2h19.8263552.manage.set-version");
            if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                ApkUpdateManager.getInstance().startUpdate2(false, false, null);
            } else {
                Utils.showToastText(getString(R.string.tip_update_check_fail));
            }
        }
    }

    /**
     * Each toggle plays the press sound and tags its tracking hit with an on or off label taken
     * from isChecked.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        DalroRiaApplication.soundPlayer.loadSound(R.raw.press_icon, 2);
        HashMap<String, String> args = new HashMap<>();
        args.put("type", isChecked? "开": "关");
        switch (buttonView.getId()) {
            case R.id.setting_sound_check:
                // Persists the sound switch, enables or disables the sound player, and stops any
                // current sound when it is turned off.
                ChildSettings.System.putBoolean(contentResolver, "video_sound_switch", isChecked);
                DalroRiaApplication.soundPlayer.setEnabled(isChecked);
                if (!isChecked) {
                    DalroRiaApplication.soundPlayer.stop();
                }
                UTUtils.sendControlHitWithProperties("page_xxykmanage", "manageset-soundeffect", "a2h19.8263552.manage.set-soundeffect", args);
                break;
            case R.id.setting_wifi_cache_check:
                // Persists the switch and pushes it to the download service as its 3G download
                // flag, only when ServiceManager returns a registered service.
                ChildSettings.System.putBoolean(contentResolver, "no_wifi_download_switch", isChecked);
                if (ServiceManager.getService(IDownloadBuss.class) != null) {
                    ServiceManager.getService(IDownloadBuss.class).setCanUse3GDownload(isChecked);
                }
                UTUtils.sendControlHitWithProperties("page_xxykmanage", "manageset-wifidownload", "a2h19.8263552.manage.set-wifidownload", args);
                break;
            case R.id.setting_wifi_play_check:
                // Saved under allowONline3G, the key initViews reads back.
                PreferenceUtils.savePreference("allowONline3G", isChecked);
                UTUtils.sendControlHitWithProperties("page_xxykmanage", "manageset-wifiwatch", "a2h19.8263552.manage.set-wifiwatch", args);
                break;
        }
    }

    /**
     * Raw AsyncTask: doInBackground clears the Fresco caches off the main thread, then
     * onPostExecute resets the cache views on the main thread; the Handler result is passed
     * through unchanged from clearCaches to onClearFinished.
     */
    class clearCacheAnsy extends AsyncTask {

        protected Object doInBackground(Object[] params) {
            return clearCaches((Handler[]) params);
        }

        protected void onPostExecute(Object result) {
            onClearFinished((Handler) result);
        }

        protected Handler clearCaches(Handler... paramArrayOfHandler) {
            ImagePipeline imagePipeline = Fresco.getImagePipeline();
            imagePipeline.clearMemoryCaches();
            imagePipeline.clearDiskCaches();
            imagePipeline.clearCaches();
            return null;
        }

        protected void onClearFinished(Handler result_handler) {
            // After clearing, the screen shows a zero size and the cache button is made clickable.
            Utils.showToastText("缓存清理成功");
            cacheButton.setText("清除图片缓存");
            cacheSizeText.setText("立即清除(0MB)");
            cacheButton.setClickable(true);
            super.onPostExecute(result_handler);
        }

    }


    /**
     * Throttled to one call per 500 under the key clearCacheDialog, and a new dialog is built only
     * when none is showing, so repeated taps do not stack dialogs; any exception is caught and
     * printed.
     */
    public void showClearCacheDialog() {
        try {
            if (com.dalroria.android.User.Utils.Util.canClick("clearCacheDialog", 500)) {
                if (this.clearCacheDialog == null || !this.clearCacheDialog.isShowing()) {
                    NormalDialog.DialogInfo mCommonDialogInfo = new NormalDialog.DialogInfo(
                            "真的要清除图片缓存吗？",
                            NormalDialog.DialogType.TYPE_TWO_BUTTON);
                    this.clearCacheDialog = new NormalDialog(getActivity(),
                            mCommonDialogInfo);
                    this.clearCacheDialog.show();
                    this.clearCacheDialog.setButtonTexts("确定", "取消");
                    this.clearCacheDialog.setButtonListeners(new View.OnClickListener() {
                        public void onClick(View v) {
                            // Confirm: show progress text, run the clear task on a new executor,
                            // then close the dialog.
                            cacheButton.setText("正在清理缓存");
                            ThreadPoolExecutor executor = new ThreadPoolExecutor(15, 200, 10, TimeUnit.SECONDS, new LinkedBlockingQueue());
                            new clearCacheAnsy().executeOnExecutor(executor, new Handler[0]);
                            // shutdown() refuses new work but still runs the task already
                            // submitted, after which the executor's threads can end.
                            executor.shutdown();
                            clearCacheDialog.dismiss();

                        }
                    }, new View.OnClickListener() {
                        public void onClick(View v) {
                            clearCacheDialog.dismiss();
                        }
                    });
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRetry2() {

    }

    /**
     * Reads the size of Fresco's main file cache on a new thread, formats it with Util.formatSize,
     * and sends it to the handler with type as the message code, so the view work happens on the
     * handler's thread.
     */
    private void refreshCacheSize(final int type) {
        new Thread() {
            @Override
            public void run() {
                Fresco.getImagePipelineFactory().getMainFileCache().getSize();
                String size = Util.formatSize(Fresco.getImagePipelineFactory().getMainFileCache()
                        .getSize());
                Message msg = handler.obtainMessage();
                msg.what = type;
                msg.obj = size;
                handler.sendMessage(msg);
            }
        }.start();
    }

    /**
     * Created in a field initializer, so it is bound to the Looper of the thread that constructs
     * the fragment; returning false lets Handler still call its own handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            String size = (String) msg.obj;
            if (msg.what == cacheSizeWhat) {
                // The formatted string "-1B" is treated as an empty cache and shown as 0MB.
                if (TextUtils.equals(size, "-1B")) {
                    cacheSizeText.setText("立即清除(0MB)");
                } else {
                    cacheSizeText.setText("立即清除(" + size + ")");
                }
            } else if (msg.what == clearCacheWhat) {
                // For a clear request, "-1B" gives a toast instead of opening the dialog.
                if (TextUtils.equals(size, "-1B")) {
                    Utils.showToastText("暂无图片缓存");
                } else {
                    showClearCacheDialog();
                }
            }

            return false;
        }
    });

    /**
     * Snapshot filled in initViews from ChildSettings and PreferenceUtils; its three booleans set
     * the starting checkbox states.
     */
    class Setting {
        boolean timeLimitEnabled;
        boolean dateLimitEnabled;
        boolean videoSoundEnabled;
        boolean noWifiDownloadEnabled;
        boolean allowMobileData;
        String weekdayStart, weekdayEnd, weekendStart, weekendEnd;
        int maxWatchSlots;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any toast still pending from this screen when the fragment is destroyed.
        Utils.cancelToast();
    }

    /**
     * Maps the stored definition code to its label and points the arrow down; a code other than 5,
     * 1 or 7 leaves the label as it was.
     */
    public void updateCacheDefinitionText() {
        String definition = PreferenceUtils.getPreference("set_cache_definition");
        switch (definition) {
            case "5":
                cacheDefinitionText.setText("标清");
                cacheArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
            case "1":
                cacheDefinitionText.setText("高清");
                cacheArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
            case "7":
                cacheDefinitionText.setText("超清");
                cacheArrow.setImageDrawable(getResources().getDrawable(R.drawable.setting_arrow_down));
                break;
        }
    }
    private void openDebugActivity() {
        Intent i = new Intent();
        i.setClass(getContext(), DebugActivity.class);
        getActivity().startActivity(i);
    }

    /**
     * Empty event type posted on EventBus after logout; it carries no data, so subscribers react
     * to the type alone.
     */
    public class Logout{}

    @Override
    public void onPause() {
        super.onPause();
        // Each dialog is created only on demand, hence the null checks before dismissing when the
        // screen pauses.
        if(clearCacheDialog != null){
            clearCacheDialog.dismiss();
        }
        if(dialog != null){
            dialog.dismiss();
        }
        if(logoutDialog!=null){
            logoutDialog.dismiss();
        }
    }
}
