/*
 * Tracks one pinned-shortcut request at a time. It receives the launcher's confirmation broadcast
 * and, when remote config allows, schedules a fallback that offers an app-settings dialog if no
 * confirmation arrives. startMonitor stores a delayed task in the tasks map under the shortcut id.
 * onReceive removes and cancels that task, while the task removes its own entry before showing the
 * dialog, so whichever side removes the entry first decides the outcome. The creating flag is set
 * by ShortCutProviderImpl and cleared on either path.
 */
package com.youku.middlewareservice_impl.provider.shortcut;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.Keep;
import androidx.core.content.pm.ShortcutInfoCompat;

import com.alibaba.android.onescheduler.DelayType;
import com.alibaba.android.onescheduler.OneCommonTask;
import com.alibaba.android.onescheduler.TaskType;
import com.alibaba.android.onescheduler.OneScheduler;
import com.taobao.orange.OrangeConfig;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.resource.widget.YkStyledDialog;
import com.youku.utils.ToastUtils;

import java.util.HashMap;

@Keep
public class ShortcutResultReceiver extends BroadcastReceiver {

    /**
     * Pending fallback tasks, keyed by shortcut id. The map is locked on itself because the
     * scheduled task and onReceive may run on different threads.
     */
    private HashMap<String , OneCommonTask> tasks = new HashMap<>();
    /**
     * The shortcut most recently passed to startMonitor. onReceive uses its id to find the task to
     * cancel.
     */
    private ShortcutInfoCompat currentShortcutInfoCompat = null;
    private boolean isCreatingShortCut = false;
    private YkStyledDialog ykCommonDialog;
    /**
     * Set once the dialog has been shown and never reset. With showDialogOnlyFirst on, the dialog
     * therefore appears at most once per receiver instance.
     */
    private boolean hasShowed = false;

    public boolean isCreatingShortCut() {
        return this.isCreatingShortCut;
    }

    public void setCreatingShortCut(boolean creatingShortCut) {
        this.isCreatingShortCut = creatingShortCut;
    }

    public void startMonitor(ShortcutInfoCompat shortcutInfo, Context activity) {
        this.currentShortcutInfoCompat = shortcutInfo;
        if(showFailDialogOrNot()) {
            OneScheduler.getInstance().cancelGroup("ShortCutToast");
            // if no result broadcast arrives within 2s, offer the permission settings dialog
            OneCommonTask task = OneScheduler
                    .getInstance()
                    .newTaskBuilder()
                    .setName("ShortCutToast")
                    .setGroupName("ShortCutToast")
                    .setTaskType(TaskType.SCHEDULER)
                    .setDelayTime(2 * 1000)
                    .setInitialDelayTime(2 * 1000)
                    .setIsFixDelayed(DelayType.ONE)
                    .setRunnable(new Runnable() {
                        @Override
                        public void run() {
                            // The flag is released whether or not the entry is still present, so a
                            // new request can start after the timeout.
                            isCreatingShortCut = false;
                            OneCommonTask pending;
                            synchronized (tasks) {
                                pending = tasks.remove(shortcutInfo.getId());
                            }
                            // A missing entry means onReceive has already taken it, so no dialog
                            // is shown.
                            if (pending == null) {
                                return;
                            }
                            // runOnUiThread and the dialog need an Activity. With any other
                            // context, the timeout only clears the state.
                            if (activity instanceof Activity) {
                                ((Activity) activity).runOnUiThread(new Runnable() {
                                    public void run() {
                                        ykCommonDialog = new YkStyledDialog(activity, "dialog_a1");
                                        ykCommonDialog.getTitleView().setText("需要允许添加");
                                        ykCommonDialog.getMessageView().setText("若添加失败，可在设置中开启权限后重试");
                                        ykCommonDialog.getNoButton().setText("取消");
                                        ykCommonDialog.getNoButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ykCommonDialog.cancel();
                                            }
                                        });
                                        ykCommonDialog.getYesButton().setText("去开启");
                                        ykCommonDialog.getYesButton().setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ykCommonDialog.cancel();
                                                Intent localIntent = new Intent();
                                                // Opens the system details settings page for this
                                                // app, addressed by a package: URI built from the
                                                // activity's package name.
                                                localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                                localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                                                activity.startActivity(localIntent);
                                            }
                                        });
                                        ykCommonDialog.show();
                                        hasShowed = true;
                                    }
                                });
                            }
                        }
                    })
                    .buildCommonTask();
            // The entry is stored before run(), so both the task and onReceive can find it under
            // the shortcut id.
            synchronized (tasks) {
                tasks.put(shortcutInfo.getId(),task);
            }
            task.run();
        } else {
            // Config rules out the dialog, so no task will clear the guard and it is released
            // here.
            this.isCreatingShortCut = false;
        }
    }

    public void hidePermissionDialog() {
        // Does nothing before the first dialog or after it has been closed.
        if(ykCommonDialog!=null && ykCommonDialog.isShowing()) {
            ykCommonDialog.cancel();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            if (ACTION_CREATE_SHORTCUT.equals(intent.getAction())) {
                // Any broadcast with this action ends the in-progress state and shows the success
                // toast, even if no request is being monitored.
                isCreatingShortCut = false;
                String shortcutId = currentShortcutInfoCompat != null ? currentShortcutInfoCompat.getId():null;
                Log.d(TAG,"receive ACTION_CREATE_SHORTCUT " + shortcutId);
                ToastUtils.showToast(AppInfoProvider2.getAppContext(), "已为您添加到桌面");
                // shortcutId is null only if startMonitor has never run on this receiver; then
                // only the toast is shown.
                if (shortcutId != null) {
                    OneCommonTask task;
                    synchronized (tasks) {
                        task = tasks.remove(shortcutId);
                    }
                    if (task != null) {
                        // Removing the entry first means a task that has already started finds
                        // nothing and returns without a dialog. cancel(true) handles the task that
                        // has not yet run.
                        task.cancel(true);
                    }
                }
            }
        }
    }

    /**
     * Both config keys default to "true". If showDialogWhenFailed is anything but "true", the
     * result is false. If showDialogOnlyFirst is anything but "true", the result is always true.
     * Otherwise the result is true only until hasShowed is set. With the defaults, it is true
     * before the first dialog and false after it.
     */
    private boolean showFailDialogOrNot() {
        if(!"true".equals(OrangeConfig.getInstance().getConfig("ShortCutProvider","showDialogWhenFailed","true"))) {
            return false;
        }
        if(!"true".equals(OrangeConfig.getInstance().getConfig("ShortCutProvider","showDialogOnlyFirst","true"))) {
            return true;
        }
        return !hasShowed;
    }


    private static final String TAG = "ShortCut";
    /**
     * This action must equal the one ShortCutProviderImpl tags onto the result intent.
     */
    private static final String ACTION_CREATE_SHORTCUT = "com.youku.ACTION_CREATE_SHORTCUT";
}
