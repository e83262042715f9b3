/*
 * Hosts a single playback panel (video, TV, audio or courses) inside a CoordinatorLayout and
 * forwards the activity's playback and UI calls to it. switchPanel sets playType, discards the old
 * panel, inflates the matching layout and wires it to the stored YoukuPlayer or AudioPlayer. Most
 * other methods then branch on playType and call the one panel of that type. Because playType and
 * its panel field are assigned together in switchPanel, those branches dereference the panel
 * without a null check, so they should only run after switchPanel. Each switch also rebuilds the
 * SystemUiHider on devices that need a soft navigation bar.
 */
package com.dalroria.android.playback;

import android.content.Context;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;

import com.draralor.utils.Logger;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.goplay.GoplayException;
import com.dalroria.android.R;
import com.dalroria.android.playback.PlaybackActivity.PLAYFROM;
import com.dalroria.android.playback.PlaybackActivity.PLAYTYPE;
import com.dalroria.android.playback.audio.AudioPlayer;
import com.dalroria.android.playback.panel.PlaybackAudioPanel;
import com.dalroria.android.playback.panel.PlaybackCoursesPanel;
import com.dalroria.android.playback.panel.PlaybackTVPanel;
import com.dalroria.android.playback.panel.PlaybackVideoPanel;
import com.dalroria.android.playback.plugin.fullscreen.SystemUiHider;
import com.dalroria.android.playback.vo.TVCategory;

/**
 * Keeps at most one of the four panel fields non-null at a time. The methods that null-check every
 * field rely on this to reach only the panel being shown.
 */
public class PlaybackRootView extends CoordinatorLayout {
    private static final String logTag = PlaybackRootView.class.getSimpleName();
    /**
     * Selects which panel the dispatch methods call. It is null until switchPanel runs, and then
     * every playType branch is skipped.
     */
    public PLAYTYPE playType;
    public SystemUiHider systemUiHider;
    public PlaybackAudioPanel audioPanel;

    public PlaybackCoursesPanel coursesPanel;
    public PlaybackTVPanel tvPanel;
    public PlaybackVideoPanel videoPanel;
    /**
     * Held here so that a panel inflated by a later switchPanel can be given the same player.
     */
    YoukuPlayer youkuPlayer;
    AudioPlayer audioPlayer;
    /**
     * Last source passed to switchPanel; setAudioPlayer reuses it when it makes the audio panel
     * fetch data.
     */
    private PLAYFROM playFrom;
    private PlaybackActivity activity;

    public PlaybackRootView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast means this view can only be inflated with a PlaybackActivity as its context;
        // any other context throws ClassCastException.
        activity = (PlaybackActivity) context;
    }

    // On API 18+, true when the device has neither a permanent menu key nor a back key
    public boolean needsSoftNavBar() {
        boolean hasSoftwareKeys;
        if (Build.VERSION.SDK_INT >= 18) {
            boolean hasMenuKey = (ViewConfiguration.get(activity).hasPermanentMenuKey());
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasSoftwareKeys = !hasMenuKey && !hasBackKey;
        } else {
            hasSoftwareKeys = false;
        }
        return hasSoftwareKeys;
    }

    /**
     * Does nothing unless needsSoftNavBar is true. setupViews calls this on every switchPanel, so
     * each switch creates and sets up a new SystemUiHider and listener.
     */
    private void setupmSystemUiHider(PlaybackActivity playbackActivity) {
        if (this.needsSoftNavBar()) {
            this.systemUiHider = SystemUiHider.create(playbackActivity, activity.activityRoot, 6);
            this.systemUiHider.setup();
            this.systemUiHider
                    .setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
                        @Override
                        public void onVisibilityChanged(boolean visible) {
                            if (Build.VERSION.SDK_INT < 13) {
                                return;
                            }
                            Logger.log(logTag, "setOnVisibilityChangeListener visible= " +
                                    visible);
                            // The listener returns when the bars are hidden and on API 14 through
                            // 18. Since needsSoftNavBar only allows API 18 and above, the
                            // remaining branches run only on API 19+ when the bars become visible.
                            if (!visible || (Build.VERSION_CODES.ICE_CREAM_SANDWICH <= Build.VERSION.SDK_INT &&
                                    Build.VERSION_CODES.JELLY_BEAN_MR2 >= Build.VERSION.SDK_INT)) {
                                return;
                            }
                            // While the activity is suspended, the bars are hidden again 3000 ms
                            // later. Otherwise the player UI is released, the suspended flag is
                            // cleared and the bars are kept shown.
                            if (activity.isSuspended) {
                                PlaybackRootView.this.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        PlaybackRootView.this.systemUiHider.hide();
                                    }
                                }, 3000);
                            } else {
                                activity.releasePlayerUi();
                                activity.isSuspended = false;
                                PlaybackRootView.this.systemUiHider.show();
                            }
                        }
                    });
        }
    }

    /**
     * Forwards the player to whichever of the video, TV and courses panels exist; the audio panel
     * uses AudioPlayer instead and is left alone.
     */
    public void setYoukuPlayer(YoukuPlayer player) {
        this.youkuPlayer = player;
        if (this.tvPanel != null) {
            this.tvPanel.setYoukuPlayer(this.youkuPlayer);
        }
        if (this.videoPanel != null) {
            this.videoPanel.setYoukuPlayer(this.youkuPlayer);
        }
        if (this.coursesPanel != null) {
            this.coursesPanel.setYoukuPlayer(this.youkuPlayer);
        }
    }

    /**
     * Besides attaching the player, makes an existing audio panel fetch data for the playFrom of
     * the last switchPanel. This covers the case where the player arrives after the MUSIC panel
     * was inflated without one.
     */
    public void setAudioPlayer(AudioPlayer player) {
        this.audioPlayer = player;
        if (this.audioPanel != null) {
            this.audioPanel.setAudioPlayer(this.audioPlayer);
            this.audioPanel.fetchData(playFrom);
        }
    }

    /**
     * Stops the current video or audio media first, then detaches the audio panel's session if an
     * audio panel is shown.
     */
    public void stopPlayback() {
        stopMedia();
        if (this.audioPanel != null) {
            this.audioPanel.detachSession();
        }
    }

    /**
     * Inflates with attachToRoot false and then calls addView, so the inflated layout root itself
     * is cast to the panel type. Each type wires its panel in its own order: the video panel gets
     * play params before the player, and the TV panel the reverse. A type matching none of the
     * four leaves the view empty. setupViews runs last so that volume and system UI hiding apply
     * to the new panel.
     */
    public void switchPanel(PLAYTYPE type, PLAYFROM from, int index) {
        this.playType = type;
        this.playFrom = from;
        // Old views are detached and the video, TV, audio and courses fields cleared, so the null checks in
        // other methods skip panels that are no longer shown.
        removeAllViews();
        this.videoPanel = null;
        this.tvPanel = null;
        this.audioPanel = null;
        this.coursesPanel = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        if (type == PLAYTYPE.VIDEO) {
            this.videoPanel = (PlaybackVideoPanel) inflater.inflate(R.layout
                    .playback_rootview_pb, this, false);
            this.videoPanel.setTag(PlaybackVideoPanel.class.getSimpleName());
            addView(this.videoPanel);
            this.videoPanel.setPlayParams(from, index);
            this.videoPanel.setYoukuPlayer(this.youkuPlayer);
            this.videoPanel.loadVideoList(from);
        } else if (type == PLAYTYPE.TV) {
            this.tvPanel = (PlaybackTVPanel) inflater.inflate(R.layout.playback_rootview_tv,
                    this, false);
            this.tvPanel.setTag(PlaybackTVPanel.class.getSimpleName());
            addView(this.tvPanel);
            this.tvPanel.setYoukuPlayer(this.youkuPlayer);
            this.tvPanel.setPlayParams(from, index);
            this.tvPanel.loadTVCategories();
        } else if (type == PLAYTYPE.MUSIC) {
            this.audioPanel = (PlaybackAudioPanel) inflater.inflate(R.layout
                    .playback_rootview_audio, this, false);
            this.audioPanel.setTag(PlaybackAudioPanel.class.getSimpleName());
            addView(this.audioPanel);
            // The audio player may not have been supplied yet; setAudioPlayer attaches it later
            // and triggers the fetch.
            if (this.audioPlayer != null) {
                this.audioPanel.setAudioPlayer(this.audioPlayer);
            }
            this.audioPanel.resetState(from, index);
        } else if (type == PLAYTYPE.COURSES) {
            this.coursesPanel = (PlaybackCoursesPanel) inflater.inflate(R.layout
                    .playback_rootview_courses, this, false);
            this.coursesPanel.setTag(PlaybackCoursesPanel.class.getSimpleName());
            addView(this.coursesPanel);
            this.coursesPanel.setYoukuPlayer(this.youkuPlayer);
            this.coursesPanel.fetchData();
        }
        setupViews(type);
    }

    /**
     * Only the video and courses panels track a current video id; other types ignore the call.
     */
    public void setCurrentVid(String s) {
        Logger.log(logTag, "setCurrentVid vid = " + s);
        if (this.playType == PLAYTYPE.VIDEO) {
            this.videoPanel.setCurrentVid(s);
        } else if (this.playType == PLAYTYPE.COURSES) {
            this.coursesPanel.setCurrentVid(s);
        }
    }

    public void pausePanels() {
        pauseViews();
    }

    /**
     * The type argument is not used; the method only pushes the current volume to the panels and
     * sets up the system UI hider.
     */
    public void setupViews(PLAYTYPE type) {
        onVolumeChange();
        setupmSystemUiHider(activity);
    }

    public void pauseViews() {
        if (this.tvPanel != null) {
            this.tvPanel.syncPlayPauseButton();
        }
        if (this.coursesPanel != null) {
            this.coursesPanel.syncPlayPauseButton();
        }
        if (this.videoPanel != null) {
            this.videoPanel.refreshPlayPauseButton();
        }
    }

    /**
     * Uses else-if, so the video panel's retry and the audio panel's pending fetch never both run.
     * With one panel at a time, this simply picks the one being shown.
     */
    public void stopPanels() {
        if (this.videoPanel != null) {
            this.videoPanel.retryLoadVideoList();
        } else if (this.audioPanel != null) {
            this.audioPanel.fetchIfPending();
        }
    }

    public void resumePanels() {
        if (this.tvPanel != null) {
            this.tvPanel.resetVideoInfo();
        }
        if (this.coursesPanel != null) {
            this.coursesPanel.resetProgressUi();
        }
        if (this.videoPanel != null) {
            this.videoPanel.resetPlayerUi();
        }
    }

    /**
     * Passes the flag to the audio, TV and video panels, each under its own method name.
     */
    public void setPanelsEnabled(boolean enabled) {
        if (this.audioPanel != null) {
            this.audioPanel.refreshPlayingAnimation(enabled);
        }
        if (this.coursesPanel != null) {
        }
        if (this.tvPanel != null) {
            this.tvPanel.onPlayingChanged(enabled);
        }
        if (this.videoPanel != null) {
            this.videoPanel.onPlayStateChanged(enabled);
        }
    }

    /**
     * Routes the video-info result for TV, VIDEO and COURSES; MUSIC and a null playType do
     * nothing.
     */
    public void handlePlayError(boolean b, GoplayException e) {
        if (this.playType == PLAYTYPE.TV) {
            this.tvPanel.onVideoInfoResult(b, e);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.onVideoInfoReceived(b, e);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.onVideoInfoResult(b, e);
        }
    }

    public void setPlayState(boolean b, boolean b2) {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.updatePlayState(b, b2);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.showLoadingAndError(b, b2);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.showPlayWindowState(b, b2);
        }
    }

    public void togglePlayPause() {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.hideLoadingView();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.hideLoadingView();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.hideLoadingView();
        }
    }

    /**
     * Reports playback as really started by passing false for both flags of setPlayState.
     */
    public void onRealVideoStart() {
        Logger.log(logTag, "onRealVideoStart");
        setPlayState(false, false);
    }

    public void seekTo(int n) {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.seekTo(n);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.seekTo(n);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.seekTo(n);
        }
    }

    public void handleError(GoplayException e) {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.showNoClientRightsError(e);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.showCopyrightError(e);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.showClientVersionUnsupported(e);
        }
    }

    public void startPlayback() {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.startPlayback();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.startPlayback();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.startPlayback();
        }
    }

    /**
     * For COURSES the panel handles the touch but its result is not kept, so the method returns
     * false, as it also does for MUSIC.
     */
    public boolean handleTouch(int n, int n2) {
        boolean b = false;
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            b = this.tvPanel.handleTouch(n, n2);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            b = this.videoPanel.handleTouch(n, n2);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.handleTouch(n, n2);
        }
        return b;
    }

    public void setPlayPosition(int n) {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.onProgressUpdate(n);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.updateProgress(n);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.onPlayProgress(n);
        }
    }

    public void pausePlayer() {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.pausePlayer();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.pausePlayer();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.pausePlayer();
        }
    }

    public void playVideo() {
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            this.tvPanel.playVideo();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.playVideo();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.playVideo();
        }
    }

    /**
     * A TV advance counts as done when playNext returns a non-negative value: 0 gives true and -1
     * gives false. COURSES calls playNext but always reports false.
     */
    public boolean tryAdvance(boolean b) {
        boolean b2 = false;
        if (this.playType == PlaybackActivity.PLAYTYPE.TV) {
            b2 = (this.tvPanel.playNext(b) >= 0);
        } else if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            b2 = this.videoPanel.playNext();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.playNext(b);
        }
        return b2;
    }

    public void onVolumeChange() {
        Logger.log(logTag, "onVolumnChange");
        if (this.tvPanel != null) {
            this.tvPanel.onVolumeChange();
        }
        if (this.videoPanel != null) {
            this.videoPanel.onVolumeChange();
        }
        if (this.coursesPanel != null) {
            this.coursesPanel.onVolumeChange();
        }
        if (this.audioPanel != null) {
            this.audioPanel.onVolumeChange();
        }
    }

    public void setRealVideoStarted(boolean b) {
        Logger.log(logTag, "setRealVideoStarted");
        if (this.tvPanel != null) {
            this.tvPanel.setRealVideoStarted(b);
        }
        if (this.videoPanel != null) {
            this.videoPanel.setRealVideoStarted(b);
        }
        if (this.coursesPanel != null) {
            this.coursesPanel.setRealVideoStarted(b);
        }
        if (this.audioPanel != null) {
            this.audioPanel.setRealVideoStarted(b);
        }
    }

    /**
     * Each step keeps the previous result when a panel is absent. The value therefore comes from
     * the last present panel in the order TV, video, courses, audio, and is true when none exists.
     * With the single panel switchPanel leaves, for example only videoPanel returning false, the
     * method returns false.
     */
    public boolean dismissPopups() {
        Logger.log(logTag, "dismissPopupWindows");
        boolean b = true;
        if (this.tvPanel != null) {
            b = this.tvPanel.dismissPopups();
        }
        boolean b2;
        if (this.videoPanel != null) {
            b2 = this.videoPanel.dismissPopups();
        } else {
            b2 = b;
        }
        boolean b3;
        if (this.coursesPanel != null) {
            b3 = this.coursesPanel.dismissPopups();
        } else {
            b3 = b2;
        }
        if (this.audioPanel != null) {
            b = this.audioPanel.dismissPopups();
        } else {
            b = b3;
        }
        return b;
    }

    /**
     * Popups are dismissed and the system bars hidden along with the view, so nothing of the panel
     * stays on screen while it is GONE.
     */
    public void hide() {
        setVisibility(View.GONE);
        dismissPopups();
        if (this.systemUiHider != null) {
            this.systemUiHider.hide();
        }
    }

    public void show() {
        setVisibility(View.VISIBLE);
        // Shows the bars again only where the hider exists and a soft navigation bar is still
        // needed.
        if (this.systemUiHider != null && needsSoftNavBar()) {
            this.systemUiHider.show();
        }
    }

    public void stopPlayer() {
        if (this.playType == PLAYTYPE.TV) {
            this.tvPanel.stopPlayer();
        } else if (this.playType == PLAYTYPE.VIDEO) {
            this.videoPanel.stopPlayer();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.COURSES) {
            this.coursesPanel.stopPlayer();
        }
    }

    /**
     * Only COURSES reads its panel's state; the first two tests are already implied by the third,
     * and every other type yields false.
     */
    public boolean hasPopupShowing() {
        return this.playType != PLAYTYPE.TV && this.playType != PLAYTYPE.VIDEO
                && this.playType == PLAYTYPE.COURSES ? this.coursesPanel.hasPopupShowing() : false;
    }

    /**
     * Media pause, resume, play state and stop apply only to VIDEO and MUSIC; TV and COURSES go
     * through pausePlayer, playVideo and stopPlayer instead.
     */
    public void pauseMedia() {
        if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.pauseMedia();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.MUSIC) {
            this.audioPanel.pauseMedia();
        }
    }

    public void resumeMedia() {
        if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.resumeMedia();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.MUSIC) {
            this.audioPanel.resumeMedia();
        }
    }

    public boolean isPlaying() {
        boolean b = false;
        if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            b = this.videoPanel.isPlaying();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.MUSIC) {
            b = this.audioPanel.isPlaying();
        }
        return b;
    }

    public void stopMedia() {
        if (this.playType == PlaybackActivity.PLAYTYPE.VIDEO) {
            this.videoPanel.stopMedia();
        } else if (this.playType == PlaybackActivity.PLAYTYPE.MUSIC) {
            this.audioPanel.stopMedia();
        }
    }

    /**
     * These three lookups read the video panel's showData and return null for every other play
     * type.
     */
    public String getCurrentShowNameFromPlayer() {
        if (this.playType == PLAYTYPE.VIDEO) {
            return videoPanel.showData.mShowName;
        } else {
            return null;
        }
    }

    public String getCurrentImgFromPlayer() {
        if (this.playType == PLAYTYPE.VIDEO) {
            return videoPanel.showData.mYoukuShowAllBaseRBO.showThumbUrl;
        } else {
            return null;
        }
    }

    public String getVideoTitle(String vid) {
        if (this.playType == PLAYTYPE.VIDEO) {
            return videoPanel.showData.getVideoByVideoId(vid).mTitle;
        } else {
            return null;
        }
    }

    /**
     * Callback handed a TVCategory through onCategoryChanged; nothing in this class implements or
     * registers it.
     */
    public interface OnTVCategoryChangeListener {
        void onCategoryChanged(TVCategory tvCategory);
    }
}
