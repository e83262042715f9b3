/*
 * Drives a strip of player controls: lock, audio, favorite and a more-settings button. After
 * setPresenter registers it on the player's event bus and initView binds the views, player events
 * flip each button's activated flag, and onClick uses that flag to decide whether a tap acts or
 * only shows a tip. Visibility is recomputed from the presenter's PlayerInstance (playlist, cache,
 * show id) and connectivity by resetViews and the update helpers. Taps post lock and audio events
 * back on the bus, change favorite state through FavorUtil and report clicks through
 * PlayDetailTracker.
 */
package com.yc.module.player.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.DeviceUtil;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.R;
import com.yc.module.player.constant.PlayDetailTracker;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.interfaces.IChildPlayerPresenter;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.module.player.util.FavorUtil;
import com.yc.module.player.widget.ChildPlayerMoreWidget;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.ChildConfig;
import com.yc.sdk.base.fragment.ChildBaseFragment;
import com.yc.sdk.business.favor.IFavor;
import com.yc.sdk.business.favor.IFavorCallback;
import com.yc.sdk.util.ChildUtils;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;

import java.util.HashMap;

/**
 * 右侧的带状区域，播放的控制页面
 */
public class RightRibbonFragment extends ChildBaseFragment implements View.OnClickListener {

    private static final String TAG = "RightRibbonFragment";

    /**
     * Views are bound in initView and stay null until then, which the null checks in reset,
     * resetViews and ShowPayPage rely on.
     */
    private CheckBox mLockView;
    private CheckBox mAudioView;
    private CheckBox mFavorView;
    private ImageView mMoreView;
    private LinearLayout llRightRibbonLayout;
    private IChildPlayerPresenter mPresenter;

    /**
     * Set once the favorite query has answered; after that updateFavorStatus stops asking the
     * favor service, and nothing here clears it.
     */
    private boolean favorStatusGet;

    private ChildPlayerMoreWidget mChildPlayerMoreWicket;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger2.e(TAG, "onCreate savedInstanceState=" + savedInstanceState);
    }

    public void setPresenter(IChildPlayerPresenter presenter) {
        this.mPresenter = presenter;
        if (presenter.getPlayerContext() != null && presenter.getPlayerContext().getEventBus() != null) {
            presenter.getPlayerContext().getEventBus().register(this);
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_screen_lock_state_changed")
    public void OnScreenLockChange(Event event) {
        // event.data is unboxed, so it must be a non-null Boolean. Only an unlock unchecks the
        // box; a lock notification, including the sticky one posted by lockScreen, leaves it
        // unchanged.
        boolean isScreenLocked = (Boolean) event.data;
        if (!isScreenLocked) {
            mLockView.setChecked(isScreenLocked);
        }
    }

    @Subscribe(eventType = "kubus://audio/request/response_lock_play_change")
    public void onAudioModeEnable(Event event) {
        boolean isShowVideo = (Boolean) event.data;
        mAudioView.setChecked(isShowVideo);
    }

    @Override
    public void initView() {
        mLockView = (CheckBox) findById(R.id.icon_lock);
        mAudioView = (CheckBox) findById(R.id.icon_audio);
        mFavorView = (CheckBox) findById(R.id.icon_favor);
        mMoreView = (ImageView) findById(R.id.icon_more);
        llRightRibbonLayout = (LinearLayout) findById(R.id.ll_ribbon_layout);

        mLockView.setOnClickListener(this);
        mAudioView.setOnClickListener(this);
        mFavorView.setOnClickListener(this);

        // All four buttons start deactivated, so taps only show tips or do nothing until a player
        // event such as on_player_start activates them.
        mLockView.setActivated(false);
        mAudioView.setActivated(false);
        mFavorView.setActivated(false);
        mMoreView.setActivated(false);

        mMoreView.setOnClickListener(this);

        mChildPlayerMoreWicket = new ChildPlayerMoreWidget(mPresenter);
        resetViews();
    }

    /**
     * 更新收藏的状态
     */
    private void updateFavorStatus() {
        PlayerInstance say = mPresenter.getPlayerInstance();
        boolean isShowNull = ((say.coreData == null) || (say.coreData.showId == null));
        // The favorite button is hidden for playlists, when SdkServiceLocator.isDeviceSupported()
        // is true, when there is no show id, or for cached playback; otherwise it is activated
        // only while the device is online.
        if ((say.isPlayList()) || SdkServiceLocator.isDeviceSupported() || isShowNull
                || say.playerConfig.isCache) {
            mFavorView.setVisibility(View.GONE);
            return;
        } else {
            mFavorView.setActivated(isSupportFavor());
            mFavorView.setVisibility(View.VISIBLE);
        }

        // The checked state is fetched from the favor service only until one answer has come back.
        if (this.favorStatusGet) {
            return;
        }

        String showId = getShowId();
        // An empty or null show id skips the query and leaves favorStatusGet false, so a later
        // call tries again.
        if (mFavorView != null &&
                !TextUtils.isEmpty(showId)) {
            IFavor favor = getFavorService();
            favor.isFavor(showId, new IFavorCallback() {
                @Override
                public void finish(boolean success, Object value) {
                    applyFavorStatus(success, (Boolean) value);
                }

                public void applyFavorStatus(boolean success, Boolean isFav) {
                    if (mFavorView != null) {
                        favorStatusGet = true;
                        mFavorView.setChecked(isFav);
                    }
                }
            });
        }
    }

    /**
     * 更新 设置的状态
     */
    private void updateMoreSettingStatus() {
        //更多的wicket
        PlayerInstance playerInstance = mPresenter.getPlayerInstance();
        boolean isShowNull = ((playerInstance.coreData == null) || (playerInstance.coreData.showId == null));
        // A missing playerConfig counts as cached playback here, and either case hides the more
        // button just like a missing show id.
        boolean isCache = (playerInstance.playerConfig == null) || (playerInstance.playerConfig.isCache);
        isShowNull = isCache || isShowNull;
        if ((playerInstance.isPlayList()) || SdkServiceLocator.isDeviceSupported() || isShowNull) {
            mMoreView.setVisibility(View.GONE);
        } else {
            // Activated so that onClick will open the more-settings widget.
            mMoreView.setActivated(true);
            mMoreView.setVisibility(View.VISIBLE);
        }
    }

    private void updateAudioViewStatus() {
        PlayerInstance pi = mPresenter.getPlayerInstance();
        // Hidden only when core data exists but has no show id; with no core data at all the audio
        // button stays visible.
        boolean isShowNull = ((pi.coreData != null) && (pi.coreData.showId == null));
        if ((pi.isPlayList()) || isShowNull) {
            mAudioView.setVisibility(View.GONE);
        } else {
            mAudioView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checking only mLockView is enough because initView binds all four views together.
     */
    public void reset() {
        if (mLockView != null) {
            mLockView.setActivated(false);
            mAudioView.setActivated(false);
            mFavorView.setActivated(false);
            mMoreView.setActivated(false);
        }
    }

    public void resetViews() {
        Logger2.w(TAG, "resetViews");
        if (mPresenter == null) {
            return;
        }

        PlayerInstance pi = mPresenter.getPlayerInstance();
        boolean hasInternet = DeviceUtil.hasInternet();
        if (mLockView != null) {
            mLockView.setVisibility(View.VISIBLE);
        }

        if (mFavorView != null) {
            updateFavorStatus();
        }

        if (mMoreView != null) {
            updateMoreSettingStatus();
        }

        if (llRightRibbonLayout != null) {
            // Offline play of a non-cached video hides the whole strip with INVISIBLE, which keeps
            // its layout space; cache mode keeps it visible even without a network.
            if (!hasInternet && !pi.isCacheMode()) {
                llRightRibbonLayout.setVisibility(View.INVISIBLE);
            } else {
                llRightRibbonLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onClick(View v) {

        // The order of checks matters: more is handled first, then the offline guards for favor
        // and audio, then the activated gate, and finally the action dispatch. An activated more
        // tap passes the later checks without matching any action.
        if (v.getId() == R.id.icon_more && v.isActivated()) {
            PlayDetailTracker.utControlClick("click_more", "click_more", PlayDetailTracker.buildTrackParams(mPresenter.getPlayerContext()));
            showPlayerMoreWicket();
        }
        if (v.getId() == R.id.icon_favor) {
            // A CheckBox has already toggled itself before onClick runs, so an offline tap that
            // left the box checked is cleared again before returning.
            if (!DeviceUtil.hasInternet()) {
                ChildUtils.showTips(R.string.child_player_plugin_favor_tip_unable);
                CheckBox cb = (CheckBox) v;
                if (cb.isChecked()) {
                    cb.setChecked(false);
                }
                return;
            }
        }
        if (v.getId() == R.id.icon_audio) {
            if (!DeviceUtil.hasInternet()) {
                // Audio stays usable offline when the video plays from cache, which falls through
                // to the checks below.
                if (!isFromCache()) {
                    ChildUtils.showTips(R.string.child_player_plugin_favor_tip_unable);
                    CheckBox cb = (CheckBox) v;
                    if (cb.isChecked()) {
                        cb.setChecked(false);
                    }
                    return;
                }
            }
        }
        // Deactivated buttons swallow the tap; audio and lock explain why with a tip, while favor
        // and more stay silent.
        if (!v.isActivated()) {
            if (v.getId() == R.id.icon_audio) {
                ChildUtils.showTips(R.string.child_player_plugin_audio_tip_unsupport);
            } else if (v.getId() == R.id.icon_lock) {
                ChildUtils.showTips(R.string.child_player_plugin_lock_tip_unsupport);
            }
            //如果不可用，直接返回，不响应点击
            return;
        }

        if (DeviceUtil.isFastClick() && !v.isActivated()) {
            return;
        }

        if (v.getId() == R.id.icon_lock) {
            lockScreen();
        }
        if (v.getId() == R.id.icon_audio) {
            // Audio mode first locks the screen, then asks the audio side to switch.
            lockScreen();
            audioPlay();
        }
        if (v.getId() == R.id.icon_favor) {
            toggleFavor();
        }
    }


    /**
     * 显示更多设置的窗口
     */
    public void showPlayerMoreWicket() {
        // Moves the player view before showing the widget over the current activity; the widget is
        // null before initView.
        if (mChildPlayerMoreWicket != null) {
            mPresenter.movePlayerView(true);
            mChildPlayerMoreWicket.show(getActivity());
        }
    }

    private String getShowId() {
        String showId = null;
        // Returns null when there is no presenter or player instance, which callers treat the same
        // as an empty id.
        if (mPresenter != null && mPresenter.getPlayerInstance() != null) {
            showId = mPresenter.getPlayerInstance().getShowId();
        }
        return showId;
    }

    private IFavor getFavorService() {
        return ServiceManager.getService(IFavor.class);
    }

    /**
     * 收藏 或者 取消收藏
     */
    private void toggleFavor() {
        String showId = getShowId();

        if (mFavorView != null &&
                !TextUtils.isEmpty(showId)) {
            // Requests the opposite of the box's current checked state; the box is set to the
            // result only when FavorUtil reports success.
            FavorUtil.setFavorState(!mFavorView.isChecked(), showId, new FavorUtil.Callback() {
                @Override
                public void onSuccess(boolean isFav) {
                    mFavorView.setChecked(isFav);
                }
            });

            HashMap<String, String> props = PlayDetailTracker.buildTrackParams(mPresenter.getPlayerContext());
            // The tracked state is read right after the request is issued, not from the callback's
            // result.
            props.put("state", mFavorView.isChecked() ? "on" : "off");
            PlayDetailTracker.utControlClick("click_favorite", "click_favorite", props);
        }
    }

    public void lockScreen() {

        ModeManager.changeScreenMode(mPresenter.getPlayerContext(), 1);

        Event event = new Event();
        // Posted as sticky so subscribers that register later still receive the locked state; this
        // fragment's own OnScreenLockChange ignores a true value.
        event.type = "kubus://player/notification/on_screen_lock_state_changed";
        event.data = true;
        mPresenter.getPlayerContext().getEventBus().postSticky(event);

        HashMap<String, String> paramMap = PlayDetailTracker.buildTrackParams(mPresenter.getPlayerContext());
        // The scm parameter is added only when tracking params exist, but the click is reported
        // either way.
        if (paramMap != null) {
            paramMap.put("scm", "20140670.api.Xkid_Playdetail.click_lockscreen");
        }
        PlayDetailTracker.utControlClick("click_lockscreen", "click_lockscreen", paramMap);
    }

    private void audioPlay() {
        Event changeEvent = new Event("kubus://audio/request/change");
        changeEvent.data = true;
        mPresenter.getPlayerContext().getEventBus().post(changeEvent);
        HashMap<String, String> props = PlayDetailTracker.buildTrackParams(mPresenter.getPlayerContext());
        // Records the audio box's checked state at the moment of the tap.
        props.put("isAudio", mAudioView.isChecked() + "");

        PlayDetailTracker.utControlClick("click_listenmodel", "click_listenmodel", props);
    }

    /**
     * Delivered on the main thread, since every case touches views.
     */
    @Subscribe(eventType = {"kubus://player/notification/on_player_start",
            "kubus://player/notification/on_real_video_start",
            "kubus://player/notification/on_player_pause",
            "kubus://player/notification/on_player_error",
            "kubus://player/notification/on_player_completion",
            "kubus://player/notification/on_get_video_info_success",
            "kubus://child/notification/get_video_info_failed/show_fail/error",
            "kubus://child/notification/get_video_info_failed/show_fail/net",
            "kubus://child/notification/data_update",
            "kubus://child/notification/core_data_get_after_play",
            "kubus://child/notification/get_page_data_failed"}, threadMode = ThreadMode.MAIN)
    public void onPlayStateChange(Event event) {
        DeviceUtil.hasInternet();
        // Player start makes lock usable, and audio usable per isSupportAudio except on special
        // devices; video info success also refreshes the favor and more buttons first. Any failure
        // deactivates all four buttons. Pause, completion and data_update fall to default, which
        // deactivates only the lock.
        switch (event.type) {
            case "kubus://player/notification/on_player_start":
            case "kubus://player/notification/on_real_video_start":
                mLockView.setActivated(true);
                if (ChildConfig.isSpecialDevice()) {
                    mAudioView.setActivated(false);
                } else {
                    mAudioView.setActivated(isSupportAudio());
                }
                break;
            case "kubus://player/notification/on_get_video_info_success":
                updateFavorStatus();
                updateMoreSettingStatus();
                mLockView.setActivated(true);
                if (ChildConfig.isSpecialDevice()) {
                    mAudioView.setActivated(false);
                } else {
                    mAudioView.setActivated(isSupportAudio());
                }
                break;
            case "kubus://player/notification/on_player_error":
            case "kubus://child/notification/get_video_info_failed/show_fail/error":
            case "kubus://child/notification/get_video_info_failed/show_fail/net":
            case "kubus://child/notification/get_page_data_failed":
                mFavorView.setActivated(false);
                mMoreView.setActivated(false);
                mLockView.setActivated(false);
                mAudioView.setActivated(false);
                break;
            // Core data arriving after play only refreshes visibility and favor state, leaving
            // lock and audio as they were.
            case "kubus://child/notification/core_data_get_after_play":
                updateMoreSettingStatus();
                updateFavorStatus();
                break;
            default:
                mLockView.setActivated(false);
                break;
        }
    }

    /**
     * Connectivity is checked at the moment updateFavorStatus runs, so going offline later does
     * not deactivate the button until the next update.
     */
    public boolean isSupportFavor() {
        return DeviceUtil.hasInternet();
    }

    /**
     * Sticky with POSTING mode, so a pay page shown before registration still arrives, and the
     * handler runs on whatever thread posted it.
     */
    @Subscribe(eventType = {"kubus://pay/request/pay_page_show"}, priority = 1, sticky = true, threadMode = ThreadMode.POSTING)
    public void ShowPayPage(Event event) {
        if (mLockView == null) {
            // initView has not run yet; it starts every button deactivated.
            return;
        }
        // Lock and audio become inactive, so their taps show the unsupported tips; favor and more
        // are left as they were.
        mLockView.setActivated(false);
        mAudioView.setActivated(false);
    }

    private boolean isSupportAudio() {
        boolean audio = false;
        // Audio is supported when a player exists, hasRelatedApp(null) is false and
        // ChildPlayerUtil finds a matching subtitle in the video info.
        if (mPresenter != null && mPresenter.getPlayer() != null && !mPresenter.hasRelatedApp(null) && ChildPlayerUtil.hasMatchingSubtitle(mPresenter.getPlayer().getVideoInfo())) {
            audio = true;
        }

        // Cached playback always supports audio, overriding the check above.
        if (isFromCache()) {
            audio = true;
        }
        return audio;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the same bus setPresenter registered on, then hides any open more
        // widget.
        if (mPresenter != null && mPresenter.getPlayerContext() != null && mPresenter.getPlayerContext().getEventBus() != null) {
            mPresenter.getPlayerContext().getEventBus().unregister(this);
        }

        if (mChildPlayerMoreWicket != null) {
            mChildPlayerMoreWicket.hide();
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.child_player_right_ribbon;
    }

    public boolean isFromCache() {
        // Without a presenter or player instance this reports non-cache playback.
        if (mPresenter != null && mPresenter.getPlayerInstance() != null) {
            return mPresenter.getPlayerInstance().isCacheMode();
        }
        return false;
    }
}
