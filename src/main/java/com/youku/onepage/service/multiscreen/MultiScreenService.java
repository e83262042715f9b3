/*
 * Page service that shows, hides and covers a multi-screen view per PlayerContext, with the
 * caller's IMultiScreenView supplying views and config. Both the current priority and the biz type
 * are exposed, so a screen showing at equal priority can be told apart by its business identifier.
 */
package com.youku.onepage.service.multiscreen;

import androidx.annotation.Keep;

import com.youku.onepage.core.IPageService;
import com.youku.oneplayer.PlayerContext;

@Keep
public interface MultiScreenService extends IPageService {

    void showMultiScreen(PlayerContext playerContext, IMultiScreenView IInteract2View);
    boolean isMultiScreenShow(PlayerContext playerContext);
    /**
     * The WithBizType hide variants take a type string, so a caller can target the screen that
     * matches the business identifier reported by getCurrentShowingBizType.
     */
    void hideMultiScreenWithBizType(PlayerContext playerContext, String type);
    void hideMultiScreenDirectWithBizType(PlayerContext playerContext, String type);
    void hideMultiScreen(PlayerContext playerContext);

    void closeInteractHalfScreen(PlayerContext playerContext);

    void showMultiScreenCover(PlayerContext playerContext);

    void hideMultiScreenDirect(PlayerContext playerContext);

    void hideMultiScreenCover(PlayerContext playerContext);

    int getCurrentShowingPriority(PlayerContext playerContext);

    String getCurrentShowingBizType(PlayerContext playerContext); // 如果半屏优先级相同, 通过业务 标识 区分

    void multiScreenViewShowWithMode(PlayerContext playerContext, int playMode);

}
