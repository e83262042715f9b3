/*
 * Builds the video playback screen's control panel: it binds the back, volume, more, play/pause,
 * seek, quality and language controls to the player delegate and to the hosting PlaybackActivity,
 * and drives the loading, error, no-right, 3G and blacklist overlays from player callbacks.
 * onFinishInflate must run first, because every other method uses the views it looks up; the
 * player must be set with setYoukuPlayer before any player callback arrives. A playlist is fetched
 * asynchronously, and IP entries are shown ahead of the videos. That puts each video's adapter
 * position after the IP entries, which is why selection and click handling offset by the IP count.
 * The hasHd2/hasHd/hasSd flags, filled by updateFormatSupport, are shared by the quality label and
 * by the choice of whether the quality button is enabled.
 */
package com.dalroria.android.playback.panel;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.media.AudioManager;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draralor.utils.Logger;
import com.draralor.utils.UTUtils;
import com.draralor.utils.Util;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.goplay.GoplayException;
import com.youku.player.goplay.Language;
import com.youku.player.goplay.Profile;
import com.youku.player.module.PlayVideoInfo;
import com.youku.player.module.VideoUrlInfo;
import com.youku.player.plugin.MediaPlayerDelegate;
import com.youku.player.util.PreferenceUtils;
import com.youku.uplayer.MediaPlayerProxy;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.UserUtil;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;
import com.dalroria.android.DalroRiaApi;
import com.dalroria.android.playback.PlaybackActivity;
import com.dalroria.android.playback.PlaybackModel;
import com.dalroria.android.playback.adapter.VideoPlaylistAdapterPB;
import com.dalroria.android.playback.plugin.small.PluginMultiScreen;
import com.dalroria.android.playback.vo.IPVideosData;
import com.dalroria.android.playback.vo.Video;
import com.dalroria.android.playback.vo.VideoList;
import com.dalroria.android.playback.widget.LanguageWindow;
import com.dalroria.android.playback.widget.PlayWindowLoading;
import com.dalroria.android.playback.widget.QualityWindow;
import com.dalroria.android.playback.widget.SettingMorePanel;
import com.dalroria.android.playback.widget.VolumePanel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Panel for video playback. It also relies on inherited state such as activity, youkuPlayer,
 * seekBar, videoList, settingMorePanel, noRightLayout, seekTracking and isVideoReady, which it
 * reads and writes alongside its own fields.
 */
public class PlaybackVideoPanel extends BasePanel {
    private static final String TAG = PlaybackVideoPanel.class.getSimpleName();

    private Button backButton;
    private ToggleButton volumeButton;
    private Button moreButton;
    private ToggleButton playPauseButton;
    private FrameLayout blacklistLayout;
    private PlayWindowLoading loadingView;
    private FrameLayout playWindowError;
    private Button retryButton;
    private TextView titleView;
    private Button languageButton;
    private RelativeLayout ipRootLayout;
    private AudioManager audioManager;

    private VolumePanel volumePanel;
    private QualityWindow qualityWindow;
    private LanguageWindow languageWindow;

    private RecyclerView videoListView;
    public VideoPlaylistAdapterPB videoListAdapter;
    public LinearLayout videoListWrap;
    public View videoListLoading;

    private View videoListErrorView;
    private Button videoListRetryButton;
    private View threeGOnlineLayout;
    private View threeGOnlineButton;


    /**
     * Source passed to loadVideoList(from, retry). The seek listener uses it to skip the VIP trial
     * check when playing from CACHE.
     */
    private PlaybackActivity.PLAYFROM playFrom;

    /**
     * ipVideos is what the adapter receives and what offsets list positions in setCurrentVid and
     * item clicks. loadedIpVideos is overwritten by every list fetch and drives the IP header and
     * its click.
     */
    public IPVideosData ipVideos;
    public IPVideosData loadedIpVideos;
    /**
     * Title of the last playlist item the user tapped. It is shown when the player's video info
     * comes back with an empty title.
     */
    private String pendingTitle;

    /**
     * Written on every seek bar change and reset to -1 after each player-driven progress update,
     * so -1 means the last change came from the player.
     */
    private int lastSeekProgress = -1;

    private TextView durationView;

    private Button qualityButton;

    private SimpleDraweeView ipPicView;
    private View ipBorder;
    private TextView ipTitleView;

    public PlaybackVideoPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The AudioManager is cached so that onVolumeChanged can read the music stream volume.
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    @Override
    protected void onFinishInflate() {
        // Also called again from reloadPlayerState, so every listener set below is replaced on
        // each call rather than added twice.
        super.onFinishInflate();
        backButton = (Button) findViewById(R.id.playback_root_view_btn_back);
        volumeButton = (ToggleButton) findViewById(R.id.playback_root_view_btn_vol);
        moreButton = (Button) findViewById(R.id.playback_root_view_btn_more);
        playPauseButton = (ToggleButton) findViewById(R.id.playback_root_view_btn_playpause);
        seekBar = (SeekBar) findViewById(R.id.playback_root_view_video_seekbar);
        durationView = (TextView) findViewById(R.id.playback_root_view_text_duration);
        titleView = (TextView) findViewById(R.id.playback_root_view_title);
        threeGOnlineLayout = findViewById(R.id.plugin_root_view_3gonline_layout);
        threeGOnlineButton = findViewById(R.id.plugin_root_view_3gonline_btn);
        noRightLayout = findViewById(R.id.plugin_root_view_noright_layout);
        blacklistTipLayout = ((FrameLayout) findViewById(R.id.playback_blacklist_tip_layout));
        noRightText = (TextView) findViewById(R.id.plugin_root_view_noright_text);
        loadingView = (PlayWindowLoading) findViewById(R.id.playback_playwindow_loading);
        playWindowError = (FrameLayout) findViewById(R.id.playback_playwindow_error);
        retryButton = (Button) findViewById(R.id.playback_playwindow_btn_retry);
        videoListLoading = findViewById(R.id.playback_root_view_videolist_loading);
        blacklistLayout = (FrameLayout) findViewById(R.id.playback_root_view_videolist_blacklist);

        // Retry on the play window error overlay. When offline it plays the no-internet sound and
        // a toast and changes nothing else. When online it switches to the loading overlay before
        // the player is asked to play again.
        this.retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                final MediaPlayerDelegate player = youkuPlayer.getMediaPlayerDelegate();
                if (!Util.isNetworkConnected()) {
                    AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, null);
                    Utils.showToastRes(R.string.none_network);
                } else {
                    showLoadingAndError(true, false);
                    Logger.debug(TAG, "mYoukuPlayer.getmMediaPlayerDelegate().nowVid = "
                            + youkuPlayer.getMediaPlayerDelegate().nowVid);

                    // If nowVid is empty, the loading overlay stays up and no request is made.
                    // Otherwise a new request resumes at the saved progress with the album id and
                    // no ad, but only if videoInfo exists; retry() runs in both cases.
                    if (!TextUtils.isEmpty(youkuPlayer.getMediaPlayerDelegate().nowVid)) {
                        if (player.videoInfo != null) {
                            PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(player.nowVid);
                            builder.setPoint(player.videoInfo.getProgress());
                            builder.setAlbumID(player.videoInfo.getShowId());
                            builder.setNoAdv(true).setFromYouku(false);
                            player.playVideo(builder.build());
                        }
                        player.retry();
                    }
                }
            }
        });

        // Plays the press sound, hands exit handling to the activity, then sends the tracking hit.
        this.backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                ((PlaybackActivity) PlaybackVideoPanel.this.getContext()).handleExit();
                UTUtils.sendControlHit("page_xxykdetail", "detailreturnclick", "a2h19.8261756.detail.returnclick");
            }
        });

        // ToggleButton flips its own checked state on click, so calling toggle() again cancels
        // that. The button's checked state is then set only by onVolumeChanged, from the real
        // stream volume.
        this.volumeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View paramView) {
                DalroRiaApi.trackEvent(activity, "s1.detail_sdetail.volume", null);
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                // The activity's delay handler is stopped while the popup is open. The touch
                // interceptor restarts it on each touch and returns false, so touches still reach
                // the popup.
                activity.delayHandler.stopDelay();
                volumeButton.toggle();
                volumePanel = new VolumePanel(getContext(), new Runnable() {
                    @Override
                    public void run() {
                        onVolumeChanged();
                    }
                });
                volumePanel.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                        activity.delayHandler.resetDelay();
                        activity.delayHandler.startDelay();
                        return false;
                    }
                });
                // The negative y offset of 143dp moves the popup up from the default position
                // below the button.
                volumePanel.showAsDropDown(volumeButton, 0, -Util.dpToPx(143));
                UTUtils.sendControlHit("page_xxykdetail", "playervoice", "a2h19.8261756.player.voice");
            }
        });

        this.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel opens only when Util.isClickAllowed returns true for this key and
                // 1000. A new SettingMorePanel is created on each open and stored in the inherited
                // field, which isVideoPanel and onPlayerError read.
                if (Util.isClickAllowed("setting_more_panel_onclick", 1000)) {
                    activity.dumpCurrentVideo();
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    activity.delayHandler.stopDelay();
                    settingMorePanel = new SettingMorePanel(
                            getContext(), PlaybackActivity.PLAYTYPE.VIDEO);
                    settingMorePanel.setTouchInterceptor(new View.OnTouchListener() {

                        @Override
                        public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                            activity.delayHandler.resetDelay();
                            activity.delayHandler.startDelay();
                            return false;
                        }
                    });
                    // Any exception while showing the popup is swallowed, so the tracking calls
                    // below still run.
                    try {
                        settingMorePanel.showAsDropDown(moreButton, -Util.dpToPx(284),
                                -Util.dpToPx(47));
                    } catch (Exception e) {
                    }
                    DalroRiaApi.trackEvent(activity, "s1.detail_sdetail.setting", null);
                    UTUtils.sendControlHit("page_xxykdetail", "detailset", "a2h19.8261756.detail.set");

                }
            }
        });
        // The 3G overlay button acts as a play/pause toggle. If the 3G overlay is visible,
        // pressing it first records consent with setEnable3GPlay(true).
        if (threeGOnlineButton != null) {
            threeGOnlineButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View paramView) {
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    Logger.debug(TAG, "mHint3GOnLineBtn onClick isPlaying = "
                            + youkuPlayer.getMediaPlayerDelegate().isPlaying() + " isADShow = "
                            + youkuPlayer.getMediaPlayerDelegate().isADShowing);
                    if (threeGOnlineLayout != null) {
                        if (threeGOnlineLayout.getVisibility() == View.VISIBLE) {
                            activity.setEnable3GPlay(true);
                        }
                    }
                    // While playing it pauses. Otherwise it starts the player, unless an ad is
                    // showing. In both start cases the button shows unchecked and playerActive
                    // becomes true, even if start was skipped for an ad.
                    if (youkuPlayer.getMediaPlayerDelegate().isPlaying()) {
                        pausePlayback();
                        activity.timeoutHandler.resetTimeout();
                    } else {
                        if (!youkuPlayer.getMediaPlayerDelegate().isADShowing) {
                            youkuPlayer.getMediaPlayerDelegate().start();
                            activity.timeoutHandler.resetTimeout();
                            // The timeout handler is reset, then message 1 is sent to it right
                            // away.
                            activity.timeoutHandler.sendEmptyMessage(1);
                        }
                        playPauseButton.setChecked(false);
                        activity.playerActive = true;
                    }
                }
            });
        }
        // Play/pause has three cases, checked in order: the error overlay is visible (retry as the
        // retry button does, without the album id), the player is playing (pause), or neither
        // (start). Checked means paused throughout this panel, as set by pausePlayback.
        this.playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramView) {
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                Logger.debug(TAG, "mBtnPlayPause onClick isPlaying = "
                        + youkuPlayer.getMediaPlayerDelegate().isPlaying() + " isADShow = "
                        + youkuPlayer.getMediaPlayerDelegate().isADShowing
                        + " mPlayWindowErrorLayout.getVisibility() = " + playWindowError.getVisibility());
                // Pressing play while the 3G overlay is up counts as consent to play on mobile
                // data.
                if (threeGOnlineLayout != null) {
                    if (threeGOnlineLayout.getVisibility() == View.VISIBLE) {
                        activity.setEnable3GPlay(true);
                    }
                }
                if (playWindowError.getVisibility() == View.VISIBLE) {
                    final MediaPlayerDelegate player = youkuPlayer.getMediaPlayerDelegate();
                    if (!Util.isNetworkConnected()) {
                        AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, null);
                        Utils.showToastRes(R.string.none_network);
                    } else {
                        showLoadingAndError(true, false);
                        Logger.debug(TAG,
                                "mYoukuPlayer.getmMediaPlayerDelegate().nowVid = "
                                        + youkuPlayer.getMediaPlayerDelegate().nowVid);
                        if (!TextUtils.isEmpty(youkuPlayer.getMediaPlayerDelegate().nowVid)) {
                            if (player.videoInfo != null) {
                                PlayVideoInfo.Builder builder = new PlayVideoInfo.Builder(player.nowVid);
                                builder.setPoint(player.videoInfo.getProgress());
                                builder.setNoAdv(true).setFromYouku(false);
                                player.playVideo(builder.build());
                            }
                            player.retry();
                        }
                    }
                } else if (youkuPlayer.getMediaPlayerDelegate().isPlaying()) {
                    pausePlayback();
                    activity.timeoutHandler.resetTimeout();
                    activity.setRealVideoStarted(false);
                    UTUtils.sendControlHit("page_xxykdetail", "playerpause", "a2h19.8261756.player.pause");
                } else {
                    if (!youkuPlayer.getMediaPlayerDelegate().isADShowing) {
                        youkuPlayer.getMediaPlayerDelegate().start();
                        activity.setRealVideoStarted(true);
                        activity.timeoutHandler.resetTimeout();
                        activity.timeoutHandler.sendEmptyMessage(1);
                    }
                    playPauseButton.setChecked(false);
                    activity.playerActive = true;
                }
            }

        });

        // Starts with the unchecked, playing look.
        this.playPauseButton.setChecked(false);

        // Seek bar progress is in milliseconds, because onVideoInfoReceived sets its max to
        // getDurationMills.
        this.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar paramSeekBar, int progress, boolean fromuser) {
                try {
                    // Only drags by the user update the time text here; player-driven updates set
                    // it in updateProgress. Example: a drag to 95000 with a 600000 duration shows
                    // formatDuration(95)/formatDuration(600).
                    lastSeekProgress = progress;
                    if (fromuser) {
                        durationView.setText(Util
                                .formatDuration(progress / 1000)
                                + "/"
                                + Util.formatDuration(youkuPlayer.getMediaPlayerDelegate().videoInfo
                                .getDurationMills() / 1000));
                    }
                    VideoUrlInfo videoUrlInfo = activity.getVideoUrlInfo();
                    // Trial limit check. It runs on every progress change, not only drags, and
                    // applies to non-cache playback for a non-VIP user of a time-limited VIP video
                    // whose playlist entry has paid == 1. It fires once the position in seconds
                    // exceeds trial_time - 3. Example: trial_time "360" fires at 358000 but not at
                    // 357999. A null videoList or a non-numeric trial time throws, and the
                    // exception is swallowed.
                    if (playFrom != PlaybackActivity.PLAYFROM.CACHE && UserUtil.getInstance(). isVip() == false && videoUrlInfo != null
                            && videoUrlInfo.isVipVideoByTime() && videoList.getVideoByVideoId(videoUrlInfo.getVid()).paid == 1
                            && paramSeekBar.getProgress() / 1000 > Integer.valueOf(videoUrlInfo.getTrial_time()) - 3) {
                        activity.pausePlaybackForInteraction();
                        showVipDialog();
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar arg0) {
                // While seekTracking is true, updateProgress leaves the thumb and the time text
                // alone.
                seekTracking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar paramSeekBar) {
                Logger.debug(
                        TAG,
                        "onStopTrackingTouch isPlaying = "
                                + youkuPlayer.getMediaPlayerDelegate().isPlaying());
                // The flag is cleared one second after release, so progress reports in that second
                // don't move the thumb away from where the user released it.
                seekBar.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        seekTracking = false;
                    }
                }, 1000);
                // The target is stored in videoInfo before seeking, because the retry paths
                // rebuild the play request from videoInfo.getProgress().
                if (youkuPlayer.getMediaPlayerDelegate().videoInfo != null) {
                    youkuPlayer.getMediaPlayerDelegate().videoInfo.setProgress(paramSeekBar.getProgress());
                }
                youkuPlayer.getMediaPlayerDelegate().seekTo(paramSeekBar.getProgress());
                // While the VIP dialog is open, the activity's pausePlayer is not called and the
                // button state is left unchanged.
                if (!isVipDialogShowing()) {
                    ((PlaybackActivity) getContext()).pausePlayer();
                    playPauseButton.setChecked(false);
                }
            }

        });
        // Hidden until onVideoInfoReceived or reloadPlayerState decides whether the current video
        // offers quality choices.
        qualityButton = (Button) findViewById(R.id.playback_rootview_play_btn_quality);
        qualityButton.setVisibility(View.GONE);
        qualityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.debug(PlaybackVideoPanel.TAG, "mBtnQuality onClick");
                activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                activity.delayHandler.stopDelay();

                // A new window is built on each tap, bound to the activity's delegate. When it is
                // dismissed, the label is refreshed from the quality stored in Profile.
                qualityWindow = new QualityWindow(getContext(), activity.getMediaPlayerDelegate2());
                qualityWindow.setTouchInterceptor(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                        activity.delayHandler.resetDelay();
                        activity.delayHandler.startDelay();
                        return false;
                    }
                });
                qualityWindow
                        .setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                updateQualityText(Profile.getVideoQuality(activity));
                            }
                        });
                qualityWindow.showAsDropDown(qualityButton, 0, Util.dpToPx(4));
                DalroRiaApi.trackEvent(getContext(), "s2.detail_sdetail.clarity", null);
                UTUtils.sendControlHit("page_xxykdetail", "playerclarity", "a2h19.8261756.player.clarity");
            }
        });
        // At this point all format flags are still false, so stored qualities 0 to 3 all produce
        // the standard-definition label.
        updateQualityText(Profile.getVideoQuality(activity));
        this.languageButton = (Button) findViewById(R.id.playback_rootview_play_btn_language);
        languageButton.setVisibility(View.GONE);
        this.ipRootLayout = ((RelativeLayout) findViewById(R.id.playback_root_view_ip_root));
        // The IP header calls get(0) on loadedIpVideos. The list fetch makes the header visible
        // only when that list has at least one entry.
        ipRootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!Util.isNetworkConnected()) {
                    AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, null);
                    Utils.showToastRes(R.string.none_network);
                } else {
                    activity.onIpBtnClick(loadedIpVideos.mIps.get(0), loadedIpVideos);
                    DalroRiaApi.trackEvent(getContext(), "s1.detail_sdetail.ipimage", null);
                    HashMap<String, String> args = new HashMap<String, String>();
                    args.put("object_title", activity.getCurrentShowNameWithType());
                    args.put("object_num", "1");
                    // The object_num is fixed at "1", because the header always represents the
                    // first IP entry.
                    args.put("videotype", "视频");
                    UTUtils.sendControlHitWithProperties("page_xxykdetail", "detailvideopart", "a2h19.8261756.detail.videopart", args);
                }
            }
        });

        ipPicView = (SimpleDraweeView) findViewById(R.id.playback_root_view_ip_pic);
        ipBorder = findViewById(R.id.playback_videolist_item_ip_border);
        ipTitleView = (TextView) findViewById(R.id.playback_root_view_ip_title);

        this.videoListView = ((RecyclerView) findViewById(R.id.playback_root_view_videolist));
        this.videoListWrap = ((LinearLayout) findViewById(R.id.playback_root_view_videolist_wrap));
        this.videoListErrorView = findViewById(R.id.playback_root_view_videolist_error_view);
        this.videoListRetryButton = ((Button) findViewById(R.id.playback_root_view_videolist_error_view_btn_retry));

        // When offline, the list shows its error view instead of staying in its current state.
        // When online, the list is fetched again for the last recorded source.
        videoListRetryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View paramView) {
                if (!Util.isNetworkConnected()) {
                    setVideoListState(false, true);
                    AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, null);
                    Utils.showToastRes(R.string.none_network);
                } else {
                    activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                    loadVideoList(playFrom);
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        videoListView.setLayoutManager(layoutManager);
        // Adds 6dp of extra bottom space to the item whose adapter position equals
        // videoList.getCount() - 1. For example, with 10 videos that is position 9. No space is
        // added while videoList is null.
        RecyclerView.ItemDecoration dividerItemDecoration = new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
                if (null != videoList && itemPosition == videoList.getCount() - 1) {
                    outRect.set(outRect.left, outRect.top, outRect.right, outRect.bottom + Util.dpToPx(6));
                }
            }
        };
        videoListView.addItemDecoration(dividerItemDecoration);
        // Initial list state: no loading view, no error, and the list wrapper visible.
        setVideoListState(false, false);
    }

    /**
     * The label shows the best quality available within the requested level. Levels 0 and 3 pick
     * the highest of hd2, hd and sd. Level 1 skips hd2. Level 2 always shows sd. Any other value
     * leaves the text unchanged. Example: level 1 with only hasHd2 true shows the sd label.
     */
    public void updateQualityText(int quality) {
        if (quality == 0) {
            if (hasHd2) {
                qualityButton.setText("超清");
            } else if (hasHd) {
                qualityButton.setText("高清");
            } else {
                qualityButton.setText("标清");
            }
        } else if (quality == 1) {
            if (hasHd) {
                qualityButton.setText("高清");
            } else {
                qualityButton.setText("标清");
            }
        } else if (quality == 2) {
            qualityButton.setText("标清");
        } else if (quality == 3) {
            if (hasHd2) {
                qualityButton.setText("超清");
            } else if (hasHd) {
                qualityButton.setText("高清");
            } else {
                qualityButton.setText("标清");
            }
        }
    }

    public void hideLoadingView() {
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Sets both overlays at once; (false, false) hides both. Showing loading also hides the
     * inherited container. Showing the error plays the no-internet sound when offline; when online
     * it plays the error sound and also shows the VIP dialog if payInfo says play is false. In
     * both cases it sets the button to the paused look.
     */
    public void showLoadingAndError(boolean showLoading, boolean showError) {
        loadingView.setVisibility(showLoading ? View.VISIBLE : View.GONE);
        playWindowError.setVisibility(showError ? View.VISIBLE : View.GONE);
        if (showLoading) {
            setContainerVisibility(View.GONE);
        }
        if (showError) {
            if (!Util.isNetworkConnected()) {
                AudioUtils.playWithCallback(getContext(), R.raw.audio_no_internet, null);
            } else {
                if (youkuPlayer != null && youkuPlayer.getMediaPlayerDelegate().videoInfo != null) {
                    if (youkuPlayer.getMediaPlayerDelegate().videoInfo.mPayInfo != null) {
                        if (youkuPlayer.getMediaPlayerDelegate().videoInfo.mPayInfo.play == false) {
                            showVipDialog();
                        }
                    }
                }
                AudioUtils.playWithCallback(getContext(), R.raw.audio_error, null);
            }
            playPauseButton.setChecked(true);
        }
    }

    /**
     * Must be called before any callback that reads youkuPlayer, and most methods here do.
     */
    public void setYoukuPlayer(YoukuPlayer youkuPlayer) {
        this.youkuPlayer = youkuPlayer;
    }

    /**
     * Checked (paused look) mirrors !playerActive. The null check allows calls before inflation.
     */
    public void refreshPlayPauseButton() {
        if (playPauseButton != null) {
            playPauseButton.setChecked(!activity.playerActive);
        }
    }

    /**
     * The mute look shows only when the music stream volume is exactly 0; any other level clears
     * it.
     */
    public void onVolumeChanged() {
        Logger.debug(TAG, "onVolumnChange");
        if (audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            volumeButton.setChecked(true);
        } else {
            volumeButton.setChecked(false);
        }
    }


    /**
     * Closes whichever popups are open. It returns false only when the more panel is showing with
     * its collect option checked, and that panel is then left open. An IllegalArgumentException
     * from a dismiss skips the remaining popups and returns the current result.
     */
    public boolean isVideoPanel() {
        Logger.debug(TAG, "dismissPopupWindows");
        boolean ret = true;
        try {
            if (volumePanel != null && volumePanel.isShowing()) {
                Logger.debug(TAG, "dismissPopupWindows mVolumePanel");
                volumePanel.dismiss();
            }
            if (settingMorePanel != null && settingMorePanel.isShowing()) {
                if (!settingMorePanel.isCollectChecked()) {
                    Logger.debug(TAG, "dismissPopupWindows mVolumePanel");
                    settingMorePanel.dismiss();
                } else {
                    ret = false;
                }
            }
            if (qualityWindow != null && qualityWindow.isShowing()) {
                Logger.debug(TAG, "dismissPopupWindows mQualityWindow");
                qualityWindow.dismiss();
            }
            if (languageWindow != null && languageWindow.isShowing()) {
                Logger.debug(TAG, "dismissPopupWindows mLanguageWindow");
                languageWindow.dismiss();
            }
        } catch (IllegalArgumentException e) {
        }
        return ret;
    }

    /**
     * Keeps three things in step: the player, the checked button and the activity's playerActive.
     */
    public void pausePlayback() {
        youkuPlayer.getMediaPlayerDelegate().pause();
        playPauseButton.setChecked(true);
        activity.playerActive = false;
    }


    /**
     * Returns the panel to its pre-video state: zero progress and buffer, zero time text, the
     * per-video buttons and overlays hidden, and the loading overlay shown.
     */
    public void resetPlayerUi() {
        this.seekBar.setProgress(0);
        this.seekBar.setSecondaryProgress(0);
        this.durationView.setText(
                Util.formatDuration(0.0D) + "/"
                        + Util.formatDuration(0.0D));
        languageButton.setVisibility(View.GONE);
        this.qualityButton.setVisibility(View.GONE);
        noRightLayout.setVisibility(View.GONE);
        threeGOnlineLayout.setVisibility(View.GONE);
        showLoadingAndError(true, false);
    }

    /**
     * Called once video info arrives. The title uses the info title, or pendingTitle if that is
     * empty. On success it sets the duration, seek max, selection, language and quality controls.
     * On failure it picks an overlay by error code. A null videoInfo makes the first line throw,
     * and all of this is skipped silently.
     */
    public void onVideoInfoReceived(boolean success, GoplayException ge) {
        try {
            Logger.debug(TAG,
                    "onVideoInfoGetted title = " + youkuPlayer.getMediaPlayerDelegate().videoInfo.getTitle());
            titleView.setText(TextUtils.isEmpty(youkuPlayer.getMediaPlayerDelegate().videoInfo.getTitle()) ? pendingTitle
                    : youkuPlayer.getMediaPlayerDelegate().videoInfo.getTitle());
            if (success) {
                durationView.setText(Util.formatDuration(0.0D) + "/"
                        + Util.formatDuration(youkuPlayer.getMediaPlayerDelegate().videoInfo.getDurationMills() / 1000));
                seekBar.setMax(youkuPlayer.getMediaPlayerDelegate().videoInfo.getDurationMills());

                // Highlights the new video in the playlist if it is listed there.
                setCurrentVid(youkuPlayer.getMediaPlayerDelegate().videoInfo.getVid());
                updateLanguageButton();

                // Holds back network playback on a non-Wi-Fi connection when neither the activity
                // nor the allowONline3G preference allows it. It clears the overlays, marks the
                // start as pending and shows the 3G overlay, whose buttons give consent.
                if (!activity.allow3gPlay && Util.isNetworkConnected() && !Util.isWifiConnected()
                        && !PreferenceUtils.getPreferenceBoolean("allowONline3G", false)
                        && "net".equals(youkuPlayer.getMediaPlayerDelegate().videoInfo.getPlayType())) {
                    showLoadingAndError(false, false);
                    activity.playerActive = false;
                    activity.pendingStart = true;
                    refreshPlayPauseButton();
                    threeGOnlineLayout.setVisibility(View.VISIBLE);
                }
                String currVidType = youkuPlayer.getMediaPlayerDelegate().videoInfo.getPlayType();
                // Format flags are refreshed before the quality label and the format count below
                // read them.
                updateFormatSupport();
                // The quality button applies only to non-local, non-cached videos. It is enabled
                // at full opacity for more than one format, and shown disabled at half opacity
                // otherwise. Example: only hasHd2 true gives a count of 1, so the button is
                // disabled.
                if (!"local".equals(currVidType)
                        && !youkuPlayer.getMediaPlayerDelegate().videoInfo.isCached()) {
                    updateQualityText(activity.getMediaPlayerDelegate2().videoInfo
                            .getCurrentQuality());
                    if (getCurrentVideoSupportFormatCount() > 1) {
                        qualityButton.setVisibility(View.VISIBLE);
                        qualityButton.setEnabled(true);
                        qualityButton.setAlpha(1.0f);
                    } else {
                        qualityButton.setVisibility(View.VISIBLE);
                        qualityButton.setEnabled(false);
                        qualityButton.setAlpha(0.5f);
                    }
                } else {
                    qualityButton.setVisibility(View.GONE);
                }

                noRightLayout.setVisibility(View.GONE);
            } else {
                // Code -9001 shows the play window error overlay. Every other code hides loading
                // and error, then sets the no-right overlay as chosen in the switch.
                int errCode = ge.getErrorCode();
                Logger.debug(TAG, "onVideoInfogetted errorCode = " + errCode);
                if (errCode == -9001) {
                    showLoadingAndError(false, true);
                } else {
                    int visibilityTemp;
                    switch (errCode) {
                        // These codes show the no-right overlay with the server's error text.
                        case -100:
                        case -101:
                        case -102:
                        case -104:
                        case -105:
                        case -106:
                        case -107:
                        case -202:
                            noRightText.setText(ge.getErrorInfo());
                            visibilityTemp = View.VISIBLE;
                            break;
                        // This code keeps the no-right overlay hidden, stores the error text
                        // anyway and shows the VIP dialog.
                        case -112:
                            visibilityTemp = View.GONE;
                            noRightText.setText(ge.getErrorInfo());
                            showVipDialog();
                            break;

                        // This code shows the blacklist, re-shows the container and keeps the
                        // no-right overlay visible.
                        case -120:
                            showBlacklist();
                            setContainerVisibility(View.VISIBLE);
                            visibilityTemp = View.VISIBLE;
                            break;

                        // Unlisted codes show the no-right overlay with a fixed retry message.
                        default:
                            visibilityTemp = View.VISIBLE;
                            noRightText.setText("网络不太给力哦,如需观看,请重试。");
                            break;
                    }
                    showLoadingAndError(false, false);

                    noRightLayout.setVisibility(visibilityTemp);
                }
                // Every failure ends with the error sound, after any sound already played by
                // showLoadingAndError.
                AudioUtils.playWithCallback(getContext(), R.raw.audio_error, null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Written only by updateFormatSupport. Read by updateQualityText and
     * getCurrentVideoSupportFormatCount.
     */
    private boolean hasHd2 = false;
    private boolean hasHd = false;
    private boolean hasSd = false;

    /**
     * 返回当前视频支持格式数，用于判定清晰度按钮是否可用
     */
    private int getCurrentVideoSupportFormatCount() {
        // Counts the formats whose flags are set, from 0 to 3. Example: hasHd2 and hasSd true give
        // 2.
        int ret = 0;
        if (hasHd2) {
            ret = 1;
        }
        if (hasHd) {
            ret++;
        }
        if (hasSd) {
            ret++;
        }
        return ret;
    }

    /**
     * 更新当前视频支持格式
     */
    private void updateFormatSupport() {
        // Flags are assigned in order, so a NullPointerException keeps the earlier values for
        // every flag not yet reached. A null videoInfo keeps all three previous values.
        try {
            hasHd2 = activity.getMediaPlayerDelegate2().videoInfo.hasSegHD2();
            hasHd = activity.getMediaPlayerDelegate2().videoInfo.hasSegHD();
            hasSd = activity.getMediaPlayerDelegate2().videoInfo.hasSegSD();
        } catch (NullPointerException e) {
        }
        // HD2 is reported only when the media player proxy supports it, whatever the video offers.
        if (!MediaPlayerProxy.isHD2Supported()) {
            hasHd2 = false;
        }
    }

    /**
     * IP entries come first in the adapter, so the video's index is shifted by their count.
     * Example: two IPs and the vid at index 3 select and scroll to position 5. An index of -1 (not
     * listed) or a null videoList leaves the selection unchanged.
     */
    public void setCurrentVid(String vid) {
        Logger.debug(TAG, "setCurrentVid vid = " + vid);
        if (videoList != null) {
            final int selection = videoList.getIndexByVideoId(vid);
            Logger.debug(TAG, "setCurrentVid selection = " + selection);

            if (selection != -1) {
                int ipListSize = 0;
                if (ipVideos != null && ipVideos.mIps != null) {
                    ipListSize = ipVideos.mIps.size();
                }
                videoListAdapter.setSelectedPosition(selection + ipListSize);
                videoListView.scrollToPosition(selection + ipListSize);
                videoListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * The work is posted, so it runs after the new size has been applied.
     */
    protected void onSizeChanged(final int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Logger.debug(TAG, "onSizeChanged w = " + w + " h = " + h);
        // 尺寸变化后重新计算IP区域大小并刷新列表
        try {
            if (videoListAdapter != null) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Setting layoutScale to 0 makes adjustIpViewSize measure the right column
                        // again; the adapter's width is also reset to 0 before the list is
                        // redrawn.
                        layoutScale = 0;
                        adjustIpViewSize();
                        videoListAdapter.width = 0;
                        videoListAdapter.notifyDataSetChanged();
                    }
                });
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadVideoList(PlaybackActivity.PLAYFROM from) {
        setVideoListState(true, false);
        if (TextUtils.isEmpty(activity.currentVideoInfo.showId) && activity.currentVideoInfo.starId <= 0) {
            isVideoReady = true;
        } else {
            activity.playbackModel.getVideoListAsync(activity, activity.currentVideoInfo.showId, activity.currentVideoInfo.starId, from, true,
                    new PlaybackModel.OnVideoListGettedListener() {
                        @Override
                        public void onVideoListGotten(final boolean success, final VideoList videoList, final IPVideosData ipVideoList) {
                            Logger.debug(TAG, "onVideoListGetted success = " + success);
                            // Stored on the callback's thread, before the UI work is posted.
                            loadedIpVideos = ipVideoList;
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        if (success) {
                                            // The IP header is shown only when the fetch returned
                                            // IP entries and the blacklist overlay is not showing,
                                            // so a blacklisted video never reveals it.
                                            if (loadedIpVideos != null && loadedIpVideos.mIps != null
                                                    && loadedIpVideos.mIps.size() > 0) {
                                                if (blacklistLayout.getVisibility() == GONE) {
                                                    ipRootLayout.setVisibility(VISIBLE);
                                                    adjustIpViewSize();
                                                    ipTitleView.setText(loadedIpVideos.mIps.get(0).mName);

                                                    // The image is loaded through Fresco, reusing the
                                                    // view's current controller; the border appears only
                                                    // after the final image is set.
                                                    PipelineDraweeControllerBuilder controllerBuilder =
                                                            Fresco.newDraweeControllerBuilder().setUri(Uri.parse(loadedIpVideos.mIps.get(0).mIcon));
                                                    BaseControllerListener listener = new BaseControllerListener() {
                                                        @Override
                                                        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
                                                            Logger.debug(TAG, "onFinalImageSet");
                                                            ipBorder.setVisibility(View.VISIBLE);
                                                        }
                                                    };
                                                    PipelineDraweeControllerBuilder build = (PipelineDraweeControllerBuilder) controllerBuilder.setOldController(ipPicView.getController());
                                                    AbstractDraweeController newController = ((PipelineDraweeControllerBuilder) build.setControllerListener(listener)).build();
                                                    ipPicView.setController(newController);
                                                }
                                            } else {
                                                ipRootLayout.setVisibility(GONE);
                                            }
                                            // The new list replaces the old one before the adapter
                                            // is rebuilt, because bindVideoListAdapter reads
                                            // videoList.
                                            PlaybackVideoPanel.this.videoList = videoList;
                                            bindVideoListAdapter();
                                            if (activity.ipDataUnavailable) {
                                                activity.uploadPlayAction();
                                            }
                                            showTrialTip();
                                        }
                                    } catch (Exception e) {
                                    }
                                    // This runs even when the UI work above threw. A failed fetch
                                    // shows the list error view; a successful one shows the list.
                                    setVideoListState(false, !success);
                                }
                            });
                        }
                    }, null, this);
        }
    }

    /**
     * A new adapter is built from videoList and ipVideos on every fetch. Positions below the IP
     * count open an IP; later positions map to videos. Example: with two IPs, position 4 is video
     * index 2.
     */
    private void bindVideoListAdapter() {
        videoListAdapter = new VideoPlaylistAdapterPB(activity, videoList, ipVideos);
        videoListAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int ipsCount = 0;
                if (ipVideos != null && ipVideos.mIps != null) {
                    ipsCount = ipVideos.mIps.size();
                }
                if (position < ipsCount) {
                    // click ip
                    if (!Util.isNetworkConnected()) {
                        AudioUtils.playResource(getContext(), R.raw.audio_no_internet);
                        Utils.showToastRes(R.string.none_network);
                    } else {
                        DalroRiaApi.trackEvent(getContext(), "s1.detail_sdetail.ipimage", null);
                        activity.onIpBtnClick(ipVideos.mIps.get(position), ipVideos);
                    }
                } else {
                    // click video
                    Video video = videoList.get(position - ipsCount);
                    Logger.debug(TAG, "onItemClick video = " + video);
                    // Only network-sourced videos are blocked when offline; other sources still
                    // play.
                    if (video.mFrom == PlaybackActivity.PLAYFROM.NET && !Util.isNetworkConnected()) {
                        AudioUtils.playResource(getContext(), R.raw.audio_no_internet, null);
                        Utils.showToastRes(R.string.none_network);
                    } else {
                        pendingTitle = video.mTitle;
                        String vidPlayer = activity.getCurrentVid();
                        // Tapping the video that is already playing does not restart it; only the
                        // tracking hit is sent. If the multi-screen plugin is connected, it is
                        // flagged to play the next video.
                        if (!video.mVid.equals(vidPlayer)) {
                            if (PluginMultiScreen.connected) {
                                PluginMultiScreen.playNextVideo = true;
                            }
                            activity.playVideo(video.mVid, video.mShowId, video.mFrom, activity.currentVideoInfo.isNotForbbiden);
                            videoListAdapter.setSelectedPosition(position);
                            videoListView.scrollToPosition(position);
                            videoListAdapter.notifyDataSetChanged();
                        }

                        HashMap<String, String> arg = new HashMap<String, String>();
                        arg.put("object_id", video.mVid);
                        arg.put("object_type", "1");
                        arg.put("object_title", TextUtils.isEmpty(video.mShowName) ? video.mTitle : video.mShowName);
                        // object_num is the adapter position, which includes the IP offset.
                        arg.put("object_num", "" + position);
                        arg.put("videotype", "视频");
                        UTUtils.sendCustomHitWithoutDuration("page_xxykdetail", "detailvideoclick", "a2h19.8261756.detail.videoclick", arg);
                    }
                }
            }
        });
        videoListView.setAdapter(videoListAdapter);
        Logger.debug(
                TAG,
                "updateVideoList vidPlayer = " + activity.getCurrentVid()
                        + " vidIntent = "
                        + (activity.currentVideoInfo != null ? activity.currentVideoInfo.vid : null));
        // Selection prefers the vid the player reports. If that is empty, it uses the vid from the
        // current video info.
        if (!TextUtils.isEmpty(activity.getCurrentVid()))
            setCurrentVid(activity.getCurrentVid());
        else if (activity.currentVideoInfo != null && !TextUtils.isEmpty(activity.currentVideoInfo.vid))
            setCurrentVid(activity.currentVideoInfo.vid);
    }

    /**
     * Three list states: loading (loading view only), error (error view only, with a background
     * chosen by network availability), and normal (list wrapper only).
     */
    private void setVideoListState(boolean showLoading, boolean showError) {
        Logger.debug(TAG, "showVideoListLoading show = " + showLoading);
        if (showLoading) {
            videoListLoading.setVisibility(View.VISIBLE);
            videoListWrap.setVisibility(View.GONE);
            videoListErrorView.setVisibility(View.GONE);

        } else {
            videoListLoading.setVisibility(View.GONE);
            if (showError) {
                if (com.dalroria.android.User.Utils.Util.isNetworkAvailable()) {
                    videoListErrorView.setBackgroundResource(R.drawable.playback_rootview_play_videolist_errorview);
                } else {
                    videoListErrorView.setBackgroundResource(R.drawable.playback_rootview_play_videolist_errorview_none_net);
                }
                videoListErrorView.setVisibility(View.VISIBLE);
                videoListWrap.setVisibility(View.GONE);
            } else {
                videoListErrorView.setVisibility(View.GONE);
                videoListWrap.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Plays the next playlist entry, wrapping around. Example: with 5 videos, index 4 goes to 0,
     * and a current vid that is not found (index -1) also goes to 0. With a null or empty list,
     * the current video restarts from 0. It always returns true.
     */
    public boolean playNextVideo() {
        Logger.debug(TAG,
                "playNextVideoWhenPB mPlaybackRootView.mVideoList = "
                        + videoList);
        if (videoList != null
                && videoList.getCount() > 0) {
            youkuPlayer.getMediaPlayerDelegate().playingNext = true;
            int index = videoList.getIndexByVideoId(
                    youkuPlayer.getMediaPlayerDelegate().videoInfo.getVid());
            // The entry's own source is passed through, so cached and network entries each play
            // from where they came from.
            int curIndex = (index + 1) % videoList.getCount();
            String curVid = videoList.get(curIndex).mVid;
            PlaybackActivity.PLAYFROM from = videoList.get(curIndex).mFrom;
            Logger.debug(TAG, "playNextVideoWhenPB curIndex = " + curIndex + " dest vid = "
                    + curVid);
            activity.playVideoWithLanguage(curVid, "", from, null,
                    PlaybackActivity.PLAYTYPE.VIDEO, true);
        } else {
            // IsSendVV is cleared and progress is set to 0 before start, so the restart begins at
            // the beginning.
            youkuPlayer.getMediaPlayerDelegate().stop();
            activity.getMediaPlayerDelegate2().videoInfo.IsSendVV = false;
            activity.getMediaPlayerDelegate2().videoInfo.setProgress(0);
            activity.getMediaPlayerDelegate2().start();
        }
        return true;
    }

    /**
     * Width of the right column in dp, measured as pixels divided by screenDensity and cached. A
     * value of 0 means it is not measured yet.
     */
    float layoutScale = 0;

    /**
     * Columns narrower than 132dp scale the IP header by width/140; wider ones use 1. Example:
     * 126dp gives 0.9, so the root becomes 108 by 128.7dp and the picture 101.7dp. A column not
     * yet laid out measures 0, giving scale 0 until it is measured again.
     */
    private void adjustIpViewSize() {
        View copyRightRightView = findViewById(R.id.playback_root_view_right);
        if (layoutScale == 0) {
            float layoutWidth = copyRightRightView.getWidth();
            layoutScale = layoutWidth / activity.screenDensity;
        }
        float scale;
        if (layoutScale < 132) {
            scale = layoutScale / 140;
        } else {
            scale = 1;
        }
        ipRootLayout.getLayoutParams().width = Util.dpToPx(120 * scale);
        ipRootLayout.getLayoutParams().height = Util.dpToPx(143 * scale);
        ipRootLayout.setPadding(0, Util.dpToPx(15 * scale), 0, Util.dpToPx(15 * scale));
        PlaybackVideoPanel.this.ipPicView.getLayoutParams().width = Util
                .dpToPx(113 * scale);
        PlaybackVideoPanel.this.ipPicView.getLayoutParams().height = Util
                .dpToPx(113 * scale);
        ipBorder.getLayoutParams().width = Util.dpToPx(113 * scale);
        ipBorder.getLayoutParams().height = Util
                .dpToPx(113 * scale);
        View bg = ipRootLayout.findViewById(R.id.playback_root_view_ip_pic_bg);
        bg.getLayoutParams().width = Util.dpToPx(113 * scale);
        bg.getLayoutParams().height = Util
                .dpToPx(113 * scale);
        TextView title = ((TextView) ipRootLayout.findViewById(R.id.playback_root_view_ip_title));
        title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14 * scale);
        title.setMaxWidth(Util.dpToPx(107 * scale));
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).bottomMargin = Util
                .dpToPx(4 * scale);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).width = Util.dpToPx(107 * scale);
        ((RelativeLayout.LayoutParams) title.getLayoutParams()).height = Util.dpToPx(25 * scale);
    }

    /**
     * Applies only to non-external, non-local videos. When there are two or more languages, the
     * button gets a popup and is labeled with the first language marked for display; otherwise it
     * is hidden. In the excluded cases its visibility is left unchanged.
     */
    public void updateLanguageButton() {
        final MediaPlayerDelegate player = youkuPlayer.getMediaPlayerDelegate();
        if (player != null && player.videoInfo != null && !player.videoInfo.isExternalVideo
                && !"local".equals(player.videoInfo.getPlayType())) {
            ArrayList<Language> languages = player.videoInfo.getLanguage();
            if (languages != null && languages.size() > 1) {
                languageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Logger.debug(TAG, "mBtnLanguage onClick");
                        DalroRiaApi.trackEvent(activity, "s1.detail_sdetail.language", null);
                        UTUtils.sendControlHit("page_xxykdetail", "detaillanguage", "a2h19.8261756.detail.language");

                        activity.playSoundIfEnabled(PlaybackActivity.pressIconSoundId);
                        activity.delayHandler.stopDelay();

                        // The window uses the player delegate captured when the listener was set.
                        languageWindow = new LanguageWindow(
                                getContext(), player);
                        languageWindow.setTouchInterceptor(new OnTouchListener() {

                            @Override
                            public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
                                activity.delayHandler.resetDelay();
                                activity.delayHandler.startDelay();
                                return false;
                            }
                        });
                        languageWindow.showAsDropDown(languageButton, 0, Util.dpToPx(4));
                    }
                });
                languageButton.setVisibility(View.VISIBLE);
                for (Language language : languages) {
                    if (language.isDisplay) {
                        languageButton.setText(language.lang);
                        break;
                    }
                }
            } else {
                languageButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadVideoList(PlaybackActivity.PLAYFROM from, int retry) {
        ipVideos = null;
        loadedIpVideos = null;
        this.playFrom = from;
    }

    /**
     * The buffered percent is converted to milliseconds to match the seek bar. Example: a 600000
     * duration at 25 percent gives 150000.
     */
    public void updateSecondaryProgress(int percent) {
        MediaPlayerDelegate mediaPlayerDelegate2 = youkuPlayer.getMediaPlayerDelegate();
        if (mediaPlayerDelegate2 != null && mediaPlayerDelegate2.videoInfo != null) {
            int seekMax = mediaPlayerDelegate2.videoInfo.getDurationMills() * percent / 100;
            if (seekBar != null) {
                seekBar.setSecondaryProgress(seekMax);
            }
        }
    }

    /**
     * The exception is not read; a fixed message is always shown.
     */
    public void showCopyrightError(GoplayException go) {
        noRightText.setText("该视频暂无客户端版权");
        noRightLayout.setVisibility(View.VISIBLE);
    }

    public void resetProgressDisplay() {
        seekBar.setProgress(0);
        durationView.setText(Util.formatDuration(0.0D)
                + "/" + Util.formatDuration(0.0D));
    }

    /**
     * While the activity is finishing, the panel is left as it is and true is returned. Otherwise
     * it disables lock and sleep in the more panel, shows the error overlay, runs the network
     * check and returns false.
     */
    public boolean onPlayerError(int what, int extra) {
        boolean ret = true;
        Logger.debug(TAG, "onErrorListener what = " + what + " extra = " + extra);
        if (activity == null || !activity.isFinishing()) {
            if (settingMorePanel != null) {
                settingMorePanel.setLockAndSleepEnabled(false);
            }
            playPauseButton.setChecked(true);
            showLoadingAndError(false, true);
            super.checkNetwork();
            ret = false;
        }
        return ret;
    }

    public void onPlayStateChanged(boolean isPlaying) {
    }

    /**
     * Skipped while the user is dragging the seek bar. Otherwise it reports the position, updates
     * the time text and thumb, and resets lastSeekProgress to -1. Example: position 65000 with a
     * 600000 duration shows formatDuration(65)/formatDuration(600).
     */
    public void updateProgress(int position) {
        if (!seekTracking) {
            super.reportPosition(position);
            durationView.setText(Util.formatDuration(position / 1000) + "/"
                    + Util.formatDuration(youkuPlayer.getMediaPlayerDelegate().videoInfo.getDurationMills() / 1000));
            seekBar.setProgress(position);
            lastSeekProgress = -1;
        }
    }

    public void hidePlayState() {
        showLoadingAndError(false, false);
    }

    public void showLoadingState() {
        showLoadingAndError(true, false);
    }

    /**
     * Looks up the views and rebinds their listeners, then recomputes the language and quality
     * controls the same way the success path of onVideoInfoReceived does. videoInfo is read
     * directly, so it must already be set.
     */
    public void reloadPlayerState() {
        onFinishInflate();
        updateLanguageButton();
        updateFormatSupport();
        if (!"local".equals(youkuPlayer.getMediaPlayerDelegate().videoInfo.getPlayType())
                && !youkuPlayer.getMediaPlayerDelegate().videoInfo.isCached()) {
            updateQualityText(activity.getMediaPlayerDelegate2().videoInfo
                    .getCurrentQuality());
            if (getCurrentVideoSupportFormatCount() > 1) {
                qualityButton.setVisibility(View.VISIBLE);
                qualityButton.setEnabled(true);
                qualityButton.setAlpha(1.0f);
            } else {
                qualityButton.setVisibility(View.VISIBLE);
                qualityButton.setEnabled(false);
                qualityButton.setAlpha(0.5f);
            }
        } else {
            qualityButton.setVisibility(View.GONE);
        }
    }

    public void retryLoadVideoList() {
        // Refetches only when isVideoReady is set, as the no-id branch of loadVideoList leaves it,
        // and the list is missing or empty. The flag is cleared first, so repeated calls don't
        // trigger repeated fetches.
        if (isVideoReady && (videoList == null || videoList.mVideos == null || videoList.mVideos.size() == 0)) {
            isVideoReady = false;
            loadVideoList(activity.currentVideoInfo.playFrom);
        }
    }

    /**
     * 隐藏IP区域和视频列表，显示黑名单提示
     */
    public void showBlacklist() {
        ipRootLayout.setVisibility(View.GONE);
        videoListView.setVisibility(GONE);
        // A visible blacklist layout also stops later list fetches from showing the IP header.
        blacklistLayout.setVisibility(View.VISIBLE);
    }
}
