/*
 * Screen that drives casting one video to a DLNA device. It wires a device/definition picker, a
 * play button, a seek bar and a row of action buttons to the shared ScreeningStateHolder and to
 * DlnaApiBu's projection API. Control flows one way: user actions call the state holder or the
 * projection, and the projection reports back through projListener. projListener moves the screen
 * through PlayerProjCtrlStat values via updateProjStat, which rebuilds the buttons through
 * showButtons. The listener is registered in initData and unregistered in onDestroy, so it only
 * touches views that initView has already found.
 */
package com.yc.module.player.screening;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.LogEx;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.c;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.StringUtil;
import com.yc.module.player.R;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.widget.ChildVideoSeekBar;
import com.yc.module.player.widget.PlayControlButton;
import com.yc.module.player.widget.PlayerTitleBarCreator;
import com.yc.module.player.widget.PlayerViewUtil;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.UtReporter;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.ChildTitleBar;
import com.yc.sdk.widget.dialog.builder.ChildDialogBuilder;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.multiscreen.Client;
import com.yunos.tvhelper.youku.dlna.api.DlnaApiBu;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerAttr;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaPlayerStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjExitReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjStat;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccMode;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.DlnaProjSuccReason;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProj;
import com.yunos.tvhelper.youku.dlna.api.DlnaPublic.IDlnaProjListener;

import java.util.HashMap;

public class ScreeningActivity extends ChildBaseActivity {

    /**
     * Each action button keeps the view id that mOnClickListener dispatches on and a label
     * resource. -1 means no label is set when the button is created; DEFINITION gets its text
     * later in updateProjStat from the request's definition.
     */
    private enum ProjCtrlBtn {
        DEFINITION(R.id.child_screening_proj_definition, -1),
        DEVPICKER(R.id.child_screening_proj_devpicker, R.string.child_screening_proj_devpicker),
        EXIT(R.id.child_screening_proj_exit, R.string.child_screening_proj_exit),
        RETRY(R.id.child_screening_proj_retry, R.string.child_screening_proj_retry);

        final int mViewId;
        final int mTextResId;

        ProjCtrlBtn(int viewId, int textResId) {
            mViewId = viewId;
            mTextResId = textResId;
        }
    }

    /**
     * Per-state display settings: status text, its colour, the title background, and whether the
     * volume view is shown (true only for CONNECTED and PROJECTING).
     */
    public enum PlayerProjCtrlStat {
        CONNECTING(R.string.child_screening_proj_stat_connecting, R.color.child_screening_proj_stat_normal, R.drawable.child_screening_proj_title_normal, false, false),
        CONNECTED(R.string.child_screening_proj_stat_connected, R.color.child_screening_proj_stat_normal, R.drawable.child_screening_proj_title_normal, true, false),
        CONNECT_ERR(R.string.child_screening_proj_stat_connecterr, R.color.child_screening_proj_stat_fail, R.drawable.child_screening_proj_title_err, false, true),
        PROJECTING(R.string.child_screening_proj_stat_projecting, R.color.child_screening_proj_stat_normal, R.drawable.child_screening_proj_title_normal, true, false),
        DISCONNECTED(R.string.child_screening_proj_stat_disconnected, R.color.child_screening_proj_stat_normal, R.drawable.child_screening_proj_title_normal, false, false);
        public final int mTextResId;
        public final int mColorResId;
        public final int mTitleBgResId;
        public final boolean mNeedVol;
        public final boolean mNeedProjGuide;

        PlayerProjCtrlStat(int stringResId, int colorResId, int titleBg, boolean needVol, boolean needProjGuide) {
            c.dV(stringResId != -1);
            c.dV(colorResId != -1);
            c.dV(titleBg != -1);
            mTextResId = stringResId;
            mColorResId = colorResId;
            mTitleBgResId = titleBg;
            mNeedVol = needVol;
            mNeedProjGuide = needProjGuide;
        }
    }

    private ScreeningDefinitionAndDeviceComponent screeningComponent;
    /**
     * Last definition chosen in the picker, or null if none has been chosen yet; onPaySuccess
     * re-applies it.
     */
    private PrioritizedName selectedItem;

    /**
     * Last positive position the player reported; the retry button restarts casting from here.
     */
    private int playerProgress;
    private TextView elapsedTimeView;
    private TextView durationView;
    private ChildVideoSeekBar progressBar;
    private PlayControlButton playButton;
    private ScreeningProjCtrlVolView volumeView;
    /**
     * Set on the first attribute update of a session so PROJECTING is entered once; onProjExit
     * clears it.
     */
    private boolean projecting = false;
    private TextView mTitleView;

    /**
     * Handles the result of a video-info request. On failure it shows an error dialog on the UI
     * thread and reopens the device list. showDevices runs on the calling thread, not inside the
     * Runnable.
     */
    private ScreeningGetVideoInfoListener videoInfoListener = new ScreeningGetVideoInfoListener() {
        @Override
        public void getVideoInfoResult(boolean succ, String msg) {
            if (!succ) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Skips the dialog when the page is already closing.
                        if (!isFinishing()) {
                            // Confirming the dialog finishes the activity, so a failed info
                            // request ends the page once the user acknowledges the message.
                            ChildDialogBuilder.with(ScreeningActivity.this).setTitle(AppInfo2.getApplication().getResources().getString(R.string.child_screening_error_title)).setMessage(msg).setConfirmText(AppInfo2.getApplication().getResources().getString(R.string.child_screening_error_ok)).setConfirmListener(new ChildBaseDialog.OnConfirmListener() {
                                @Override
                                public void onConfirm(Dialog dialog) {
                                    ScreeningActivity.this.finish();
                                }
                            }).show();
                        }
                    }
                });
                screeningComponent.showDevices(null);
            }
        }


    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        c.dU(false);
        EventBusManager.getInstance().getEventBus().register(this);
        pageFrame.setTitleBarCreator(new PlayerTitleBarCreator(this));
        setContentView(R.layout.child_activity_screening);
        // initView must come before initData, because initData's calls to showDevices and its
        // listener callbacks use the component and views that initView sets up.
        initView();
        initData();
    }

    private ChildTitleBar mTitleBar;

    @Override
    public void onTitleBarCreated(ChildTitleBar titlebarView) {
        super.onTitleBarCreated(titlebarView);
        // Kept so projListener can refresh the title when a new projection request starts.
        mTitleBar = titlebarView;
        mTitleBar.setTitle(ScreeningStateHolder.getInstance().getVideoTitle());
        mTitleBar.setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Closes the page and reports the click. The state holder is stopped only when no projection
     * is active, so an ongoing cast keeps playing after the user leaves.
     */
    @Override
    public void onBackPressed() {
        finish();
        HashMap<String, String> map = new HashMap<>();
        map.put("spm", IUTBase.SITE+".Page_Xkid_Cast_Screen.click_back");
        map.put("scm", "20140670.api.Page_Xkid_Cast_Screen.click_back");
        map.put("videoid", ScreeningStateHolder.getInstance().getVideoId());
        UtReporter.utControlClick("Page_Xkid_Cast_Screen",  "click_back",map);


        if (DlnaApiBu.api().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            ScreeningStateHolder.getInstance().stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        volumeView.onActivityDestroy();
        // Stops projection callbacks from reaching this destroyed activity's views.
        DlnaApiBu.api().proj().unregisterListenerIf(projListener);
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    //支付成功，如果是VIP，则重新获取视频信息；
    @Subscribe(eventType = "kubus://child/cashier/pay_success", threadMode = ThreadMode.MAIN)
    public void onPaySuccess(Event event) {
        // Only a logged-in VIP triggers a refetch for the current device. On success the last
        // chosen definition is applied again; on failure the message is shown as a toast.
        if (SdkServiceLocator.isLogin() && ServiceManager.getService(IAccount.class).isVIP()) {
            ScreeningStateHolder.getInstance().requestVideoInfo(ScreeningActivity.this, ScreeningStateHolder.getInstance().getDevice(),
                    new ScreeningGetVideoInfoListener() {
                        @Override
                        public void getVideoInfoResult(boolean succ, String msg) {
                            if (succ) {
                                ScreeningStateHolder.getInstance().switchDefinition(ScreeningActivity.this, selectedItem);
                            } else {
                                UtTracker.toast(msg);
                            }
                        }
                    });
        }
    }

    /**
     * 获取当前页面的utPageName
     */
    @Override
    @NonNull
    public String getUTPageName() {
        return "Page_Xkid_Cast_Screen";
    }

    /**
     * 获取当前页面的utPageSPM
     */
    @Override
    @NonNull
    public String getUTPageSPM() {
        return IUTBase.SITE+".Page_Xkid_Cast_Screen";
    }


    /**
     * 获取当前页面的扩展的UT打点信息
     */
    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    /**
     * Dispatches on view id; the ids are assigned from ProjCtrlBtn in showButtons.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (ScreeningStateHolder.getInstance() == null) {
                return;
            }

            if (R.id.child_screening_proj_definition == v.getId()) {
                screeningComponent.showDefinitionList(ScreeningStateHolder.getInstance().getDefinitionList());
            } else if (R.id.child_screening_proj_devpicker == v.getId()) {
                screeningComponent.showDevices(null);
            } else if (R.id.child_screening_proj_exit == v.getId()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("spm", IUTBase.SITE+".Page_Xkid_Cast_Screen.click_quite");
                map.put("scm", "20140670.api.Page_Xkid_Cast_Screen.click_quite");
                map.put("videoid", ScreeningStateHolder.getInstance().getVideoId());
                UtReporter.utControlClick("Page_Xkid_Cast_Screen",  "click_quite",map);
                // Exit closes the page and then always stops the state holder, unlike back, which
                // stops it only when the projection is idle.
                finish();
                ScreeningStateHolder.getInstance().stop();
            } else if (R.id.child_screening_proj_retry == v.getId()) {
                ScreeningStateHolder.getInstance().start(playerProgress);
            }
        }
    };

    /**
     * Drives the screen from projection events. playerStat caches the player state last shown, so
     * the play button icon changes only when that state changes.
     */
    private IDlnaProjListener projListener = new IDlnaProjListener() {
        private DlnaPlayerStat playerStat = DlnaPlayerStat.STOPPED;

        @Override
        public void onProjReqStart() {
            // When a new request starts while something is already playing, the play/pause icon is
            // synced to the player's current state.
            if (DlnaApiBu.api().proj().stat() == DlnaProjStat.PLAYING) {
                playerStat = DlnaApiBu.api().proj().getPlayerStat();

                if (playerStat == DlnaPlayerStat.PLAYING) {
                    playButton.setImageResource(R.drawable.child_play_control_pause_btn_green);
                } else {
                    playButton.setImageResource(R.drawable.child_play_control_play_btn_green);
                }
            }

            updateProjStat(PlayerProjCtrlStat.CONNECTING);
            durationView.setText(StringUtil.formatTime(DlnaApiBu.api().proj().req().mDuration));

            mTitleBar.setTitle(ScreeningStateHolder.getInstance().getVideoTitle());
            // Start position as a percentage of the duration: a start of 30 with a duration of 120
            // gives 30*100/120 = 25.
            progressBar.setProgress(DlnaApiBu.api().proj().req().mStartPos * 100 / DlnaApiBu.api().proj().req().mDuration);
        }

        @Override
        public void onProjReqResult(int result) {
            // A result of 0 means the device accepted the request; any other value shows the error
            // state with retry.
            updateProjStat(result == 0 ? PlayerProjCtrlStat.CONNECTED : PlayerProjCtrlStat.CONNECT_ERR);
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPlayerAttr attr) {
            // PROJECTING is entered once the player reports either its state or its progress;
            // projecting stops later updates from entering it again.
            if (!projecting && (DlnaApiBu.api().proj().isPlayerStatReady() || DlnaApiBu.api().proj().isPlayerProgReady())) {
                projecting = true;
                updateProjStat(PlayerProjCtrlStat.PROJECTING);
            }

            if (playerStat != DlnaApiBu.api().proj().getPlayerStat()) {
                playerStat = DlnaApiBu.api().proj().getPlayerStat();

                if (playerStat == DlnaPlayerStat.PLAYING) {
                    playButton.setImageResource(R.drawable.child_play_control_pause_btn_green);
                } else {
                    playButton.setImageResource(R.drawable.child_play_control_play_btn_green);
                }
            }

            if (DlnaPlayerAttr.PROGRESS == attr) {
                int progress = DlnaApiBu.api().proj().getPlayerProgress();
                // Non-positive readings are ignored, so the elapsed time, the bar and the retry
                // position keep their last value. Example: progress 60 with duration 240 sets the
                // bar to 25.
                if (progress > 0) {
                    playerProgress = progress;
                    elapsedTimeView.setText(StringUtil.formatTime(progress));
                    progressBar.setProgress(progress * 100 / DlnaApiBu.api().proj().req().mDuration);
                }
            }
        }

        @Override
        public void onProjSucc(DlnaProjSuccReason r, DlnaProjSuccMode mode) {
        }

        @Override
        public void onProjExit(DlnaProjExitReason reason) {
            // Cleared so the next session can reach PROJECTING again.
            projecting = false;
            updateProjStat(PlayerProjCtrlStat.DISCONNECTED);

            // 播放结束
            if (reason == DlnaProjExitReason.PLAYER_COMPLETE) {
                // Only a natural end of playback is passed to the state holder; other exit reasons
                // just show the disconnected state.
                ScreeningStateHolder.getInstance().onPlayComplete(ScreeningActivity.this, null);
            }
        }
    };

    private void initView() {
        screeningComponent = new ScreeningDefinitionAndDeviceComponent(pageFrame.getContentView());
        screeningComponent.setSelectListener(new ScreeningDefinitionAndDeviceComponent.OnScreeningSelectDataListener() {
            @Override
            public void onSelect(int type, int position, Object data) {
                // type 1: 选择设备；type 0: 选择清晰度
                if (type == 1) {
                    // Connecting goes through videoInfoListener, so a failed info request shows
                    // the error dialog.
                    ScreeningStateHolder.getInstance().connectDevice(ScreeningActivity.this, (Client) data, videoInfoListener);
                } else if (type == 0) {
                    // Stored before switching so a later pay success can re-apply the same
                    // definition.
                    selectedItem = (PrioritizedName) data;
                    ScreeningStateHolder.getInstance().switchDefinition(ScreeningActivity.this, selectedItem);
                }
            }
        });

        // The volume view is told about activity creation here and about destruction in onDestroy.
        volumeView = (ScreeningProjCtrlVolView) findViewById(R.id.child_screening_proj_vol);
        volumeView.onActivityCreate();
        mTitleView = (TextView) findViewById(R.id.child_screening_proj_title);

        elapsedTimeView = (TextView) findViewById(R.id.small_time_left);
        durationView = (TextView) findViewById(R.id.small_time_right);
        progressBar = (ChildVideoSeekBar) findViewById(R.id.plugin_small_seekbar);
        playButton = (PlayControlButton) findViewById(R.id.plugin_small_play_control_btn);

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decides from the live player state, not the listener's cache, and updates the
                // icon at once instead of waiting for the next attribute callback.
                if (DlnaApiBu.api().proj().getPlayerStat() == DlnaPlayerStat.PLAYING) {
                    DlnaApiBu.api().proj().pause();
                    playButton.setImageResource(R.drawable.child_play_control_play_btn_green);
                } else {
                    DlnaApiBu.api().proj().play();
                    playButton.setImageResource(R.drawable.child_play_control_pause_btn_green);
                }
            }
        });

        progressBar.setOnSeekBarChangeListener(new ChildVideoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(ChildVideoSeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(ChildVideoSeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStopTrackingTouch(ChildVideoSeekBar seekBar) {
                IDlnaProj proj = DlnaApiBu.api().proj();
                if (null != proj && null != proj.req()) {
                    // Converts the bar percentage back into a position, multiplying before
                    // dividing so integer division keeps precision: 50 with a duration of 240
                    // gives 50*240/100 = 120.
                    int progress = seekBar.getProgress() * DlnaApiBu.api().proj().req().mDuration / 100;
                    elapsedTimeView.setText(StringUtil.formatTime(progress));
                    DlnaApiBu.api().proj().seek(progress);
                }
            }
        });

        // Both stay disabled until updateProjStat enables them for PROJECTING.
        playButton.setEnabled(false);
        progressBar.setEnabled(false);
        findViewById(R.id.language).setVisibility(View.GONE);
        findViewById(R.id.quality).setVisibility(View.GONE);
    }


    /**
     * Registers the listener first, so callbacks from the actions below reach the screen. With no
     * device, or a device not in the current device list, the picker is shown. A listed device
     * without video info is connected again, which fetches the info. With info present, casting
     * starts only if the projection is idle.
     */
    private void initData() {
        DlnaApiBu.api().proj().registerListener(projListener);

        if (ScreeningStateHolder.getInstance().getDevice() == null) {
            screeningComponent.showDevices(null);
        } else {
            if (DlnaApiBu.api().devs().devs().contains(ScreeningStateHolder.getInstance().getDevice())) {
                if (ScreeningStateHolder.getInstance().getVideoInfo() == null) {
                    ScreeningStateHolder.getInstance().connectDevice(this, ScreeningStateHolder.getInstance().getDevice(), videoInfoListener);
                } else {
                    // Comparing ordinals here gives the same result as comparing the enum values.
                    if (DlnaApiBu.api().proj().stat().ordinal() == DlnaProjStat.IDLE.ordinal()) {
                        ScreeningStateHolder.getInstance().start();
                    }
                }
            } else {
                screeningComponent.showDevices(null);
            }
        }
    }

    /**
     * 更新投放状态
     */
    private void updateProjStat(PlayerProjCtrlStat state) {
        c.dV(state != null);
        LogEx.i("state", "proj stat: " + state);

        // The status text and colour come from the state's resources; the title background changes
        // with it.
        TextView stat = (TextView) findViewById(R.id.child_screening_proj_stat);
        stat.setText(state.mTextResId);
        stat.setTextColor(getResources().getColor(state.mColorResId));

        mTitleView.setBackgroundResource(state.mTitleBgResId);

        // Seeking and play/pause are only possible while projecting.
        boolean volumeAndProgress = PlayerProjCtrlStat.PROJECTING == state;
        progressBar.setEnabled(volumeAndProgress);
        playButton.setEnabled(volumeAndProgress);

        if (PlayerProjCtrlStat.CONNECTING == state) {
            showButtons(ProjCtrlBtn.EXIT);

            // While connecting and once connected, the title shows the target device's name from
            // the current request.
            mTitleView.setText(DlnaApiBu.api().proj().req().mDev.getName());
        } else if (PlayerProjCtrlStat.CONNECTED == state) {
            showButtons(ProjCtrlBtn.EXIT);

            mTitleView.setText(DlnaApiBu.api().proj().req().mDev.getName());
        } else if (PlayerProjCtrlStat.CONNECT_ERR == state) {
            // After a failure the user can retry from playerProgress, exit, or pick another
            // device.
            showButtons(ProjCtrlBtn.RETRY, ProjCtrlBtn.EXIT, ProjCtrlBtn.DEVPICKER);

        } else if (PlayerProjCtrlStat.PROJECTING == state) {
            // The definition button appears only when the state holder has a non-empty definition
            // list.
            if (ScreeningStateHolder.getInstance().getDefinitionList() != null && !ScreeningStateHolder.getInstance().getDefinitionList().isEmpty()) {
                showButtons(ProjCtrlBtn.DEFINITION, ProjCtrlBtn.EXIT, ProjCtrlBtn.DEVPICKER);
            } else {
                showButtons(ProjCtrlBtn.EXIT, ProjCtrlBtn.DEVPICKER);
            }

        } else if (PlayerProjCtrlStat.DISCONNECTED == state) {
            showButtons(ProjCtrlBtn.RETRY, ProjCtrlBtn.EXIT, ProjCtrlBtn.DEVPICKER);

        } else {
            c.dV(false);
        }

        // Looked up after showButtons, so it is null whenever the DEFINITION button is not in the
        // current row.
        TextView tv = (TextView) findViewById(R.id.child_screening_proj_definition);
        if (tv != null) {
            tv.setText(DlnaApiBu.api().proj().req().mDefinition);
        }

        volumeView.setVisibility(state.mNeedVol ? View.VISIBLE : View.GONE);

        // Refreshes the wrapping layout after visibility and text changes.
        PlayerViewUtil.refreshLayout((ViewGroup) findViewById(R.id.wrapLayout), true);
    }

    /**
     * 设置需要显示的投放按钮
     */
    private void showButtons(ProjCtrlBtn... btns) {
        c.dV(btns.length > 0);

        LinearLayout parent = (LinearLayout) findViewById(R.id.child_screening_proj_btns);
        parent.removeAllViews();

        for (int i = 0; i < btns.length; i++) {
            TextView btn = new TextView(this);

            btn.setSingleLine(true);
            btn.setGravity(Gravity.CENTER);
            btn.setTextAppearance(this, R.style.Child_Screening_Proj_Btns);
            btn.setId(btns[i].mViewId);
            if (-1 != btns[i].mTextResId) {
                btn.setText(btns[i].mTextResId);
            }
            btn.setOnClickListener(mOnClickListener);

            // Several buttons use the normal width with left, middle and right backgrounds; for
            // three buttons, index 0 is left, 1 is middle and 2 is right. A single button uses the
            // large width and its own background.
            int cx = 0;
            if (btns.length > 1) {
                if (i == 0) {
                    btn.setBackgroundResource(R.drawable.child_screening_proj_btns_left);
                } else if (i == (btns.length - 1)) {
                    btn.setBackgroundResource(R.drawable.child_screening_proj_btns_right);
                } else {
                    btn.setBackgroundResource(R.drawable.child_screening_proj_btns_mid);
                }

                cx = getResources().getDimensionPixelSize(R.dimen.child_screening_proj_btns_item_width);

            } else {
                btn.setBackgroundResource(R.drawable.child_screening_proj_btns_single);
                cx = getResources().getDimensionPixelSize(R.dimen.child_screening_proj_btns_item_width_large);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(cx, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Every button after the first gets a left margin the size of the divider, so the
            // buttons are spaced evenly.
            if (i > 0) {
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.child_screening_divider_size), 0, 0, 0);
            }

            parent.addView(btn, lp);
        }
    }
}
