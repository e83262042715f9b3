/*
 * Drives a game through a GLSurfaceView. On each GL frame it triggers one game tick on the thread
 * chosen by gameThreadType. Once the SurfaceTexture handed to a SurfaceGameRender has produced an
 * image, it updates that image, renders it to a framebuffer and draws it to the view. Two textures
 * alternate as targets: selectTexture picks the one not published, and the GameBufferHolder's lock
 * publishes it, with both steps guarded by one ReentrantLock. Every 21st drawn frame is timed, and
 * after nine samples the averages go to the UT listener. setEGLContextFactory must precede
 * startGameLoop: without a factory no holder or textures exist.
 */
package com.yc.module.interactive.game.loop;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.interactive.config.GameConfig;
import com.yc.module.interactive.game.GameManager;
import com.yc.module.interactive.game.event.GameUTEventListener;
import com.yc.module.interactive.game.util.OpenGLFullUtils;
import com.yc.module.interactive.game_render.GameBufferHolder;
import com.yc.module.interactive.game_render.GameRender;
import com.yc.module.interactive.game_render.GameRenderLayoutUtil;
import com.yc.module.interactive.game_render.SurfaceGameRender;

import java.util.HashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class GLGameMainLoop extends BaseGameMainLoop {
    /**
     * Same dispatch check as in the base class; each nested class here keeps its own such field.
     */
    private static transient IpChange $ipChange;
    private Runnable drawTask;
    private Handler drawHandler;
    protected Context mContext;
    private com.yc.module.interactive.game_render.LockedBufferHolder lockedBufferHolder;
    private GLSurfaceView glSurfaceView;
    private FrameLayout layout;
    private GameRender render;

    private GLSurfaceView.EGLContextFactory eglContextFactory;

    TextureRenderer textureRenderer = new TextureRenderer();
    private final ReentrantLock lock = new ReentrantLock();

    /**
     * -1 means not created; both are recreated at surface size in onSurfaceChanged and only used
     * when an EGL context factory is set.
     */
    private int textureA = -1;
    private int textureB = -1;
    /**
     * Texture handed to the buffer holder's consumer; -1 before any lock() and 0 after unlock().
     * Volatile because getTextureId reads it without the lock.
     */
    private volatile int readyTexture = -1;
    /**
     * Written on the GL thread by selectTexture and read by the holder's lock(), both under the
     * same ReentrantLock.
     */
    private int selectedTexture = -1;


    // 小于0时采样本帧耗时
    private int sampleCountdown = -1;

    private volatile HandlerThread mHandlerThread;

    public GLGameMainLoop(Context context, FrameLayout layout, GameRender render) {
        this(context, layout, render, null);
    }

    public GLGameMainLoop(Context context, FrameLayout layout, GameRender render, GLSurfaceView was) {
        this.mContext = context;
        this.layout = layout;
        this.render = render;
        // A caller-supplied view is reused as is; otherwise a new one is built for this loop.
        if (was == null) {
            this.glSurfaceView = new GLSurfaceView(context);
        } else {
            this.glSurfaceView = was;
        }
        GameRenderLayoutUtil.applyRatioLayout(this.glSurfaceView);
        // Places this surface above a regular SurfaceView in the same window, with its translucent
        // pixels showing what lies beneath.
        this.glSurfaceView.setZOrderMediaOverlay(true);
    }


    /**
     * 主动设置EGLContextFactory
     */
    public void setEGLContextFactory(GLSurfaceView.EGLContextFactory eglContextFactory) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26877")) {
            change.ipc$dispatch("26877", new Object[]{this, eglContextFactory});
            return;
        }
        this.eglContextFactory = eglContextFactory;
        // The holder is built only on the first call; later calls only swap the factory passed to
        // the view.
        if (lockedBufferHolder == null) {
            lockedBufferHolder = new com.yc.module.interactive.game_render.LockedBufferHolder() {
                private static transient IpChange $ipChange;

                @Override
                public void lock() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26838")) {
                        change.ipc$dispatch("26838", new Object[]{this});
                        return;
                    }
                    lock.lock();
                    // Publishes the texture selectTexture last chose; the shared lock keeps this
                    // from landing in the middle of a selection on the GL thread.
                    readyTexture = selectedTexture;
                    lock.unlock();
                }

                @Override
                public void unlock() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26839")) {
                        change.ipc$dispatch("26839", new Object[]{this});
                        return;
                    }
                    lock.lock();
                    // 0 marks nothing published; the next selectTexture compares 0 with textureA
                    // and therefore picks textureA.
                    readyTexture = 0;
                    lock.unlock();
                }

                @Override
                public int getTextureId() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26836")) {
                        return ((Integer) change.ipc$dispatch("26836", new Object[]{this})).intValue();
                    }
                    return readyTexture;
                }
            };
        }
        // GLSurfaceView accepts a context factory only before setRenderer, so this must run before
        // startGameLoop.
        glSurfaceView.setEGLContextFactory(eglContextFactory);
    }

    @Override
    public GameBufferHolder getGameBufferHolder() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26869")) {
            return (GameBufferHolder) change.ipc$dispatch("26869", new Object[]{this});
        }
        // Null until setEGLContextFactory has been called.
        return lockedBufferHolder;
    }

    private void createDrawHandler(Looper looper) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26871")) {
            change.ipc$dispatch("26871", new Object[]{this, looper});
            return;
        }


        // Pending ticks of the replaced handler are cancelled so they don't run alongside the new
        // handler's.
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
        }

        drawHandler = new Handler(looper) {
            private static transient IpChange $ipChange;

            @Override
            public void handleMessage(Message msg) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "26840")) {
                    change.ipc$dispatch("26840", new Object[]{this, msg});
                    return;
                }
                super.handleMessage(msg);
                // 11001 is the tick message sent by onDrawFrame; any other code is ignored.
                if (msg.what == 11001) {
                    drawGameFrame();
                }
            }
        };
    }

    private void drawGameFrame() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26874")) {
            change.ipc$dispatch("26874", new Object[]{this});
            return;
        }
        // With no callback there is no tick and delta time isn't advanced, so the first tick after
        // a callback is set measures from the last recorded tick, capped at 1000 ms.
        if (gameMainRunnable != null) {
            updateDeltaTime();
            gameMainRunnable.updateGameFrame(mDeltaTime);
        }
    }

    /**
     * Tick wrapped as a Runnable, queued to the GL thread by onDrawFrame in THREAD_TYPE_GL mode.
     * Being static, it reaches the loop only through the given reference.
     */
    public static class DrawFrameTask implements Runnable {
        private static transient IpChange $ipChange;
        private final GLGameMainLoop loop;

        public DrawFrameTask(GLGameMainLoop loop) {
            this.loop = loop;
        }

        @Override
        public void run() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26866")) {
                change.ipc$dispatch("26866", new Object[]{this});
                return;
            }
            this.loop.drawGameFrame();
        }
    }

    private void setupDrawThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26870")) {
            change.ipc$dispatch("26870", new Object[]{this});
            return;
        }
        // MAIN and NEW_THREAD ticks go through a Handler message, GL ticks through queueEvent, and
        // GL_DIRECT needs no setup because onDrawFrame calls drawGameFrame itself.
        if (gameThreadType == THREAD_TYPE_MAIN) {
            createDrawHandler(Looper.getMainLooper());
        } else if (gameThreadType == THREAD_TYPE_GL) {
            drawTask = new DrawFrameTask(this);
        } else if (gameThreadType == THREAD_TYPE_NEW_THREAD) {
            // A previous thread is quit first so a restart doesn't leave two draw threads running.
            stopDrawThread();
            // The second argument is the process-level thread priority, and setPriority
            // additionally raises the Java priority. getLooper blocks until the new thread has its
            // looper.
            mHandlerThread = new HandlerThread("game_draw_thread", -1);
            mHandlerThread.setPriority(Thread.MAX_PRIORITY);
            mHandlerThread.start();
            createDrawHandler(mHandlerThread.getLooper());
        }
    }

    private void stopDrawThread() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26881")) {
            change.ipc$dispatch("26881", new Object[]{this});
            return;
        }
        if (mHandlerThread != null) {
            try {
                // quitSafely, available from API 18, still runs messages already due, including
                // the one queued by stopGameLoop that clears gameMainRunnable; quit drops every
                // pending message.
                if (Build.VERSION.SDK_INT >= 18) {
                    mHandlerThread.quitSafely();
                } else {
                    mHandlerThread.quit();
                }
            } catch (Exception e) {

            }
            // Exceptions from quitting are swallowed, and the reference is cleared either way.
            mHandlerThread = null;
        }
    }

    @Override
    public void startGameLoop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26879")) {
            change.ipc$dispatch("26879", new Object[]{this});
            return;
        }
        startRendering();
    }

    protected void startRendering() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26876")) {
            change.ipc$dispatch("26876", new Object[]{this});
            return;
        }

        // 开启时重新创建
        setupDrawThread();

        final GLSurfaceView surfaceView = glSurfaceView;

        // GLSurfaceView requires version and config before setRenderer: GLES 2 with 8 bits per
        // RGBA channel, a 16-bit depth buffer and no stencil.
        surfaceView.setEGLContextClientVersion(2);
        surfaceView.setEGLConfigChooser(8, 8, 8, 8, 16, 0);


        surfaceView.getHolder().setFormat(PixelFormat.TRANSLUCENT);

        // Holder events do nothing beyond the dispatch check; sizing and setup happen in
        // FrameRenderer.onSurfaceChanged.
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            private static transient IpChange $ipChange;

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "26842")) {
                    change.ipc$dispatch("26842", new Object[]{this, holder});
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "26841")) {
                    change.ipc$dispatch("26841", new Object[]{this, holder, Integer.valueOf(format), Integer.valueOf(width), Integer.valueOf(height)});
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "26844")) {
                    change.ipc$dispatch("26844", new Object[]{this, holder});
                }
            }
        });

        // setRenderer starts the GL thread and may be called only once per GLSurfaceView, so a
        // second startGameLoop on the same view throws IllegalStateException.
        surfaceView.setRenderer(new FrameRenderer());

        // With no layout, rendering starts only once the caller attaches the view to a window.
        if (layout != null)
            layout.addView(surfaceView);
    }

    @Override
    public void stopGameLoop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26880")) {
            change.ipc$dispatch("26880", new Object[]{this});
            return;
        }

        super.stopGameLoop();
        // Pending ticks are dropped, then clearing gameMainRunnable is queued on the draw thread
        // itself, so it happens after any tick already running there. In THREAD_TYPE_GL mode with
        // no handler, the callback stays set.
        if (drawHandler != null) {
            drawHandler.removeCallbacksAndMessages(null);
            drawHandler.post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "26845")) {
                        change.ipc$dispatch("26845", new Object[]{this});
                        return;
                    }
                    gameMainRunnable = null;
                }
            });
        }
        // Without drawTask, onDrawFrame stops queueing GL-thread ticks.
        drawTask = null;
        stopDrawThread();

        // Stats are reset so that samples taken before a restart don't mix into the next report.
        drawFrameCount = 0;
        updateTexImageCost = 0;
        copyOesCost = 0;
        totalCost = 0;
        frameIntervalSum = 0;
        fpsCount = 0;
        fpsGreater16 = 0;
        fpsGreater20 = 0;
        fpsGreater30 = 0;
        fpsGreater50 = 0;
    }

    protected void selectTexture() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26867")) {
            change.ipc$dispatch("26867", new Object[]{this});
            return;
        }
        // Without a context factory no textures were created, so there is nothing to alternate.
        if (eglContextFactory == null) {
            return;
        }
        lock.lock();
        // Picks the texture that is not currently published: with readyTexture equal to textureA
        // it picks textureB; for any other value, including 0 or -1, it picks textureA.
        selectedTexture = readyTexture == textureA ? textureB : textureA;
        // Only real texture ids are passed to updateSize together with the renderer's FBO id.
        if (selectedTexture > 0) {
            textureRenderer.updateSize(textureRenderer.getFboId(), selectedTexture);
        }
        lock.unlock();
    }

    private void createBuffers(int width, int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "26868")) {
            change.ipc$dispatch("26868", new Object[]{this, Integer.valueOf(width), Integer.valueOf(height)});
            return;
        }
        if (eglContextFactory == null) {
            return;
        }
        // Both textures match the surface size passed from onSurfaceChanged.
        textureA = OpenGLFullUtils.createTexture(width, height);
        textureB = OpenGLFullUtils.createTexture(width, height);
    }

    /**
     * Inner class that acts as the GLSurfaceView renderer on the GL thread and as the
     * SurfaceTexture's frame listener, working directly on the loop's fields.
     */
    public class FrameRenderer implements SurfaceTexture.OnFrameAvailableListener, GLSurfaceView.Renderer {
        private static transient IpChange $ipChange;

        private FrameRenderer() {}

        @Override
        public void onSurfaceCreated(GL10 unused, EGLConfig config) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26860")) {
                change.ipc$dispatch("26860", new Object[]{this, unused, config});
            }
        }


        @Override
        public void onSurfaceChanged(GL10 unused, int width, int height) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26857")) {
                change.ipc$dispatch("26857", new Object[]{this, unused, Integer.valueOf(width), Integer.valueOf(height)});
                return;
            }

            glSurfaceView.setZOrderMediaOverlay(true);
            GLES20.glViewport(0, 0, width, height);
            // After the texture renderer has been initialized once, every later size change is
            // ignored, so the textures keep the first surface's size.
            if (textureRenderer.getTextureId() > 0) {
                Log.e("MainLoopGLSurfaceView", "onSurfaceChanged SurfaceHolder 已经被重新创建，此处忽略此事件");
                return;
            }
            int oldId = textureRenderer.getTextureId();
            // Both flags are reset before the renderer is set up with this object as listener, so
            // the first image is noticed and the first-frame listener can fire again.
            frameAvailable = false;
            firstFrameDrawn = false;
            textureRenderer.initialize(width, height, this);

            // A SurfaceGameRender gets the SurfaceTexture to produce the images this loop draws.
            if (render instanceof SurfaceGameRender) {
                ((SurfaceGameRender) render).setSurfaceTexture(textureRenderer.getSurfaceTexture());
            }
            if (oldId > 0) {
                OpenGLFullUtils.deleteTexture(oldId);
            }
            if (textureA > 0) {
                int texture = textureA;
                // Each id is set to -1 before its texture is deleted, so the >0 checks elsewhere
                // treat it as absent.
                textureA = -1;
                OpenGLFullUtils.deleteTexture(texture);
            }

            if (textureB > 0) {
                int texture = textureB;
                textureB = -1;
                OpenGLFullUtils.deleteTexture(texture);
            }
            createBuffers(width, height);
        }

        @Override
        public void onDrawFrame(GL10 unused) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26853")) {
                change.ipc$dispatch("26853", new Object[]{this, unused});
                return;
            }

            // Each GL frame triggers one tick: queued to run later on the GL thread, run inline,
            // or sent to the draw handler.
            if (gameThreadType == THREAD_TYPE_GL) {
                if (drawTask != null) {
                    glSurfaceView.queueEvent(drawTask);
                }
                // 直接回调
            } else if (gameThreadType == THREAD_TYPE_GL_DIRECT) {
                drawGameFrame();
            } else {
                if (drawHandler != null) {
                    // Removing a still-pending tick before sending means a slow draw thread has at
                    // most one queued tick, not a backlog.
                    drawHandler.removeMessages(11001);
                    drawHandler.sendEmptyMessage(11001);
                }
            }
            // Set by onFrameAvailable. Until the SurfaceTexture produces its first image, only
            // ticks run and nothing is drawn.
            if (frameAvailable) {

                // Timestamps are taken only on sampled frames, when sampleCountdown is below 0,
                // and are consumed by reportFrameStats in the same frame.
                if (sampleCountdown < 0) {
                    frameStart = System.nanoTime();
                }
                textureRenderer.updateTexImage();
                if (sampleCountdown < 0) {
                    afterUpdateTexImage = System.nanoTime();
                }
                textureRenderer.renderToFramebuffer();
                selectTexture();
                if (sampleCountdown < 0) {
                    afterCopy = System.nanoTime();
                }

                // Draws the framebuffer's texture to the view.
                textureRenderer.drawFrame(textureRenderer.getFboTextureId());
                // One-shot: the listener is taken and cleared so it is posted once per surface
                // setup. A listener set later is posted at once, because firstFrameDrawn is now
                // true.
                if (!firstFrameDrawn) {
                    firstFrameDrawn = true;
                    Runnable r = gameFrameAvailableListener;
                    gameFrameAvailableListener = null;
                    if (r != null && mMainHandler != null) {
                        mMainHandler.postDelayed(r, 2);
                    }
                }
                reportFrameStats();
                sampleCountdown--;
            }
        }

        private void recordFrameInterval(long now) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26862")) {
                change.ipc$dispatch("26862", new Object[]{this, Long.valueOf(now)});
                return;
            }

            // Runs on every drawn frame, so lastFrameNanos always holds the previous drawn frame's
            // time.
            long interval = now - lastFrameNanos;
            // Gaps of 0.5 s or more, such as after a pause, are left out of the count and sum but
            // still reset the reference time.
            if (interval < 500_000_000L) {
                fpsCount++;
                frameIntervalSum += interval;
                // Buckets are exclusive and checked from slowest: 25 ms lands only in
                // fpsGreater20, and 17 ms or less lands in no bucket.
                if (interval > 51_000_000L) {
                    fpsGreater50++;
                } else if (interval > 31_000_000L) {
                    fpsGreater30++;
                } else if (interval > 21_000_000L) {
                    fpsGreater20++;
                } else if (interval > 17_000_000L) {
                    fpsGreater16++;
                }

            }
            lastFrameNanos = now;
        }

        private void reportFrameStats() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26864")) {
                change.ipc$dispatch("26864", new Object[]{this});
                return;
            }
            if (sampleCountdown < 0) {
                // 帧率统计
                long now = System.nanoTime();
                recordFrameInterval(now);
                // Splits the sampled frame into updateTexImage time, render-and-select time, and
                // total time through the stats call.
                updateTexImageCost += afterUpdateTexImage - frameStart;
                copyOesCost += afterCopy - afterUpdateTexImage;
                totalCost += now - frameStart;
                sampleCountdown = 20;
                drawFrameCount++;
                // After nine samples the averages are sent. For example, nine updateTexImage
                // samples summing 18_000_000 ns report 2_000_000. frameFpsAveDuration averages
                // every counted frame interval since the last report, not only the sampled ones.
                if (drawFrameCount >= 9) {
                    long avgUpdateTexImageCost = updateTexImageCost / drawFrameCount;
                    long avgCopyOEScost = copyOesCost / drawFrameCount;
                    long avgTotalCost = totalCost / drawFrameCount;
                    long frameFpsAveDuration = frameIntervalSum / fpsCount;

                    HashMap<String, String> extra = new HashMap<>();
                    extra.put("updateTexImageAveCost", String.valueOf(avgUpdateTexImageCost));
                    extra.put("copyOESCacheAveCost", String.valueOf(avgCopyOEScost));
                    extra.put("drawFrameAveCost", String.valueOf(avgTotalCost));
                    extra.put("frameFpsCount", String.valueOf(fpsCount));
                    extra.put("frameFpsGreater16", String.valueOf(fpsGreater16));
                    extra.put("frameFpsGreater20", String.valueOf(fpsGreater20));
                    extra.put("frameFpsGreater30", String.valueOf(fpsGreater30));
                    extra.put("frameFpsGreater50", String.valueOf(fpsGreater50));
                    extra.put("frameFpsAveDuration", String.valueOf(frameFpsAveDuration));

                    extra.put("drawFrameCostCount", String.valueOf(drawFrameCount));

                    // Without a UT listener, the report only reaches the log, and only when game
                    // audio is enabled.
                    GameUTEventListener listener = GameManager.getUTListener();
                    if (listener != null)
                        listener.gameUtCustomEvent("game_on_draw_frame_nano_event", extra);
                    if (GameConfig.isGameAudioEnabled()) {
                        Log.d("MainLoopGLSurfaceView", "game_on_draw_frame_event frameFpsAveDuration：" + frameFpsAveDuration);
                    }
                    // Resets all counters, so each report covers only the frames since the
                    // previous one.
                    drawFrameCount = 0;
                    updateTexImageCost = 0;
                    copyOesCost = 0;
                    totalCost = 0;
                    frameIntervalSum = 0;
                    fpsCount = 0;
                    fpsGreater16 = 0;
                    fpsGreater20 = 0;
                    fpsGreater30 = 0;
                    fpsGreater50 = 0;
                }
            } else {
                // Unsampled frames still feed the interval counts and buckets.
                recordFrameInterval(System.nanoTime());
            }
        }

        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "26855")) {
                change.ipc$dispatch("26855", new Object[]{this, surfaceTexture});
                return;
            }
            // 如果已经有没有画的了就事实上不用再次请求
            if (!frameAvailable) {
                // 告诉render
                frameAvailable = true;
                // With the listener removed, later images raise no callback, and the flag stays
                // true, so every later onDrawFrame calls updateTexImage.
                surfaceTexture.setOnFrameAvailableListener(null);
            }
        }

    }

    /**
     * Nanosecond timestamps from System.nanoTime, refreshed only on sampled frames.
     */
    private long frameStart;
    private long afterUpdateTexImage;
    private long afterCopy;
    private long lastFrameNanos;
    /**
     * Number of drawn-frame intervals under 0.5 s since the last report; frameIntervalSum is their
     * total.
     */
    private int fpsCount;
    private long frameIntervalSum;
    private int fpsGreater16;
    private int fpsGreater20;
    private int fpsGreater30;
    private int fpsGreater50;

    /**
     * Samples taken since the last report; the three cost fields sum the matching sample
     * durations.
     */
    private int drawFrameCount;
    private long updateTexImageCost;
    private long copyOesCost;
    private long totalCost;

}
