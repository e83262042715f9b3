/*
 * Plays a timeline on its own handler thread. Scenes are prepared against a GL context and sorted
 * by z-order and start time. Each tick renders the frame at currentTime and hands it to every
 * registered output. The control methods post numbered messages that the handler runs in order (3
 * tick, 4 pause, 5 seek, 6 stop, 7 release, 8 add scene, 9 add output, 16 remove output), so the
 * scene list, the output list and the timing fields change on that thread. prepare must run before
 * start, because start only acts in state 2 and renderFrame needs the context and compositor. In
 * modes 1 and 2, throttle paces frames against the wall clock.
 */
package com.fenvevo.android.model;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.fenvevo.android.PerfMonitor;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureCache;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.msg.MessageCenter;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.processor.RenderLayer;
import com.fenvevo.android.processor.TextureSourceProcessor;
import com.fenvevo.android.render.TextureComposite;
import com.fenvevo.android.util.LogUtil;
import com.fenvevo.android.video.GraphicsSourceOutput;
import com.fenvevo.android.video.VideoConfig;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class VideoEditorEngine
{

    /**
     * Supplied by prepare. It is made current around every texture-cache, compositing and release
     * step on the handler thread.
     */
    private GlContext glContext;

    private HandlerThread handlerThread;

    private Handler handler;

    /**
     * Output frame size; every composite texture and RenderLayer is created at this size.
     */
    private Size size;

    private int frameRate = 25;

    /**
     * Created in prepare and initialised lazily by the first frame that needs to draw.
     */
    private TextureComposite renderer;

    // 1 init, 2 ready, 3 running, 4 paused, 6 stopped, 7 released
    private volatile int state = 1;

    /**
     * Scenes in render order: ascending zOrder, then ascending startTime. renderFrame walks them
     * in this order.
     */
    private ArrayList<GraphicsScene> layers = new ArrayList<GraphicsScene>();

    /**
     * Largest endTime among prepared scenes; it only ever grows.
     */
    private long duration;

    private int layerCount;

    /**
     * Media time in microseconds of the next frame. It advances by frameDurationUs after each tick
     * or seek, and also inside throttle when frames are skipped.
     */
    private long currentTime = 0;

    // 0 no throttling, 1 real-time pacing, 2 real-time pacing with filled frames
    private int mode = 0;

    /**
     * Tick delay in milliseconds: the frame duration in modes 1 and 2, and zero in mode 0 so ticks
     * run back to back.
     */
    private long frameIntervalMs;

    /**
     * Frame length in microseconds, for example 40000 at 25 fps.
     */
    private long frameDurationUs;

    private ArrayList<GraphicsSourceOutput> outputs = new ArrayList<>();

    /**
     * Wall-clock time of the first delivered frame, used only to log the total playback time at
     * the end.
     */
    long playStartMillis = 0;

    /**
     * Together with startMediaTime, this anchors throttle's pacing. Zero means there is no anchor;
     * pause and seek clear both values so the next paced frame re-anchors.
     */
    private long startNanos;

    private long startMediaTime;

    /**
     * Set when a seek completes and cleared by the next tick.
     */
    boolean seekDone;

    /**
     * Starts the handler thread at once, so release is needed to end it even if prepare never
     * runs. Integer division sets the frame length, so fps must be positive: 30 fps gives 33333 us
     * and, in paced modes, a 33 ms interval.
     */
    public VideoEditorEngine(int fps, Size size, int mode)
    {
        this.frameRate = fps;
        this.size = size;
        this.mode = mode;

        // background thread init
        handlerThread = new HandlerThread("VideoEditorEngine");
        handlerThread.start();
        MessageCenter.getInstance().attachLooper(handlerThread.getLooper());

        // message Handler
        handler = new Handler(handlerThread.getLooper())
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    // Each tick reschedules itself, so playback goes on until pause, stop, release
                    // or the end of content removes the pending ticks.
                    case 3: // play next frame
                        state = 3;
                        onTick();
                        break;
                    // Clearing the anchors makes throttle restart its clock after resume, instead
                    // of trying to catch up on the time spent paused.
                    case 4: // pause
                        state = 4;
                        startNanos = 0;
                        startMediaTime = 0;
                        handler.removeMessages(3);
                        break;
                    // Pending ticks are removed first so that no frame renders after the scenes
                    // stop.
                    case 6: // stop
                        handler.removeMessages(3);
                        state = 6;
                        for (TimedScene layer : layers)
                        {
                            layer.stop();
                        }
                        break;
                    // Scenes added after prepare arrive here already prepared, and re-sorting
                    // keeps render order. Collections.sort is stable, so scenes with equal zOrder
                    // and startTime keep their insertion order.
                    case 8: // add scene
                        layers.add((GraphicsScene) msg.obj);
                        Collections.sort(layers, new Comparator()
                        {
                            @Override
                            public int compare(Object o1, Object o2)
                            {
                                return compareScenes((GraphicsScene) o1, (GraphicsScene) o2);
                            }

                            public int compareScenes(GraphicsScene o1, GraphicsScene o2)
                            {
                                if (o1.zOrder == o2.zOrder)
                                {
                                    return o1.startTime > o2.startTime ? 1 : (o1.startTime < o2.startTime ? -1 : 0);
                                }
                                else
                                {
                                    return o1.zOrder >= o2.zOrder ? 1 : -1;
                                }
                            }
                        });
                        break;
                    // Snaps the target down to a frame boundary: at 25 fps, a seek to 1,234,567 us
                    // becomes 1,200,000 us. That frame is rendered with seek=true, then
                    // currentTime moves to the next frame and, if playing, ticking restarts after
                    // one interval.
                    case 5: // seek
                        currentTime = (Long) msg.obj;
                        currentTime = currentTime - currentTime % frameDurationUs;
                        startNanos = 0;
                        startMediaTime = 0;
                        for (TimedScene layer : layers)
                        {
                            layer.seekTo(currentTime);
                        }
                        renderFrame(currentTime, true);

                        currentTime += frameDurationUs;
                        if (state == 3)
                        {
                            handler.removeMessages(3);
                            handler.sendEmptyMessageDelayed(3, frameIntervalMs);
                        }
                        seekDone = true;
                        break;
                    case 9: // add output
                        outputs.add((GraphicsSourceOutput) msg.obj);
                        break;
                    // The removed output still receives an end signal at the current time.
                    case 16: // remove output
                        if (msg.obj instanceof GraphicsSourceOutput)
                        {
                            outputs.remove(msg.obj);
                            ((GraphicsSourceOutput) msg.obj).signalVideoEnd(currentTime);
                        }
                        break;
                    // Scenes are released before the context. The texture-cache group for this
                    // context's key is dropped while the context is current, and the thread then
                    // quits once its queued work finishes.
                    case 7: // release and quit thread
                        for (GraphicsScene layer : layers)
                        {
                            layer.release();
                        }
                        if (glContext != null)
                        {
                            glContext.makeCurrent();
                            TextureCache.getInstance().removeGroup(glContext.getKey());
                            glContext.doneCurrent();
                            glContext.release();
                        }
                        handler.removeCallbacksAndMessages(null);
                        LogUtil.e("video handle thread stop");
                        if (handlerThread != null)
                        {
                            handlerThread.quitSafely();
                            handlerThread = null;
                        }
                        state = 7;
                        break;
                    default:
                        break;
                }
            }
        };

        frameDurationUs = 1000000 / frameRate;
        frameIntervalMs = mode >= 1 ? frameDurationUs / 1000 : 0;
    }

    /**
     * The output is added on the handler thread, so the list never changes while renderFrame
     * iterates it; null is ignored.
     */
    public void addOutput(GraphicsSourceOutput output)
    {
        if (output == null)
            return;

        handler.sendMessage(handler.obtainMessage(9, output));
    }

    public void removeOutput(GraphicsSourceOutput output)
    {
        if (output == null)
            return;

        handler.sendMessage(handler.obtainMessage(16, output));
    }

    /**
     * Only the scene's graphics track joins the engine. A scene without one is ignored, as is any
     * call after stop or release. Before prepare the track is only queued and gets prepared there.
     * Afterwards it is prepared on the calling thread, may extend duration, and is inserted by
     * message 8. A track whose prepare throws is dropped.
     */
    public void addScene(VideoScene scene)
    {
        if (scene.track == null)
            return;

        GraphicsScene track = scene.track;

        if (state == 6 ||
                state == 7)
            return;

        if (state != 1)
        {
            try
            {
                track.prepare(glContext);
                if (track.endTime > duration)
                {
                    duration = track.endTime;
                }
                handler.sendMessage(handler.obtainMessage(8, track));
            }
            catch (IOException e)
            {
                if (LogUtil.DEBUG)
                {
                    e.printStackTrace();
                    LogUtil.e("VideoEditorEngine:" + e.getMessage());
                }
            }
        }
        else
            layers.add(track);

        layerCount = layers.size();
    }

    /**
     * Prepares every queued scene with the given context and removes any that throw. Records the
     * largest end time as duration, sorts the scenes into render order and moves to the ready
     * state. The config argument is not read here.
     */
    public void prepare(GlContext context, VideoConfig config)
    {
        glContext = context;
        renderer = new TextureComposite();
        renderer.setSize(size.width, size.height);

        Iterator<GraphicsScene> iterator = layers.iterator();
        while (iterator.hasNext())
        {
            GraphicsScene layer = iterator.next();

            try
            {
                layer.prepare(glContext);
                if (layer.endTime > duration)
                {
                    duration = layer.endTime;
                }
            }
            catch (IOException e)
            {
                if (LogUtil.DEBUG)
                {
                    e.printStackTrace();
                    LogUtil.e("VideoEditorEngine:" + e.getMessage());
                }
                iterator.remove();
            }
        }

        Collections.sort(layers, new Comparator()
        {
            @Override
            public int compare(Object o1, Object o2)
            {
                return compareScenes((GraphicsScene) o1, (GraphicsScene) o2);
            }

            public int compareScenes(GraphicsScene o1, GraphicsScene o2)
            {
                if (o1.zOrder == o2.zOrder)
                {
                    return o1.startTime > o2.startTime ? 1 : (o1.startTime < o2.startTime ? -1 : 0);
                }
                else
                {
                    return o1.zOrder >= o2.zOrder ? 1 : -1;
                }
            }
        });
        state = 2;
    }

    public long getDuration()
    {
        return duration;
    }

    /**
     * Acts only in the ready state; the first tick then sets the state to running.
     */
    public void start()
    {
        if (state != 2)
            return;

        handler.sendEmptyMessage(3);
    }

    /**
     * Sets the stopped state on the calling thread at once, so addScene and start refuse work even
     * before the stop message runs.
     */
    public void stop()
    {
        handler.removeMessages(3);
        state = 6;
        handler.sendEmptyMessage(6);
    }

    /**
     * Acts only when paused; ticking resumes at the unchanged currentTime.
     */
    public void resume()
    {
        if (state != 4)
            return;

        handler.sendEmptyMessage(3);
    }

    public void pause()
    {
        if (state != 3)
            return;

        handler.sendEmptyMessage(4);
    }

    /**
     * Discards every queued message, ticks included, before posting the final release, so nothing
     * else runs after it.
     */
    public void release()
    {
        state = 7;
        handler.removeCallbacksAndMessages(null);
        MessageCenter.getInstance().detachLooper(handler.getLooper());
        handler.sendEmptyMessage(7);
    }

    /**
     * Schedules the next tick before rendering, using half the interval; in paced modes throttle
     * sleeps out the rest. At 40 ms per frame, the tick is queued for 20 ms later.
     */
    private void onTick()
    {
        if(seekDone)
        {
            seekDone = false;
        }
        handler.sendEmptyMessageDelayed(3, frameIntervalMs / 2);
        renderFrame(currentTime, false);
        currentTime += frameDurationUs;
    }

    /**
     * Collects the frame of each in-range scene. Visible frames are composited into topFrame, and
     * hidden frames are drawn over a copy of topFrame into bottomFrame. Both are delivered,
     * optionally paced, and every reference taken here is dropped. No frames at all means the
     * timeline has ended.
     */
    private void renderFrame(long timeUs, boolean seek)
    {
        glContext.makeCurrent();
        TextureCache.getInstance().trimToSize(glContext.getKey());
        glContext.doneCurrent();

        long startRenderTime = System.nanoTime();

        TextureFrame topFrame = null, bottomFrame = null;
        ArrayList<TextureFrame> outputFrames = new ArrayList<TextureFrame>();
        ArrayList<TextureFrame> hiddenFrames = new ArrayList<TextureFrame>();

        int lastZOrder = -1;
        TextureSourceProcessor lastProcessor = null;

        for (GraphicsScene layer : layers)
        {
            if (layer.checkRange(timeUs))
            {
                layer.renderFrame(timeUs);
                TextureFrame frame = layer.getFrame(timeUs);

                if (frame != null && frame.getTextureId() != -1)
                {
                    // Frames of hidden scenes are kept apart so that only outputs that do not
                    // render to screen receive them.
                    if (!layer.isVisible())
                    {
                        hiddenFrames.add(frame);
                    }
                    else
                    {
                        // merge with the previous frame of the same z-order through the shared processor
                        if (lastZOrder == layer.zOrder && lastProcessor != null && lastProcessor == layer.tailProcessor
                                && outputFrames.get(outputFrames.size() - 1).getSize().equals(frame.getSize()))
                        {
                            // A merge needs three things: the previous visible scene had the same
                            // zOrder, its head processor is this scene's tail processor, and the
                            // sizes match. The processor then combines both textures into one
                            // frame that takes the new frame's position and anchor, and both
                            // inputs are released. If no valid frame comes back, the new frame is
                            // kept on its own.
                            TextureFrame recycleFrame = lastProcessor.produceFrame(outputFrames.get(outputFrames.size() - 1).getTextureId(),
                                    frame.getTextureId(), timeUs, frame.getSize());
                            if(recycleFrame != null && recycleFrame.isValid())
                            {
                                recycleFrame.position = frame.position;
                                recycleFrame.anchorPoint = frame.anchorPoint;
                                frame.decrement();
                                outputFrames.remove(outputFrames.size() - 1).decrement();
                                outputFrames.add(recycleFrame);
                            }
                            else
                                outputFrames.add(frame);
                        }
                        else
                            outputFrames.add(frame);

                        // Updated only for visible scenes, so a hidden scene between two visible
                        // ones does not prevent a merge.
                        lastZOrder = layer.zOrder;
                        lastProcessor = layer.headProcessor;
                    }
                }
            }
        }

        // When no scene produced a frame, outputs get the end signal at currentTime, ticks stop
        // and in-range scenes release their frames. The state value is left as it was.
        if (outputFrames.isEmpty() && hiddenFrames.isEmpty())
        {
            long finishRenderTime = System.currentTimeMillis() - playStartMillis;

            for (GraphicsSourceOutput output : outputs)
            {
                output.signalVideoEnd(currentTime);
            }
            handler.removeMessages(3);
            for (GraphicsScene layer : layers)
            {
                if (layer.checkRange(timeUs))
                {
                    layer.releaseFrame();
                }
            }
            LogUtil.e("play over : time " + finishRenderTime + " duration : " + duration);
            return;
        }

        int size = outputFrames.size();

        if (size > 0)
        {
            glContext.makeCurrent();
            // A new reference-counted texture at engine size receives all visible frames, drawn in
            // list order.
            topFrame = new TextureFrame(glContext.getKey(), this.size);
            topFrame.increment();
            if (!renderer.isInitialized())
            {
                renderer.init();
            }
            renderer.attachTexture(topFrame.getTextureId());

            renderer.beginDraw(true);

            for (int i = 0; i < size; i++)
            {
                RenderLayer renderLayer = new RenderLayer(this.size, outputFrames.get(i).getSize(), outputFrames.get(i).getTextureId(),
                        timeUs, glContext.getKey());
                renderLayer.applyAnchor(outputFrames.get(i).position, outputFrames.get(i).anchorPoint);
                renderer.drawFilterChain(renderLayer,
                        outputFrames.get(i).getTextureId());
            }
            renderer.drawEnd();
            renderer.restoreState();

            glContext.doneCurrent();
        }

        size = hiddenFrames.size();

        if (size > 0)
        {
            glContext.makeCurrent();
            // The hidden composite starts from topFrame when one exists, then draws the hidden
            // frames over it.
            bottomFrame = new TextureFrame(glContext.getKey(), this.size);
            bottomFrame.increment();
            if (!renderer.isInitialized())
            {
                renderer.init();
            }

            renderer.attachTexture(bottomFrame.getTextureId());
            renderer.beginDraw(true);
            if (topFrame != null)
                renderer.drawDefault(topFrame.getTextureId());

            for (int i = 0; i < size; i++)
            {
                TextureFrame frame = hiddenFrames.get(i);
                RenderLayer renderLayer = new RenderLayer(this.size, frame.getSize(), frame.getTextureId(), timeUs, glContext.getKey());
                renderLayer.applyAnchor(frame.position, frame.anchorPoint);
                renderer.drawFilterChain(renderLayer, frame.getTextureId());
            }

            renderer.drawEnd();
            renderer.restoreState();

            glContext.doneCurrent();
        }
        else
            bottomFrame = topFrame.increment();

        long frameCreateTime = System.nanoTime();
        // Screen outputs get only the visible scenes; the other outputs get bottomFrame, which
        // also includes hidden ones.
        for (GraphicsSourceOutput output : outputs)
        {
            if (output.needRenderToScreen())
            {
                if (topFrame != null)
                {
                    topFrame.isOpenGLCoordinate = true;
                    output.notifyTextureFrame(topFrame, currentTime, seek);
                }
            }
            else
            {
                if (bottomFrame != null)
                {
                    bottomFrame.isOpenGLCoordinate = true;
                    output.notifyTextureFrame(bottomFrame, currentTime, seek);
                }
            }
        }

        // renderFrameTime measures delivery only, while createFrameTime measures the whole frame
        // from the start of compositing.
        PerfMonitor.record("renderFrameTime", System.nanoTime() - frameCreateTime);
        PerfMonitor.record("createFrameTime", System.nanoTime() - startRenderTime);

        if (playStartMillis == 0)
        {
            playStartMillis = System.currentTimeMillis();
        }

        // Pacing runs before the references are dropped, because mode 2 may deliver the same
        // composites again.
        if (mode >= 1)
        {
            throttle(timeUs, topFrame, bottomFrame, seek);
        }

        // Balances the increments taken when the composites were created or shared.
        if (topFrame != null)
        {
            topFrame.decrement();
        }
        if (bottomFrame != null)
        {
            bottomFrame.decrement();
        }
        for (TextureFrame frame : outputFrames)
        {
            frame.decrement();
        }
        for (TextureFrame frame : hiddenFrames)
        {
            frame.decrement();
        }
        for (GraphicsScene layer : layers)
        {
            if (layer.checkRange(timeUs))
            {
                layer.releaseFrame();
            }
        }
    }


    /**
     * Compares the media time elapsed since the anchor with the wall time elapsed. Example:
     * anchored at 1,000,000 us and asked for 1,400,000 us after 380,000 us of wall time, it waits
     * (400,000 - 380,000) / 1000 = 20 ms. It sleeps because 20 lies between 0 and twice the 40 ms
     * interval; longer waits are not slept.
     */
    private void throttle(long timeUs, TextureFrame topFrame, TextureFrame bottomFrame, boolean seek)
    {
        // A zero anchor value or a frame time of zero re-anchors without waiting.
        if (startMediaTime == 0 || startNanos == 0 || timeUs == 0)
        {
            startNanos = System.nanoTime();
            startMediaTime = timeUs;
        }
        else
        {
            // Elapsed wall time in microseconds; the next line turns the difference into
            // milliseconds.
            long millisElapsed = (System.nanoTime() - startNanos) / 1000;
            long millisToWait = (timeUs - startMediaTime - millisElapsed) / 1000;

            if (millisToWait < frameIntervalMs * 2 && millisToWait > 0)
            {
                try
                {
                    Thread.sleep(millisToWait);
                }
                catch (InterruptedException e)
                {
                    if (LogUtil.DEBUG)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (millisToWait < 0)
            {
                // behind schedule: skip frames, optionally repeating the last frame to outputs that want it
                while (millisToWait < 0)
                {
                    // Each pass skips one frame and credits one interval, minus the time spent on
                    // fills. At -90 ms with a 40 ms interval and quick fills it runs three times
                    // (-50, -10, 30), moving currentTime three frames ahead.
                    currentTime += frameDurationUs;

                    long elapsed = System.nanoTime();
                    // In mode 2, outputs that ask for fill frames receive the current composite
                    // again, stamped with each skipped time.
                    if (mode == 2)
                    {
                        glContext.makeCurrent();
                        for (GraphicsSourceOutput output : outputs)
                        {
                            if (output.needFillFrame())
                            {
                                if (output.needRenderToScreen())
                                {
                                    if (topFrame != null)
                                    {
                                        output.notifyTextureFrame(topFrame, currentTime, seek);
                                    }
                                }
                                else
                                {
                                    if (bottomFrame != null)
                                    {
                                        output.notifyTextureFrame(bottomFrame, currentTime, seek);
                                    }
                                }
                            }
                        }
                        glContext.doneCurrent();
                    }

                    millisToWait += frameIntervalMs - (System.nanoTime() - elapsed) / 1000 / 1000;
                }
            }
        }
    }
}
