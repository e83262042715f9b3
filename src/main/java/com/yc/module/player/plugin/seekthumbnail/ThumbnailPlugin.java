/*
 * Drives the seek overlay from player event-bus notifications. Seek start shows the ThumbnailView
 * and binds the current video data with mode 1 in fullscreen or 0 otherwise. Each seek change
 * converts millisecond progress to seconds and updates either the fullscreen time text or the
 * inline progress bar. Seek stop and screen-mode changes hide the view. Updates are dropped while
 * the view is hidden, so a seek start must come before its changes.
 */
package com.yc.module.player.plugin.seekthumbnail;

import com.yc.module.player.plugin.embedded.EmbeddedStreamAdUtil;
import com.yc.module.player.util.ChildPlayerUtil;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.ModeManager;
import com.youku.oneplayer.PlayerContext;
import com.youku.oneplayer.config.PluginConfig2;
import com.youku.oneplayer.plugin.AbsPlugin;
import com.youku.oneplayer.view.ViewPlaceholder;
import com.youku.playerservice.Player;

import java.util.Map;

public class ThumbnailPlugin extends AbsPlugin implements ThumbnailContract.Presenter {
    private ThumbnailView thumbnailView;
    private Player mPlayer;
    /**
     * The event-bus registration comes last, so events only reach the plugin once thumbnailView
     * has been built.
     */
    public ThumbnailPlugin(PlayerContext playerContext, PluginConfig2 pluginConfig) {
        super(playerContext, pluginConfig);
        initView(playerContext);
        mAttachToParent = true;

        mPlayer = playerContext.getPlayer();

        playerContext.getEventBus().register(this);

    }

    /**
     * Uses the plugin manager's placeholder registered under this plugin's name when there is one,
     * and otherwise builds the view directly on the layer.
     */
    private void initView(PlayerContext playerContext){
        ViewPlaceholder viewPlaceholder = playerContext.getPluginManager().getViewPlaceholder(mName);
        if(viewPlaceholder != null){
            thumbnailView = new ThumbnailView(playerContext.getActivity(), playerContext.getLayerManager(), mLayerId, viewPlaceholder);
        }else{
            thumbnailView = new ThumbnailView(mPlayerContext.getActivity(), mPlayerContext.getLayerManager(), mLayerId);
        }
    }

    //region ---------- Presenter ----------------

    @Override
    public void hide() {
        thumbnailView.hide();
        thumbnailView.recycle();
    }

    /**
     * Progress is in milliseconds and is ignored when negative or while the overlay is hidden. For
     * example, 65000 reaches the view as 65 and is shown as "01:05".
     */
    public void updateSeek(int progress, String desc, boolean isGesture , int advNumber) {
        if (progress < 0 || !thumbnailView.isShow()) {
            return;
        }

        boolean isPlayingLastSegmentAdv = EmbeddedStreamAdUtil.isPlayingEmbeddedStreamAd(mPlayerContext.getEventBus() , progress);

        // The real position is derived through EmbeddedStreamAdUtil, and the result depends on
        // whether an embedded stream ad is playing at this progress.
        int realPosition = EmbeddedStreamAdUtil.getRealPosition(mPlayerContext.getEventBus(), progress, isPlayingLastSegmentAdv);

        // Fullscreen updates only the time text, while other modes also move the progress bar,
        // which bindVideo sized only in mode 0.
        if(ModeManager.isFullScreen(mPlayerContext)) {
            thumbnailView.updateSeekPosition(progress / 1000, realPosition/1000 , advNumber , isPlayingLastSegmentAdv);
        }else{
            thumbnailView.updateProgress(progress / 1000);
        }
    }

    /**
     * bindVideo touches the child views that onInflate assigns, so the overlay is shown before it
     * is bound.
     */
    public void showOnSeekStart(int progress, boolean isGesture) {
        thumbnailView.show();

        boolean isFullScreen = ModeManager.isFullScreen(getPlayerContext());

        thumbnailView.bindVideo(ChildPlayerUtil.getPlayerData(getPlayerContext()) , isFullScreen ? 1 : 0);
    }

    public void hideOnSeekStop(int progress, boolean isGesture) {
        hide();
    }
    //endregion

    //region ---------- Events ----------------
    @Subscribe(eventType = "kubus://player/notification/on_seek_start", priority = 1,threadMode = ThreadMode.POSTING)
    public void onSeekStart(Event event) {
        // The casts unbox "progress" and "is_gesture" directly, so a missing key throws a
        // NullPointerException and a wrong type throws a ClassCastException.
        Map data = (Map)event.data;
        int progress = (int)data.get("progress");

        boolean isGesture = (boolean)data.get("is_gesture");
        showOnSeekStart(progress, isGesture);
    }
    @Subscribe(eventType = "kubus://player/notification/on_seek_changed", priority = 1,threadMode = ThreadMode.POSTING)
    public void onSeekChanged(com.youku.kubus.Event event) {
        Map data = (Map)event.data;
        int progress = (int)data.get("progress");
        String desc = (String)data.get("time");
        boolean isGesture = (boolean)data.get("is_gesture");

        // The ad count is read from the event bus on every change, not cached.
        int advNumber = EmbeddedStreamAdUtil.getAdvNumber(mPlayerContext.getEventBus());
        updateSeek(progress, desc, isGesture, advNumber);

    }

    @Subscribe(eventType = "kubus://player/notification/on_seek_stop", priority = 1,threadMode = ThreadMode.POSTING)
    public void onSeekStop(com.youku.kubus.Event event) {
        Map data = (Map)event.data;
        int progress = (int)data.get("progress");
        boolean isGesture = (boolean)data.get("is_gesture");
        hideOnSeekStop(progress, isGesture);
    }

    /**
     * Hiding on mode change prevents an overlay bound for one screen mode from being updated in
     * the other.
     */
    @Subscribe(eventType = "kubus://player/notification/on_screen_mode_changed", priority = 1,threadMode = ThreadMode.POSTING)
    public void onScreenModeChange(Event event) {
        hide();
    }
    //endregion
}
