/*
 * Runs a paged picture-book player: pages are requested through a PageLoadManager, the current
 * page is drawn by RenderHelper into an IController, and background and per-page content sounds
 * play through PlaybackController instances. Control moves through the numeric state held in
 * PlayerModel: loadNewPage or prepare sets 1, a successful load of the pending page sets 2, start
 * sets 3, pause 4, stop 5 and release 6. Sound and auto-turn work runs as numbered messages on a
 * private worker thread. Page-load results and auto-turn decisions are posted back to the main
 * looper, and all of these paths read and write the same PlayerModel.
 */
package com.youku.pbplayer.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.pbplayer.base.crypto.PbConfig;
import com.youku.pbplayer.core.PbPlayerConfig;
import com.youku.pbplayer.core.cache.PreRenderPageCache;
import com.youku.pbplayer.core.data.CustomData;
import com.youku.pbplayer.core.data.PageInfo;
import com.youku.pbplayer.core.helper.AmbientSoundPlayer;
import com.youku.pbplayer.core.helper.HighlightHelper;
import com.youku.pbplayer.core.helper.PlaybackController;
import com.youku.pbplayer.core.helper.RenderHelper;
import com.youku.pbplayer.core.listener.MultiPageListenerHub;
import com.youku.pbplayer.core.listener.PageLoadListener;
import com.youku.pbplayer.core.listener.PlayerEventListener;
import com.youku.pbplayer.core.listener.PlayerStatusListener;
import com.youku.pbplayer.core.listener.TurnPageListener;
import com.youku.pbplayer.core.ui.IController;
import com.youku.pbplayer.core.ui.IMultiDpiController;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.manager.pageload.PageLoadManager;
import com.youku.pbplayer.player.manager.pageload.PageRequest;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Acts as its own worker-thread Handler.Callback, as the listener for turn-page bitmaps from
 * PreRenderPageCache, and as the PageLoadListener of the PageLoadManager it creates.
 */
public class PbPlayer implements Handler.Callback, PreRenderPageCache.LoadListener, PageLoadListener, IPlayer {
    /**
     * Every method first asks AndroidInstantRuntime.support whether this field provides a
     * replacement for its numeric id; if so, the call goes to ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private AmbientSoundPlayer mAmbientSoundPlayer;
    private HighlightHelper mAudioHighlightHelper;
    private PlaybackController mBgSoundPlayer;
    private IController mController;
    private Context mContext;
    private ViewGroup mContainer;
    private PlaybackController mContentSoundPlayer;
    /**
     * Fans player, turn-page and status events out to all registered listeners; releaseResources
     * clears it.
     */
    private MultiPageListenerHub mEventDispatcher = new MultiPageListenerHub();
    private IMultiDpiController mMultiDpiController;
    private PageLoadManager mPageManager;
    /**
     * Supplies the bitmaps for the turn-page animation of a page and reports late results through
     * loadBitmapFinish.
     */
    private PreRenderPageCache mPageCache;
    private PbPlayerContext mPlayerContext;
    /**
     * Shared mutable state: the current and pending page index, the state code, the config flags,
     * and the isPrepared and isStarted markers read by the UI and worker paths.
     */
    private PlayerModel mPlayerModel;
    /**
     * Is also the completion listener of mContentSoundPlayer, so each finished content sound
     * advances the queue.
     */
    private SoundQueue mSoundQueue;
    /**
     * Bound to the main looper; page-load results and auto-turn actions are posted here so they
     * run on the UI thread.
     */
    private Handler mUIHandler;
    /**
     * Bound to the "PbPlayer-Worker" thread, so handleMessage runs there; releaseResources quits
     * its looper and sets it to null.
     */
    private Handler mWorkerHandler;

    /**
     * Plays the queued content sounds of a page one after another.
     */
    public class SoundQueue implements MediaPlayer.OnCompletionListener {
        private static transient IpChange $ipChange;
        /**
         * FIFO of audio paths for the current page, filled by queueContentSounds and drained by
         * playNext.
         */
        private Queue<String> mUrls = new LinkedList<>();

        private SoundQueue() {
        }

        public void enqueue(String url) {
            IpChange ipChange = $ipChange;
            // The same dispatch check appears in every method: when it reports a replacement, the
            // call is forwarded and the body below is skipped.
            if (AndroidInstantRuntime.support(ipChange, "9844")) {
                ipChange.ipc$dispatch("9844", new Object[]{this, url});
            } else if (!TextUtils.isEmpty(url)) {
                this.mUrls.offer(url);
            }
        }

        public boolean playNext() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9854")) {
                return ((Boolean) ipChange.ipc$dispatch("9854", new Object[]{this})).booleanValue();
            }
            String url;
            // Skip entries that fail to start playing.
            do {
                // poll returns null on an empty queue, and TextUtils.isEmpty(null) is true, so an
                // exhausted queue ends the method with false.
                url = this.mUrls.poll();
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                PbPlayer.this.mContentSoundPlayer.play(url, false);
            } while (!PbPlayer.this.mContentSoundPlayer.isPlaying());
            PbPlayer.this.showAudioHighlight(url);
            return true;
        }

        public void clearAll() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9846")) {
                ipChange.ipc$dispatch("9846", new Object[]{this});
                return;
            }
            // Only forgets the waiting paths; the sound already playing is not stopped here.
            this.mUrls.clear();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "9850")) {
                ipChange.ipc$dispatch("9850", new Object[]{this, mp});
                return;
            }
            // Removes the highlight of the sound that just finished, then asks the worker thread
            // (message 6) to play the next queued sound or schedule the auto page turn.
            PbPlayer.this.mAudioHighlightHelper.clear();
            PbPlayer.this.mWorkerHandler.sendEmptyMessage(6);
        }
    }

    public PbPlayer(PbPlayerContext context, ViewGroup container, IController controller, IMultiDpiController multiDpiController) {
        // The controller, container and context are required; the multi-dpi controller may be null
        // here.
        if (context == null || controller == null || container == null) {
            throw new IllegalArgumentException("PbPlayer constructor param is invalid!");
        }
        this.mPlayerContext = context;
        this.mPlayerModel = new PlayerModel();
        // Falls back to a default config so later code can read mPlayerModel.config without null
        // checks.
        if (context.getPlayerConfig() == null) {
            this.mPlayerModel.config = new PbPlayerConfig();
        } else {
            this.mPlayerModel.config = context.getPlayerConfig();
        }
        // Only the application context is kept and handed to the sound players and RenderHelper.
        this.mContext = context.getContext().getApplicationContext();
        this.mContainer = container;
        this.mAmbientSoundPlayer = new AmbientSoundPlayer(this.mContext);
        this.mBgSoundPlayer = new PlaybackController(this.mContext, null);
        this.mSoundQueue = new SoundQueue();
        // Only the content player gets a completion listener; mBgSoundPlayer is created with null.
        this.mContentSoundPlayer = new PlaybackController(this.mContext, this.mSoundQueue);
        this.mController = controller;
        this.mMultiDpiController = multiDpiController;
        // The worker thread is started here and only stopped by releaseResources, so every
        // instance needs release to end the thread.
        HandlerThread handlerThread = new HandlerThread("PbPlayer-Worker");
        handlerThread.start();
        this.mWorkerHandler = new Handler(handlerThread.getLooper(), this);
        this.mUIHandler = new Handler(Looper.getMainLooper());
        this.mAudioHighlightHelper = new HighlightHelper(this.mContainer, this.mContentSoundPlayer);
        // The page cache gets the activity, the shared config and a retry limit from PbConfig.
        this.mPageCache = new PreRenderPageCache(context.getActivity(), this.mPlayerModel.config, PbConfig.getMaxRetryCount(), IMultiDpiController.MultiDpiAdapterType.TYPE_SHOW_ALL_CONTENT);
        // The subtitle flag of the config decides whether page turns are animated;
        // updateAnimationBitmaps and turnPageActionDetected check the same flag before fetching
        // bitmaps.
        this.mController.setHasTurnPageAnimation(this.mPlayerModel.config.getSubtitleEnabled());
        // The controller reports gestures and finished animations here; the index changes only in
        // doTurnNextPage and doTurnPreviousPage, which these callbacks call.
        this.mController.setTurnPageListener(new TurnPageListener() {
            private static transient IpChange $ipChange;

            @Override
            public void noPreviousPage(boolean fromTouch) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9785")) {
                    ipChange.ipc$dispatch("9785", new Object[]{this, Boolean.valueOf(fromTouch)});
                } else {
                    PbPlayer.this.mEventDispatcher.noPreviousPage(fromTouch);
                }
            }

            @Override
            public void noNextPage(boolean fromTouch) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9781")) {
                    ipChange.ipc$dispatch("9781", new Object[]{this, Boolean.valueOf(fromTouch)});
                    return;
                }
                PbPlayer.this.mEventDispatcher.noNextPage(fromTouch);
            }

            @Override
            public void turnedToPrevious(boolean fromTouch) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9800")) {
                    ipChange.ipc$dispatch("9800", new Object[]{this, Boolean.valueOf(fromTouch)});
                } else if (PbPlayer.this.doTurnPreviousPage()) {
                    PbPlayer.this.mEventDispatcher.turnedToPrevious(fromTouch);
                }
            }

            @Override
            public void turnedToNext(boolean fromTouch) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9793")) {
                    ipChange.ipc$dispatch("9793", new Object[]{this, Boolean.valueOf(fromTouch)});
                } else if (PbPlayer.this.doTurnNextPage()) {
                    PbPlayer.this.mEventDispatcher.turnedToNext(fromTouch);
                }
            }

            @Override
            public void turnedToPage(int pageNo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9796")) {
                    // Apart from the dispatch check this callback does nothing; jumps go through
                    // turnToPageNo instead.
                    ipChange.ipc$dispatch("9796", new Object[]{this, Integer.valueOf(pageNo)});
                }
            }

            @Override
            public void turnPageActionDetected(boolean isNext) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9789")) {
                    ipChange.ipc$dispatch("9789", new Object[]{this, Boolean.valueOf(isNext)});
                    return;
                }
                if (PbPlayer.this.mPlayerModel.config.getSubtitleEnabled()) {
                    // Bitmaps for the page the gesture is heading to (current plus or minus one)
                    // are fetched early; the cache reports them through loadBitmapFinish on the
                    // worker handler.
                    int preLoadPageNo = isNext ? PbPlayer.this.mPlayerModel.currentPageIndex + 1 : PbPlayer.this.mPlayerModel.currentPageIndex - 1;
                    PbPlayer.this.mPageCache.fetchBitmapsForTurnPage(preLoadPageNo, PbPlayer.this.mContainer.getMeasuredWidth(), PbPlayer.this.mContainer.getMeasuredHeight(), PbPlayer.this.mWorkerHandler, PbPlayer.this);
                }
                PbPlayer.this.mEventDispatcher.turnPageActionDetected(isNext);
            }
        });
    }

    @Override
    public PbPlayerContext getPlayerContext() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9959")) {
            return (PbPlayerContext) ipChange.ipc$dispatch("9959", new Object[]{this});
        }
        return this.mPlayerContext;
    }

    @Override
    public PlayerModel getPlayerModel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9961")) {
            return (PlayerModel) ipChange.ipc$dispatch("9961", new Object[]{this});
        }
        return this.mPlayerModel;
    }

    @Override
    public int getCurPageNo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9956")) {
            return ((Integer) ipChange.ipc$dispatch("9956", new Object[]{this})).intValue();
        }
        return this.mPlayerModel.currentPageIndex;
    }

    @Override
    public void addTurnPageListener(TurnPageListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9927")) {
            ipChange.ipc$dispatch("9927", new Object[]{this, listener});
            return;
        }
        this.mEventDispatcher.addTurnPageListener(listener);
    }

    @Override
    public void removeTurnPageListener(TurnPageListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10025")) {
            ipChange.ipc$dispatch("10025", new Object[]{this, listener});
            return;
        }
        this.mEventDispatcher.removeTurnPageListener(listener);
    }

    @Override
    public void addStatusChangeListener(PlayerStatusListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9923")) {
            ipChange.ipc$dispatch("9923", new Object[]{this, listener});
            return;
        }
        this.mEventDispatcher.addStatusListener(listener);
    }

    @Override
    public void removeStatusChangeListener(PlayerStatusListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10019")) {
            ipChange.ipc$dispatch("10019", new Object[]{this, listener});
            return;
        }
        this.mEventDispatcher.removeStatusListener(listener);
    }

    @Override
    public void addEventListener(PlayerEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9920")) {
            ipChange.ipc$dispatch("9920", new Object[]{this, listener});
            return;
        }
        this.mEventDispatcher.addEventListener(listener);
    }

    @Override
    public void removeEventListener(PlayerEventListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10014")) {
            ipChange.ipc$dispatch("10014", new Object[]{this, listener});
            return;
        }
        this.mEventDispatcher.removeEventListener(listener);
    }

    @Override
    public void setReadVolume(float leftVolume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10050")) {
            ipChange.ipc$dispatch("10050", new Object[]{this, Float.valueOf(leftVolume)});
            return;
        }
        // Throws IllegalStateException once release has set state 6; the four volume methods and
        // the three enable switches all begin with this check.
        checkNotReleased();
        this.mContentSoundPlayer.setVolume(leftVolume);
    }

    @Override
    public float getReadVolume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9963")) {
            return ((Float) ipChange.ipc$dispatch("9963", new Object[]{this})).floatValue();
        }
        checkNotReleased();
        return this.mContentSoundPlayer.getVolume();
    }

    @Override
    public void setBgVolume(float leftVolume) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10041")) {
            ipChange.ipc$dispatch("10041", new Object[]{this, Float.valueOf(leftVolume)});
            return;
        }
        checkNotReleased();
        this.mBgSoundPlayer.setVolume(leftVolume);
    }

    @Override
    public float getBgVolume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9953")) {
            return ((Float) ipChange.ipc$dispatch("9953", new Object[]{this})).floatValue();
        }
        checkNotReleased();
        return this.mBgSoundPlayer.getVolume();
    }

    @Override
    public int getState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9967")) {
            return ((Integer) ipChange.ipc$dispatch("9967", new Object[]{this})).intValue();
        }
        return this.mPlayerModel.state;
    }

    @Override
    public void setMusicEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10046")) {
            ipChange.ipc$dispatch("10046", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        checkNotReleased();
        // Nothing happens if the flag already has this value, so repeated calls do not restart the
        // sound.
        if (enabled != this.mPlayerModel.config.getMusicEnabled()) {
            this.mPlayerModel.config.setMusicEnabled(enabled);
            if (enabled) {
                // While started (state 3) the worker queues the page's content sounds at once with
                // message 3.
                if (this.mPlayerModel.state == 3) {
                    this.mWorkerHandler.sendEmptyMessage(3);
                } else if (this.mPlayerModel.state == 4) {
                    this.mPlayerModel.isPrepared = true;
                }
            } else {
                // Turning reading off stops the current content sound and drops the rest of the
                // page's queue.
                this.mContentSoundPlayer.end();
                this.mSoundQueue.clearAll();
            }
        }
    }

    @Override
    public void setBgMusicEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10038")) {
            ipChange.ipc$dispatch("10038", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        checkNotReleased();
        if (this.mPlayerModel.config.getBgMusicEnabled() != enabled) {
            this.mPlayerModel.config.setBgMusicEnabled(enabled);
            if (enabled) {
                // Mirrors setMusicEnabled for background music: message 2 starts the loop while
                // started, isPrepared defers it while paused, and disabling ends the background
                // player.
                if (this.mPlayerModel.state == 3) {
                    this.mWorkerHandler.sendEmptyMessage(2);
                } else if (this.mPlayerModel.state == 4) {
                    this.mPlayerModel.isPrepared = true;
                }
            } else {
                this.mBgSoundPlayer.end();
            }
        }
    }

    @Override
    public void setAutoTurnPageEnabled(boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10033")) {
            ipChange.ipc$dispatch("10033", new Object[]{this, Boolean.valueOf(enabled)});
            return;
        }
        checkNotReleased();
        // This switch is stored in the config's sfx flag, which handleMessage, start and
        // renderCurrentPage read to decide whether pages turn automatically.
        if (enabled != this.mPlayerModel.config.getSfxEnabled()) {
            this.mPlayerModel.config.setSfxEnabled(enabled);
            // Disabling, or enabling while not started, only removes a pending message 0; when not
            // started, start schedules the auto-turn itself.
            if (!enabled || this.mPlayerModel.state != 3) {
                this.mWorkerHandler.removeMessages(0);
            } else if (this.mPlayerModel.config.getMusicEnabled()) {
                this.mWorkerHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                // With reading off, message 7 waits for the summed content-sound duration of the
                // page, at least 3000 ms, before turning.
                this.mWorkerHandler.sendEmptyMessage(7);
            }
        }
    }

    @Override
    public void prepare() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9996")) {
            ipChange.ipc$dispatch("9996", new Object[]{this});
            return;
        }
        // Starts at page 0.
        prepare(0);
    }

    @Override
    public void prepare(int pageNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9999")) {
            ipChange.ipc$dispatch("9999", new Object[]{this, Integer.valueOf(pageNo)});
            return;
        }
        loadNewPage(pageNo);
    }

    @Override
    public void prepare(int pageNo, boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10003")) {
            ipChange.ipc$dispatch("10003", new Object[]{this, Integer.valueOf(pageNo), Boolean.valueOf(enabled)});
            return;
        }
        // Same as prepare(int) except that the enabled flag is carried on the PageRequest.
        preparePage(pageNo, enabled);
    }

    private void preparePage(int pageNo, boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9980")) {
            ipChange.ipc$dispatch("9980", new Object[]{this, Integer.valueOf(pageNo), Boolean.valueOf(enabled)});
            return;
        }
        ensurePageManager();
        // A request for the page already pending is ignored, so repeated calls do not restart
        // loading or the preparing event.
        if (this.mPlayerModel.pendingPageIndex != pageNo) {
            this.mPlayerModel.pendingPageIndex = pageNo;
            // true marks the page the user asked for; preloadAdjacentPages passes false for
            // neighbouring pages.
            this.mPageManager.requestPage(createPageRequest(pageNo, enabled), true);
            // State 1 lasts until onPageSuccess for this page moves it to 2, or renderCurrentPage
            // moves it to 3.
            this.mPlayerModel.state = 1;
            this.mEventDispatcher.onPreparing(this.mPlayerModel, pageNo);
        }
    }

    @Override
    public void loadNewPage(int pageNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9983")) {
            ipChange.ipc$dispatch("9983", new Object[]{this, Integer.valueOf(pageNo)});
            return;
        }
        ensurePageManager();
        // pendingPageIndex is also set by the page-turn methods, so asking for the page just
        // turned to is a no-op.
        if (this.mPlayerModel.pendingPageIndex != pageNo) {
            this.mPlayerModel.pendingPageIndex = pageNo;
            // The request has no enabled flag, unlike the one built by preparePage.
            this.mPageManager.requestPage(createPageRequest(pageNo), true);
            this.mPlayerModel.state = 1;
            this.mEventDispatcher.onPreparing(this.mPlayerModel, pageNo);
        }
    }

    private PageRequest createPageRequest(int pageNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9931")) {
            return (PageRequest) ipChange.ipc$dispatch("9931", new Object[]{this, Integer.valueOf(pageNo)});
        }
        PageRequest request = new PageRequest();
        request.pageNo = pageNo;
        return request;
    }

    private PageRequest createPageRequest(int pageNo, boolean enabled) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9937")) {
            return (PageRequest) ipChange.ipc$dispatch("9937", new Object[]{this, Integer.valueOf(pageNo), Boolean.valueOf(enabled)});
        }
        PageRequest request = new PageRequest();
        request.pageNo = pageNo;
        // The only difference from the one-argument overload is that the enabled flag is copied
        // onto the request.
        request.enabled = enabled;
        return request;
    }

    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10058")) {
            ipChange.ipc$dispatch("10058", new Object[]{this});
        } else if (this.mPlayerModel.state == 4 || this.mPlayerModel.state == 2) {
            // renderCurrentPage first clears all worker messages and redraws; when paused it sets
            // isPrepared, and otherwise it starts the controller and queues message 1 after 1000
            // ms.
            renderCurrentPage();
            this.mController.start();
            if (this.mPlayerModel.state == 4) {
                // When paused with audio pending, message 1 restarts background and content sounds
                // from the beginning; otherwise message 5 resumes the players that were sent to
                // the background.
                if (this.mPlayerModel.isPrepared) {
                    this.mWorkerHandler.sendEmptyMessage(1);
                    this.mPlayerModel.isPrepared = false;
                } else {
                    this.mWorkerHandler.sendEmptyMessage(5);
                }
            } else if (!this.mWorkerHandler.hasMessages(1)) {
                this.mWorkerHandler.sendEmptyMessageDelayed(1, 1000);
            }
            // Auto-turn is scheduled only if neither message 7 nor message 0 is already waiting,
            // which avoids a second countdown after renderCurrentPage has queued one.
            if (this.mPlayerModel.config.getSfxEnabled() && !this.mWorkerHandler.hasMessages(7) && !this.mWorkerHandler.hasMessages(0)) {
                if (this.mPlayerModel.config.getMusicEnabled()) {
                    this.mWorkerHandler.sendEmptyMessageDelayed(0, 3000);
                } else {
                    this.mWorkerHandler.sendEmptyMessage(7);
                }
            }
            // The cache receives the model before the state becomes 3 and listeners hear
            // onStarted.
            this.mPageCache.setPlayerModel(this.mPlayerModel);
            this.mPlayerModel.state = 3;
            this.mEventDispatcher.onStarted(this.mPlayerModel, this.mPlayerModel.currentPageIndex);
        } else {
            Logger2.w("PbPlayer", "start error:mPlayerModel.state=" + this.mPlayerModel.state);
        }
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9988")) {
            ipChange.ipc$dispatch("9988", new Object[]{this});
            return;
        }
        this.mController.pause();
        // If page audio was still waiting to start (messages 1, 2 or 3), isPrepared records that
        // start must send it again after the pause.
        if (this.mWorkerHandler.hasMessages(2) || this.mWorkerHandler.hasMessages(3) || this.mWorkerHandler.hasMessages(1)) {
            this.mPlayerModel.isPrepared = true;
        }
        // Messages 0 to 5 are removed before message 4 is sent, so the request to move the players
        // to the background is not removed with them.
        this.mWorkerHandler.removeMessages(0);
        this.mWorkerHandler.removeMessages(1);
        this.mWorkerHandler.removeMessages(2);
        this.mWorkerHandler.removeMessages(3);
        this.mWorkerHandler.removeMessages(4);
        this.mWorkerHandler.removeMessages(5);
        // Message 4 calls onEnterBackground on the ambient, background and content players on the
        // worker thread.
        this.mWorkerHandler.sendEmptyMessage(4);
        this.mAudioHighlightHelper.clear();
        // State 4 makes renderCurrentPage, onPageSuccess and the enable switches defer their audio
        // through isPrepared.
        this.mPlayerModel.state = 4;
        this.mEventDispatcher.onPaused(this.mPlayerModel, this.mPlayerModel.currentPageIndex);
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10060")) {
            ipChange.ipc$dispatch("10060", new Object[]{this});
            return;
        }
        // true also stops the controller, unlike the call from renderCurrentPage.
        stopPlayback(true);
        if (this.mPageManager != null) {
            // The page manager exists only after the first loadNewPage or preparePage, hence the
            // null check.
            this.mPageManager.cancelAll();
        }
        // A stopped player (5) cannot be started again by start, which accepts only states 2 and
        // 4.
        this.mPlayerModel.state = 5;
        if (this.mEventDispatcher != null) {
            this.mEventDispatcher.onStopped(this.mPlayerModel, this.mPlayerModel.currentPageIndex);
        }
    }

    public void stopPlayback(boolean animate) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10064")) {
            ipChange.ipc$dispatch("10064", new Object[]{this, Boolean.valueOf(animate)});
            return;
        }
        // Only stop passes true; redrawing a page passes false so the controller is started again
        // instead of stopped.
        if (animate) {
            this.mController.stop();
        }
        // Clearing every worker message cancels pending audio starts and auto-turn countdowns; it
        // runs before message 4 is sent so that message survives.
        this.mWorkerHandler.removeCallbacksAndMessages(null);
        // The sound players are moved to the background on the worker thread, where handleMessage
        // uses them.
        this.mWorkerHandler.sendEmptyMessage(4);
        this.mSoundQueue.clearAll();
        this.mAudioHighlightHelper.clear();
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10008")) {
            ipChange.ipc$dispatch("10008", new Object[]{this});
            return;
        }
        // The controller is set to null after stopping, which updateAnimationBitmaps and
        // loadBitmapFinish check for.
        this.mController.stop();
        this.mController = null;
        this.mUIHandler.removeCallbacksAndMessages(null);
        // Teardown is posted to the worker thread, so the players are ended on the thread that
        // uses them.
        this.mWorkerHandler.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "9812")) {
                    ipChange.ipc$dispatch("9812", new Object[]{this});
                    return;
                }
                PbPlayer.this.releaseResources();
            }
        });
        // State 6 is set right away, so checkNotReleased throws from now on even though teardown
        // runs later on the worker thread.
        this.mPlayerModel.state = 6;
        if (this.mEventDispatcher != null) {
            this.mEventDispatcher.onReleased(this.mPlayerModel);
        }
    }

    private void releaseResources() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10012")) {
            ipChange.ipc$dispatch("10012", new Object[]{this});
            return;
        }
        // Messages still queued behind this runnable are dropped before the looper quits and the
        // fields are nulled.
        this.mWorkerHandler.removeCallbacksAndMessages(null);
        // Quitting the looper ends the worker thread; mWorkerHandler is null afterwards.
        this.mWorkerHandler.getLooper().quit();
        this.mWorkerHandler = null;
        this.mAmbientSoundPlayer.end();
        this.mAmbientSoundPlayer = null;
        this.mBgSoundPlayer.end();
        this.mBgSoundPlayer = null;
        this.mContentSoundPlayer.end();
        this.mContentSoundPlayer = null;
        this.mSoundQueue.clearAll();
        this.mSoundQueue = null;
        this.mPageCache.clearCache();
        this.mEventDispatcher.clear();
        // The page manager stops reporting to this player before it is destroyed.
        if (this.mPageManager != null) {
            this.mPageManager.removeListener(this);
            this.mPageManager.destroy();
        }
    }

    @Override
    public boolean turnNextPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10070")) {
            return ((Boolean) ipChange.ipc$dispatch("10070", new Object[]{this})).booleanValue();
        } else if (!this.mPlayerModel.isValidPageIndex(this.mPlayerModel.currentPageIndex + 1) || this.mPlayerModel.needInterrupt(true)) {
            return false;
        } else {
            // false is passed for fromTouch, the argument touch gestures set to true.
            this.mController.playTurnNextAnimation(false);
            return true;
        }
    }

    synchronized boolean doTurnNextPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9945")) {
            return ((Boolean) ipChange.ipc$dispatch("9945", new Object[]{this})).booleanValue();
        } else if (this.mPlayerModel.isValidPageIndex(this.mPlayerModel.currentPageIndex + 1)) {
            this.mPlayerModel.currentPageIndex++;
            // Keeping pendingPageIndex equal to the new page makes a loadNewPage for it a no-op
            // and makes a load success for it count as the pending page.
            this.mPlayerModel.pendingPageIndex = this.mPlayerModel.currentPageIndex;
            Logger2.d("PbPlayer", "doTurnNextPage, new PageNo : " + this.mPlayerModel.currentPageIndex);
            // Redrawing also restarts the page audio and auto-turn countdown and preloads the
            // other pages.
            renderCurrentPage();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean turnPreviousPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10073")) {
            return ((Boolean) ipChange.ipc$dispatch("10073", new Object[]{this})).booleanValue();
        } else if (!this.mPlayerModel.isValidPageIndex(this.mPlayerModel.currentPageIndex - 1)) {
            return false;
        } else {
            this.mController.playTurnPreviousAnimation(false);
            return true;
        }
    }

    synchronized boolean doTurnPreviousPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9948")) {
            return ((Boolean) ipChange.ipc$dispatch("9948", new Object[]{this})).booleanValue();
        } else if (this.mPlayerModel.isValidPageIndex(this.mPlayerModel.currentPageIndex - 1)) {
            this.mPlayerModel.currentPageIndex--;
            this.mPlayerModel.pendingPageIndex = this.mPlayerModel.currentPageIndex;
            Logger2.d("PbPlayer", "doTurnPreviousPage, new PageNo : " + this.mPlayerModel.currentPageIndex);
            renderCurrentPage();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean turnToPageNo(int pageNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10076")) {
            return ((Boolean) ipChange.ipc$dispatch("10076", new Object[]{this, Integer.valueOf(pageNo)})).booleanValue();
        } else if (pageNo == this.mPlayerModel.currentPageIndex || (this.mPlayerModel.currentPageIndex < pageNo && this.mPlayerModel.shouldInterrupt(true, pageNo))) {
            return false;
        } else {
            // An invalid index falls through to return false without loading or posting an event.
            if (this.mPlayerModel.isValidPageIndex(pageNo)) {
                // A page already loaded is shown at once and the method returns true.
                if (this.mPlayerModel.isPageReady(pageNo)) {
                    doTurnToPage(pageNo);
                    if (this.mPlayerContext != null) {
                        // The event bus hears whether the jump needed loading, so the UI can tell
                        // the two cases apart.
                        this.mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/turn_page_no_loading"));
                    }
                    return true;
                }
                // The page is shown later through onPageSuccess, so this path returns false even
                // though loading has begun.
                loadNewPage(pageNo);
                if (this.mPlayerContext != null) {
                    this.mPlayerContext.getEventBus().post(new Event("kubus://pb_player/notification/turn_page_loading"));
                }
            }
            return false;
        }
    }

    synchronized void doTurnToPage(int pageNo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9951")) {
            ipChange.ipc$dispatch("9951", new Object[]{this, Integer.valueOf(pageNo)});
            return;
        }
        // Unlike doTurnNextPage, the new index is not checked here; turnToPageNo validates it
        // first.
        this.mPlayerModel.currentPageIndex = pageNo;
        this.mPlayerModel.pendingPageIndex = pageNo;
        Logger2.d("PbPlayer", "doTurnToPageNo, new PageNo : " + this.mPlayerModel.currentPageIndex);
        renderCurrentPage();
    }

    private void renderCurrentPage() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10030")) {
            ipChange.ipc$dispatch("10030", new Object[]{this});
            return;
        }
        // Audio and pending messages of the old page are cleared before the new page is drawn.
        stopPlayback(false);
        Logger2.d("doRenderPage method renderNewPage");
        // The page at currentPageIndex is drawn into the controller using the config and the
        // multi-dpi controller.
        RenderHelper.renderPage(this.mContext, this.mPlayerModel.config, this.mPlayerModel, this.mController, this.mMultiDpiController, this.mPlayerModel.currentPageIndex);
        // When paused, nothing plays; isPrepared makes start send message 1 later.
        if (this.mPlayerModel.state == 4) {
            this.mPlayerModel.isPrepared = true;
        } else {
            // Otherwise the controller starts and message 1 starts background and content sounds
            // after 1000 ms.
            this.mController.start();
            this.mWorkerHandler.sendEmptyMessageDelayed(1, 1000);
            // A page shown while preparing (state 1) counts as started, so onStarted is dispatched
            // here and start is not needed.
            if (this.mPlayerModel.state == 1) {
                this.mPlayerModel.state = 3;
                this.mEventDispatcher.onStarted(this.mPlayerModel, this.mPlayerModel.currentPageIndex);
            }
        }
        // Auto-turn uses the same two schedules as setAutoTurnPageEnabled: a 3000 ms check when
        // reading is on, or message 7 (content-sound duration) when it is off.
        if (this.mPlayerModel.config.getSfxEnabled()) {
            if (this.mPlayerModel.config.getMusicEnabled()) {
                Logger2.d("pbTurnPage", "sendEmptyMessageDelayed MSG_PAGE_FINISHED");
                this.mWorkerHandler.sendEmptyMessageDelayed(0, 3000);
            } else {
                this.mWorkerHandler.sendEmptyMessage(7);
            }
        }
        // Needs mPageManager, which exists once loadNewPage or preparePage has run.
        preloadAdjacentPages();
        updateAnimationBitmaps();
    }

    @Override
    public boolean isPbPlayEnd() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9975")) {
            return ((Boolean) ipChange.ipc$dispatch("9975", new Object[]{this})).booleanValue();
        }
        // Returns isStarted, which message 0 sets true on the last page and onPageSuccess resets
        // to false when the pending page loads.
        return this.mPlayerModel.isStarted;
    }

    private void checkNotReleased() throws IllegalStateException {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9941")) {
            ipChange.ipc$dispatch("9941", new Object[]{this});
        } else if (this.mPlayerModel.state == 6) {
            throw new IllegalStateException("Current PbPlayer is released.");
        }
    }

    private void ensurePageManager() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9973")) {
            ipChange.ipc$dispatch("9973", new Object[]{this});
        } else if (this.mPageManager == null) {
            this.mPageManager = new PageLoadManager(this.mPlayerModel, getPlayerContext());
            this.mPageManager.addListener(this);
        }
    }

    private void showAudioHighlight(String audioPath) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9969")) {
            ipChange.ipc$dispatch("9969", new Object[]{this, audioPath});
            return;
        }
        String audioId;
        // The highlight belongs to the current page, not to the page the sound was queued for.
        PageInfo pageInfo = this.mPlayerModel.getPage(this.mPlayerModel.currentPageIndex);
        // Highlighting needs a loaded page, book info and the book's highlight flag; otherwise
        // nothing is shown.
        if (pageInfo != null && this.mPlayerModel.bookInfo != null && this.mPlayerModel.bookInfo.innerInfo.highlight) {
            // The full audio path is turned back into the name used in the page data, then into
            // the id of the region to highlight.
            String audioName = this.mPlayerModel.getAudioName(audioPath);
            audioId = pageInfo.findAudioIdByPath(audioName);
            this.mAudioHighlightHelper.updatePage(audioId, pageInfo);
        }
    }

    private void updateAnimationBitmaps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "10055")) {
            ipChange.ipc$dispatch("10055", new Object[]{this});
        } else if (this.mPlayerModel.config.getSubtitleEnabled() && this.mController != null) {
            // Returns what the cache can supply now; bitmaps that come later are delivered through
            // loadBitmapFinish on the worker handler.
            Bitmap[] animationBitmaps = this.mPageCache.fetchBitmapsForTurnPage(this.mPlayerModel.currentPageIndex, this.mContainer.getMeasuredWidth(), this.mContainer.getMeasuredHeight(), this.mWorkerHandler, this);
            this.mController.setAnimationBitmaps(animationBitmaps);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9971")) {
            return ((Boolean) ipChange.ipc$dispatch("9971", new Object[]{this, msg})).booleanValue();
        }
        // Runs on the worker thread; every message returns true, including codes not listed.
        switch (msg.what) {
            case 0:
                Logger2.d("pbTurnPage", "handleMessage MSG_PAGE_FINISHED");
                // With reading on and a content sound still playing, message 0 does nothing;
                // message 6 sends it again once the queue runs out.
                if (!this.mPlayerModel.config.getMusicEnabled() || !this.mContentSoundPlayer.isPlaying()) {
                    // Reaching the end of the last page sets isStarted, which isPbPlayEnd returns.
                    if (this.mPlayerModel.currentPageIndex == this.mPlayerModel.getPageCount() - 1) {
                        this.mPlayerModel.isStarted = true;
                    }
                    // The turn happens on the UI thread and only if the player is still started
                    // (3), so a pause or stop in between cancels it.
                    this.mUIHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "9820")) {
                                ipChange.ipc$dispatch("9820", new Object[]{this});
                            } else if (PbPlayer.this.mPlayerModel.state == 3) {
                                if (PbPlayer.this.mPlayerModel.currentPageIndex == PbPlayer.this.mPlayerModel.getPageCount() - 1) {
                                    PbPlayer.this.mEventDispatcher.noNextPage(true);
                                } else {
                                    PbPlayer.this.turnNextPage();
                                }
                            }
                        }
                    });
                    break;
                }
                break;
            // Message 1 starts background music and then queues the content sounds.
            case 1:
                startPageAudio();
                break;
            case 2:
                playBackgroundSound();
                break;
            case 3:
                queueContentSounds();
                break;
            // Message 4 moves all three players to the background, as sent by pause and
            // stopPlayback.
            case 4:
                this.mAmbientSoundPlayer.onEnterBackground();
                this.mBgSoundPlayer.onEnterBackground();
                this.mContentSoundPlayer.onEnterBackground();
                break;
            // Message 5 brings the players back and restores the highlight for a content sound
            // that was interrupted.
            case 5:
                this.mAmbientSoundPlayer.onEnterForeground();
                this.mBgSoundPlayer.onEnterForeground();
                this.mContentSoundPlayer.onEnterForeground();
                // An empty path means no content sound was playing, so there is nothing to
                // highlight.
                String playPath = this.mContentSoundPlayer.getCurrentPath();
                if (!TextUtils.isEmpty(playPath)) {
                    showAudioHighlight(playPath);
                    break;
                }
                break;
            case 6:
                // When the queue is empty and auto-turn is on, message 0 is sent at once unless
                // one is already waiting.
                if (!this.mSoundQueue.playNext() && this.mPlayerModel.config.getSfxEnabled() && !this.mWorkerHandler.hasMessages(0)) {
                    this.mWorkerHandler.sendEmptyMessage(0);
                    break;
                }
                break;
            case 7:
                // Message 7 delays message 0 by getContentSoundDuration; when that returns -1 for
                // a missing page, Handler treats the negative delay as zero.
                if (this.mPlayerModel.config.getSfxEnabled()) {
                    this.mWorkerHandler.sendEmptyMessageDelayed(0, getContentSoundDuration());
                    break;
                }
                break;
        }
        return true;
    }

    @Override
    public void loadBitmapFinish(int pageNo, Bitmap[] bitmaps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9977")) {
            ipChange.ipc$dispatch("9977", new Object[]{this, Integer.valueOf(pageNo), bitmaps});
            return;
        }
        // Bitmaps that arrive after the page has changed are dropped.
        if (this.mPlayerModel.currentPageIndex == pageNo) {
            if (this.mController != null) {
                this.mController.setAnimationBitmaps(bitmaps);
            }
        }
    }

    private void startPageAudio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9991")) {
            ipChange.ipc$dispatch("9991", new Object[]{this});
            return;
        }
        // Background music starts before the content sounds are queued.
        playBackgroundSound();
        queueContentSounds();
    }

    private void playBackgroundSound() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9990")) {
            ipChange.ipc$dispatch("9990", new Object[]{this});
            return;
        }
        // Nothing plays if the current page is not loaded.
        PageInfo page = this.mPlayerModel.getCurrentPage();
        if (page != null) {
            // Requires the bg-music flag and a non-empty path; the second play argument is true
            // here and false for content sounds.
            if (this.mPlayerModel.config.getBgMusicEnabled() && page.bgSound != null && !TextUtils.isEmpty(page.bgSound.path)) {
                String audioPath = this.mPlayerModel.getAudioPath(page.bgSound.path);
                this.mBgSoundPlayer.play(audioPath, true);
            }
        }
    }

    private void queueContentSounds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9993")) {
            ipChange.ipc$dispatch("9993", new Object[]{this});
            return;
        }
        // The queue is cleared only when the current page exists, before it is refilled.
        PageInfo page = this.mPlayerModel.getCurrentPage();
        if (page != null) {
            // Clearing first keeps sounds from an earlier message 3 or 1 from being played twice.
            this.mSoundQueue.clearAll();
            if (this.mPlayerModel.config.getMusicEnabled() && page.contentSounds != null && page.contentSounds.length > 0) {
                for (CustomData.SoundInfo soundInfo : page.contentSounds) {
                    this.mSoundQueue.enqueue(this.mPlayerModel.getAudioPath(soundInfo.path));
                }
                // Starts the first playable sound; the rest follow through onCompletion and
                // message 6.
                this.mSoundQueue.playNext();
            }
        }
    }

    private long getContentSoundDuration() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9943")) {
            return ((Long) ipChange.ipc$dispatch("9943", new Object[]{this})).longValue();
        }
        // -1 for a missing page; message 7 then delays by zero.
        PageInfo page = this.mPlayerModel.getCurrentPage();
        if (page == null) {
            return -1;
        }
        long duration = 0;
        // Only positive durations count, so unknown or zero lengths add nothing.
        if (!(page.contentSounds == null || page.contentSounds.length <= 0)) {
            for (CustomData.SoundInfo soundInfo : page.contentSounds) {
                if (soundInfo.duration > 0) {
                    duration += soundInfo.duration;
                }
            }
        }
        // A page stays at least three seconds before turning automatically.
        if (duration < 3000) {
            duration = 3000;
        }
        // For example, sounds of 1200, 0 and 1500 ms sum to 2700 and are raised to 3000, while
        // 2000 and 2500 sum to 4500 and stay 4500.
        return duration;
    }

    private void preloadAdjacentPages() {
        IpChange ipChange = $ipChange;
        boolean isNextPrepare = AndroidInstantRuntime.support(ipChange, "9994");
        int i;
        int pageNo;
        if (isNextPrepare) {
            ipChange.ipc$dispatch("9994", new Object[]{this});
            return;
        }
        // prepareNext holds the number of pages before the current one, and prePrepare the number
        // after it.
        int prepareNext = this.mPlayerModel.currentPageIndex;
        // For example, with 5 pages and current page 2, prePrepare is 2 (pages 3 and 4) and
        // prepareNext is 2 (pages 1 and 0).
        int prePrepare = (this.mPlayerModel.getPageCount() - 1) - this.mPlayerModel.currentPageIndex;
        i = 0;
        // Every later page that is not yet ready is requested with the non-urgent flag, nearest
        // first.
        while (i < prePrepare) {
            pageNo = (this.mPlayerModel.currentPageIndex + i) + 1;
            if (this.mPlayerModel.isValidPageIndex(pageNo) && !this.mPlayerModel.isPageReady(pageNo)) {
                this.mPageManager.requestPage(createPageRequest((this.mPlayerModel.currentPageIndex + i) + 1), false);
            }
            i++;
        }
        i = 0;
        // Then every earlier page that is not yet ready is requested, again nearest first.
        while (i < prepareNext) {
            pageNo = (this.mPlayerModel.currentPageIndex - i) - 1;
            if (this.mPlayerModel.isValidPageIndex(pageNo) && !this.mPlayerModel.isPageReady(pageNo)) {
                this.mPageManager.requestPage(createPageRequest((this.mPlayerModel.currentPageIndex - i) - 1), false);
            }
            i++;
        }
    }

    @Override
    public void onPageSuccess(final int pageNo, PageInfo pageInfo, final boolean fromCache, final boolean isOpenFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9987")) {
            ipChange.ipc$dispatch("9987", new Object[]{this, Integer.valueOf(pageNo), pageInfo, Boolean.valueOf(fromCache), Boolean.valueOf(isOpenFirst)});
            return;
        }
        Logger2.d("PbPlayer", "onPageSuccess:" + pageNo + " fromCache=" + fromCache + " isOpenFirst=" + isOpenFirst);
        // Only the page last asked for through loadNewPage, preparePage or a page turn becomes
        // current; other successes are treated as background loads.
        if (pageNo == this.mPlayerModel.pendingPageIndex) {
            this.mUIHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9827")) {
                        ipChange.ipc$dispatch("9827", new Object[]{this});
                        return;
                    }
                    // isStarted is reset so isPbPlayEnd reports false for the newly loaded page.
                    PbPlayer.this.mPlayerModel.isStarted = false;
                    // pendingPageIndex is read when the runnable runs, so the latest request wins
                    // if another one was made in between.
                    PbPlayer.this.mPlayerModel.currentPageIndex = PbPlayer.this.mPlayerModel.pendingPageIndex;
                    Logger2.d("PbPlayer", "onPrepared:" + pageNo);
                    PbPlayer.this.preloadAdjacentPages();
                    PbPlayer.this.updateAnimationBitmaps();
                    // If paused, isPrepared makes start replay the audio; if preparing (1), the
                    // player becomes prepared (2) and listeners get onPrepared. In other states
                    // only the index and preloads change.
                    if (PbPlayer.this.mPlayerModel.state == 4) {
                        PbPlayer.this.mPlayerModel.isPrepared = true;
                    } else if (PbPlayer.this.mPlayerModel.state == 1) {
                        PbPlayer.this.mPlayerModel.state = 2;
                        PbPlayer.this.mEventDispatcher.onPrepared(PbPlayer.this.mPlayerModel, fromCache, isOpenFirst);
                    }
                }
            });
        } else {
            // A background load is reported to listeners; if it is a neighbour of the current
            // page, the turn-page bitmaps are refreshed because they may include it.
            this.mUIHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9832")) {
                        ipChange.ipc$dispatch("9832", new Object[]{this});
                        return;
                    }
                    // Only the pages directly before and after the current one affect the turn
                    // animation.
                    if (pageNo == PbPlayer.this.mPlayerModel.currentPageIndex - 1 || pageNo == PbPlayer.this.mPlayerModel.currentPageIndex + 1) {
                        PbPlayer.this.updateAnimationBitmaps();
                    }
                    PbPlayer.this.mEventDispatcher.onPageLoaded(PbPlayer.this.mPlayerModel, pageNo);
                }
            });
        }
    }

    @Override
    public void onPageError(int pageNo, final int errorCode, final String error) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "9985")) {
            ipChange.ipc$dispatch("9985", new Object[]{this, Integer.valueOf(pageNo), Integer.valueOf(errorCode), error});
            return;
        }
        Logger2.d("PbPlayer", "onPageError:" + pageNo + " errorCode=" + errorCode + "  msg=" + error);
        // Only an error for the pending page reaches listeners, on the UI thread; errors from
        // preloads of other pages are only logged.
        if (pageNo == this.mPlayerModel.pendingPageIndex) {
            this.mUIHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "9838")) {
                        ipChange.ipc$dispatch("9838", new Object[]{this});
                    } else {
                        PbPlayer.this.mEventDispatcher.onError(errorCode, error);
                    }
                }
            });
        }
    }
}
