/*
 * Shows a bottom-anchored, non-cancelable dialog in which the user picks one resource from the
 * list passed in the arguments and then confirms it. A tab click updates the selection and
 * notifies the listener; choosing a resource that has a select audio marks the voice as not
 * complete until a playback callback sets it back. A local broadcast, registered in onAttach and
 * unregistered in onDetach, signals that the animation has loaded, and that in turn asks the
 * AiBoxController to show and play the selection's audio. Confirm either selects at once or checks
 * again every 300 ms until it may go on, then hands the choice to the listener and dismisses.
 */
package com.youku.aipartner.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.youku.aipartner.dto.HomeDetailDto;
import com.youku.aipartner.listener.IChooseItemClickListener;
import com.youku.aipartner.listener.IVoicePlayListener;
import com.youku.aipartner.utils.AiBoxController;
import com.youku.aipartner.widget.ChooseTabIndicator;
import com.youku.arch.util.ViewUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.dalroria.android.R;

import java.util.List;

public class ChildAiChooseDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Read from the ipResourceList argument; if it is null or empty, neither the tab listener nor
     * the confirm listener is installed.
     */
    private List<HomeDetailDto.IPResourceDTO> ipResourceList;
    /**
     * Current selection; it starts as the first resource and follows tab clicks.
     */
    private HomeDetailDto.IPResourceDTO ipResourceDTO;
    private IChooseItemClickListener iChooseItemClickListener;
    private View maskView;
    /**
     * True while no select audio is pending. A tab click on a resource with audio sets it false,
     * and only playback completion or a playback error sets it true again.
     */
    private boolean isVoiceComplete = true;
    private boolean isCompleteClick = false;
    private Activity mActivity;
    /**
     * Set from outside; without it, the broadcast still marks the animation as loaded but plays
     * nothing.
     */
    private AiBoxController chatRoleStateManager;
    /**
     * Created with the looper of the thread that builds the fragment, so the posted checks run on
     * that thread.
     */
    private Handler handler = new Handler();

    //记录lottie是否加载成功
    private boolean isLottieLoaded = false;
    private LottieLoadBroadcastReceiver lottieLoadBroadcastReceiver;

    public void setChatRoleStateManager(AiBoxController chatRoleStateManager) {
        this.chatRoleStateManager = chatRoleStateManager;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses do not close the dialog; the only dismiss call in this class is in
        // selectIp.
        setCancelable(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context != null && context instanceof Activity) {
            mActivity = (Activity) context;
        }

        //注册广播
        lottieLoadBroadcastReceiver = new LottieLoadBroadcastReceiver();
        // The receiver is registered with the application context's local manager, which is the
        // same manager onDetach unregisters from.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.youku.child.lottie.loadsuccess");
        LocalBroadcastManager.getInstance(AppInfoProvider2.getAppContext())
                .registerReceiver(lottieLoadBroadcastReceiver, intentFilter);
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because createDialog makes this view the dialog's content.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_ai_choose, null);
        initView(rootView);
        return createDialog(rootView);
    }

    private void initView(View rootView) {
        ChooseTabIndicator chooseTabIndicator = rootView.findViewById(R.id.chat_choose_indicator);
        chooseTabIndicator.setItemViewLayout(R.layout.dialog_ai_choose_indicator_item);
        maskView = rootView.findViewById(R.id.chat_choose_mask);
        // The mask starts hidden and is shown once confirm is pressed.
        ViewUtils.hideView(maskView);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("ipResourceList")) {
                ipResourceList = (List<HomeDetailDto.IPResourceDTO>) arguments.getSerializable("ipResourceList");
                chooseTabIndicator.updateTabs(ipResourceList);
            }
        }
        // With no resources the method returns before the tab and confirm listeners are set, so
        // pressing confirm does nothing.
        if (ipResourceList == null || ipResourceList.isEmpty()) {
            return;
        }
        ipResourceDTO = ipResourceList.get(0);
        chooseTabIndicator.setOnTabClickListener(new ChooseTabIndicator.OnTabClickListener() {
            @Override
            public void onTabClick(View v, int position) {
                // position indexes ipResourceList directly, so the tabs must appear in the same
                // order as the list.
                ipResourceDTO = ipResourceList.get(position);
                // The selection changes even without a listener, but the animation reset and the
                // pending-voice flag change only when a listener is set.
                if (iChooseItemClickListener != null) {
                    //lottie重置
                    isLottieLoaded = false;
                    iChooseItemClickListener.onItemChick(ipResourceDTO);
                    // Only resources with a select audio make confirm wait; tab clicks never set
                    // the flag back to true, because that is left to the playback callbacks.
                    if (!TextUtils.isEmpty(ipResourceDTO.selectAudio)) {
                        isVoiceComplete = false;
                    }
                }

            }
        });
        rootView.findViewById(R.id.choose_confirm).setOnClickListener(this);
    }

    private Dialog createDialog(View rootView) {
        Dialog dialog = new Dialog(getActivity(), R.style.AiDialogFullscreen);
        dialog.setContentView(rootView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        params.windowAnimations = R.style.AnimBottom;
        dialog.getWindow().setAttributes(params);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
        return dialog;
    }

    @Override
    public void onClick(View v) {
        // Without a listener confirm does nothing, which matters because selectIp calls the
        // listener without a null check.
        if (iChooseItemClickListener != null) {
            ViewUtils.showView(maskView);
            isCompleteClick = true;
            if (isVoiceComplete) {
                selectIp();
            } else {
                // Confirm waits in 300 ms steps until a play callback marks the voice complete. If the
                // animation has not loaded by then, no voice is playing and confirm goes through.
                handler.postDelayed(runnable, 300);
            }
        }
    }

    Runnable playRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    /**
     * Posts itself again every 300 ms. For example, if the audio finishes 700 ms after confirm is
     * pressed, the checks at 300 and 600 ms post again and the check at 900 ms selects.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            if (isVoiceComplete || !isLottieLoaded) {
                selectIp();
            } else {
                //继续阻断
                handler.postDelayed(this, 300);
            }
        }
    };

    /**
     * Hands the current selection to the listener, then dismisses; onDetach later drops any
     * pending check and tells the listener the dialog is gone.
     */
    private void selectIp() {
        iChooseItemClickListener.onConfirmClick(ipResourceDTO);
        dismiss();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Removing the pending check stops a post that runs after detach from calling the listener
        // or dismiss on a detached fragment.
        handler.removeCallbacks(runnable);
        mActivity = null;
        if (iChooseItemClickListener != null) {
            iChooseItemClickListener.onChooseDialogDismiss();
        }
        // Any error while unregistering is only logged, so the detach always completes.
        try {
            //取消广播监听
            LocalBroadcastManager.getInstance(AppInfoProvider2.getAppContext()).unregisterReceiver(lottieLoadBroadcastReceiver);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void setIChooseItemClickListener(IChooseItemClickListener iChooseItemClickListener) {
        this.iChooseItemClickListener = iChooseItemClickListener;
    }

    class LottieLoadBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            //lottie加载成功
            isLottieLoaded = true;
            // The flag is set even when the controller or the selection is missing; playback
            // starts only when both are present, and either callback marks the voice complete so a
            // waiting confirm can go through.
            if (chatRoleStateManager != null && ipResourceDTO != null) {
                chatRoleStateManager.showAndPlay(ipResourceDTO.selectAudioText, ipResourceDTO.selectAudio
                        , new IVoicePlayListener() {
                            @Override
                            public void onPlayComplete() {
                                isVoiceComplete = true;
                            }

                            @Override
                            public void onPlayError() {
                                isVoiceComplete = true;
                            }
                        });
            }
        }
    }
}
