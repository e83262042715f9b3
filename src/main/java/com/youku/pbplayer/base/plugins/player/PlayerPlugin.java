/*
 * Creates the picture book player and its full-screen view, registers both with the shared player
 * context, and then drives the player from event bus messages. The constructor wires the player,
 * its listeners and the context before it posts the sticky init_player event that carries the
 * player. Prepare, stop and error events manage a reading_flag marker file in the book's base
 * directory. Page-turn events, D-pad key-ups and activity lifecycle events map onto player calls,
 * with start and pause gated by shouldAutoPlay, and activity destroy releases the player, removes
 * the marker and unsubscribes.
 */
package com.youku.pbplayer.base.plugins.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.layermanager.exception.LMLayerDataSourceException;
import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.pbplayer.player.PbPlayer;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.PlayerModel;
import com.youku.pbplayer.player.plugin2.PluginConfig2;
import com.youku.pbplayer.player.api.IPlayer;
import com.youku.pbplayer.player.plugin.AbsPlugin;
import com.youku.pbplayer.player.view.PbFrameLayout;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

/**
 * Description:  播放器插件，负责播放相关的逻辑
 */

public class PlayerPlugin extends AbsPlugin {

    /**
     * Created once in the constructor and used by every handler; released on activity destroy.
     */
    private IPlayer player;

    /**
     * Marker file for the book being played; null until a preparing event finds an existing base
     * directory.
     */
    private File readingFlagFile;

    public PlayerPlugin(PbPlayerContext context, PluginConfig2 config) {
        super(context, config);

        if (context == null)
            throw new IllegalArgumentException("Constructor param instance cannot be null");

        PbFrameLayout layout = createLayout(context.getActivity());
        try {
            ViewGroup uiContainer = (ViewGroup) context.getLayerManager().getLayerById(config.getLayerId(), mContext).getUIContainer();
            // If the layer lookup throws, the layout is never added to a container, yet the player
            // below is still created around it.
            uiContainer.addView(layout);
            mAttachToParent = true;
        } catch (LMLayerDataSourceException e) {
            e.printStackTrace();
        }
        player = new PbPlayer(context, layout, layout, layout);
        // The context's event poster is registered for general, status and page-turn callbacks, so
        // player notifications reach the bus.
        player.addEventListener(context.getEventPoster());
        player.addStatusChangeListener(context.getEventPoster());
        player.addTurnPageListener(context.getEventPoster());

        context.setVideoView(layout);
        // The context must hold the view and the player before the init event below is posted, so
        // receivers can reach them through the context.
        context.setPlayer(player);
        layout.setPlayer(player);

        mPlayerContext.getEventBus().register(this);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks on the player view are forwarded to the bus rather than handled here.
                Event event = new Event("kubus://detail/notification/on_player_view_clicked");
                mPlayerContext.getEventBus().post(event);
            }
        });

        Event event = new Event("kubus://pb_player/notification/init_player");  //该事件发出需在player初始化完成后
        event.data = player;
        mPlayerContext.getEventBus().postSticky(event);
    }

    protected PbFrameLayout createLayout(Context context) {
        PbFrameLayout frameLayout = new PbFrameLayout(context);
        ViewGroup.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(layoutParams);
        // Opaque white background, filling its parent.
        frameLayout.setBackgroundColor(0xffffffff);
        return frameLayout;
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_error")
    public void onPlayerError(Event event){
        clearReadingFlag();
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_preparing", threadMode = ThreadMode.MAIN)
    public void onPlayerPreparing(Event event){
        if(event.data != null && event.data instanceof PlayerModel){
            PlayerModel playerModel = (PlayerModel) event.data;
            // Only a PlayerModel with a non-empty basePath is handled; other payloads are ignored.
            if(playerModel != null && !TextUtils.isEmpty(playerModel.basePath)){
                try {
                    File baseFile = new File(playerModel.basePath);
                    if(baseFile.exists() && baseFile.isDirectory()){
                        readingFlagFile = new File(baseFile, "reading_flag");
                        readingFlagFile.createNewFile();
                        // Deletion at VM exit backs up the explicit clearReadingFlag calls on
                        // stop, error and destroy.
                        readingFlagFile.deleteOnExit();
                    }
                } catch (IOException e) {
                    Logger2.error(e.getMessage());
                }
            }
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_prepared", threadMode = ThreadMode.MAIN)
    public void onPlayerPrepared(Event event){
        // When the autoplay condition is false, this plugin leaves a prepared player unstarted.
        if(shouldAutoPlay()){
            player.start();
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/on_player_stopped", threadMode = ThreadMode.MAIN)
    public void onPlayerStopped(Event event){
        clearReadingFlag();
    }

    private void clearReadingFlag(){
        try {
            // Repeat calls do nothing once the file is gone or was never created.
            if(readingFlagFile != null && readingFlagFile.exists())
                readingFlagFile.delete();
        } catch (Exception e) {
            Logger2.error(e.getMessage());
        }
    }

    @Subscribe(eventType = "kubus://pb_player/notification/reload_cuurent_page")
    public void reloadPage(Event event){
        // Reloading turns to the current page number again.
        player.turnToPageNo(player.getCurPageNo());
    }

    @Subscribe(eventType = "kubus://pb_player/notification/turn_to_next")
    public void turnToNext(Event event){
        player.turnNextPage();
    }

    @Subscribe(eventType = "kubus://pb_player/notification/turn_to_previous")
    public void turnToPrevious(Event event){
        player.turnPreviousPage();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_key_up")
    public void onKeyUp(Event event){
        if(event.data instanceof HashMap){
            int keyCode = (Integer) ((HashMap)event.data).get("key_code");
            // Up and left turn back, down and right turn forward; only these four keys turn a page
            // and release the event, and other keys pass through untouched.
            switch (keyCode){
                case KeyEvent.KEYCODE_DPAD_UP:
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    player.turnPreviousPage();
                    mPlayerContext.getEventBus().release(event);
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    player.turnNextPage();
                    mPlayerContext.getEventBus().release(event);
                    break;
            }
        }

    }

    @Subscribe(eventType = "kubus://pb_player/notification/turn_to_page_no")
    public void turnToPage(Event event){
        // Null or non-Integer payloads are ignored.
        if(event.data != null && event.data instanceof Integer)
            player.turnToPageNo((int)event.data);
    }

    private boolean shouldAutoPlay(){
        // True only when the context plays without the audio focus plugin; otherwise the start and
        // pause calls on prepare and on activity start and stop are skipped here.
        return mPlayerContext != null && mPlayerContext.isPlayWithoutAudioFocusPlugin();
    }


    @Subscribe(eventType = "kubus://activity/notification/on_activity_start")
    public void onActivityStart(Event event){
        if(shouldAutoPlay())
            player.start();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_stop")
    public void onActivityStop(Event event){
        if(shouldAutoPlay())
            player.pause();
    }

    @Subscribe(eventType = "kubus://activity/notification/on_activity_destroy")
    public void onActivityDestroy(Event event){
        // The player is released before the flag is cleared and the plugin unsubscribes from the
        // bus.
        if(player != null)
            player.release();
        clearReadingFlag();
        mPlayerContext.getEventBus().unregister(this);
    }
}
