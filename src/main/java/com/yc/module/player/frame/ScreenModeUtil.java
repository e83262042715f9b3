/*
 * Switches the player between full screen and a 16:9 small layout. It sets or clears the window's
 * fullscreen flag, resizes the player container, and posts a sticky screen-mode event with 1 for
 * full and 0 for small. initFullScreen only posts the event, marked with the message
 * initFullScreen, and does not touch the window or the layout.
 */
package com.yc.module.player.frame;

import android.content.Context;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.oneplayer.PlayerContext;
import com.youku.uplayer.LogTag;

public class ScreenModeUtil {

    public static  void enterFullScreen(PlayerContext playerContext) {
        Logger2.debug(LogTag.TAG_PLAYER, "setPlayerFullScreen");
        playerContext.getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setFullScreenLayout(playerContext);

        // Posted even when the container had no layout params and was left unresized.
        postScreenMode(1,playerContext,false);
    }

    public static  void exitFullScreen(PlayerContext playerContext){
        Logger2.debug(LogTag.TAG_PLAYER, "setPlayerSmall");
        playerContext.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setSmallLayout(playerContext);
        postScreenMode(0,playerContext,false);
    }

    private static void setFullScreenLayout(PlayerContext playerContext) {
        ViewGroup playerContainer = playerContext.getPlayerContainerView();

        Logger2.debug(LogTag.TAG_PLAYER,"setFullScreen");
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        // Without layout params there is nothing to resize, so the container keeps its current
        // size.
        if(layoutParams == null) {
            Logger2.error(LogTag.TAG_PLAYER, "setSmall with null layoutParams");
            return;
        }
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        playerContainer.requestLayout();
    }


    private static  void setSmallLayout(PlayerContext playerContext) {
        ViewGroup playerContainer = playerContext.getPlayerContainerView();

        Logger2.debug(LogTag.TAG_PLAYER,"setSmall");
        ViewGroup.LayoutParams layoutParams = playerContainer.getLayoutParams();
        if(layoutParams == null) {
            Logger2.error(LogTag.TAG_PLAYER, "setSmall with null layoutParams");
            return;
        }

        Logger2.debug(LogTag.TAG_PLAYER,"layoutParams:"+layoutParams.width+"  "+layoutParams.height);
        WindowManager window = (WindowManager) playerContext.getActivity().getSystemService(Context.WINDOW_SERVICE);
        //屏幕默认宽度
        int defaultWidth = window.getDefaultDisplay().getWidth();
        // Width becomes the display width, and height is 9/16 of it rounded up. E.g. 1080 px gives
        // 607.5, so the height is 608 px.
        playerContainer.getLayoutParams().width = defaultWidth;
        //16:9比例
        playerContainer.getLayoutParams().height = (int)Math.ceil(defaultWidth * 9 / 16.0F);
        //一些 View 相关的属性包括宽高都处理完之后，再告诉 ViewRoot 进行重新布局
        playerContainer.requestLayout();

    }

    private static void postScreenMode(int mode,PlayerContext playerContext,boolean initScreenMode){
        Event event = new Event();

        event.type = "kubus://player/notification/on_screen_mode_changed";
        event.data = mode;
        // Only initFullScreen passes true here; enter and exit leave the message unset.
        if (initScreenMode){
            event.message = "initFullScreen";
        }
        // Sticky, so listeners that register later still receive the latest mode.
        playerContext.getEventBus().postSticky(event);
    }

    public static void initFullScreen(PlayerContext playerContext) {
        postScreenMode(1,playerContext,true);
    }

}
