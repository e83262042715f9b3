/*
 * Shows a single floating video window over other apps and drives its controls entirely from
 * static state. showWindow builds a rounded frame holding a TextureView and an inflated control
 * panel, picks an overlay window type for the OS level, and attaches it near the right edge of the
 * screen. Once the TextureView's surface is available, it is passed out through the window
 * callback. The layout is built with clickCallBack and the first icon is drawn from paused, so
 * setCallbacks and updatePauseState must run before showWindow. Button taps update the shared
 * paused flag and forward to the click callback, while hide detaches the window and drops every
 * view and callback reference.
 */
package com.youku.tinywindow.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.youku.player.util.OrangeConfigProxy;
import com.youku.tinywindow.utils.ViewUtils;
import com.dalroria.android.R;

public class GestureWindowManager {

    /**
     * Created lazily on the first showWindow and kept afterwards; hide and zoomToFullScreen use it
     * directly, so they rely on a window having been shown.
     */
    private static WindowManager mWindowManager;
    private static TextureView textureView;
    private static GestureWindowLayout windowLayout;
    private static ImageView pauseButton;
    private static View controlPanel;
    private static ProgressBar progressBar;
    /**
     * Shared by the button handlers, refreshPauseIcon and updatePauseState; true means playback is
     * paused, so the button shows the play icon.
     */
    private static boolean paused = false;
    private static WindowManager.LayoutParams layoutParams;
    private static GestureWindowClickCallBack clickCallBack;
    private static GestureWindowCallBack windowCallBack;
    /**
     * The no-argument Handler binds to the looper of the thread that first loads this class, so
     * that thread runs the hide callbacks.
     */
    private static Handler handler = new Handler();
    private static Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            hideControlPanel();
        }
    };

    private static WindowManager obtainWindowManager(Context context) {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);//window服务
        }
        return mWindowManager;
    }

    public static void showWindow(final Context context, final int width, final int height, final int originy) {
        layoutParams = new WindowManager.LayoutParams();
        WindowManager windowManager = obtainWindowManager(context);
        // The window is 1.2 times the requested size, so 250x140 becomes 300x168.
        int viewWidth = (int) (width * 1.2f);
        int viewHeight = (int) (height * 1.2f);
        windowLayout = new GestureWindowLayout(context,clickCallBack);
        FrameLayout.LayoutParams textureLayoutParams = new FrameLayout.LayoutParams(viewWidth,viewHeight);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // Wraps the SurfaceTexture and is released in onSurfaceTextureDestroyed; it is created
            // only when a window callback is registered.
            private Surface mSurface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
                if (windowCallBack != null) {
                    mSurface = new Surface(surface);
                    windowCallBack.onSurfaceReady(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
                if (mSurface != null) {
                    mSurface.release();
                    mSurface = null;
                }
                // Returning true lets the TextureView release the SurfaceTexture itself after our
                // Surface has been released.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surface) {
            }
        });
        windowLayout.addView(textureView, textureLayoutParams);
        setupControls(context);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            String packageName = context.getPackageName();
            // Below Android N, TYPE_PHONE is used only when overlay permission is granted;
            // otherwise the code uses TYPE_TOAST.
            if (context.getPackageManager().checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName) == PackageManager.PERMISSION_GRANTED) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {
                layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }
        layoutParams.format = PixelFormat.RGBA_8888;
        // Without key focus, the app underneath keeps receiving key input while the window stays
        // on top.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // Right-aligns the window with an 8dp margin, so on a 1080px-wide screen a 300px window
        // starts at 780px minus 8dp.
        layoutParams.x = (int) (screenWidth - viewWidth - ViewUtils.dpToPx(8.0f)); // Set initial X position
        // Places the window's bottom edge at originy, so originy 900 with a 168px window gives y =
        // 732.
        layoutParams.y = originy - viewHeight;
        
        layoutParams.width = viewWidth;
        layoutParams.height = viewHeight;
        // The layout gets the same LayoutParams instance that zoomToFullScreen later mutates and
        // re-applies.
        windowLayout.setParams(layoutParams);
        windowManager.addView(windowLayout, layoutParams);
    }

    public static void hide() {
        // Does nothing unless the window is attached, so calling it twice is harmless, and the
        // callbacks stay set if the window was never shown.
        if (windowLayout != null && windowLayout.isAttachedToWindow()) {
            windowLayout.removeAllViews();
            // The removal is synchronous, so the fields can be cleared right after it.
            mWindowManager.removeViewImmediate(windowLayout);
            windowLayout = null;
            textureView = null;
            pauseButton = null;
            progressBar = null;
            controlPanel = null;
            windowCallBack = null;
            clickCallBack = null;
        }
    }

    public static void setCallbacks(GestureWindowClickCallBack clickCallBack, GestureWindowCallBack windowCallBack) {
        GestureWindowManager.clickCallBack = clickCallBack;
        GestureWindowManager.windowCallBack = windowCallBack;
    }

    public static void hideControlPanel() {
        if (controlPanel!= null) {
            controlPanel.setVisibility(View.GONE);
        }
    }

    public static void showControlPanel() {
        if (controlPanel!= null) {
            // Cancelling first makes repeated taps restart the 3-second timer instead of queuing
            // several hides.
            handler.removeCallbacks(hideControlsRunnable);
            controlPanel.setVisibility(View.VISIBLE);
            handler.postDelayed(hideControlsRunnable, 3000); // Hide again after 3 seconds
        }
    }

    public static void updatePauseState(boolean paused) {
        // Changes only the flag; the icon is redrawn on the next showWindow, or right away through
        // refreshPauseIcon.
        GestureWindowManager.paused = paused;
    }

    public static void refreshPauseIcon(boolean isPause) {
        paused = isPause;
        if (pauseButton != null) {
            pauseButton.setImageDrawable(pauseButton.getResources().getDrawable(paused ? R.drawable.tiny_btn_play : R.drawable.tiny_btn_pause));
        }
    }

    /**
     * Expects windowLayout to exist already, so it is meant to be called from showWindow after the
     * layout is created.
     */
    public static void setupControls(final Context context) {
        ViewUtils.setViewRoundedCorner(windowLayout,(int)ViewUtils.dpToPx(7.0f));
        LayoutInflater.from(context).inflate(R.layout.tinywindow_vod_contrl_panel,windowLayout);
        controlPanel = windowLayout.findViewById(R.id.tiny_contrl_panel);
        pauseButton = windowLayout.findViewById(R.id.tiny_btn_pause);
        pauseButton.setImageDrawable(context.getResources().getDrawable(paused ? R.drawable.tiny_btn_play : R.drawable.tiny_btn_pause));
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is toggled first, so the callback receives the new state: true means
                // the user just paused.
                paused = !paused;
                pauseButton.setImageDrawable(context.getResources().getDrawable(paused ? R.drawable.tiny_btn_play : R.drawable.tiny_btn_pause));
                if (clickCallBack != null) {
                    clickCallBack.onPauseBtnClick(paused);
                }
            }
        });
        ImageView backwardBtn = windowLayout.findViewById(R.id.tiny_btn_backward);
        backwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onBackwardBtnClick();
                }
                // A seek clears the paused flag and shows the pause icon, but it does not call
                // onPauseBtnClick.
                if (paused) {
                    paused = false;
                    pauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.tiny_btn_pause));
                }
            }
        });
        ImageView forwardBtn = windowLayout.findViewById(R.id.tiny_btn_forward);
        forwardBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onForwardBtnClick();
                }
                if (paused) {
                    paused = false;
                    pauseButton.setImageDrawable(context.getResources().getDrawable(R.drawable.tiny_btn_pause));
                }
            }
        });
        ImageView closeBtn = windowLayout.findViewById(R.id.tiny_btn_vod_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickCallBack != null) {
                    clickCallBack.onCloseBtnClick();
                }
            }
        });

        ImageView fullBtn = windowLayout.findViewById(R.id.tiny_btn_vod_full);
        fullBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideControlPanel();
                // When the transition is enabled, full screen is requested only after the zoom
                // animation ends; otherwise it is requested immediately.
                if (isGestureNavTransitionEnabled()) {
                    zoomToFullScreen();
                } else if (clickCallBack != null) {
                    clickCallBack.onFullScreenClick();
                }
            }
        });

        progressBar = windowLayout.findViewById(R.id.tiny_progress);
        // The panel starts visible and hides itself after 1 second unless a tap reschedules the
        // hide.
        handler.postDelayed(hideControlsRunnable, 1000); // Hide initially after 1 second
    }

    /**
     * Enlarges the window, animates it towards the top-left corner and then
     * requests full screen through the click callback.
     */
    private static void zoomToFullScreen() {
        // Grows the window by 5/3, so 300x168 becomes 500x280, to match the texture's final scale.
        layoutParams.width = (int) (layoutParams.width*5/3.0f);
        layoutParams.height = (int) (layoutParams.height*5/3.0f);
        // Lets the enlarged window extend past the screen edges while it moves toward the corner.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        // A pivot at the top-left corner makes the texture scale grow right and down, staying
        // aligned with the window origin.
        textureView.setPivotX(0);
        textureView.setPivotY(0);
        mWindowManager.updateViewLayout(windowLayout, layoutParams);
        ValueAnimator valueAnimator = ValueAnimator.ofInt(layoutParams.x, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame scales the current y by the remaining fraction, so y reaches 0 when
                // the animation finishes.
                layoutParams.y = (int) (layoutParams.y * (1 - animation.getAnimatedFraction()));
                layoutParams.x = (int) animation.getAnimatedValue();
                mWindowManager.updateViewLayout(windowLayout, layoutParams);
            }
        });
        ObjectAnimator textureScaleXAnimator = ObjectAnimator.ofFloat(textureView, "scaleX", 1.0f, 5/3.0f);
        ObjectAnimator textureScaleYAnimator = ObjectAnimator.ofFloat(textureView, "scaleY", 1.0f, 5/3.0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(valueAnimator, textureScaleXAnimator, textureScaleYAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Fires only on normal completion; a cancelled animation still reaches
                // onAnimationEnd, so it requests full screen too.
                if (clickCallBack != null) {
                    clickCallBack.onFullScreenClick();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.setDuration(400);
        animatorSet.start();
    }

    private static boolean isGestureNavTransitionEnabled() {
        // Reads gestureNavTransition from the middle_play_config namespace; a missing value
        // defaults to "1", which enables the animated transition.
        String config = OrangeConfigProxy.getInstance().getConfig("middle_play_config", "gestureNavTransition", "1");
        return "1".equals(config);
    }

    /**
     * Declares surface, end and reversal notifications for a gesture window; nothing in this class
     * calls it.
     */
    public interface WindowStateCallBack {

        void onSurfaceReady(SurfaceTexture surfaceTexture, int width, int height);

        void onGestureWindowEnd();

        void onGestureWindowReversed();

    }
}
