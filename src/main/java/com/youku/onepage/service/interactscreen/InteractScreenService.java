/*
 * Page service that shows, hides and covers an interactive half screen. It acts on the
 * PlayerContext passed to each call, with the caller's IInteract2View supplying the views and
 * config.
 */
package com.youku.onepage.service.interactscreen;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;
import com.youku.oneplayer.PlayerContext;

@Keep
public interface InteractScreenService extends IPageService {

    void showInteractScreen(PlayerContext playerContext,IInteract2View IInteract2View);

    boolean isInteractScreenShow(PlayerContext playerContext);

    void hideInteractScreen(PlayerContext playerContext);

    void closeInteractHalfScreen(PlayerContext playerContext);

    void showInteractCover(PlayerContext playerContext);

    /**
     * The Direct variant of hide, kept separate from hideInteractScreen and
     * closeInteractHalfScreen, which share the same signature.
     */
    void hideInteractScreenDirect(PlayerContext playerContext);

    void hideInteractCover(PlayerContext playerContext);

    /**
     * Returns a priority that can be compared with Interact2Config.interactPriority, where a
     * higher priority covers a lower one.
     */
    int getCurrentShowingPriority(PlayerContext playerContext);

    void interactViewShowWithMode(PlayerContext playerContext, int playMode);
}
