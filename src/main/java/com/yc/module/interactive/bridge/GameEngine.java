/*
 * Sets up and tears down one shared game engine that ties a surface renderer, a GL main loop and
 * the GameView singleton to an Android page. Callers run initEngine first to build the render,
 * loop and event bridge and attach the render view. Then attachContext wires the GameView and
 * starts its async init, and startGameLoop starts or restarts play. The canvas is made when the
 * render surface appears and reaches the GameView whichever of the two comes first. Setup faults
 * finish the hosting Activity, and stop releases everything under the GameManager global lock.
 */
package com.yc.module.interactive.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.yc.foundation.framework.service.ServiceManager;
import com.yc.module.interactive.config.GameConfig;
import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.GameView;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.draw.GameCanvasFactory;
import com.yc.module.interactive.game.event.GameEventBus;
import com.yc.module.interactive.game.loop.GLGameMainLoop;
import com.yc.module.interactive.game.loop.IGameMainLoop;
import com.yc.module.interactive.game.util.GameSpeedControlUtil;
import com.yc.module.interactive.game.util.OpenGLFullUtils;
import com.yc.module.interactive.game_render.GameRender;
import com.yc.module.interactive.game_render.GameRenderLayoutUtil;
import com.yc.module.interactive.game_render.IGameRenderListener;
import com.yc.module.interactive.game_render.SurfaceGameRender;
import com.yc.sdk.base.IDevice;

import javax.microedition.khronos.egl.EGLContext;

public class GameEngine {

    /**
     * 设备评分
     */
    private static int deviceScore;

    /**
     * Created lazily under the GameManager global lock and reset to null by stop, so the next
     * getInstance after a stop builds a fresh engine.
     */
    private static volatile GameEngine instance;

    private Handler mHandler;

    private GLGameMainLoop gameLoop;

    private GameRender gameRender;

    private GameEventBridge eventBridge;

    public volatile GameCanvas canvas;

    private volatile GameView gameController;

    private Context mContext;

    public IGameMainLoop getGameLoop() {
        return gameLoop;
    }

    public static int getDeviceScore() {
        return deviceScore;
    }


    /**
     * Double-checked creation: the unlocked null test skips the lock on the common path, and the
     * second test inside the lock keeps two threads that both saw null from making two engines.
     */
    public static GameEngine getInstance() {
        if (instance == null) {
            GameManager.lockGlobal();
            if (instance == null) {
                instance = new GameEngine();
            }
            GameManager.unlockGlobal();
        }
        return instance;
    }


    /**
     * 初始化引擎并创建 GameRender
     */
    public void initEngine(Context context, FrameLayout container) {
        // If the device service lookup fails, the exception is dropped and deviceScore keeps its
        // old value. That is 0 on first use, which later selects low quality because 0 < 92.
        try {
            deviceScore = ServiceManager.getService(IDevice.class).getDeviceScore();
            Log.e("GameEngine", "mDeviceScore = " + deviceScore);
        } catch (Exception e) {

        }
        GameManager.setUTListener(new UtEventReporter());

        // 创建 Render
        gameRender = SurfaceGameRender.create();

        mContext = context;
        eventBridge = new GameEventBridge();

        // The loop is given the render created just above, and setupRenderer then initialises that
        // same render, so these steps must stay in this order.
        gameLoop = new GLGameMainLoop(mContext, container, gameRender);
        gameLoop.setGameThreadType(GameConfig.getLoopType());
        setupRenderer(container);
    }

    /**
     * 发送页面中的自定义事件
     */
    public void sendPageEvent(@NonNull String key) {
        GameEventBus.postEvent(10003, 70001, key);
    }


    private void setupRenderer(FrameLayout container) {
        GameRenderLayoutUtil.initRenderSize(mContext, gameRender);
        gameRender.setGameRenderListener(new IGameRenderListener() {
            @Override
            public void surfaceCreated(GameRender render) {
                // Runs once the render surface exists. If attachContext has already set up the
                // GameView, it gets the canvas here; otherwise attachContext hands this canvas
                // over when it runs.
                canvas = GameCanvasFactory.createGameCanvas(mContext, render);
                if (gameController != null) {
                    gameController.setCanvas(canvas);
                }
            }

            @Override
            public void surfaceChanged(GameRender render, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(GameRender render) {

            }
        });
        // With a speed config and sticker preload both on, the config receives the device score
        // and its own lowQualityMode decides quality. Otherwise a score under 92 means low
        // quality, so 85 gives low quality and 92 does not.
        if (GameSpeedControlUtil.speedConfig != null && GameConfig.isStickerPreloadEnabled()) {
            GameSpeedControlUtil.speedConfig.deviceScore = deviceScore;//填入设备分数
            gameRender.setLowQuality(GameSpeedControlUtil.speedConfig.lowQualityMode);
        } else {
            gameRender.setLowQuality(deviceScore < 92);
        }
        // The render is initialised only after its listener and quality are set, and only then is
        // its view added to the container.
        gameRender.init();
        GameRenderLayoutUtil.attachRenderView(gameRender, container);
    }


    /**
     * 设置EGLContext 并初始化游戏
     */
    public void attachContext(Handler handler, EGLContext context) {
        // Needs initEngine to have run first, because mContext and gameLoop are set there; a
        // missing piece finishes the page instead.
        if (handler == null || mContext == null || instance == null) {
            finishOnError(mContext);
            return;
        }
        mHandler = handler;

        // The GameView singleton gets its context, canvas, resource loader, media player and main
        // loop before initAsync. The canvas may still be null here if the surface has not been
        // created yet.
        gameController = GameView.getInstance();
        gameController.setContext(mContext);

        // Android 画布
        gameController.setCanvas(canvas);

        // 资源读取器
        gameController.setResLoader(new ResLoaderAdapter());

        // 音乐播放器
        gameController.setMediaPlayer(new HandlerMediaPlayer(mHandler));

        // 设置EGL ContextFactory
        gameLoop.setEGLContextFactory(OpenGLFullUtils.createContextFactory(context));
        gameController.setMainLoop(gameLoop);

        // Checked after the wiring above, so a null render leaves the GameView configured but
        // never initialised.
        if (gameRender == null) {
            finishOnError(mContext);
            return;
        }

        // 对游戏引擎初始化
        gameController.initAsync(gameRender.getWidth(), gameRender.getHeight());
    }

    private void finishOnError(Context context) {
        Log.e("GameEngine", "onErrorFinishCurrentPage!!!!!!!!!!!!" + mContext + canvas + gameRender + mHandler);
        // Only an Activity context can be finished, and one that is already finishing is left
        // alone.
        if (context instanceof Activity) {
            if (!((Activity) mContext).isFinishing()) {
                ((Activity) mContext).finish();
            }
        }
    }

    public void onActivityPause() {
        if (gameController != null) {
            gameController.onActivityPause();
        }
    }


    public void onActivityResume() {
        if (gameController != null) {
            gameController.onActivityResume();
        }
    }


    public void startGameLoop(boolean restart, Runnable runnable) {
        if (mContext == null || mHandler == null || instance == null || gameRender == null) {
            finishOnError(mContext);
            return;
        }
        if (gameLoop != null) {
            gameLoop.setGameFrameAvailableListener(runnable);
        }
        // The frame-available runnable is set on the loop first. Restart asks the GameView to
        // restart; otherwise it starts a first game.
        if (restart) {
            if (gameController != null) {
                gameController.requestRestart();
            }
        } else {
            if (gameController != null) {
                gameController.startGame();
            }
        }

    }

    /**
     * 销毁
     */
    public void stop() {
        // Teardown holds the same global lock that getInstance uses for creation, so no new engine
        // can be built until teardown ends.
        GameManager.lockGlobal();
        try {
            if (eventBridge != null) {
                eventBridge.release();
            }

            // An exception from any step here is logged and ends the teardown at that point; the
            // lock below is still released.
            gameRender.destroy();
            instance = null;
            GameEventBus.destroy();
            if (gameController != null) {
                gameController.stop();
            }
            canvas = null;
            mHandler = null;
            gameLoop = null;
            gameController = null;
        } catch (Exception e) {
            Log.e("GameEngine", Log.getStackTraceString(e));
        }
        GameManager.unlockGlobal();
    }


}
