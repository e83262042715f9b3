/*
 * Hosts a player's video view inside a FrameLayout. initialize reuses a player given through
 * setPlayer, or else obtains one from PlayerManager or constructs one. It then asks the player to
 * build its view through a factory, adds that view full size and hooks a layout listener that
 * forwards each new size to changeVideoSize. replacePlayer and replaceVideoView rebuild and
 * reattach the view for the player already held, so setPlayer or initialize must run before them.
 */
package com.youku.player2.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.draralor.utils.LogUtils;
import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.task.Priority;
import com.youku.middlewareservice.provider.task.TaskType;
import com.youku.opengl.utils.Logger;
import com.youku.opengl.widget.YkGLVideoSurfaceView;
import com.youku.uplayer.LogTag;
import com.youku.player.goplay.GoPlayHelper;
import com.youku.player.util.OrangeConfigProxy;
import com.youku.player.util.PlayerLog;
import com.youku.player.util.TaskRunner;
import com.youku.player2.PlayerImpl;
import com.youku.player2.PlayerManager;
import com.youku.player2.util.InteractiveVideoInterceptor;
import com.youku.playerservice.IPlayerView;
import com.youku.playerservice.ISurfaceTextureEventListener;
import com.youku.playerservice.Player;
import com.youku.playerservice.PlayerConfig;
import com.youku.playerservice.PlayerViewFactory;

public class PlayerView extends FrameLayout implements IPlayerView {
    private static final String TAG = "PlayerView";
    /**
     * Player behind every method here; getVideoView, replacePlayer and the layout listener
     * dereference it without a null check.
     */
    private PlayerImpl mPlayerImpl;
    private int mPlayerViewType;
    /**
     * Lets initYkGLLogger install the GL logger only once per PlayerView instance.
     */
    private boolean mIsYkGlLoggerInited;
    /**
     * Size last sent to the player; starting at 0 makes the first non-empty layout always trigger
     * changeVideoSize.
     */
    private int mLastWidth = 0;
    private int mLastHeight = 0;


    public PlayerView(@NonNull Context context) {
        super(context);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PlayerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void setPlayer(PlayerImpl playerImpl) {
        this.mPlayerImpl = playerImpl;
    }


    @Override
    public Player initialize(PlayerConfig config, Context context) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils.d(TAG, "init>>");
        }

        PlayerLog.info("playtimetrack playerview initialize ");

        setBackgroundColor(Color.TRANSPARENT);
        if (mPlayerImpl == null) {
            //从PlayerManager里面获取播放器实例
            mPlayerImpl = PlayerManager.getInstance().obtainPlayer(config);
            if (mPlayerImpl == null) {
                LogUtils.d(LogTag.TAG_PLAYER, "GoPlayInDetailPage mPlayerImpl == null");
                mPlayerImpl = new PlayerImpl(context, config);
            }
            if (AppInfoProvider2.isDebuggable()) {
                LogUtils.d(LogTag.TAG_PLAYER, "PlayerView initialize player=" + mPlayerImpl);
            }
        }
        // Registered on every initialize call, for both a reused and a newly built player.
        mPlayerImpl.addPendingStartInterceptor(InteractiveVideoInterceptor.getInstance(mPlayerImpl));
        mPlayerViewType = config.getPlayerViewType();

        // Runs before attachPlayerView so the player has built the view for this type when
        // attachPlayerView reads it with getPlayerView.
        createPlayerView(mPlayerViewType);
        attachPlayerView(mPlayerImpl);

        // Any mode other than 5 schedules GoPlayHelper.initialize as an immediate CPU task through
        // TaskRunner instead of running it here.
        if (config.getPlayerMode() != 5) {
            TaskRunner.runTask("PlayerView_initialize", TaskType.CPU, Priority.IMMEDIATE, new Runnable() {
                @Override
                public void run() {
                    GoPlayHelper.initialize();
                }
            });

        }

        if (AppInfoProvider2.isDebuggable()) {
            LogUtils.d(TAG, "init<<");
        }

        return mPlayerImpl;
    }

    protected void attachPlayerView(PlayerImpl playerImpl) {
        View videoView = playerImpl.getPlayerView();
        videoView.setKeepScreenOn(true);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        PlayerLog.info("playtimetrack addview done");
        // One listener instance serves every view attached here, so mLastWidth and mLastHeight
        // carry over between views.
        videoView.addOnLayoutChangeListener(layoutChangeListener);
    }

    private void createPlayerView(int playerViewType) {
        mPlayerImpl.createPlayerView(playerViewType, new PlayerViewFactory() {
            @Override
            public View createPlayerView(int type) {
                // Only type 3 gets a view from this factory, a GL surface view; any other type
                // returns null.
                if (type == 3) {
                    initYkGLLogger();
                    final YkGLVideoSurfaceView surfaceView = new YkGLVideoSurfaceView(getContext());
                    surfaceView.setRenderType(12288);
                    // Routes the player's surface texture listener to the GL view, so whatever
                    // listener the player installs is set on that view.
                    mPlayerImpl.setFakeSurfaceTextureListener(new ISurfaceTextureEventListener() {
                        @Override
                        public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
                            surfaceView.setSurfaceTextureListener(surfaceTextureListener);
                        }
                    });
                    return surfaceView;
                }
                return null;
            }
        });
    }

    /**
     * Repeats the view steps of initialize for the held player, without obtaining a player, adding
     * the interceptor or scheduling GoPlayHelper.
     */
    public Player replacePlayer(PlayerConfig config, Context context) {
        if (AppInfoProvider2.isDebuggable()) {
            LogUtils.d(TAG, "init>>");
        }
        setBackgroundColor(Color.TRANSPARENT);
        mPlayerViewType = config.getPlayerViewType();
        createPlayerView(mPlayerViewType);
        attachPlayerView(mPlayerImpl);
        return mPlayerImpl;
    }

    public Player replaceVideoView(PlayerConfig config, Context context) {
        // Removes the current video view first, so attachPlayerView adds only the view the player
        // then returns.
        removeView(mPlayerImpl.getPlayerView());
        return replacePlayer(config, context);
    }

    public static class YkGlLogger implements Logger.ITLogger {
        private YkGlLogger() {
        }
    }

    private void initYkGLLogger() {
        if (!mIsYkGlLoggerInited) {
            YkGlLogger ykGlLogger = new YkGlLogger();
            // Mirrors the app's log debug flag into the GL library before installing the logger.
            Logger.DEBUG = LogUtils.DEBUG;
            Logger.setTLogger(ykGlLogger);
            mIsYkGlLoggerInited = true;
        }
    }

    public View getVideoView() {
        return mPlayerImpl.getPlayerView();
    }

    public int getPlayerViewType() {
        return mPlayerViewType;
    }

    public void release() {

    }


    private OnLayoutChangeListener layoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
            int width = right - left;
            int height = bottom - top;
            // The size comes from the bounds: left 0, right 1080, top 0 and bottom 608 give
            // 1080x608. An unchanged size does nothing, so repeated layouts at the same size are
            // ignored.
            if (mLastWidth != width || mLastHeight != height) {
                if (AppInfoProvider2.isDebuggable()) {
                    LogUtils.d(LogTag.TAG_PLAYER, "onLayoutChange:" + width + " " + height + " skipChangeVideoSize=" + mPlayerImpl.skipChangeVideoSize);
                }
                // With the remote switch at its default of 1, the player is resized regardless of
                // skipChangeVideoSize; any other value lets that flag block the resize.
                if ("1".equals(OrangeConfigProxy.getInstance().getConfig("player_switch", "force_change_video_size", "1"))) {//配置强制时忽略skipChangeVideoSize，更换videoSize
                    mPlayerImpl.changeVideoSize(width, height);
                } else if (!mPlayerImpl.skipChangeVideoSize) {
                    mPlayerImpl.changeVideoSize(width, height);
                }
                // Stored even when the resize was skipped, so the same size is not retried on the
                // next layout.
                mLastWidth = width;
                mLastHeight = height;
            }
        }
    };

}
