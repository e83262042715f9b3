/*
 * Handles push broadcasts whose "data" extra is a JSON object with a "payload" string that maps
 * onto AccsLoginMessageModel. For a logout message it logs the user out, then opens the login
 * screen, queues a PromptManager layer, or parks the model on PassportManager for later.
 * showLogoutDialog is the final step and is reached from PromptManager's onReady. It rechecks
 * login state and starts the dialog fragment in MiscActivity.
 */
package com.youku.usercenter.passport.push;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.application.common.AppMonitorProxy;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.PassportBridgeYouku;
import com.youku.usercenter.passport.PassportManager;
import com.youku.usercenter.passport.PassportPreference;
import com.youku.usercenter.passport.activity.MiscActivity;
import com.youku.usercenter.passport.fragment.LogoutDialogListButtonFragment;
import com.youku.usercenter.passport.listener.OnFragmentDismissListener;
import com.youku.usercenter.passport.orange.RollBackSwitch;

public class AccsLoginReceiver extends BroadcastReceiver {

    public static final String TAG = "YKLogin.Accs";
    public static final String NOTIFICATION_ACTION = "com.youku.accs.default";
    @SuppressLint("LongLogTag")
    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent is ignored. A missing extra, malformed JSON or a null payload ends in the
        // catch below, so a bad message does nothing beyond a stack trace.
        if (intent != null) {
            try {
                String content = intent.getStringExtra("data");
                Logger.e(TAG, "content = " + intent.getStringExtra("data"));
                JSONObject jsonObject = JSONObject.parseObject(content);
                String payload = jsonObject.getString("payload");
                AccsLoginMessageModel loginMessageModel = JSON.parseObject(payload, AccsLoginMessageModel.class);
                // Only the logoutEventType message is acted on; every other type falls through
                // without effect.
                if (loginMessageModel != null && TextUtils.equals(loginMessageModel.type, "logoutEventType")) {
                    // Logout runs before any display decision, so it takes effect even when no
                    // dialog is ever shown.
                    PassportManager.getInstance().logout("accs");
                    Logger.e(TAG, "logout");
                    boolean rollBack_dialog = RollBackSwitch.willRollBack("rollback_accs_dialog");
                    Logger.e(TAG, "rollback_accs_dialog:" + rollBack_dialog + " isEmpty(content)" + TextUtils.isEmpty(loginMessageModel.content) + " isEmpty(title):" + TextUtils.isEmpty(loginMessageModel.title) + " displayType:" + loginMessageModel.displayType);
                    // Fallback when the dialog is switched off remotely or lacks a title or
                    // content. The user only gets the login screen, and only in the foreground,
                    // then the method returns.
                    if (rollBack_dialog
                            || TextUtils.isEmpty(loginMessageModel.content)
                            || TextUtils.isEmpty(loginMessageModel.title)) {
                        if (isForground()) {
                            PassportManager.getInstance().startLoginActivity(context, "accs_logout");
                        } else {
                            Logger.e(TAG, "isForground false");
                        }
                        return;
                    }

                    // Foreground-limited messages are dropped entirely in the background, since
                    // nothing stores them.
                    if (TextUtils.equals(loginMessageModel.displayType, AccsLoginMessageModel.DISPLAY_LIMIT_FOREGROUND)) {
                        Logger.e(TAG, "DISPLAY_LIMIT_FOREGROUND");
                        if (isForground()) {
                            Logger.e(TAG, "isForground true");
                            new PromptManager().init(context, loginMessageModel);
                        } else {
                            Logger.e(TAG, "isForground false");
                        }
                    } else if (TextUtils.equals(loginMessageModel.displayType, AccsLoginMessageModel.DISPLAY)) {
                        Logger.e(TAG, "DISPLAY");
                        if (isForground()) {
                            Logger.e(TAG, "isForground true");
                            new PromptManager().init(context, loginMessageModel);
                        } else {
                            // For DISPLAY in the background no prompt is queued; the model is kept
                            // on PassportManager so the dialog can be shown later.
                            PassportManager.getInstance().isShowLogoutDialogModel = loginMessageModel;
                            Logger.e(TAG, "isForground false,isShowLogoutDialog:" + loginMessageModel);
                        }
                    } else {
                        Logger.e(TAG, "NOT_DISPLAY");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Overload that fixes the dialog gravity to the bottom of the screen.
     */
    public static void showLogoutDialog(Context context, AccsLoginMessageModel loginMessageModel, OnFragmentDismissListener mListener) {
        showLogoutDialog(context, loginMessageModel, Gravity.BOTTOM, mListener);
    }

    public static void showLogoutDialog(Context context, AccsLoginMessageModel loginMessageModel, int dialogGravity, OnFragmentDismissListener mListener) {
        // The stored logout push is cleared first, so it is cleared even when the checks below
        // show no dialog.
        PassportPreference.getInstance(context).setLogoutPush("");
        boolean isDisplayDialog = AccsLoginMessageModel.isDisplayDialog(loginMessageModel);
        boolean isLogining = PassportManager.getInstance().isLogining();
        // Example: mLoginTime 1000 and pushTime 2000 give true; a login at 3000 gives false, so a
        // push older than the current login shows nothing.
        boolean loginBeforePush = PassportManager.getInstance().getAccount().mLoginTime < loginMessageModel.pushTime;
        String lastLoginUtdid = PassportPreference.getInstance(context).getOldLoginUtdid();
        boolean honorWhiteBox = PassportBridgeYouku.isHonorPKG();
        Logger.e(TAG, "AccsLoginMessageModel:" + loginMessageModel);
        Logger.e(TAG, "skipCheckLoginStatus=" + loginMessageModel.skipCheckLoginStatus
                + " isDisplayDialog:" + isDisplayDialog
                + " isLogining:" + isLogining
                + " loginBeforePush:" + loginBeforePush
                + " lastLoginUtdid:" + lastLoginUtdid +
                " honorWhiteBox: " + honorWhiteBox
        );
        // The dialog shows if the skip flag is set, or if all four checks hold: the display type
        // allows it, no login is in progress, the login predates the push, and a previous login
        // utdid is stored. Example: skip false with all other checks true but an empty utdid goes
        // to the else branch.
        if (loginMessageModel.skipCheckLoginStatus || (isDisplayDialog && !isLogining && loginBeforePush && !TextUtils.isEmpty(lastLoginUtdid))) {
            try {
                // On the Honor package the method returns without a dialog even when the checks
                // pass.
                if (honorWhiteBox) {
                    Logger.e(TAG, "Accs.honorWhiteBox=true");
                    return;
                }
                Bundle args = new Bundle();
                args.putString("title", loginMessageModel.title);
                args.putString("message", loginMessageModel.content);
                args.putString("subMessage", loginMessageModel.subContent);
                args.putString("button_text", loginMessageModel.buttonText);
                args.putString("button_url", loginMessageModel.url);
                args.putInt("KEY_DIALOG_GRAVITY", dialogGravity);
                args.putBoolean("KEY_DIALOG_TYPE_MORE_THAN_90_DAYS", loginMessageModel.skipCheckLoginStatus);
                args.putString("button_url", loginMessageModel.url);
                args.putString("scm", loginMessageModel.scm);
                Logger.e(TAG, "start showLogoutDialog context:" + context + " Fragment:" + LogoutDialogListButtonFragment.class);
                MiscActivity.showFragment(context, LogoutDialogListButtonFragment.class, args);
                Logger.e(TAG, "end showLogoutDialog");
                // The listener is stored in a static field of the fragment class after the start
                // request, replacing any earlier one. PromptManager passes a listener that removes
                // its prompt layer on dismiss.
                LogoutDialogListButtonFragment.mListener = mListener;
            } catch (Throwable e) {
                Logger.e(TAG, "showLogoutDialog error :" + e.getMessage());
            }
        } else {
            Logger.e(TAG, "Accs.isLogining=true");
        }
    }

    /**
     * Assumes foreground unless the app monitor preferences say "isInBackground" is true. A
     * missing key reads as false, and any error keeps the default of true.
     */
    public static boolean isForground() {
        boolean isForground = true;
        try {
            isForground = !AppMonitorProxy.getAppPreferences().getBoolean("isInBackground", false);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Logger.e(TAG, "isForground=" + isForground);
        return isForground;
    }
}
