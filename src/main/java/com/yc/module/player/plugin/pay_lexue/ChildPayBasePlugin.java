/*
 * Player plugin base that leads the user from a lock check to payment. showLockDialog shows the
 * lock service's verification dialog, and only a successful check calls handlePayByMode.
 * handlePayByMode sends logged-out users to login. Otherwise it reads the pay mode for the shared
 * videoId and either starts a PayUtil pay page or opens the ticket dialog, logging a click event
 * for each branch. The ticket dialog posts the ticket code and show id through useTicket and
 * replays the video on success.
 */
package com.yc.module.player.plugin.pay_lexue;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.yc.foundation.framework.network.MtopException;
import com.yc.foundation.framework.network.MtopResultCallback;
import com.yc.foundation.framework.network.MtopTask;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.PlayerApiService;
import com.yc.module.player.plugin.ChildAbsPlugin;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.business.service.ILock;
import com.yc.sdk.business.user.UserManager;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.yc.sdk.widget.dialog.util.DialogDisplay;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;

public class ChildPayBasePlugin extends ChildAbsPlugin {

    /**
     * Read by every pay path here but never assigned in this class, so it must be set before
     * showLockDialog or handlePayByMode runs.
     */
    protected String videoId;

    public ChildPayBasePlugin(PlayerContext context, PluginConfig2 config) {
        super(context, config);
    }

    protected void showLockDialog() {
        // Without a player context there is no activity to host the dialog, so the call does
        // nothing.
        if (getPlayerContext() == null) {
            return;
        }
        ILock lock = ServiceManager.getService(ILock.class);
        Activity activity = getPlayerContext().getActivity();
        // If the lock service or the activity is missing, the call silently does nothing. Only
        // onSuccess continues to payment; closing or failing the check leaves things as they are.
        if (lock != null && activity != null) {
            Dialog dialog = lock.createLockDialog(activity, new ILock.IVertifyCallback() {
                @Override
                public void onSuccess() {
                    // after unlock.
                    handlePayByMode();
                }
                @Override
                public void onClose() {
                    // do nothing.
                }
                @Override
                public void onFail() {
                    // do nothing.
                }
            });
            DialogDisplay.showImmersive(dialog, activity);
        }
    }


    /**
     * 根据支付模式发起支付
     */
    protected void handlePayByMode() {
        // Logged-out users only start the login flow and the pay mode is not checked, so payment
        // has to be triggered again after login.
        if (!SdkServiceLocator.isLogin()) {
            UserManager.getInstance().goLogin(getPlayerContext().getActivity());
            return;
        }
        // A mode that matches no branch, such as 0 or 5, launches nothing and logs no click. Modes
        // 3 and 9 log the same click key but use different launchers.
        int mode = getPayMode();
        if (mode == 3) {
            PayUtil.launchPayView1122(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.vod");
        } else if (mode == 2) {
            showTicketDialog();
            utControlClick("payguide_pop.ticket");
        } else if (mode == 1) {
            PayUtil.launchPayViewForResult(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.open_vip");
        } else if (mode == 4){
            PayUtil.launchPayView(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.edupackagepay");
        } else if (mode == 9) {
            PayUtil.launchPayViewDirect(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.vod");
        }
    }

    /**
     * Overridable hook; the base version asks PayUtil using the player context and videoId.
     */
    protected int getPayMode() {
        return PayUtil.getPayMode(getPlayerContext(), videoId);
    }

    /**
     * 用券购买本片的确认弹窗
     */
    private void showTicketDialog() {
        // Only onConfirm is overridden, so the ticket flow below runs only when the user confirms.
        DialogBuilder.create(getPlayerContext().getActivity())
            .setTitle("购买本片")
            .setContentText(new StringBuilder().append("使用后观影有效期：48小时").toString())
            .setTitleTexts("取消", "用券购买")
            .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                @Override
                public void onConfirm(Dialog dialog) {
                    // 1 let's check
                    final String code = PayUtil.getPayCode(mPlayerContext, videoId);
                    // A missing ticket code aborts with a log entry and no message to the user; a
                    // missing show id is handled the same way below.
                    if (TextUtils.isEmpty(code)) {
                        Logger2.error("ChildPayBasePlugin", "ticket code is empty " + code);
                        return;
                    }
                    String showId = ChildPlayerUtil.getVideoInfo(mPlayer).getShowId();
                    if (TextUtils.isEmpty(showId)) {
                        Logger2.error("ChildPayBasePlugin", "showId is empty " + showId);
                        return;
                    }
                    // Sent as a JSON string, for example
                    // {"code":"<code>","showId":"<showId>","channel":"android@youkukids"}.
                    JSONObject object = new JSONObject();
                    object.put("code", code);
                    object.put("showId", showId);
                    object.put("channel", "android@youkukids");

                    // 2. use the mtop interface
                    ServiceManager.getService(PlayerApiService.class)
                        .useTicket(object.toString())
                        .executeWithCallback(getPlayerContext().getActivity(),
                            new MtopResultCallback() {
                                @Override
                                public void onFinish(boolean success, Object data, MtopTask task, MtopException exception) {
                                    // On success the player replays the video. Any failure,
                                    // including a network exception, shows a generic tip and
                                    // leaves the player unchanged.
                                    if (success) {
                                        // just replay the video
                                        getPlayerInstance().replay();
                                    } else {
                                        ChildUtils.showTips("失败了");
                                    }
                                }
                            });
                }
            }).show();
    }
}
