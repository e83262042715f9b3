/*
 * Ties playback to the activity lifecycle and window focus. It registers itself as a start
 * interceptor, so while the activity is paused and lock playing is off, a start is held as a
 * pending chain and proceeded on resume. On pause it records whether play should continue later,
 * and it stops the player unless lock playing is on. continuePlay starts again only when the
 * activity is resumed, the window has focus and needResume is set, and then it clears that flag.
 */
package com.yc.module.player.frame;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.player.util.ChildPlayerUtil;
import com.yc.sdk.business.service.IDurationManager;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.playerservice.Chain;
import com.youku.playerservice.Interceptor;
import com.youku.playerservice.Player;

public class ResumeHandler implements Interceptor<Void>{

    private PlayerContext playerContext;
    private Player player;
    private boolean isOnPause;
    private boolean needResume;
    private boolean hasWindowFocus;
    private PlayerInstance playerInstance;
    private Chain pendingChain;

    public ResumeHandler(PlayerInstance playerInstance){
        this.playerInstance = playerInstance;
        playerContext = playerInstance.getPlayerContext();
        player = playerInstance.getPlayer();
        // From here on, starts of this player pass through intercept.
        player.addStartInterceptor(this);
    }


    public void onActivityPause() {
        isOnPause = true;
        //暂停前处于这些状态或处于限时中时，恢复后需要继续播放
        final int currentState = player.getCurrentState();
        boolean isLimitTime = ServiceManager.getService(IDurationManager.class).isLimitTime();
        Logger2.debug("ResumeHandler","onActivityPause isLimitTime:"+isLimitTime);
        // The numeric player states are compared as they stand. When any of them matches, or the
        // duration limit is active, needResume is set. It is never cleared here, so a true value
        // from an earlier pause survives.
        if (currentState == 8
                || currentState == 5
                || currentState == 6
                || currentState == 4
                || currentState == 7
                || isLimitTime) {
            needResume = true;
        }
        Logger2.debug("ResumeHandler","onActivityPause needResume:"+needResume);
        if (!isLockPlaying()) {
            playerInstance.stop();
        }
    }

    private boolean isLockPlaying() {
        Event event = playerContext.getEventBus().getStickyEvent("kubus://audio/request/response_lock_play_change");
        // A missing sticky event counts as not locked, and the cast requires data to be a Boolean.
        return event != null && (Boolean)event.data;
    }

    public void onActivityResume() {
        Logger2.debug("ResumeHandler", "onActivityResume");
        isOnPause = false;
        if (pendingChain != null) {
            // A held start takes priority over continuePlay, and needResume is left unchanged on
            // this path.
            pendingChain.proceed();
            pendingChain = null;
        } else if (!isLockPlaying() && canResume()) {
            continuePlay();
        }else{
            // Dropping needResume here means a later focus gain will not restart play.
            needResume = false;

        }
    }

    public void onWindowFocusChanged(boolean hasWindowFocus) {
        Logger2.debug("ResumeHandler", "onWindowFocusChanged");
        this.hasWindowFocus = hasWindowFocus;
        if (this.hasWindowFocus && canResume()) {
            continuePlay();
            Logger2.debug("ResumeHandler", "continuePlay done");
        } else {
            Logger2.debug("ResumeHandler", "continuePlay no");
        }
    }

    private boolean canResume() {
        return !(ChildPlayerUtil.isShowVip(playerContext) || ChildPlayerUtil.isShowWatchQuestion(playerContext));
    }

    private void continuePlay() {
        if (isOnPause) {
            return;
        }
        if (hasWindowFocus && needResume) {
            playerInstance.start();
            needResume = false;
        }
    }

    @Override
    public void intercept(Chain<Void> chain) {
        if (isOnPause && !isLockPlaying()) {
            this.pendingChain = chain;
        } else {
            chain.proceed();
        }
    }

}
