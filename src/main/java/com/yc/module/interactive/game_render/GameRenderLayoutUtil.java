/*
 * Sizes renders and views to the screen width at a 9:16 portrait ratio, and adds a render's view
 * to a parent, centered.
 */
package com.yc.module.interactive.game_render;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class GameRenderLayoutUtil {


  public static void attachRenderView(GameRender render, FrameLayout parent) {
    // A width of 1 or less is the AbstractGameRender default, so initRenderSize or setWidthHeight
    // must run first.
    if (render.getWidth() <= 1) {
      throw new RuntimeException("还没有设置 GameRender 的宽和高");
    }
    View renderView = render.getRenderView();
    // A render with no view, such as SurfaceGameRender, is left unattached.
    if (renderView != null) {
      FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(render.getWidth(), render.getHeight());
      lp.gravity = Gravity.CENTER;
      parent.addView(renderView, lp);
    }
  }

  public static void initRenderSize(Context ctx, GameRender render) {
    int screenWidth = getScreenWidth(ctx);
    render.setContext(ctx);
    // Height is the width times 16/9, truncated: a screen 1080 pixels wide gives 1920.
    render.setWidthHeight(screenWidth, (int) (screenWidth * 16.0f / 9.0f));
  }

  public static void applyRatioLayout(View view) {
    int screenWidth = getScreenWidth(view.getContext());
    int height = ((int) (screenWidth * 16.0f / 9.0f));
    ViewGroup.LayoutParams lp = view.getLayoutParams();
    // Only a view without layout params gets the centered 9:16 size; existing params are set back
    // unchanged.
    if(lp == null) {
      FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(screenWidth, height);
      flp.gravity = Gravity.CENTER;
      lp = flp;
    }
    view.setLayoutParams(lp);
  }

  public static int getScreenWidth(Context context) {
    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay()
        .getMetrics(dm);
    return dm.widthPixels;
  }

  public static int getScreenHeight(Context context) {
    DisplayMetrics dm = new DisplayMetrics();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay()
        .getMetrics(dm);
    return dm.heightPixels;
  }
}
