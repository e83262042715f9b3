/*
 * Runs the remote-control screen for a video cast to a DLNA device through the DlnaApiBu
 * projection API and ScreeningManager. onCreate registers on the event bus, builds views with
 * every playback control disabled, then initData registers the projection listener and either
 * opens the device picker, fetches video info for the chosen device, or starts projection.
 * Callbacks on mDlnaProjListener drive setStat, which updates the status text, enables seeking and
 * play/pause only while projecting, and rebuilds the row of action buttons. Those buttons all
 * share mOnClickListener, which dispatches on view id. onDestroy unregisters the listener and the
 * event bus subscription.
 */
package com.dalroria.android.playback.screening;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.TvLog;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.DateUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.util.PrioritizedName;
import com.yc.module.player.widget.ChildVideoSeekBar;
import com.yc.module.player.widget.PlayControlButton;
import com.yc.module.player.widget.PlayerTitleWidget;
import com.yc.module.player.widget.PlayerWidgetUtils;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.EventBusManager;
import com.yc.sdk.base.activity.ChildBaseActivity;
import com.yc.sdk.business.service.IAccount;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.UtTracker;
import com.yc.sdk.widget.TitleBar;
import com.yc.sdk.widget.dialog.confirm.ChildBaseDialog;
import com.yc.sdk.widget.dialog.util.DialogBuilder;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.multiscreen.Client;
import com.dalroria.android.R;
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
     * Hosts the device and definition pickers on the root layout; it is created in initView, and
     * its selections are passed on to ScreeningManager.
     */
    private ScreeningDefinitionAndDeviceComponent screeningDefinitionAndDeviceComponent;
    private TitleBar baseTitleBar;
    private TextView mTitleView;
    private TextView mLeftTime;
    private TextView mRightTime;
    private ChildVideoSeekBar mSeekBar;
    private PlayControlButton mPlayControlButton;
    private ScreeningProjCtrlVolView mVolView;
    /**
     * Becomes true on the first attribute update after the player reports state or progress ready,
     * which moves the status to PROJECTING. onProjExit resets it, so the next session makes that
     * transition again.
     */
    private boolean mIsPlayerReady;
    /**
     * Last positive progress from a PROGRESS update, in the same units as req().mDuration; RETRY
     * passes it to start(int). It stays 0 until such an update arrives, and onProjExit does not
     * clear it.
     */
    private int mProjProg;
    /**
     * Last definition picked in the picker, reapplied after a payment success; null until the user
     * picks one.
     */
    private PrioritizedName selectQuality;

    /**
     * Used when a device is selected from initData or the picker, and only a failed result is
     * acted on. On the UI thread it shows an error dialog whose confirm finishes the activity,
     * unless the activity is already finishing.
     */
    private ScreeningGetVideoInfoListener screeningGetVideoInfoListener = new ScreeningGetVideoInfoListener() {
        @Override
        public void getVideoInfoResult(boolean result, final String reason) {
            if (!result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            DialogBuilder.create(ScreeningActivity.this)
                                    .setTitle(AppInfo2.getApplication().getResources().getString(R.string.child_screening_error_title))
                                    .setContentText(reason)
                                    .setTitleText(AppInfo2.getApplication().getResources().getString(R.string.child_screening_error_ok))
                                    .setDialogCallback(new ChildBaseDialog.AbstractDialogCallback() {
                                        @Override
                                        public void onConfirm(Dialog dialog) {
                                            finish();
                                        }
                                    })
                                    .show();
                        }
                        // Runs whether or not the dialog was shown, so the device picker reopens
                        // after every failure.
                        screeningDefinitionAndDeviceComponent.showDevices(null);
                    }
                });
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Preconditions.setEnabled(false);
        // Needed for onPaySuccess to receive events; paired with the unregister in onDestroy.
        EventBusManager.getInstance().getEventBus().register(this);
        pageFrame.setBaseTitleBar(new PlayerTitleWidget(this));
        setContentView(R.layout.child_activity_screening);
        // initView must run first: initData may call showDevices on the component that initView
        // creates, and listener callbacks write to the views it looks up.
        initView();
        initData();

    }

    @Override
    public void onInitTitleBar(TitleBar titleBar) {
        super.onInitTitleBar(titleBar);

        // Kept so onProjReqStart can refresh the title when a new projection request starts.
        baseTitleBar = titleBar;
        baseTitleBar.setTitle(ScreeningManager.getInstance().getVideoTitle());
        baseTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes, records the back click, and stops ScreeningManager only when the projection
        // stat is IDLE; in any other stat the manager is left as it is when the page closes.
        finish();
        HashMap<String, String> map2 = new HashMap<>();
        map2.put("spm",IUTBase.SITE+".Page_Xkid_Cast_Screen.click_back");
        map2.put("scm","20140670.api.Page_Xkid_Cast_Screen.click_back");
        map2.put("videoid", ScreeningManager.getInstance().getVideoId());
        UtTracker.utControlClick("Page_Xkid_Cast_Screen","click_back",map2);
        if (DlnaApiBu.getApi().proj().stat() == DlnaPublic.DlnaProjStat.IDLE) {
            ScreeningManager.getInstance().stop();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the onActivityCreate call in initView.
        mVolView.onActivityDestroy();
        DlnaApiBu.getApi().proj().unregisterListenerIf(mDlnaProjListener);
        EventBusManager.getInstance().getEventBus().unregister(this);
    }

    /**
     * Delivered on the main thread. For a logged-in VIP it requests video info again for the
     * current cast client, then reapplies selectQuality (null if nothing was picked) or shows the
     * failure reason as a tip.
     */
    @Subscribe(eventType = {"kubus://child/cashier/pay_success"}, threadMode = ThreadMode.MAIN)
    public void onPaySuccess(Event event) {
        if ((SdkServiceLocator.isLogin()&&ServiceManager.getService(IAccount.class).isVIP())) {
            ScreeningManager.getInstance().requestVideoInfo(this, ScreeningManager.getInstance().getCastClient(), new ScreeningGetVideoInfoListener() {
                @Override
                public void getVideoInfoResult(boolean result, String reason) {
                    if (result) {
                        ScreeningManager.getInstance().selectQuality(ScreeningActivity.this, selectQuality);
                    } else {
                        ChildUtils.showTips(reason);
                    }
                }
            });
        }
    }

    /**
     * Receives projection lifecycle callbacks. onProjReqStart posts its view work to the UI
     * thread, setStat posts its own, and onUpdatePlayerAttr writes to views directly.
     */
    private IDlnaProjListener mDlnaProjListener = new IDlnaProjListener() {
        // Cached player stat, so onUpdatePlayerAttr swaps the button icon only when the live stat
        // differs and repeated updates don't keep resetting it.
        private DlnaPlayerStat playerStat = DlnaPlayerStat.STOPPED;

        @Override
        public void onProjReqStart() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The icon is synced with the player stat only when a projection is already
                    // PLAYING; otherwise it is left as it was.
                    if (DlnaApiBu.getApi().proj().stat() == DlnaProjStat.PLAYING) {
                        playerStat = DlnaApiBu.getApi().proj().getPlayerStat();
                        if (playerStat == DlnaPlayerStat.PLAYING) {
                            mPlayControlButton.setImageResource(R.drawable.child_play_control_pause_btn_green);
                        } else {
                            mPlayControlButton.setImageResource(R.drawable.child_play_control_play_btn_green);
                        }

                    }
                    setStat(PlayerProjCtrlStat.CONNECTING);
                    mRightTime.setText(DateUtil.formatDuration(DlnaApiBu.getApi().proj().req().mDuration));
                    baseTitleBar.setTitle(ScreeningManager.getInstance().getVideoTitle());
                    // Integer percent, with the multiply done first so the ratio does not truncate
                    // to 0. Example: start 30 and duration 120 give 100*30/120 = 25, whereas
                    // 30/120 alone would be 0.
                    mSeekBar.setProgress((100 * DlnaApiBu.getApi().proj().req().mStartPos) / DlnaApiBu.getApi().proj().req().mDuration);

                }
            });


        }

        @Override
        public void onProjReqResult(int resultCode) {
            // Result code 0 maps to CONNECTED; any other code maps to CONNECT_ERR, which offers
            // RETRY.
            setStat(resultCode == 0 ? PlayerProjCtrlStat.CONNECTED : PlayerProjCtrlStat.CONNECT_ERR);
        }

        @Override
        public void onUpdatePlayerAttr(DlnaPlayerAttr attr) {
            // Either readiness flag is enough, and the check passes only once per session because
            // mIsPlayerReady latches.
            if (!mIsPlayerReady
                    && (DlnaApiBu.getApi().proj().isPlayerStatReady()
                    || DlnaApiBu.getApi().proj().isPlayerProgReady())) {
                mIsPlayerReady = true;
                setStat(PlayerProjCtrlStat.PROJECTING);

            }


            if (playerStat != DlnaApiBu.getApi().proj().getPlayerStat()) {
                playerStat = DlnaApiBu.getApi().proj().getPlayerStat();
                if (playerStat == DlnaPlayerStat.PLAYING) {
                    mPlayControlButton.setImageResource(R.drawable.child_play_control_pause_btn_green);
                } else {
                    mPlayControlButton.setImageResource(R.drawable.child_play_control_play_btn_green);
                }
            }

            // Only PROGRESS updates move the time and seek bar. A value of 0 or below is ignored,
            // so mProjProg keeps the last real position. Example: 45 of 180 sets the bar to 25.
            if (DlnaPlayerAttr.PROGRESS == attr) {
                final int prog = DlnaApiBu.getApi().proj().getPlayerProgress();
                if (prog > 0) {
                    mProjProg = prog;
                    mLeftTime.setText(DateUtil.formatDuration(prog));
                    mSeekBar.setProgress((100 * prog) / DlnaApiBu.getApi().proj().req().mDuration);

                }
            }

        }

        @Override
        public void onProjSucc(DlnaProjSuccReason reason, DlnaProjSuccMode mode) {
            Log.d("state", "success");
        }

        @Override
        public void onProjExit(DlnaProjExitReason reason) {
            // Cleared so the next session's first ready update enters PROJECTING again.
            mIsPlayerReady = false;

            setStat(PlayerProjCtrlStat.DISCONNECTED);
            // Only PLAYER_COMPLETE advances to the next episode. Any other exit reason leaves the
            // DISCONNECTED state, with RETRY, EXIT and DEVPICKER offered.
            if (reason == DlnaProjExitReason.PLAYER_COMPLETE) {
                ScreeningManager.getInstance().playNextEpisode(ScreeningActivity.this, null);
            }
        }
    };


    @NonNull
    @Override
    public String getUTPageSPM(){
        // Page SPM; onBackPressed and the exit button build their click spm values from the same
        // prefix.
        return IUTBase.SITE+".Page_Xkid_Cast_Screen";
    }

    @Override
    public HashMap<String, String> getUTPageArgs() {
        return null;
    }

    @NonNull
    @Override
    public String getUTPageName() {
        return "Page_Xkid_Cast_Screen";
    }


    /**
     * Looks up views and wires listeners. The play button and seek bar start disabled, and setStat
     * enables them only in PROJECTING.
     */
    private void initView() {
        screeningDefinitionAndDeviceComponent = new ScreeningDefinitionAndDeviceComponent
                (pageFrame.getRootLayout());
        screeningDefinitionAndDeviceComponent.setSelectListener(new ScreeningDefinitionAndDeviceComponent.OnScreeningSelectDataListener() {
            @Override
            public void onSelect(int type, int index, Object object) {
                // type 1: device picked, type 0: definition picked
                if (type == 1) {
                    ScreeningManager.getInstance().selectDevice(ScreeningActivity.this, (Client) object, screeningGetVideoInfoListener);
                } else if (type == 0) {
                    // Stored so onPaySuccess can reapply it after a purchase.
                    selectQuality = (PrioritizedName) object;
                    ScreeningManager.getInstance().selectQuality(ScreeningActivity.this, selectQuality);
                }
            }
        });


        // onActivityCreate here is paired with onActivityDestroy in onDestroy.
        mVolView = (ScreeningProjCtrlVolView) findViewById(R.id.child_screening_proj_vol);
        mVolView.onActivityCreate();

        mTitleView = (TextView) findViewById(R.id.child_screening_proj_title);
        mLeftTime = (TextView) findViewById(R.id.small_time_left);
        mRightTime = (TextView) findViewById(R.id.small_time_right);
        mSeekBar = (ChildVideoSeekBar) findViewById(com.yc.module.common.R.id.plugin_small_seekbar);
        mPlayControlButton = (PlayControlButton) findViewById(com.yc.module.common.R.id.plugin_small_play_control_btn);
        mPlayControlButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (DlnaApiBu.getApi().proj().getPlayerStat() == DlnaPlayerStat.PLAYING) {
                    DlnaApiBu.getApi().proj().pause();
                    mPlayControlButton.setImageResource(R.drawable.child_play_control_play_btn_green);
                } else {
                    DlnaApiBu.getApi().proj().play();
                    mPlayControlButton.setImageResource(R.drawable.child_play_control_pause_btn_green);
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new ChildVideoSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(ChildVideoSeekBar seekBar,
                                          int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(ChildVideoSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(ChildVideoSeekBar seekBar) {
                final IDlnaProj proj = DlnaApiBu.getApi().proj();
                // Guards against a missing projection or request, because the seek time is derived
                // from the request duration.
                if (proj == null || proj.req() == null) {
                    return;
                }
                int progress = seekBar.getProgress();
                // Converts the percent back to time, multiplying first. Example: duration 120 at
                // 25 gives 120*25/100 = 30.
                int time = DlnaApiBu.getApi().proj().req().mDuration * progress / 100;
                // The left time is shown at once instead of waiting for the next progress
                // callback.
                mLeftTime.setText(DateUtil.formatDuration(time));
                DlnaApiBu.getApi().proj().seek(time);

            }
        });
        mPlayControlButton.setEnabled(false);
        mSeekBar.setEnabled(false);
        // Both are hidden; a definition is chosen through the DEFINITION action button instead.
        findViewById(R.id.language).setVisibility(View.GONE);
        findViewById(R.id.quality).setVisibility(View.GONE);
    }


    /**
     * The projection listener is registered first so it catches a start triggered below.
     */
    private void initData() {
        DlnaApiBu.getApi().proj().registerListener(mDlnaProjListener);
        if (ScreeningManager.getInstance().getCastClient() == null) {
            screeningDefinitionAndDeviceComponent.showDevices(null);
        } else {
            // A cast client remembered from before, but no longer in the discovered device list,
            // sends the user back to the picker.
            if (DlnaApiBu.getApi().devs().devs().contains(ScreeningManager.getInstance().getCastClient())) {
                // Without video info, selectDevice fetches it and reports through
                // screeningGetVideoInfoListener; with info, projection starts only when the stat
                // is IDLE, and otherwise the page attaches to the running session through the
                // listener.
                if (ScreeningManager.getInstance().getVideoInfo2() == null) {
                    ScreeningManager.getInstance().selectDevice(this, ScreeningManager.getInstance().getCastClient(), screeningGetVideoInfoListener);
                } else {
                    if (DlnaApiBu.getApi().proj().stat().ordinal() == DlnaProjStat.IDLE.ordinal()) {
                        ScreeningManager.getInstance().start();
                    }
                }
            } else {
                screeningDefinitionAndDeviceComponent.showDevices(null);
            }
        }


    }

    /**
     * Display settings per projection status: status text and its color, title background, and
     * whether the volume control is shown (CONNECTED and PROJECTING only).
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

        PlayerProjCtrlStat(int textResId, int colorResId, int titleBgResId, boolean needVol,
                           boolean need_proj_guide) {
            // -1 is the "no resource" value that ProjCtrlBtn uses for DEFINITION's text.
            Preconditions.check(textResId != -1);
            Preconditions.check(colorResId != -1);
            Preconditions.check(titleBgResId != -1);

            mTextResId = textResId;
            mColorResId = colorResId;
            mTitleBgResId = titleBgResId;

            mNeedVol = needVol;
            mNeedProjGuide = need_proj_guide;
        }
    }

    /**
     * Can be called from any thread. It logs at once and posts all view changes to the UI thread.
     */
    private void setStat(final PlayerProjCtrlStat stat) {
        Preconditions.check(stat != null);
        TvLog.i("state", "proj stat: " + stat);

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TextView textView = (TextView) findViewById(R.id.child_screening_proj_stat);
                textView.setText(stat.mTextResId);
                textView.setTextColor(getResources().getColor(stat.mColorResId));

                mTitleView.setBackgroundResource(stat.mTitleBgResId);

                // Seeking and play/pause are enabled only while PROJECTING.
                boolean enabled = PlayerProjCtrlStat.PROJECTING == stat;
                mSeekBar.setEnabled(enabled);
                mPlayControlButton.setEnabled(enabled);
                // CONNECTING and CONNECTED offer only EXIT and show the target device name from
                // the current request. CONNECT_ERR and DISCONNECTED offer RETRY, EXIT and
                // DEVPICKER.
                if (PlayerProjCtrlStat.CONNECTING == stat) {
                    addCtrlBtns(ProjCtrlBtn.EXIT);
                    mTitleView.setText(DlnaApiBu.getApi().proj().req().mDev.getName());

                } else if (PlayerProjCtrlStat.CONNECTED == stat) {
                    addCtrlBtns(ProjCtrlBtn.EXIT);
                    mTitleView.setText(DlnaApiBu.getApi().proj().req().mDev.getName());

                } else if (PlayerProjCtrlStat.CONNECT_ERR == stat) {
                    addCtrlBtns(ProjCtrlBtn.RETRY,
                            ProjCtrlBtn.EXIT,
                            ProjCtrlBtn.DEVPICKER);
                } else if (PlayerProjCtrlStat.PROJECTING == stat) {
                    // DEFINITION is offered only when ScreeningManager has a non-empty quality
                    // list.
                    if (ScreeningManager.getInstance().getQualities() == null ||
                            ScreeningManager.getInstance().getQualities().isEmpty()) {
                        addCtrlBtns(ProjCtrlBtn.EXIT,
                                ProjCtrlBtn.DEVPICKER);
                    } else {
                        addCtrlBtns(ProjCtrlBtn.DEFINITION,
                                ProjCtrlBtn.EXIT,
                                ProjCtrlBtn.DEVPICKER);
                    }
                } else if (PlayerProjCtrlStat.DISCONNECTED == stat) {
                    addCtrlBtns(ProjCtrlBtn.RETRY,
                            ProjCtrlBtn.EXIT,
                            ProjCtrlBtn.DEVPICKER);
                } else {
                    Preconditions.check(false);
                }

                // null when no view with this id is present, for example when DEFINITION was not
                // added. Its label is the request's mDefinition, and any exception while reading
                // it is logged, not thrown.
                TextView definition = (TextView) findViewById(R.id.child_screening_proj_definition);
                if (null != definition) {
                    try {
                        definition.setText(DlnaApiBu.getApi().proj().req().mDefinition);
                    }catch (Exception e){
                        Logger2.e("ScreeningActivity",e.getMessage());
                    }

                }

                mVolView.setVisibility(!stat.mNeedVol ? View.GONE : View.VISIBLE);
                // Called after the button row and volume visibility have changed.
                PlayerWidgetUtils.setWrapLayout((ViewGroup) findViewById(R.id.wrapLayout), true);
            }
        });
    }

    /**
     * Each button's view id is what mOnClickListener dispatches on. DEFINITION's -1 text means
     * addCtrlBtns leaves it blank and setStat fills in the current definition.
     */
    private enum ProjCtrlBtn {
        DEFINITION(R.id.child_screening_proj_definition, -1),
        DEVPICKER(R.id.child_screening_proj_devpicker, R.string.child_screening_proj_devpicker),
        EXIT(R.id.child_screening_proj_exit, R.string.child_screening_proj_exit),
        RETRY(R.id.child_screening_proj_retry, R.string.child_screening_proj_retry);

        final int mViewId, mTextResId;

        ProjCtrlBtn(int viewId, int textResId) {
            mViewId = viewId;
            mTextResId = textResId;
        }
    }

    // 可操作的按钮
    private void addCtrlBtns(ProjCtrlBtn... btns) {
        // At least one button is required.
        Preconditions.check(btns.length > 0);

        LinearLayout ll = (LinearLayout) findViewById(R.id.child_screening_proj_btns);
        // Cleared first so each setStat call replaces the whole set.
        ll.removeAllViews();

        for (int i = 0; i < btns.length; ++i) {
            TextView tv = new TextView(this);
            tv.setSingleLine(true);
            tv.setGravity(Gravity.CENTER);
            tv.setTextAppearance(this, R.style.Child_Screening_Proj_Btns);
            tv.setId(btns[i].mViewId);
            if (btns[i].mTextResId != -1) {
                tv.setText(btns[i].mTextResId);
            }
            tv.setOnClickListener(mOnClickListener);

            // A single button gets the single background and the large width. Several buttons get
            // left, middle and right backgrounds with the standard width; for example RETRY, EXIT,
            // DEVPICKER gets left, mid, right.
            int width = 0;
            if (btns.length > 1) {
                if (0 == i) {
                    tv.setBackgroundResource(R.drawable.child_screening_proj_btns_left);
                } else if (i == btns.length - 1) {
                    tv.setBackgroundResource(R.drawable.child_screening_proj_btns_right);
                } else {
                    tv.setBackgroundResource(R.drawable.child_screening_proj_btns_mid);
                }
                width = getResources().getDimensionPixelSize(R.dimen.child_screening_proj_btns_item_width);
            } else {
                tv.setBackgroundResource(R.drawable.child_screening_proj_btns_single);
                width = getResources().getDimensionPixelSize(R.dimen.child_screening_proj_btns_item_width_large);
            }

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A divider-sized left margin goes before every button except the first.
            if (i > 0) {
                lp.setMargins(getResources().getDimensionPixelSize(R.dimen.child_screening_divider_size), 0, 0, 0);
            }
            ll.addView(tv, lp);
        }
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (ScreeningManager.getInstance() == null) {
                return;
            }
            // Dispatches on the ids that addCtrlBtns copied from ProjCtrlBtn.mViewId.
            if (R.id.child_screening_proj_definition == v.getId()) {
                screeningDefinitionAndDeviceComponent.showDefinitions(ScreeningManager.getInstance().getQualities());

            } else if (R.id.child_screening_proj_devpicker == v.getId()) {
                screeningDefinitionAndDeviceComponent.showDevices(null);
            } else if (R.id.child_screening_proj_exit == v.getId()) {
                HashMap<String,String> map = new HashMap<>();
                map.put("spm",IUTBase.SITE+".Page_Xkid_Cast_Screen.click_quite");
                map.put("scm","20140670.api.Page_Xkid_Cast_Screen.click_quite");
                map.put("videoid", ScreeningManager.getInstance().getVideoId());
                UtTracker.utControlClick("Page_Xkid_Cast_Screen","click_quite",map);
                // Unlike back, exit records a click and stops the manager whatever the projection
                // stat.
                finish();
                ScreeningManager.getInstance().stop();
            } else if (R.id.child_screening_proj_retry == v.getId()) {
                // Retry restarts from mProjProg, which is 0 if no positive progress has arrived
                // yet.
                ScreeningManager.getInstance().start(mProjProg);
            }
        }
    };

}
