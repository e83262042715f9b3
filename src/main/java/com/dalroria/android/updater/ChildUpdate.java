/*
 * Coordinates the app's update prompts: the update library's confirm hook passes in a message and
 * a UserAction, and they are stored in the single shared instance as pending download or install
 * data. Each new prompt is queued in the registered home page's PopupManager. It is shown at once
 * only when the app is in the foreground on an allowed ChildBaseActivity; otherwise it waits until
 * handleResume or clickUpdate finds it still pending. Showing moves the data to SHOWING, and the
 * user's answer moves it to REPLIED or CLOSED, so it is not offered again. Each method first asks
 * AndroidInstantRuntime and, when support is reported, forwards the call to $ipChange and skips
 * its own body.
 */
package com.dalroria.android.updater;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.update.Config;
import com.taobao.update.UpdateManager;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.adapter.impl.UINotifyImpl;
import com.taobao.update.adapter.impl.UISysNotifyImpl;
import com.taobao.update.datasource.UpdateDataSource;
import com.taobao.update.datasource.mtop.UpdateBusiness;
import com.taobao.update.framework.UpdateRuntime;
import com.yc.buss.kidshome.popup.base.PopupManager;
import com.yc.foundation.framework.thread.ThreadPools;
import com.yc.foundation.framework.thread.WaitableExecutor;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.common.R;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.ChildTextView;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.dalroria.android.audio.ChildAudioPlayerActivity;
import com.dalroria.android.guide.NewGuideActivity;
import com.dalroria.android.init.base.AppInitializer;
import com.dalroria.android.init.task.ApmUtil;
import com.dalroria.android.ChildNewHomeActivity;
import com.dalroria.android.onearch.modules.home.HomePageActivity;
import com.dalroria.android.playback.ChildPlayerActivity;
import com.dalroria.android.popup.biz.UpdatePopup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ChildUpdate {
    private static transient IpChange $ipChange;

    /**
     * Logs every message at error level under the tag "ChildUpdate", with the caller's tag as a
     * prefix, so log("UIConfirmImpl", "x") writes "UIConfirmImpl: x".
     */
    public static void log(String tag, String message) {
        if (AndroidInstantRuntime.support($ipChange, "651")) {
            $ipChange.ipc$dispatch("651", new Object[]{tag, message});
        } else {
            Logger2.error("ChildUpdate", tag + ": " + message);
        }
    }

    /**
     * volatile is needed for the double-checked locking in getInstance, so a thread that sees a
     * non-null value also sees the fully constructed object.
     */
    private static volatile ChildUpdate instance;
    /**
     * Exact class names of screens on which an update dialog must not appear; filled once in the
     * constructor and only read by isTopActivityWhite.
     */
    private List<String> blackList = new ArrayList<>();
    /**
     * Latest download-stage prompt; each onDownloadDialog call replaces it, and findPendingDialog
     * checks it before installData.
     */
    public UpdateDialogData downloadData;
    public UpdateDialogData installData;

    private ChildUpdate() {
        // Matching is by exact class name, so subclasses of these activities are not blocked.
        blackList.add(ChildPlayerActivity.class.getName());
        blackList.add(ChildAudioPlayerActivity.class.getName());
        blackList.add(NewGuideActivity.class.getName());
    }

    public static ChildUpdate getInstance() {
        if (AndroidInstantRuntime.support($ipChange, "580")) {
            return (ChildUpdate) $ipChange.ipc$dispatch("580", new Object[0]);
        }
        if (instance == null) {
            synchronized (ChildUpdate.class) {
                // Second null check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new ChildUpdate();
                }
            }
        }
        return instance;
    }

    private static void logInfo(String message) {
        if (AndroidInstantRuntime.support($ipChange, "655")) {
            $ipChange.ipc$dispatch("655", new Object[]{message});
        } else {
            log("ChildUpdate", message);
        }
    }

    /**
     * 检测到安装框
     */
    public void onInstallDialog(String message, UserAction action) {
        if (AndroidInstantRuntime.support($ipChange, "661")) {
            $ipChange.ipc$dispatch("661", new Object[]{this, message, action});
            return;
        }
        logInfo("onInstallDialogReceive " + System.currentTimeMillis());
        // Replacing installData drops any earlier install prompt, even one that was never shown.
        installData = new UpdateDialogData(message, action);
        installData.isDownload = false;
        tryShowDialog(installData);
    }

    /**
     * 当前activity 是否可以显示更新弹框
     */
    private boolean isTopActivityWhite() {
        if (AndroidInstantRuntime.support($ipChange, "646")) {
            return (Boolean) $ipChange.ipc$dispatch("646", new Object[]{this});
        }
        // False when no top activity is known or its class name is in blackList; e.g. with
        // ChildPlayerActivity on top the result is false and no dialog is shown directly.
        boolean ret = true;
        Activity activity = ApmUtil.getTopActivity();
        if (activity == null || blackList.contains(activity.getClass().getName())) {
            ret = false;
        }
        logInfo("isTopActivityWhite ret=" + ret);
        return ret;
    }

    private void tryShowDialog(UpdateDialogData data) {
        if (AndroidInstantRuntime.support($ipChange, "715")) {
            $ipChange.ipc$dispatch("715", new Object[]{this, data});
            return;
        }
        // Stays null when no home page was registered, the weak reference was cleared, or the page
        // is neither home class; the foreground branch then skips showIfEmpty.
        PopupManager popupManager = null;
        if (homeActivityRef != null) {
            Activity homepage = homeActivityRef.get();
            if (homepage instanceof ChildNewHomeActivity) {
                popupManager = ((ChildNewHomeActivity) homepage).popupManager;
            } else if (homepage instanceof HomePageActivity) {
                popupManager = ((HomePageActivity) homepage).getPopManagerWrapper().getPopupManager();
            }
            if (homepage != null) {
                if (popupManager != null) {
                    // Every new prompt is queued on the home page, whatever screen is on top, so
                    // it can still appear there later; the popup reports show and hide through the
                    // manager's showHideListener.
                    final UpdatePopup popup = new UpdatePopup(1);
                    popup.listener = popupManager.showHideListener;
                    popupManager.insertPopup(new PopupManager.PendingPopup<>(popup, new UpdatePopup.UpdatePopupData(data)));
                }
            }
        } else {
            logInfo("tryShowDialog: no home activity");
        }
        // Immediate display needs the foreground and a non-blacklisted top activity; otherwise the
        // data stays CREATED and is picked up later by handleResume or clickUpdate.
        if (!ApmUtil.isInBackground() && isTopActivityWhite()) {
            logInfo("tryShowDialog: apm say now is foreground");
            Activity act = ApmUtil.getTopActivity();
            // On a home page the dialog is not built here; the popup manager is only asked to
            // showIfEmpty the popup queued above.
            if (act instanceof ChildNewHomeActivity || act instanceof HomePageActivity) {
                if (popupManager != null) {
                    popupManager.showIfEmpty();
                }
                logInfo("tryShowDialog  homeactivity");
            } else if (act instanceof ChildBaseActivity) {

                logInfo("tryShowDialog not homeactivity");
                // Other ChildBaseActivity screens get the dialog directly, with no popup to hide
                // afterwards.
                showDialog(ApmUtil.getTopActivity(), data);
            } else {
                logInfo("tryShowDialog not ChildBaseActivity");
            }
        }
    }

    /**
     * 检测到下载框
     */
    public void onDownloadDialog(String message, UserAction action) {
        if (AndroidInstantRuntime.support($ipChange, "657")) {
            $ipChange.ipc$dispatch("657", new Object[]{this, message, action});
            return;
        }
        logInfo("onDownloadDialogReceive " + System.currentTimeMillis());
        // Replacing downloadData drops any earlier download prompt, even one that was never shown.
        downloadData = new UpdateDialogData(message, action);
        downloadData.isDownload = true;
        tryShowDialog(downloadData);
    }

    /**
     * Called with a resumed activity; shows the pending prompt (download before install) unless
     * the activity is ChildNewHomeActivity or not a ChildBaseActivity. The blacklist test uses
     * ApmUtil's top activity, not the argument.
     */
    public void handleResume(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "593")) {
            $ipChange.ipc$dispatch("593", new Object[]{this, activity});
            return;
        }
        UpdateDialogData data = findPendingDialog();
        if (data != null && !isHomeActivity(activity) && isTopActivityWhite()) {
            if (activity instanceof ChildBaseActivity) {
                logInfo("handleResume willshowDialog");
                showDialog(activity, data);
            } else {
                logInfo("handleResume not ChildBaseActivity");
            }
        }
    }

    /**
     * HomePageActivity does not count as home here, so handleResume can show the dialog directly
     * on it.
     */
    private boolean isHomeActivity(Activity act) {
        if (AndroidInstantRuntime.support($ipChange, "606")) {
            return (Boolean) $ipChange.ipc$dispatch("606", new Object[]{this, act});
        }
        // Exact class name comparison, so a subclass of ChildNewHomeActivity is not treated as home.
        return act.getClass().getName().equals(ChildNewHomeActivity.class.getName());
    }

    /**
     * Falls back to defaultText for null or empty text; e.g. a null message gives the default
     * dialog content.
     */
    private static String getText(String text, String defaultText) {
        if (AndroidInstantRuntime.support($ipChange, "587")) {
            return (String) $ipChange.ipc$dispatch("587", new Object[]{text, defaultText});
        }
        if (TextUtils.isEmpty(text)) {
            return defaultText;
        }
        return text;
    }

    /**
     * Passes no popup, so hideDialog does nothing after the user answers.
     */
    public void showDialog(final Activity act, final UpdateDialogData data) {
        if (AndroidInstantRuntime.support($ipChange, "672")) {
            $ipChange.ipc$dispatch("672", new Object[]{this, act, data});
        } else {
            showDialogWithCallback(act, data, null);
        }
    }

    /**
     * Builds a cancel/confirm dialog on act whose buttons report the user's choice to
     * data.userAction; a non-null hidePopup is told it is hidden once the dialog is answered.
     */
    public void showDialogWithCallback(final Activity act, final UpdateDialogData data, final UpdatePopup hidePopup) {
        if (AndroidInstantRuntime.support($ipChange, "709")) {
            $ipChange.ipc$dispatch("709", new Object[]{this, act, data, hidePopup});
            return;
        }
        logInfo("showDialog activity=" + act.getClass().getName() + " dialogData=" + data);
        // Records which activity the prompt was shown on.
        data.activity = act;
        String title = "更新提示";
        DialogBuilder builder = DialogBuilder.create(act)
                .setTitleTexts(act.getString(R.string.cancel), act.getString(com.dalroria.android.R.string.apk_updater_confirm))
                .setTitle(title)
                .setContentResId(com.dalroria.android.R.layout.dialog_confirm_costum_text)
                .setDialogCallback(new ChildBaseDialog.IDialogCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void onConfirm(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "458")) {
                            $ipChange.ipc$dispatch("458", new Object[]{this, dialog});
                            return;
                        }
                            // The library hears the choice first, then the state becomes REPLIED
                            // so findPendingDialog stops returning this data, then the dialog and
                            // any popup slot are released.
                            data.userAction.onConfirm();
                            data.setState(UpdateDialogData.REPLIED);
                            dialog.dismiss();
                            hideDialog(hidePopup);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "456")) {
                            $ipChange.ipc$dispatch("456", new Object[]{this, dialog});
                            return;
                        }
                            // Cancel and close are handled the same way: the library gets onCancel
                            // and the data becomes CLOSED, so it is not offered again.
                            data.userAction.onCancel();
                            dialog.dismiss();
                            data.setState(UpdateDialogData.CLOSED);
                            hideDialog(hidePopup);
                    }

                    @Override
                    public void onClose(Dialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "457")) {
                            $ipChange.ipc$dispatch("457", new Object[]{this, dialog});
                            return;
                        }
                            data.userAction.onCancel();
                            dialog.dismiss();
                            data.setState(UpdateDialogData.CLOSED);
                            hideDialog(hidePopup);
                    }
                })
                .setCustomContentCallback(new ChildBaseDialog.CustomContentCallback() {
                    private static transient IpChange $ipChange;

                    @Override
                    public View onAfterContentCreate(ChildBaseDialog dialog) {
                        if (AndroidInstantRuntime.support($ipChange, "438")) {
                            return (View) $ipChange.ipc$dispatch("438", new Object[]{this, dialog});
                        }
                        ChildTextView contentText = (ChildTextView) dialog.findViewById(R.id.dialog_content_text);
                        contentText.setText(getText(data.message, "欢迎体验新版本示例儿童"));
                        // Scrolling lets a message longer than the text view be read in full.
                        contentText.setMovementMethod(ScrollingMovementMethod.getInstance());
                        return contentText;
                    }
                });
        DialogDisplay.showImmersive(builder.build(), act);
        // State becomes SHOWING only after showImmersive returns; if that call throws, the data
        // stays CREATED and remains pending.
        data.setState(UpdateDialogData.SHOWING); // 表明弹窗被真正显示了
    }

    /**
     * Tells the popup's listener it is hidden; a null popup means the dialog did not come from a
     * popup, so there is nothing to release.
     */
    private void hideDialog(UpdatePopup popup) {
        if (AndroidInstantRuntime.support($ipChange, "663")) {
            $ipChange.ipc$dispatch("663", new Object[]{this, popup});
            return;
        }
        if (popup != null) {
            popup.listener.onHide(popup);
        }
    }

    /**
     * Weak, so this singleton does not keep a destroyed home page alive. Either home page
     * (ChildNewHomeActivity or the onearch HomePageActivity) hands itself in.
     */
    private WeakReference<Activity> homeActivityRef;

    /**
     * Replaces any earlier reference; only tryShowDialog reads it.
     */
    public void setHomeActivity(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "665")) {
            $ipChange.ipc$dispatch("665", new Object[]{this, activity});
            return;
        }
        homeActivityRef = new WeakReference<>(activity);
    }

    /**
     * Answer for checkIsNewest, delivered on a thread-pool thread: onData with the server's
     * hasUpdate flag, or onFail.
     */
    public interface HasNewCallback {
        void onData(boolean hasNew);

        void onFail();
    }

    public void checkIsNewest(final HasNewCallback callback) {
        if (AndroidInstantRuntime.support($ipChange, "519")) {
            $ipChange.ipc$dispatch("519", new Object[]{this, callback});
            return;
        }
        // Nothing runs until update initialisation's waitable is done; the query itself then runs
        // on the default thread pool, because queryUpdateInfo waits for its result.
        WaitableExecutor.executeAfterWait(AppInitializer.getInstance().getUpdateInitWaitable(),
                new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        if (AndroidInstantRuntime.support($ipChange, "310")) {
                            $ipChange.ipc$dispatch("310", new Object[]{this});
                            return;
                        }
                        ThreadPools.getDefaultThreadPoolExecutor().execute(new Runnable() {
                            private static transient IpChange $ipChange;

                            @Override
                            public void run() {
                                if (AndroidInstantRuntime.support($ipChange, "470")) {
                                    $ipChange.ipc$dispatch("470", new Object[]{this});
                                    return;
                                }
                                logInfo("ChildUpdate: isNewest ");
                                // Without an initialised UpdateDataSource the query is not
                                // attempted and the caller gets onFail.
                                if (UpdateDataSource.inited) {
                                    UpdateBusiness.Builder builder = UpdateBusiness.Builder.newBuilder(AppInfo2.getApplication())
                                            .setTtid(com.yc.sdk.base.AppInfo2.getTtidWithVersion())
                                            .setGroup("youkukids_android")
                                            .setOutApk(true);
                                    UpdateBusiness business = builder.build();
                                    JSONObject jsonObject = business.queryUpdateInfo();
                                    Logger2.error("UIConfirmImpl", "ChildUpdate: isNewest: jsonObject=" + jsonObject);
                                    // E.g. {"hasUpdate":true} gives onData(true),
                                    // {"hasUpdate":false} gives onData(false), and a null reply or
                                    // one without the key gives onFail.
                                    if (jsonObject != null && jsonObject.containsKey("hasUpdate")) {
                                        boolean hasNew = jsonObject.getBoolean("hasUpdate");
                                        callback.onData(hasNew);
                                    } else {
                                        callback.onFail();
                                    }
                                } else {
                                    Logger2.error("ChildUpdate", "checkIsNewest fail UpdateDataSource.inited false");
                                    callback.onFail();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * Download data wins when both are pending; a prompt that is SHOWING, REPLIED or CLOSED is
     * never returned.
     */
    public UpdateDialogData findPendingDialog() {
        if (AndroidInstantRuntime.support($ipChange, "578")) {
            return (UpdateDialogData) $ipChange.ipc$dispatch("578", new Object[]{this});
        }
        if (downloadData != null && downloadData.isPending()) {
            logInfo("finddialog downloadData");
            return downloadData;
        } else if (installData != null && installData.isPending()) {
            logInfo("finddialog installData");
            return installData;
        }
        return null;
    }

    /**
     * Sets up the update library with this app's group, ttid, name and icon, and registers the
     * classes it uses for toasts, notifications and confirm dialogs; UpdateConfirmImpl is the
     * route by which prompts reach this class.
     */
    public void init3(Application application, String ttid) {
        if (AndroidInstantRuntime.support($ipChange, "598")) {
            $ipChange.ipc$dispatch("598", new Object[]{this, application, ttid});
            return;
        }
        Config config = new Config(application);
        config.group = "youkukids_android";
        config.ttid = ttid;
        config.isOutApk = true;
        config.appName = application.getResources().getString(com.dalroria.android.R.string.app_name);
        config.logoResourceId = com.dalroria.android.R.mipmap.ic_launcher;
        config.uiToastClass = UpdateToastImpl.class;
        config.uiSysNotifyClass = UISysNotifyImpl.class;
        config.uiConfirmClass = UpdateConfirmImpl.class;
        config.uiNotifyClass = UINotifyImpl.class;
        // Fixes the process name the update runtime runs under.
        UpdateRuntime.processName = "com.dalroria.android";
        Logger2.error("ChildUpdate", "init " + System.currentTimeMillis());
        UpdateManager.getInstance().init(config, false);
    }

    /**
     * Without a network it only shows a tip; a still-pending prompt is shown again on the given
     * activity; otherwise a new update check is started.
     */
    public void clickUpdate(Activity activity) {
        if (AndroidInstantRuntime.support($ipChange, "574")) {
            $ipChange.ipc$dispatch("574", new Object[]{this, activity});
            return;
        }
        Logger2.error("ChildUpdate", "clickUpdate ");
        if (DeviceUtil.isNetworkAvailable()) {
            UpdateDialogData data = findPendingDialog();
            if (data != null) {
                showDialog(activity, data);
            } else {
                UpdateDataSource.getInstance().startUpdate(false, false);
            }
        } else {
            ChildUtils.showTips(activity.getString(com.dalroria.android.R.string.tip_update_check_fail));
        }
    }
}
