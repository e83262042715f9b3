/*
 * Drives a game canvas through a staged state value held in GameManager. initAsync loads
 * configuration, resources, media and the first level scene on a background task queue; startGame
 * registers for events and starts an external main loop, which then calls updateGameFrame to draw
 * each frame. Work posted from other threads through requestRestart is buffered under a lock and
 * run on the loop thread after the next frame. Pause and resume swap the active canvas with a
 * no-op canvas, and stop tears down the loop, listeners, scene, queue and global configuration.
 * The context, loader and player setters only forward into GameManager, so they must run before
 * initAsync and startGame read those values.
 */
package com.yc.module.interactive.game;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.bridge.GameTaskQueue;
import com.yc.module.interactive.game.config.GameConfig;
import com.yc.module.interactive.game.config.GameInitializer;
import com.yc.module.interactive.game.config.GameLayoutManager;
import com.yc.module.interactive.game.draw.GameCanvas;
import com.yc.module.interactive.game.draw.GameCanvasFactory;
import com.yc.module.interactive.game.event.GameEventBus;
import com.yc.module.interactive.game.event.GameEventListener;
import com.yc.module.interactive.game.event.GameUTEventListener;
import com.yc.module.interactive.game.loop.IGameMainLoop;
import com.yc.module.interactive.game.loop.IGameMainRunnable;
import com.yc.module.interactive.game.player.GameMediaPlayer;
import com.yc.module.interactive.game.res.GameResLoader;
import com.yc.module.interactive.game.sprite.GameLevelSprite;
import com.yc.module.interactive.game.util.GameLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

public class GameView implements GameEventListener, IGameMainRunnable {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method's id, every method here
     * forwards its arguments to that handler and returns its result instead of running the body
     * below.
     */
    private static transient IpChange $ipChange;

    /**
     * Background queue that runs initialization; initAllConfig rechecks whether it is stopped, so
     * a stop() during loading abandons building the scene.
     */
    GameTaskQueue thread;
    /**
     * Volatile because the init queue writes it while the loop thread reads it; it is null until
     * initAllConfig finishes and again briefly during doRestart.
     */
    volatile GameLevelSprite scene;

    /**
     * Tasks from other threads waiting for the loop thread; the whole list is swapped out under
     * the lock and left null when nothing is queued.
     */
    private volatile ArrayList<Runnable> pendingTasks;
    private final ReentrantLock lock = new ReentrantLock();

    private boolean initialized = false;

    /**
     * Running sums in nanoseconds since the last report; stop and each report reset them.
     */
    private long totalFrameDuration;
    private long totalDrawCost;

    private long frameCount;

    /**
     * System.nanoTime at the end of the previous frame; zero means there was no previous frame, so
     * the next frame only seeds it.
     */
    private long lastFrameTime;

    /**
     * The canvas given by setCanvas; currentCanvas is what drawFrame uses, and it points either
     * here or, while paused, to defaultCanvas.
     */
    private volatile GameCanvas canvas;

    private volatile GameCanvas currentCanvas;

    /**
     * No-op canvas made in initAllConfig, used when currentCanvas is null or the activity is
     * paused.
     */
    private volatile GameCanvas defaultCanvas;

    private IGameMainLoop mainLoop;


    /**
     * Constructs a new GameView on each call; nothing here caches an instance.
     */
    public static GameView getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26154")) {
            return (GameView) ipChange.ipc$dispatch("26154", new Object[0]);
        }
        return new GameView();
    }

    /**
     * Null is ignored, so an earlier canvas stays set; setting a canvas also makes it current,
     * even while paused.
     */
    public void setCanvas(final GameCanvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26165")) {
            ipChange.ipc$dispatch("26165", new Object[]{this, canvas});
        } else if (canvas != null) {
            this.canvas = canvas;
            this.currentCanvas = canvas;
        }
    }

    public void setMainLoop(final IGameMainLoop loop) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26166")) {
            ipChange.ipc$dispatch("26166", new Object[]{this, loop});
            return;
        }
        this.mainLoop = loop;
    }

    private GameView() {

    }

    /**
     * Latches true once a canvas and a context both exist; after that it never checks them again,
     * even if they are later cleared.
     */
    private boolean isReady() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26153")) {
            return ((Boolean) ipChange.ipc$dispatch("26153", new Object[]{this})).booleanValue();
        } else if (this.initialized) {
            return true;
        } else {
            if (this.canvas != null && GameManager.getContext() != null) {
                this.initialized = true;
            }
            return this.initialized;
        }
    }

    public GameView setContext(final Context context) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26164")) {
            return (GameView) ipChange.ipc$dispatch("26164", new Object[]{this, context});
        }
        GameManager.setContext(context);
        return this;
    }

    public GameView setResLoader(final GameResLoader loader) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26168")) {
            return (GameView) ipChange.ipc$dispatch("26168", new Object[]{this, loader});
        }
        GameManager.setResLoader(loader);
        return this;
    }

    public GameView setMediaPlayer(final GameMediaPlayer gameMediaPlayer) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26167")) {
            return (GameView) ipChange.ipc$dispatch("26167", new Object[]{this, gameMediaPlayer});
        }
        GameManager.setMediaPlayer(gameMediaPlayer);
        return this;
    }

    /**
     * Runs only while state is below 10020, so calls after the first are ignored. On the queue,
     * once initAllConfig finishes and the global lock is held, state moves from 10020 to 10030 and
     * an event is posted, unless the queue was stopped or the state changed meanwhile.
     */
    public void initAsync(final int width, final int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26161")) {
            ipChange.ipc$dispatch("26161", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
        } else if (GameManager.state >= 10020) {
        } else {
            GameManager.state = 10020;
            this.thread = new GameTaskQueue("game-view-draw");
            this.thread.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange2, "26148")) {
                        ipChange2.ipc$dispatch("26148", new Object[]{this});
                        return;
                    }
                    GameView.this.initAllConfig(width, height);
                    GameManager.lockGlobal();
                    if (!GameView.this.thread.isStopped() && GameManager.state == 10020) {
                        GameManager.state = 10030;
                        GameEventBus.postEvent(10002, 50010, null);
                        // The queue stops itself after its single init task.
                        GameView.this.thread.stop();
                    }
                    GameManager.unlockGlobal();
                }
            });
        }
    }

    /**
     * Order matters: GameInitializer runs with the context before the loader is prepared, the
     * layout manager configures the loader before start, and collision bounds and ratios are
     * computed before the level sprite is built. Each 40 ms sleep precedes a check that the queue
     * is still running, so a stop issued in between prevents the next stage.
     */
    private void initAllConfig(final int width, final int height) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26162")) {
            ipChange.ipc$dispatch("26162", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        GameLog.log("start initAllConfig");
        GameInitializer.initGame(GameManager.getContext(), width, height);
        this.defaultCanvas = GameCanvasFactory.createNoOpGameCanvas();
        GameResLoader loader = GameManager.getResLoader();
        // The loader is used without a null check, so setResLoader must have been called before
        // initAsync.
        loader.prepare();
        GameLayoutManager layoutManager = new GameLayoutManager(loader, GameConfig.getLayout(), GameConfig.getJumpConfig());
        layoutManager.config();
        loader.start();
        try {
            Thread.sleep(40L);
        } catch (Exception e) {
        }
        // The queue may have been stopped while resources were loading
        GameTaskQueue thread = this.thread;
        if (thread != null && !thread.isStopped()) {
            GameLog.log("start gameMediaPlayer prepare");
            GameManager.getMediaPlayer().prepare();
            try {
                Thread.sleep(40L);
            } catch (Exception e) {
            }
            GameTaskQueue threadAfterPrepare = this.thread;
            if (threadAfterPrepare != null && !threadAfterPrepare.isStopped()) {
                layoutManager.calculateCollideBounds();
                GameRatio.init();
                GameLevelSprite gameLevelSprite = new GameLevelSprite();
                gameLevelSprite.init();
                // Published only after init(), so the loop thread never sees a half-built scene.
                this.scene = gameLevelSprite;
            }
        }
    }

    /**
     * Callable from any thread; the list is created lazily, so an idle queue holds no list.
     */
    private void queueTask(@NonNull Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26152")) {
            ipChange.ipc$dispatch("26152", new Object[]{this, runnable});
            return;
        }
        this.lock.lock();
        if (this.pendingTasks == null) {
            this.pendingTasks = new ArrayList<>();
        }
        this.pendingTasks.add(runnable);
        this.lock.unlock();
    }

    /**
     * Always returns true because it only queues the work; the result of doRestart is discarded
     * when the task runs.
     */
    public boolean requestRestart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26163")) {
            return ((Boolean) ipChange.ipc$dispatch("26163", new Object[]{this})).booleanValue();
        }
        queueTask(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange2 = $ipChange;
                if (AndroidInstantRuntime.support(ipChange2, "26150")) {
                    ipChange2.ipc$dispatch("26150", new Object[]{this});
                } else {
                    GameView.this.doRestart();
                }
            }
        });
        return true;
    }

    /**
     * Runs on the loop thread and does nothing unless state is exactly 10060. Clearing scene first
     * makes updateGameFrame skip drawing until the new sprite is ready; state is set to 10050
     * before the scene is published again.
     */
    private boolean doRestart() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26155")) {
            return ((Boolean) ipChange.ipc$dispatch("26155", new Object[]{this})).booleanValue();
        }
        if (GameManager.state != 10060) {
            return false;
        }
        this.scene = null;
        GameManager.restart();
        GameRatio.restart();
        GameManager.getMediaPlayer().playBgm("Background");
        GameLevelSprite gameLevelSprite = new GameLevelSprite();
        gameLevelSprite.init();
        GameManager.state = 10050;
        this.scene = gameLevelSprite;
        return true;
    }

    /**
     * Drawing continues against the no-op canvas, so the loop keeps updating the scene while
     * nothing is shown.
     */
    public void onActivityPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26158")) {
            ipChange.ipc$dispatch("26158", new Object[]{this});
            return;
        }
        this.currentCanvas = this.defaultCanvas;
        if (this.canvas != null) {
            this.canvas.onActivityPause();
        }
    }

    public void onActivityResume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26159")) {
            ipChange.ipc$dispatch("26159", new Object[]{this});
            return;
        }
        this.currentCanvas = this.canvas;
        if (this.canvas != null) {
            this.canvas.onActivityResume();
        }
    }

    /**
     * Guarded by state below 10040, so it runs once. Without a main loop set, state still reaches
     * 10050, but no frames are driven.
     */
    public void startGame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26169")) {
            ipChange.ipc$dispatch("26169", new Object[]{this});
        } else if (GameManager.state >= 10040) {
        } else {
            GameManager.state = 10040;
            GameManager.restart();
            GameManager.getMediaPlayer().playBgm("Background");
            // These two event types are the ones onReceivedEvent handles.
            GameEventBus.registerListener(10001, this);
            GameEventBus.registerListener(10003, this);
            if (this.mainLoop != null) {
                this.mainLoop.setGameMainRunnable(this).startGameLoop();
            }
            GameManager.state = 10050;
        }
    }

    /**
     * Each frame runs drawStart, clear, update, draw, then foreground. Any exception is logged,
     * and drawEnd still runs in finally with its own failures swallowed, so the canvas is not left
     * mid-frame.
     */
    public void drawFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26156")) {
            ipChange.ipc$dispatch("26156", new Object[]{this});
            return;
        }
        GameCanvas canvas = this.currentCanvas;
        if (canvas == null) {
            canvas = this.defaultCanvas;
        }
        try {
            canvas.drawStart();
            canvas.clear();
            this.scene.update(canvas);
            this.scene.draw(canvas);
            this.scene.drawForeground(canvas);
        } catch (Exception e) {
            Log.e("GameView", Log.getStackTraceString(e));
        } finally {
            if (canvas != null) {
                try {
                    canvas.drawEnd();
                } catch (Exception e) {
                }
            }
        }
    }

    @Override // com.yc.module.interactive.game.loop.IGameMainRunnable
    public void updateGameFrame(final long frameTimeNanos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26172")) {
            ipChange.ipc$dispatch("26172", new Object[]{this, Long.valueOf(frameTimeNanos)});
        } else if (GameManager.state < 10050) {
        } else {
            long startTime = System.nanoTime();
            if (this.scene != null && isReady()) {
                GameManager.lastUpdate = frameTimeNanos;
                drawFrame();
                if (GameManager.state < 10052) {
                    GameManager.state = 10052;
                    GameEventBus.postEvent(10002, 60010, null);
                }
            }
            long endTime = System.nanoTime();
            long costTime = endTime - startTime;
            if (GameManager.isDebug()) {
                Log.d("GameView", "game draw cost time：" + costTime);
            }
            // endTime is passed as the frame timestamp, so the interval measured runs from the end
            // of one update to the end of the next.
            recordFrameStats(endTime, costTime);
            // Run tasks queued from other threads on the game loop thread
            if (this.pendingTasks != null) {
                // Swapping the list under the lock lets tasks run without holding it, so a task
                // may itself call queueTask; those tasks go into a fresh list for the next frame.
                this.lock.lock();
                ArrayList<Runnable> tasks = this.pendingTasks;
                this.pendingTasks = null;
                this.lock.unlock();
                if (tasks != null) {
                    Iterator<Runnable> iterator = tasks.iterator();
                    while (iterator.hasNext()) {
                        Runnable task = iterator.next();
                        task.run();
                    }
                }
            }
        }
    }

    /**
     * Accumulates frame intervals and draw costs in nanoseconds and reports their
     * averages every 180 frames; intervals of 500 ms or more are not counted.
     */
    private void recordFrameStats(final long frameTime, final long costTime) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26176")) {
            ipChange.ipc$dispatch("26176", new Object[]{this, Long.valueOf(frameTime), Long.valueOf(costTime)});
            return;
        }
        if (this.lastFrameTime > 0) {
            long frameDuration = frameTime - this.lastFrameTime;
            // Example: two frame ends 16,600,000 ns apart are counted; a 600 ms gap after a stall
            // is skipped but still becomes the new lastFrameTime.
            if (frameDuration < 500000000L) {
                this.frameCount++;
                this.totalFrameDuration += frameDuration;
                this.totalDrawCost += costTime;
                // Example: 180 frames summing 3,000,000,000 ns report an average of 16,666,666 ns.
                // gameCostTime carries only the current frame's cost, not an average.
                if (this.frameCount >= 180 && this.totalFrameDuration > 0) {
                    long aveFrameDuration = this.totalFrameDuration / this.frameCount;
                    long aveDrawCost = this.totalDrawCost / this.frameCount;
                    HashMap<String, String> hashMap = new HashMap<>();
                    hashMap.put("gameFrameAveDuration", String.valueOf(this.totalFrameDuration / this.frameCount));
                    hashMap.put("gameCostTime", String.valueOf(costTime));
                    hashMap.put("gameDrawAveCoast", String.valueOf(this.totalDrawCost / this.frameCount));
                    GameUTEventListener uTListener = GameManager.getUTListener();
                    if (uTListener != null) {
                        uTListener.gameUtCustomEvent("game_frame_ave_duration_nano_event", hashMap);
                    }
                    if (GameManager.isDebug()) {
                        Log.d("GameView", "game_frame_ave_duration_event gameFrameAveDuration：" + aveFrameDuration + " gameDrawAveCoast：" + aveDrawCost);
                    }
                    this.frameCount = 0L;
                    this.totalFrameDuration = 0L;
                    this.totalDrawCost = 0L;
                }
            }
            if (GameManager.isDebug()) {
                Log.d("GameView", "tmpGameFrameDuration：" + frameDuration);
            }
        }
        // Updated on every call, including skipped long intervals, so one stall drops only one
        // sample.
        this.lastFrameTime = frameTime;
    }

    /**
     * Order: the loop stops first so no frame runs against a destroyed scene. Listeners are then
     * dropped and the scene destroyed, and the init queue is stopped so initAllConfig abandons its
     * remaining stages. Config and GameManager state are released last, under the global lock
     * shared with initAsync's completion.
     */
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26170")) {
            ipChange.ipc$dispatch("26170", new Object[]{this});
            return;
        }
        if (this.mainLoop != null) {
            this.mainLoop.stopGameLoop();
        }
        // Zeroing lastFrameTime makes the first frame after a restart only seed the timer.
        this.lastFrameTime = 0L;
        this.frameCount = 0L;
        this.totalFrameDuration = 0L;
        this.totalDrawCost = 0L;
        GameEventBus.unregisterListener(10001, this);
        GameEventBus.unregisterListener(10003, this);
        if (this.scene != null) {
            this.scene.destroy();
        }
        if (this.thread != null) {
            this.thread.stop();
        }
        GameManager.lockGlobal();
        GameConfig.getInstance().release();
        GameManager.stop();
        GameManager.unlockGlobal();
    }

    @Override // com.yc.module.interactive.game.event.GameEventListener
    public void onReceivedEvent(final int eventType, final int biztype, final Object data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26160")) {
            ipChange.ipc$dispatch("26160", new Object[]{this, Integer.valueOf(eventType), Integer.valueOf(biztype), data});
            return;
        }
        GameLevelSprite scene = this.scene;
        if (scene == null) {
        } else {
            if (eventType == 10001) {
                if (Boolean.valueOf(true).equals(data)) {
                    scene.scheduleExit();
                }
            } else if (eventType != 10003 || biztype != 70001) {
            } else {
                if (data instanceof String) {
                    scene.sendEvent((String) data);
                }
            }
        }
    }
}
