/*
 * Puts a parental lock check in front of buying paid content, then sends the user to one of
 * several payment paths chosen by a pay mode. checkLockAndPay shows the lock dialog and calls
 * dispatchPay only when verification succeeds. dispatchPay first requires login, then reads the
 * mode through getPayMode and either opens a pay page or shows the ticket dialog, logging a click
 * event for each path. The ticket path redeems a ticket code for the current show through a
 * network call and replays the video if it succeeds. videoId is the state that all of these paths
 * read.
 */
package com.yc.module.player.plugin.pay;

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

public class BasePayPlugin extends ChildAbsPlugin {

    /**
     * Passed unchanged to every PayUtil call in this class; nothing here assigns it, so it has to
     * be set before payment is triggered.
     */
    protected String videoId;

    public BasePayPlugin(final PlayerContext playerContext, PluginConfig2 config2) {
        super(playerContext, config2);
    }

    // The lock dialog has to be passed before the pay flow starts.
    protected void checkLockAndPay() {
        // Without a player context there is no activity to host the lock dialog, so the call does
        // nothing.
        if (getPlayerContext() == null) {
            return;
        }
        ILock iLock = ServiceManager.getService(ILock.class);
        Activity activity = getPlayerContext().getActivity();
        // If the lock service or the activity is missing, no dialog appears and payment is never
        // started.
        if (iLock != null && activity != null) {
            Dialog dialog = iLock.createLockDialog(activity, new ILock.IVertifyCallback() {
                @Override
                public void onSuccess() {
                    // Only a successful lock verification continues into payment; a failed or
                    // closed dialog leaves the pay flow untouched.
                    dispatchPay();
                }

                @Override
                public void onFail() {

                }

                @Override
                public void onClose() {

                }
            });
            DialogDisplay.showImmersive(dialog, activity);
        }
    }

    protected void dispatchPay() {
        // A logged-out user is sent to login and the method returns, so payment has to be
        // triggered again after signing in.
        if (!SdkServiceLocator.isLogin()) {
            UserManager.getInstance().goLogin(getPlayerContext().getActivity());
            return;
        }
        // Each handled mode opens its own path and logs one click event; modes 3 and 9 log the
        // same event name, and any other mode value does nothing.
        final int payMode = getPayMode();
        if (payMode == 3) {
            PayUtil.openPayPageWithTitle(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.vod");
        } else if (payMode == 2) {
            showTicketDialog();
            utControlClick("payguide_pop.ticket");
        } else if (payMode == 1) {
            PayUtil.openPayPageRequest(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.open_vip");
        } else if (payMode == 4) {
            PayUtil.openPayPage(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.edupackagepay");
        } else if (payMode == 9) {
            PayUtil.openPayPageNoCheck(getPlayerInstance(), videoId);
            utControlClick("payguide_pop.vod");
        }
    }

    /**
     * Protected, so a subclass can replace how the mode is found; dispatchPay reads the mode only
     * through this method.
     */
    protected int getPayMode() {
        return PayUtil.getPayMode(getPlayerContext(), videoId);
    }

    private void showTicketDialog() {
        DialogBuilder.create(getPlayerContext().getActivity())
                .setTitle("购买本片")
                .setContentText("使用后观影有效期：48小时")
                .setTitleTexts("取消", "用券购买")
                .setDialogCallback(new ChildBaseDialog.EmptyDialogCallback() {
                    @Override
                    public void onConfirm(Dialog me) {
                        // Both the ticket code and the show id are required; if either is empty it
                        // is logged and the confirm action stops without a request.
                        String code = PayUtil.getPayCode(mPlayerContext, videoId);
                        if (TextUtils.isEmpty(code)) {
                            Logger2.error("ChildPayBasePlugin", "ticket code is empty " + code);
                            return;
                        }
                        String showId = ChildPlayerUtil.getVideoInfo(mPlayer).getShowId();
                        if (TextUtils.isEmpty(showId)) {
                            Logger2.error("ChildPayBasePlugin", "showId is empty " + showId);
                            return;
                        }
                        JSONObject param = new JSONObject();
                        param.put("code", code);
                        param.put("showId", showId);
                        param.put("channel", "android@youkukids");
                        final PlayerApiService service = ServiceManager.getService(PlayerApiService.class);
                        // The request body is the JSON text of the code, the show id and a fixed
                        // channel string, and the activity is passed as the context for the
                        // callback.
                        service.useTicket(param.toString()).executeWithCallback(
                                getPlayerContext().getActivity(),
                                new MtopResultCallback() {
                                    @Override
                                    public void onFinish(boolean isSuccess, Object statusCode, MtopTask mtopTaskHandle, MtopException exception) {
                                        if (isSuccess) {
                                            // A successful redemption replays the current video,
                                            // so playback restarts after the purchase; any failure
                                            // only shows a short tip.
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
