/*
 * Shows the confirmation dialog the update framework asks for, choosing its form from the stored
 * update data. alertForConfirm shows it on the top activity if that one is live; otherwise it
 * waits for the next activity to resume. A forced update gives a one-button dialog that cannot be
 * cancelled and uses the key listener kept by ApkUpdateManager. Anything else, including missing
 * data or a read failure, gives the two-button form. Each button passes the user's choice to the
 * UserAction before closing the dialog.
 */
package com.dalroria.android.updater;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.taobao.update.activitymanager.ActivityStackManager;
import com.taobao.update.adapter.UIConfirm;
import com.taobao.update.adapter.UserAction;
import com.taobao.update.apk.ApkUpdateContext;
import com.taobao.update.apk.MainUpdateData;
import com.taobao.update.datasource.local.UpdateInfo;
import com.taobao.update.datasource.local.UpdateLocalDataStore;
import com.taobao.update.framework.UpdateRuntime;
import com.taobao.update.utils.UpdateUtils;
import com.dalroria.android.CustomUI.NormalDialog;
import com.dalroria.android.CustomUI.NormalDialog.DialogType;
import com.dalroria.android.DalroRiaApplication;

public class UIConfirmImpl implements UIConfirm {
    public static  boolean initialFlag = false;
    private boolean flag = initialFlag;
    /**
     * Returns s unless it is null or empty, else defaultS, so the two-button dialog always gets a
     * non-empty message.
     */
    private String pickOrDefault(String s, String defaultS) {
        if (!TextUtils.isEmpty(s)) {
            return s;
        }
        return defaultS;
    }

    @Override
    public void alertForConfirm(final String message, final UserAction action) {
        // A dialog needs a live window to attach to, so the top activity must exist and not be
        // finishing.
        final Activity activity = ActivityStackManager.getInstance().peekTopActivity();
        if (activity != null && !activity.isFinishing()) {
            showDialog(activity, message, action);
        } else {
           ((Application) UpdateRuntime.getContext().getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
               @Override
               public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

               }

               @Override
               public void onActivityStarted(Activity activity) {

               }

               @Override
               public void onActivityResumed(Activity activity) {
                   // Unregistering first means the dialog is shown once, on the first resumed
                   // activity only, not on every later resume.
                   activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                   showDialog(activity, message, action);
               }

               @Override
               public void onActivityPaused(Activity activity) {

               }

               @Override
               public void onActivityStopped(Activity activity) {

               }

               @Override
               public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

               }

               @Override
               public void onActivityDestroyed(Activity activity) {

               }
           });
        }
    }

    /**
     * Starts from two buttons, and only a stored main entry whose update context reports a forced
     * update switches to one. Any exception while reading or converting the stored data is printed
     * and leaves the two-button default.
     */
    private DialogType getDialogType() {
        DialogType returnType = DialogType.TYPE_TWO_BUTTON;
        try {
            UpdateInfo updateInfo = UpdateLocalDataStore.getInstance(DalroRiaApplication.mApp).getData();
            if (updateInfo != null && updateInfo.updateList != null && updateInfo.updateList.containsKey("main")) {
                MainUpdateData mainUpdate = UpdateUtils.toJavaObject(updateInfo.updateList.get("main").value, MainUpdateData.class);
                // The context is built only so isForceUpdate can be asked about this main update
                // data.
                ApkUpdateContext updateContext = new ApkUpdateContext();
                updateContext.context = UpdateRuntime.getContext();
                updateContext.mainUpdate = mainUpdate;
                if (updateContext.isForceUpdate()) {
                    returnType = DialogType.TYPE_ONE_BUTTON;
                } else {
                    returnType = DialogType.TYPE_TWO_BUTTON;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return returnType;
    }

    private void showDialog(final Activity activity, String message, final UserAction action) {
        // The type is read again on every showDialog call, so it follows the stored data at show
        // time.
        if (getDialogType() == DialogType.TYPE_TWO_BUTTON) {
            try {
                final NormalDialog dialog = new NormalDialog(activity, new NormalDialog.DialogInfo(pickOrDefault(message, "提示"), DialogType.TYPE_TWO_BUTTON));
                dialog.show();
                dialog.setButtonTexts("确定", "取消");
                dialog.setButtonListeners(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reports the choice to the framework before closing the dialog.
                        action.onConfirm();
                        dialog.dismiss();

                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onCancel();
                        dialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                // Unlike the two-button branch, the message is passed as is, with no default.
                final NormalDialog dialog = new NormalDialog(activity, new NormalDialog.DialogInfo(message, DialogType.TYPE_ONE_BUTTON));
                dialog.show();
                dialog.setSureText("确定");
                // Key events go to the listener stored by startUpdate2, which is null if none was
                // given.
                dialog.setOnKeyListener(ApkUpdateManager.getInstance().getKeyListener());
                // Back key and outside touches cannot dismiss it, so the confirm button is the
                // only way out shown here.
                dialog.setCancelable(false);
                dialog.setSureListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        action.onConfirm();
                        dialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
