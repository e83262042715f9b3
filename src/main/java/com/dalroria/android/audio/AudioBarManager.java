/*
 * Shows a floating audio bar over an activity's content view while the shared full-screen player
 * has played before and is not idle. handleResume is the entry point on each resume: it either
 * calls attachToActivity, which inflates the bar through createBar only when the content view has
 * none, or removes the bar and releases a player that is still playing. createBar registers this
 * singleton on the player's event bus, so later player events refresh, pause or remove the bar.
 * detach unregisters it again. The coverView field is the shared state: it points at the cover of
 * the most recently attached bar, and every event handler checks it for null first.
 */
package com.dalroria.android.audio;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.yc.buss.kidshome.NewHomeVideoKeys;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.ViewUtils;
import com.yc.module.player.frame.PlayerInstance;
import com.yc.module.player.frame.PlayerInstanceManager;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.common.dto.ChildVideoDTO;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.module.route.RouterUtils;
import com.youku.kubus.Event;
import com.youku.kubus.EventBus;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.playerservice.Player;
import com.dalroria.android.R;
import com.dalroria.android.audio.album.AlbumIntroduceActivity;
import com.dalroria.android.audio.album.ChildAlbumActivity;
import com.dalroria.android.onearch.modules.home.HomePageActivity;
import com.dalroria.android.utils.AudioUtils;

import java.util.HashMap;

/**
 * 全局音频播放条管理
 */
public class AudioBarManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile AudioBarManager instance;
    /**
     * Becomes null after detach and after handleResume removes the bar, so handlers do not touch a
     * view that is gone.
     */
    private SpinRoundedImageView coverView;

    /**
     * The instance is created lazily. The second null check inside the lock stops two threads that
     * both passed the first check from creating two managers.
     */
    public static AudioBarManager getInstance() {
        if (instance == null) {
            synchronized (AudioBarManager.class) {
                if (instance == null) {
                    instance = new AudioBarManager();
                }
            }
        }
        return instance;
    }

    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 0, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        ChildPlayerUtil.logAudioPlayer("AudiobarManager", "ON_NEW_REQUEST");
        // Runs on the posting thread and only swaps the thumbnail. Unlike loadCover, it does not
        // fix a zero size.
        ChildVideoDTO videoInfo = PlayerInstanceManager.getFullScreenInstance().currentVideo;
        if (videoInfo != null && coverView != null) {
            ChildPlayerUtil.logAudioPlayer("AudiobarManager", "setImageUrl =" + videoInfo.thumbUrl);
            coverView.setImageUrl(AudioUtils.getThumbUrl(videoInfo, PlayerInstanceManager.getFullScreenInstance().coreData));
        }
    }

    /**
     * Expects coverView to be non-null. If the view reports zero width or height, for example
     * before layout, both sides are set to 36dp before the thumbnail URL is set.
     */
    private void loadCover(ChildVideoDTO videoInfo) {
        if (coverView.getViewHeight() == 0 || coverView.getViewWidth() == 0) {
            coverView.setViewHeight(ScreenUtils.dip2px(36f));
            coverView.setViewWidth(ScreenUtils.dip2px(36f));
        }

        coverView.setImageUrl(AudioUtils.getThumbUrl(videoInfo, PlayerInstanceManager.getFullScreenInstance().coreData));
    }

    @Subscribe(eventType = "kubus://child/notification/audio/update_pause_ui", priority = 1, threadMode = ThreadMode.POSTING)
    public void onUpdatePauseUi(Event event) {

        // The payload is unboxed to a boolean, so a null payload throws NullPointerException and a
        // non-Boolean payload throws ClassCastException.
        boolean isPause = (boolean) event.data;
        if (coverView != null)
            coverView.playOrPauseMusic(isPause);
    }

    /**
     * 播放器将要释放，移除当前页面的播放条
     *
     * @param event
     */
    @Subscribe(eventType = "kubus://player/notification/on_player_destroy", priority = 1, threadMode = ThreadMode.MAIN)
    public void onWillRelease(Event event) {
        // Uses the main thread because it removes views. The activity is found through the cover's
        // context, so a cleared cover means nothing is removed.
        if (coverView != null) {
            Activity activity = ViewUtils.getActivity(coverView);
            removeBar(activity);
        }
    }


    /**
     * 按次数倒计时结束，停止封面转动
     *
     * @param event
     */
    @Subscribe(eventType = "kubus://child/notification/audio/cnt_down_by_num", priority = 1, threadMode = ThreadMode.POSTING)
    public void onCntDownByNum(Event event) {
        // Passing false stops the cover spinning.
        if (coverView != null)
            coverView.playOrPauseMusic(false);
    }

    /**
     * 播放器是否处于播放状态
     */
    private boolean isPlayerPlaying() {
        // Returns false when the instance has no player object yet.
        Player youkuPlayer = PlayerInstanceManager.getFullScreenInstance().getPlayer();
        if (youkuPlayer != null) {
            return youkuPlayer.isPlaying();
        }
        return false;
    }

    /**
     * 播放过且未处于主动暂停时添加播放条，
     * 否则移除播放条，并释放正在播放的播放器
     *
     * @param activity
     */
    public void handleResume(Activity activity) {
        if (activity == null) {
            Logger2.error("audioBar activity null");
            return;
        }
        final PlayerInstance playerInstance = PlayerInstanceManager.getFullScreenInstance();
        // All three conditions are needed to show the bar: a player state exists, something has
        // played, and the player is not idle.
        if (playerInstance.playerState != null && playerInstance.playerState.everPlayed && !playerInstance.isPlayerStateIdle()) {
            Logger2.error("audioBar do add");
            attachToActivity(activity);
        } else {
            // Logs only the first condition that failed, in the same order as the check above.
            if (playerInstance.playerState == null) {
                Logger2.error("audioBar playerState null");
            } else if (!playerInstance.playerState.everPlayed) {
                Logger2.error("audioBar playerState not  everPlayed");
            } else {
                Logger2.error("audioBar isInitiativePause:" + playerInstance.isPlayerStateIdle());
            }
            removeBar(activity);
            // Only a player that is still playing is released. The event bus registration stays in
            // place until detach.
            if (playerInstance.isPlaying()) {
                ChildPlayerUtil.logAudioPlayer("AudiobarManager", "will release as playing");
                playerInstance.release(false);
            }
            coverView = null;
        }
    }

    public void detach() {
        // The cover is cleared before unregistering. isRegistered prevents unregistering a
        // subscriber that is not registered.
        coverView = null;
        EventBus eventBus = PlayerInstanceManager.getFullScreenInstance().playerHolder.getEventBus();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
    }


    private void removeBar(Activity activity) {
        // The activity must be non-null. The home page margin is reset only when a bar was
        // actually found, so repeat calls change nothing.
        FrameLayout contentView = activity.findViewById(android.R.id.content);
        View view = contentView.findViewById(R.id.child_audio_player_bar);
        if (view != null) {
            contentView.removeView(view);
            adjustIpViewMargin(activity, false);
        }
    }

    public void attachToActivity(final Activity activity) {
        final PlayerInstance playerInstance = PlayerInstanceManager.getFullScreenInstance();
        // The full audio player page never shows the bar.
        if (activity instanceof ChildAudioPlayerActivity) {
            return;
        }

        // Exposure is reported on every attach for these three page types, even when the bar
        // already exists. Other activities report nothing.
        if (activity instanceof ChildAlbumActivity) {
            reportPlayBarExposure(playerInstance, "Page_Xkid_albumdetail");
        } else if (activity instanceof HomePageActivity) {
            reportPlayBarExposure(playerInstance,NewHomeVideoKeys.PAGE_NAME);
        } else if (activity instanceof AlbumIntroduceActivity) {
            reportPlayBarExposure(playerInstance, "page_xkid_album_describe");
        }

        FrameLayout contentView = activity.findViewById(android.R.id.content);
        View rootView = contentView.findViewById(R.id.child_audio_player_bar);
        // Looking the bar up by id first keeps repeated resumes from stacking several bars in one
        // activity.
        if (rootView == null) {
            rootView = createBar(activity, playerInstance, contentView);
        }

        coverView = rootView.findViewById(R.id.audio_bar__cover);
        // setDuration receives 15 * 1000 = 15,000 ms.
        coverView.setDuration(15 * 1000L);

        ChildVideoDTO videoInfo = playerInstance.currentVideo;
        // With no current video, the cover keeps its previous image and spin state.
        if (videoInfo != null) {
            loadCover(videoInfo);
            coverView.playOrPauseMusic(isPlayerPlaying());
        }

    }


    /**
     * 创建播放条并添加到内容视图，同时注册播放器事件
     *
     * @param activity
     * @param playerInstance
     * @param contentView
     * @return 播放条视图
     */
    private View createBar(Activity activity, PlayerInstance playerInstance, FrameLayout contentView) {
        // The parent is passed only to resolve the layout's attributes. attachToRoot is false
        // because the view is added below with its own parameters.
        View view = LayoutInflater.from(activity).inflate(R.layout.audio_player_global_bar, contentView, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The bar sits in the bottom-right corner, 16dp from each edge.
        lp.gravity = Gravity.RIGHT | Gravity.BOTTOM;
        lp.rightMargin = lp.bottomMargin = ScreenUtils.dip2px(16f);

        // The home page's IP view is moved before the bar is added, so the two do not overlap.
        adjustIpViewMargin(activity, true);

        contentView.addView(view, lp);

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click listener captures activity and playerInstance at creation time.
                // Navigation happens only when coreData exists. The route is built from its showId
                // and the player's cache mode.
                if (activity instanceof ChildAlbumActivity) {
                    reportPlayBarClick(playerInstance, "Page_Xkid_albumdetail");
                } else if (activity instanceof HomePageActivity) {
                    reportPlayBarClick(playerInstance, NewHomeVideoKeys.PAGE_NAME);
                } else if (activity instanceof AlbumIntroduceActivity) {
                    reportPlayBarClick(playerInstance, "page_xkid_album_describe");
                }
                if(playerInstance!= null && playerInstance.coreData != null) {
                    String uri = AudioRouteParams.buildUri(playerInstance.coreData.showId, true, null, playerInstance.isCacheMode(), -1);
                    RouterUtils.openRoute(v.getContext(),uri);
                }
            }
        });
        // Registration happens only when a bar is created. The isRegistered check stops the
        // singleton from being registered again when bars are created in other activities.
        EventBus eventBus = playerInstance.playerHolder.getEventBus();
        if (!eventBus.isRegistered(this)) {
            eventBus.register(this);
        }
        return view;
    }

    /**
     * 首页 IP view 的右边距：有播放条时为74dp，否则为0。
     *
     * @param activity
     * @param withSmall 是否有播放条
     */
    private void adjustIpViewMargin(Activity activity, boolean withSmall) {
        // Only the home page is adjusted: 74dp right margin while the bar is shown, 0dp after it
        // is removed. The cast assumes the IP view's parent is a ConstraintLayout.
        if (activity instanceof HomePageActivity) {
            HomePageActivity homePageActivity = (HomePageActivity) activity;
            View ipView = homePageActivity.findViewById(R.id.ip_view);
            if (ipView == null) {
                return;
            }

            ConstraintLayout.LayoutParams ipViewLayoutParams = (ConstraintLayout.LayoutParams) ipView.getLayoutParams();
            if (withSmall) {
                ipViewLayoutParams.rightMargin = ScreenUtils.dip2px(74f);
            } else {
                ipViewLayoutParams.rightMargin = ScreenUtils.dip2px(0f);
            }
            ipView.setLayoutParams(ipViewLayoutParams);
        }
    }



    private void reportPlayBarClick(PlayerInstance playerInstance, String pageName) {
        // Without coreData, no click is reported. The spm is SITE followed by "." and the page
        // name, for example SITE + ".Page_Xkid_albumdetail".
        if (playerInstance.coreData == null) {
            return;
        }
        HashMap<String, String> properties = new HashMap<>();
        properties.put("spm", IUTBase.SITE + "." + pageName);
        properties.put("showId", playerInstance.coreData.showId);
        properties.put("showName", playerInstance.coreData.showName);
        ServiceManager.getService(IUTBase.class).utControlClick(pageName, "click_playbar", properties);


    }

    private void reportPlayBarExposure(PlayerInstance playerInstance, String pageName){
        // Same guard and properties as the click report, but ".exp_playbar" is appended to the
        // spm, giving SITE + ".page_xkid_album_describe.exp_playbar" on that page.
        if (playerInstance.coreData != null) {
            HashMap<String, String> properties = new HashMap<>();
            properties.put("spm", IUTBase.SITE + "." + pageName + ".exp_playbar");
            properties.put("showId", playerInstance.coreData.showId);
            properties.put("showName", playerInstance.coreData.showName);
            ServiceManager.getService(IUTBase.class).utSendExposure(pageName, "showcontent", properties);
        }
    }
}
