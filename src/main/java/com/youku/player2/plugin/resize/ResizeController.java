/*
 * Sizes, rotates and crops the player's video view to fit its parent, based on the video aspect
 * ratio, the cut mode and the splice, rotation and force-fullscreen flags. resize() reads the
 * parent's size and hands it to one of three resizers. Each resizer calls back into a listener
 * here, which sets the view's layout params, rotation and translation, posts size or screen-mode
 * events, and sets the player's render cut mode. Video-size, player-info and request events arrive
 * through the event bus, which the constructor registers. A layout listener on the parent re-runs
 * resize() whenever the parent's bounds change.
 */
package com.youku.player2.plugin.resize;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.draralor.utils.LogUtils2;
import com.youku.kubus.Event;
import com.youku.kubus.Subscribe;
import com.youku.kubus.ThreadMode;
import com.youku.oneplayer.PlayerContext;
import com.youku.player.PlayerConstants;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog2;
import com.youku.player2.arch.util.DisplayUtils;
import com.youku.player2.view.PlayerView;
import com.youku.playerservice.PlayVideoInfo;
import com.youku.playerservice.Player;
import com.youku.playerservice.data.PlaybackStream;
import com.youku.playerservice.data.StreamInfo;
import com.youku.playerservice.player.PlayerVideoInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @see #setVideoCutMode(int) for cut mode
 * @see #setVideoSize(int, int) for video size
 * @see #setVideoOrientation(int) for video orientation
 * @see #setRotation(int, float) for rotate video screen
 */
public class ResizeController implements Resizer {

    /**
     * Requested crop mode. Values 0 to 7 are handled, and 5 is the smart-tile mode that
     * setVideoCutMode can switch into.
     */
    private int mCutMode = 0;

    /**
     * Video width divided by height, or its inverse when mInvertAspectRatio is set. resize() runs
     * only when this value actually changes.
     */
    private float mTargetAspectRatio;

    /**
     * The display's long side over its short side, as computed by updateScreenAspectRatio.
     */
    private float mScreenAspectRatio;

    /**
     * Last size map, returned as-is to request_video_size queries. It may still be null if no size
     * has arrived.
     */
    private Map<String, Object> mVideoSizeData;

    /**
     * Parent size cached by the layout listener, used by the rotation listener to clamp its pivot.
     */
    private int mParentWidth;
    private int mParentHeight;

    private boolean mSpliceEnabled;

    private boolean mRotationEnabled;

    private boolean mEnabled;

    private float mRotationAngle;

    private boolean mForceFullscreen;

    private DefaultResizer mDefaultResizer;

    private SpliceResizer mSpliceResizer;

    private RotationResizer mRotationResizer;

    private PlayerContext mPlayerContext;

    private View mView;

    private boolean mSmartTileAllowed = true;

    /**
     * Becomes true once setVideoCutMode sees both ratios above 1 with the screen wider than the
     * video. Nothing here sets it back to false.
     */
    private boolean mScreenWider;

    private boolean mInvertAspectRatio;

    /**
     * Attached to the parent view, not to mView, so it fires when the container is laid out with
     * new bounds.
     */
    private View.OnLayoutChangeListener layoutChangeListener = new View.OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v,
                                   int left, int top, int right, int bottom,
                                   int oldLeft, int oldTop, int oldRight, int oldBottom) {
            // Only a real change of bounds triggers work, so repeated layouts with the same bounds
            // do not loop back into resize().
            if (left != oldLeft || top != oldTop || right != oldRight || bottom != oldBottom) {
                if (mView.getParent() != null) {
                    if (LogUtils2.DEBUG) {
                        LogUtils2.d(PlayerConstants.TAG_PLAYER, "onLayoutChange resize:" + (right - left) + "*" + (bottom - top));
                    }
                    mParentWidth = ((ViewGroup) mView.getParent()).getWidth();
                    mParentHeight = ((ViewGroup) mView.getParent()).getHeight();
                    resize();
                }
            }
        }
    };

    private int mSpliceCutMode =  0;
    /**
     * Turns the default resizer's result into layout params and an event, then maps mCutMode and
     * the resizer's chosen output mode onto the player's render cut mode and crop offsets.
     */
    private DefaultResizer.OnResizerListener mDefaultResizerListener = new DefaultResizer.OnResizerListener() {
        @Override
        public void onResize(int outPutScreenMode, int width, int height) {
            int cutModeValue = 0;
            float xOffset = 0;
            float yOffset = 0.5f;

            // In smart-tile mode with a narrow video on a screen of at least 16:9, the view is
            // widened to 16:9. For example, a height of 1080 gives a width of 1920.
            if (mCutMode == 5 && mTargetAspectRatio < 1.5f && mScreenAspectRatio >= 1.7777778f) {
                width = (int) (height * 1.7777778f);
            }
            // Passing zeros clears any rotation or translation left over from the splice or
            // rotation paths.
            applyViewTransform(width, height, 0, 0);

            Event msg = new Event("kubus://player/notification/request/on_surface_view_size_change");
            Map<String, Object> map = new HashMap<>();
            map.put("height", height);
            map.put("width", width);
            if (mCutMode == 6 || mCutMode == 7) {
                map.put("width", DisplayUtils.getScreenWidth(mView.getContext()));
            }
            msg.data = map;
            mPlayerContext.getEventBus().post(msg);

            // Mode 4 follows the resizer's output mode: 2 crops top and bottom around the vertical
            // centre (0.5), and 1 crops left and right around the horizontal centre. Modes 0 and
            // 1, and any other value, crop nothing.
            if (mCutMode == 0 || mCutMode == 1 || (mCutMode == 4 && outPutScreenMode == 0)) {
                cutModeValue = 0;
                xOffset = 0;
                yOffset = 0;
            } else if (mCutMode == 2 || (mCutMode == 4 && outPutScreenMode == 2)) {
                // 上下裁边
                cutModeValue = 1;
                xOffset = 0;
                yOffset = 0.5f;
            } else if (mCutMode == 3 || (mCutMode == 4 && outPutScreenMode == 1)) {
                // 左右裁边
                cutModeValue = 2;
                xOffset = 0.5f;
                yOffset = 0;
            } else if (mCutMode == 5) {
                cutModeValue = 6;
                xOffset = 0;
                yOffset = 0;
            } else {
                cutModeValue = 0;
                xOffset = 0;
                yOffset = 0;
            }

            if (mPlayerContext != null && mPlayerContext.getPlayer() != null) {
                LogUtils2.d(PlayerConstants.TAG_PLAYER, "setVideoCutMode --> cutMode: " + cutModeValue  + " / xoffset: " + xOffset + " / yoffset: " + yOffset);
                PlayVideoInfo playVideoInfo = mPlayerContext.getPlayer().getPlayVideoInfo();
                if (playVideoInfo != null) {
                    // Records on the play info whether smart tile (render mode 6) is in use for
                    // this playback.
                    playVideoInfo.storeString("useSmartTile", (cutModeValue == 6 ? "1" : "0"));
                }
                mPlayerContext.getPlayer().setVideoRendCutMode(cutModeValue, xOffset, yOffset);
            }
        }
    };

    /**
     * Maps splice screen modes 1 and 3 to mode 1 and all others to 2. The event is posted sticky,
     * so subscribers that register later still receive the latest mode.
     */
    private SpliceResizer.OnResizerListener mSpliceResizerListener = new SpliceResizer.OnResizerListener() {
        @Override
        public void onResize(int screenMode, String info, int width, int height, float scaleX, float translateY) {
            int mode = 2;
            if (screenMode == 1 || screenMode == 3) {
                mode = 1;
            }

            applyViewTransform(width, height, scaleX, translateY);

            Event event = new Event();
            event.type = "kubus://player/notification/on_screen_mode_changed";
            event.data = mode;
            event.message = info;

            mPlayerContext.getEventBus().postSticky(event);
        }
    };

    /**
     * Places the rotated view so its visible centre stays inside the content. The view is laid out
     * as wide as expectedHeight times the aspect ratio, and centerYScale is clamped so that half
     * the parent's width always fits on either side.
     */
    private RotationResizer.OnResizerListener mRotationResizerListener = new RotationResizer.OnResizerListener() {
        @Override
        public void onResize(int orientation, float centerYScale, double scaleRatio, int expectedWidth, int expectedHeight) {

            int rotatedWidth = (int) (expectedHeight * mTargetAspectRatio);
            float canTranslateMaxWidth = rotatedWidth - mParentWidth * 0.5f;
            float canTranslateMinWidth = mParentWidth * 0.5f;

            float cropScaleRatioBottom = (canTranslateMaxWidth * 1.0f / rotatedWidth);
            float cropScaleRatioUp = ((canTranslateMinWidth) * 1.0f / rotatedWidth);

            // Example: expectedHeight 1000 and ratio 2 give rotatedWidth 2000. With a parent 1000
            // wide the bounds are 0.25 to 0.75, so an input of 0.9 clamps to 0.75.
            float validCenterYScale = (centerYScale > cropScaleRatioBottom ? cropScaleRatioBottom
                    : (centerYScale < cropScaleRatioUp ? cropScaleRatioUp : centerYScale));

            // scaleRatio is taken as degrees, so 90 applies the full offset. With the example
            // above, the centre offset 0.25 gives translationX -500 and pivotX 1500.
            float rotationScaleRatio = (float) (scaleRatio / 90);
            validCenterYScale = validCenterYScale - 0.5f;
            mView.setRotation(orientation);
            mView.setTranslationX(-1f * validCenterYScale * rotationScaleRatio * rotatedWidth);

            mView.setPivotX(rotatedWidth * (0.5f + validCenterYScale * rotationScaleRatio));
            mView.setPivotY(expectedHeight * 0.5f);

            // Layout params are only touched, and the render cut mode reset, when the computed
            // size differs, which avoids an extra layout pass on every rotation step.
            if (mView.getLayoutParams().width != rotatedWidth || mView.getLayoutParams().height != expectedHeight) {
                mView.getLayoutParams().width = rotatedWidth;
                mView.getLayoutParams().height = expectedHeight;
                if (LogUtils2.DEBUG) {
                    LogUtils2.d("RotationResizer", "onResize width=" + rotatedWidth + " height=" + expectedHeight);
                }
                mView.requestLayout();

                if (mPlayerContext != null && mPlayerContext.getPlayer() != null) {
                    // force cut mode to default
                    mPlayerContext.getPlayer().setVideoRendCutMode(0, 0, 0);
                }
            }
        }
    };

    /**
     * Registers on the event bus before any size work happens. Calling setTargetView with the same
     * view attaches the layout listener without resizing yet.
     */
    public ResizeController(PlayerContext playerContext, View view) {
        mPlayerContext = playerContext;
        mPlayerContext.getEventBus().register(this);

        mView = view;
        updateScreenAspectRatio(mView.getContext());

        mRotationResizer = new AnimatedRotationResizer(mRotationResizerListener);
        mSpliceResizer = new SpliceResizer(mSpliceResizerListener);
        mDefaultResizer = new DefaultResizer(mDefaultResizerListener);

        setTargetView(mView, false);

        // 可能player先开始播放，ResizeController后加入，对于videosize只能主动去player取
        syncVideoSizeFromPlayer();
    }

    /**
     * In portrait, height over width is used, so the ratio is normally at least 1. For example,
     * 1080x2340 gives about 2.17.
     */
    private void updateScreenAspectRatio(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int w = displayMetrics.widthPixels;
        int h = displayMetrics.heightPixels;
        boolean isLandscape = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLandscape) {
            mScreenAspectRatio = w * 1.0f / h;
        } else {
            mScreenAspectRatio = h * 1.0f / w;
        }
    }

    /**
     * Forwards the current stream size only when both dimensions are non-zero, so an unknown size
     * never resets the aspect ratio.
     */
    private void syncVideoSizeFromPlayer() {
        Player player = mPlayerContext.getPlayer();
        if (player != null) {
            PlayerVideoInfo playerVideoInfo = player.getInfoProxy();
            if (playerVideoInfo != null) {
                PlaybackStream stream = playerVideoInfo.getPlaySource();
                if (stream != null) {
                    int width = stream.getWidth();
                    if (width != 0) {
                        int height = stream.getHeight();
                        if (height != 0) {
                            onVideoSizeChanged(null, width, height);
                        }
                    }
                }
            }
        }
    }

    /**
     * The switch defaults to "1", so smart tile counts as enabled unless the remote config sets
     * another value. The comparison ignores case.
     */
    private boolean isSmartTileEnabled() {
        String smartTileSwitch = OrangeConfigProxy.getInstance().getConfig("player_switch", "enable_smart_tile", "1");
        return ("1".equalsIgnoreCase(smartTileSwitch));
    }

    public void setVideoSize(int width, int height) {
        Map<String, Object> map = new HashMap<>();
        map.put("width", width);
        map.put("height", height);
        mVideoSizeData = map;
    }

    /**
     * Zero sizes are ignored. For example, 1920x1080 gives a ratio of about 1.778, which becomes
     * 0.5625 when inverted.
     */
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        if (width != 0 && height != 0) {
            setVideoSize(width, height);
            float aspectRatio = width * 1.0f / height;
            setAspectRatio(mInvertAspectRatio ? (1/aspectRatio) : aspectRatio);
        }
    }

    /**
     * Runs on the main thread at top priority. The raw map is stored first, even if its sizes are
     * zero.
     */
    @Subscribe(eventType = "kubus://player/notification/on_video_size_change", priority = Integer.MAX_VALUE, threadMode = ThreadMode.MAIN)
    public void onVideoSizeChanged(Event event) {
        Map map = (Map) event.data;
        mVideoSizeData = map;
        int width = toIntValue(map.get("width"));
        int height = toIntValue(map.get("height"));

        // When the event carries no size, the stream's video dimensions are used instead. In that
        // case onVideoSizeChanged replaces the stored map with the fallback size.
        if ((width == 0 || height == 0) && mPlayerContext.getPlayer().getPlayVideoInfo() != null) {
            StreamInfo videoData = mPlayerContext.getPlayer().getPlayVideoInfo().getVideoData();
            if (videoData != null) {
                width = videoData.getVideoWidth();
                height = videoData.getVideoHeight();
            }
        }

        if (width > 0 && height > 0) {
            onVideoSizeChanged(null, width, height);
        } else {
            LogUtils2.d(PlayerConstants.TAG_PLAYER, "onVideoSizeChanged width and height is 0.");
        }
    }

    /**
     * Any value that is not an Integer, including null or a Long, counts as 0.
     */
    int toIntValue(Object val) {
        return (val instanceof Integer) ? (Integer) val : 0;
    }

    @Subscribe(eventType = "kubus://player/notification/on_real_video_start", priority = 1, threadMode = ThreadMode.POSTING)
    public void onRealVideoStart(Event event) {
        // set view to secure
        if (Build.VERSION.SDK_INT >= 17 && mPlayerContext != null && mPlayerContext.getPlayer() != null && mPlayerContext.getPlayer().getVideoInfo() != null) {
            // For the Widevine DRM types, the surface is marked secure. When mView is a
            // PlayerView, its inner video view is the one checked for being a SurfaceView.
            switch (mPlayerContext.getPlayer().getVideoInfo().getDrmType()) {
                case WV_CBCS:
                case WV_CENC:
                case WIDEVINE:
                    View v = mView;
                    if (v != null && v instanceof PlayerView) {
                        v = ((PlayerView) v).getVideoView();
                    }
                    if (v != null && v instanceof SurfaceView) {
                        ((SurfaceView) v).setSecure(true);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe(eventType = "kubus://player/notification/on_player_info", priority = 1, threadMode = ThreadMode.POSTING)
    public void onPlayerInfo(Event event) {
        Map map = (Map) event.data;
        int what = (Integer) map.get("what");
        int arg1 = (Integer) map.get("arg1");

        // In smart-tile mode, info code 82000 with any arg1 other than 2 disables smart tile until
        // the next request. Only the first such arg1 is kept under smartTileError. Cut mode then
        // falls back to 4, which setVideoCutMode will not promote again while smart tile is
        // disallowed.
        if (what == 82000) {
            PlayerLog2.playLog("内核解析sei出错:" + arg1);
            if (mCutMode == 5 && arg1 != 2) {
                mSmartTileAllowed = false;
                PlayVideoInfo playVideoInfo = mPlayerContext.getPlayer().getPlayVideoInfo();
                if (playVideoInfo.getStringOrDefault("smartTileError", null) == null) {
                    playVideoInfo.storeString("smartTileError", arg1 + "");
                }
                PlayerLog2.playLog("上层还原传统平铺模式");
                setVideoCutMode(4);
            }
        }
    }

    /**
     * Each new request allows smart tile again after a fallback.
     */
    @Subscribe(eventType = "kubus://player/notification/on_new_request", priority = 1, threadMode = ThreadMode.POSTING)
    public void onNewRequest(Event event) {
        mSmartTileAllowed = true;
    }

    @Subscribe(eventType = "kubus://player/request/request/request_video_size", priority = 1, threadMode = ThreadMode.POSTING)
    public void getVideoSize(Event event) {
        mPlayerContext.getEventBus().response(event, mVideoSizeData);
    }

    @Override
    public void setAspectRatio(float aspectRatio) {
        if (this.mTargetAspectRatio != aspectRatio) {
            this.mTargetAspectRatio = aspectRatio;
            LogUtils2.d(PlayerConstants.TAG_PLAYER, "setAspectRatio:" + aspectRatio);
            resize();
        }
    }

    /**
     * 裁边模式
     * @param cutMode cut mode
     */
    public void setVideoCutMode(int cutMode) {
        // Modes 2, 3 and 4 become 5 only if the stream supports smart tile, the fallback has not
        // fired, the screen is wider, and the config switch is on. For example, a screen at 2.17
        // with a video at 1.78 qualifies.
        this.mCutMode = cutMode;
        if (mScreenAspectRatio > 1 && mTargetAspectRatio > 1 && mScreenAspectRatio > mTargetAspectRatio) {
            mScreenWider = true;
        }

        PlayerVideoInfo playerVideoInfo = mPlayerContext.getPlayer().getInfoProxy();
        if (playerVideoInfo != null && playerVideoInfo.isSmartTile() && mSmartTileAllowed && mScreenWider && isSmartTileEnabled()) {
            if (mCutMode == 2 || mCutMode == 3 || mCutMode == 4) {
                mCutMode = 5;
            }
        }
        resize();
    }

    @Override
    public int resize() {
        if (mView.getParent() == null) {
            return 0;
        }
        int parentWidth = ((ViewGroup) mView.getParent()).getWidth();
        int parentHeight = ((ViewGroup) mView.getParent()).getHeight();
        if (parentWidth != 0 && parentHeight != 0) {
            if (mSpliceEnabled) {
                if (mEnabled) {
                    mSpliceResizer.resizeForSplice(mSpliceCutMode, parentWidth, parentHeight, mTargetAspectRatio);
                } else {
                    // When disabled, splice falls back to mode 4 and ignores mSpliceCutMode.
                    mSpliceResizer.resizeForSplice(4, parentWidth, parentHeight, mTargetAspectRatio);
                }
            } else if (mRotationEnabled && mEnabled) {
                mRotationResizer.resizeForOrientation(0, 0.5f, parentWidth, parentHeight);

                //旋转的画面，通知画面尺寸变化
                Event msg = new Event("kubus://player/notification/request/on_surface_view_size_change");
                Map<String, Object> map = new HashMap<>();
                map.put("width", parentWidth);
                // The reported height is the parent width times the aspect ratio, capped at the
                // parent height. For example, 1080 times 0.5625 gives 607.
                int calHeight = (int) (parentWidth * mTargetAspectRatio);
                map.put("height", calHeight > parentHeight ? parentHeight : calHeight);
                msg.data = map;
                mPlayerContext.getEventBus().post(msg);
            } else if (mForceFullscreen) {
                mDefaultResizer.resizeView(6, mTargetAspectRatio, parentWidth, parentHeight, false);
            } else {
                mDefaultResizer.resizeView(mCutMode, mTargetAspectRatio, parentWidth, parentHeight, isPanorama());
            }
            return 0;
        } else {
            return 0;
        }
    }

    private boolean isPanorama() {
        return mPlayerContext.getPlayer().getInfoProxy() != null && mPlayerContext.getPlayer().getInfoProxy().isPanorama();
    }

    public void setVideoOrientation(int orientation) {
        mDefaultResizer.setVideoOrientation(orientation);
    }

    /**
     * While disabled, a new value is dropped, not stored, so it must be set again after
     * setEnabled(true).
     */
    public void setSpliceCutMode(int spliceCutMode) {
        if (mSpliceCutMode != spliceCutMode) {
            if (mEnabled) {
                mSpliceCutMode = spliceCutMode;
                resize();
            }
        }
    }

    /**
     * Despite the parameter names, the third argument becomes the view's rotation and the fourth
     * its X translation.
     */
    private void applyViewTransform(int width, int height, float scaleX, float scaleY) {
        mView.setRotation(scaleX);
        mView.setTranslationX(scaleY);
        mView.getLayoutParams().width = width;
        mView.getLayoutParams().height = height;
        mView.requestLayout();
    }

    /**
     * Stores scaleRatio as the angle and needs the view to be attached, because the parent is read
     * without a null check.
     */
    public void setRotation(int orientation, float scaleRatio) {
        if (mEnabled && mRotationEnabled) {
            this.mRotationAngle = scaleRatio;
            int parentWidth = ((ViewGroup) mView.getParent()).getWidth();
            int parentHeight = ((ViewGroup) mView.getParent()).getHeight();
            mRotationResizer.resizeForOrientation(orientation, scaleRatio, parentWidth, parentHeight);
        }
    }

    /**
     * Only stores the flag. Nothing resizes until the next resize() call.
     */
    public void setEnabled(boolean enabled) {
        this.mEnabled = enabled;
    }

    public void setForceFullscreen(boolean forceFullscreen) {
        this.mForceFullscreen = forceFullscreen;
    }

    /**
     * Must run on the main thread. Other threads re-post the call to the view's queue. The
     * listener moves from the old parent to the new one, so exactly one parent is observed at a
     * time.
     */
    public void setTargetView(final View view, final boolean forceResize) {
        if (view == null) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    setTargetView(view, forceResize);
                }
            });
            return;
        }

        if (mView != null && mView.getParent() != null) {
            ((View) mView.getParent()).removeOnLayoutChangeListener(layoutChangeListener);
        }
        mView = view;
        if (mView != null && mView.getParent() != null) {
            ((View) mView.getParent()).addOnLayoutChangeListener(layoutChangeListener);
            if (forceResize) {
                // A failing resize is rethrown in debug builds and swallowed otherwise, so target
                // changes never crash release builds.
                try {
                    resize();
                } catch (Exception e) {
                    if (LogUtils2.DEBUG) {
                        throw e;
                    }
                }
            }
        }
    }
}
