/*
 * Control surface of a page-based player. Callers prepare it at an optional page, then start,
 * pause, stop and release it, and can read a state code and the current page. It also sets
 * background and reading volumes, turns pages, and adds or removes status, event and turn-page
 * listeners. The UiThread-annotated methods are meant to be called on the main thread, and Android
 * lint can check their callers against that.
 */
package com.youku.pbplayer.player.api;

import androidx.annotation.UiThread;

import com.youku.pbplayer.core.listener.PlayerEventListener;
import com.youku.pbplayer.core.listener.PlayerStatusListener;
import com.youku.pbplayer.core.listener.TurnPageListener;
import com.youku.pbplayer.player.PbPlayerContext;
import com.youku.pbplayer.player.PlayerModel;

public interface IPlayer {
    
    /**
     * State codes are plain ints 0 to 6 rather than an enum, so nothing in the type system limits
     * getState's return value to these codes.
     */
    int STATE_IDLE = 0;
    int STATE_PREPARING = 1;
    int STATE_PREPARED = 2;
    int STATE_STARTED = 3;
    int STATE_PAUSED = 4;
    int STATE_STOPED = 5;
    int STATE_RELEASED = 6;

    @UiThread
    void prepare();
    
    /**
     * The prepare overloads add a starting page index and an autoPlay flag; what the shorter forms
     * pass for these is left to the implementation.
     */
    @UiThread
    void prepare(int pageIndex);
    
    @UiThread
    void prepare(int pageIndex, boolean autoPlay);
    
    @UiThread
    void start();
    
    @UiThread
    void pause();
    
    @UiThread
    void stop();
    
    @UiThread
    void release();
    
    PlayerModel getPlayerModel();
    
    PbPlayerContext getPlayerContext();
    
    /***********************play state********************************/
    int getState();
    boolean isPbPlayEnd();
    
    /****************************pb play state***********************************/
    int getCurPageNo();
    
    /*********************audio***************************/
    void setMusicEnabled(boolean enabled);
    void setBgMusicEnabled(boolean enabled);
    float getBgVolume();
    void setBgVolume(float volume);
    float getReadVolume();
    void setReadVolume(float volume);
    
    /*******************************slide********************************/
    @UiThread
    void loadNewPage(int pageNo);
    
    @UiThread
    boolean turnPreviousPage();
    
    @UiThread
    boolean turnNextPage();
    
    @UiThread
    boolean turnToPageNo(int pageNo);
    
    void setAutoTurnPageEnabled(boolean enabled);
    
    void addStatusChangeListener(PlayerStatusListener listener);
    
    void removeStatusChangeListener(PlayerStatusListener listener);
    
    void addEventListener(PlayerEventListener listener);
    
    void removeEventListener(PlayerEventListener listener);
    
    void addTurnPageListener(TurnPageListener listener);
    
    void removeTurnPageListener(TurnPageListener listener);
}
