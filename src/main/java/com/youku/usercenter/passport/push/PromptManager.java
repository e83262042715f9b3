/*
 * Places the logout dialog in the prompt control layer queue, so it appears only when the prompt
 * manager lets this layer open. init builds a layer with a fixed id and a status callback, then
 * requests opening. onReady shows the dialog through AccsLoginReceiver.showLogoutDialog with a
 * dismiss listener that removes the layer again. onRemove reopens the layer when it was pushed
 * aside by priority. The other callbacks only log.
 */
package com.youku.usercenter.passport.push;

import android.content.Context;
import android.util.Log;

import com.youku.promptcontrol.interfaces.PromptControlFactory;
import com.youku.promptcontrol.interfaces.PromptControlLayerInfo;
import com.youku.promptcontrol.interfaces.PromptControlLayerStatusCallback;
import com.youku.usercenter.account.util.Logger;
import com.youku.usercenter.passport.listener.OnFragmentDismissListener;

public class PromptManager {


    /**
     * Kept in a field so the callbacks can remove or reopen the same layer object that was opened.
     */
    PromptControlLayerInfo layerInfo;

    public void init(final Context mContext, final AccsLoginMessageModel loginMessageModel) {
        // Logs the current stack trace to show which code path requested the prompt.
        Logger.e(AccsLoginReceiver.TAG, "Accs.PromptManager init " + Log.getStackTraceString(new Throwable()));
        layerInfo = new PromptControlLayerInfo(
                "LAYER_ID_LOGINALERT_TOAST",
                new PromptControlLayerStatusCallback() {
                    @Override
                    public void onReady() {
                        Logger.e(AccsLoginReceiver.TAG, "Accs.onReady");
                        // Uses the bottom-gravity overload. The model and context are captured
                        // from init, so the dialog reflects the message that queued this layer.
                        AccsLoginReceiver.showLogoutDialog(mContext, loginMessageModel, new OnFragmentDismissListener() {
                            @Override
                            public void onDismiss() {
                                Logger.e(AccsLoginReceiver.TAG, "Accs.onDismiss,call remove");
                                try {
                                    // Removing the layer frees the prompt slot for other layers; a
                                    // failure here is caught so the dismissal itself is not
                                    // disturbed.
                                    PromptControlFactory.createPromptControlManager().remove(layerInfo);
                                } catch (Throwable e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onWaiting() {
                        Logger.e(AccsLoginReceiver.TAG, "Accs.onWaiting");
                    }

                    @Override
                    public void onShowing() {
                        Logger.e(AccsLoginReceiver.TAG, "Accs.onShowing");
                    }

                    @Override
                    public void onResume() {
                        Logger.e(AccsLoginReceiver.TAG, "Accs.onResume");
                    }

                    @Override
                    public void onPause() {
                        Logger.e(AccsLoginReceiver.TAG, "Accs.onPause");
                    }

                    @Override
                    public void onFail(PromptControlLayerStatusCallback.PromptErrorCode errCode) {
                        Logger.e(AccsLoginReceiver.TAG, "Accs.onFail");
                        if (errCode != null) {
                            Logger.e(AccsLoginReceiver.TAG, "Accs.reason=" + errCode.toString());
                        }
                    }

                    @Override
                    public void onRemove(boolean forcePopRespectingPriority) {
                        // When the removal came from a higher-priority prompt, the same layerInfo
                        // is queued again, so this dialog can still appear once that prompt is
                        // done.
                        if (forcePopRespectingPriority) {
                            Logger.e(AccsLoginReceiver.TAG, "Accs.onRemove,forcePopRespectingPriority=true,call tryopen Again");
                            PromptControlFactory.createPromptControlManager().tryOpen(layerInfo);
                        } else {
                            Logger.e(AccsLoginReceiver.TAG, "Accs.onRemove,forcePopRespectingPriority=false");
                        }

                    }
                }
        );
        Logger.e(AccsLoginReceiver.TAG, "Accs.tryOpen1");
        // Only the opening request happens here; the dialog itself appears later from onReady.
        PromptControlFactory.createPromptControlManager().tryOpen(layerInfo);
    }
}
