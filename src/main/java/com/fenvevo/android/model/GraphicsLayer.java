/*
 * A timed visual layer that pulls texture frames from a TextureInputProcessor and passes them
 * through an ordered filter chain. prepare loads the processor, registering this layer for frame
 * data only when data processors exist, and hands the filters the GL context. checkRange starts or
 * stops the processor as pts enters or leaves the layer's window, and can start it slightly early.
 * renderFrame fetches the frame for pts and filters it at once when a transition is present.
 * drawFrame either returns a reference-counted frame or draws into a caller's composite. Frames
 * are counted through increment and decrement, and applyFilters drops each intermediate texture as
 * it replaces it.
 */
package com.fenvevo.android.model;

import com.fenvevo.android.base.AnchorPoint;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.processor.GlProcessor;
import com.fenvevo.android.processor.ModelProcessor;
import com.fenvevo.android.processor.RenderLayer;
import com.fenvevo.android.processor.RenderProcessor;
import com.fenvevo.android.processor.TextureInputProcessor;
import com.fenvevo.android.processor.TextureProcessor;
import com.fenvevo.android.render.TextureComposite;

import java.io.IOException;
import java.util.ArrayList;

public class GraphicsLayer extends TimedLayer implements GraphicsDataCallback {
    /**
     * Used by GraphicsGroupLayer to sort siblings in ascending order.
     */
    protected int zOrder;

    /**
     * Set only when a processor exists, so a layer without a processor never counts as started.
     */
    protected boolean isStart;
    protected TextureInputProcessor processor;
    protected TextureFrame currentFrame;

    /**
     * Size handed to the processor's loadFrame, while canvasSize sizes the intermediate textures
     * made during filtering.
     */
    protected Size size;
    protected Position position;
    protected AnchorPoint anchor;

    protected Size canvasSize;

    /**
     * Set by addTransition; when true, renderFrame runs the whole filter chain ahead of time.
     */
    private boolean hasTransition;

    /**
     * Offscreen target for filter passes; it is initialised lazily at canvas size the first time
     * it is needed.
     */
    protected TextureComposite renderTarget;

    /**
     * Plain render filters and texture-producing processors share this list in the order they were
     * added; applyFilters branches on each entry's type.
     */
    protected ArrayList<RenderProcessor> filters;

    /**
     * Each one receives the FrameData passed to frameDataCallback.
     */
    protected ArrayList<ModelProcessor> dataProcessors;

    // 0: no frame, 1: filters applied while drawing, 2: frame already processed in renderFrame
    protected int renderState;

    /**
     * Assigned in prepare, so rendering calls depend on prepare having run.
     */
    protected GlContext glContext;

    public GraphicsLayer(long startTime, long endTime, int zOrder, Size size, Position position, AnchorPoint anchor) {
        super("GraphicsLayer", startTime, endTime);

        this.zOrder = zOrder;

        this.anchor = anchor;
        this.position = position;
        this.size = size;

        renderTarget = new TextureComposite();

        filters = new ArrayList<>();
        dataProcessors = new ArrayList<>();
    }

    public GraphicsLayer addFilter(GlProcessor lutFilter) {
        if (lutFilter != null) {
            filters.add(lutFilter);
        }
        return this;
    }

    public GraphicsLayer addDataProcessor(ModelProcessor dataProcessor) {
        if (dataProcessor != null) {
            dataProcessors.add(dataProcessor);
        }
        return this;
    }

    /**
     * The transition joins the same filter list, so its place in the chain depends on when it was
     * added.
     */
    public GraphicsLayer addTransition(TextureProcessor transition) {
        if (transition != null) {
            hasTransition = true;
            filters.add(transition);
        }
        return this;
    }

    /**
     * Replaces any earlier processor; passing null means start never marks the layer as started.
     */
    public GraphicsLayer setProcessor(TextureInputProcessor processor) {
        this.processor = processor;
        return this;
    }

    public void prepare(GlContext context, Size canvasSize) throws IOException {
        this.glContext = context;
        this.canvasSize = canvasSize;
        // Filters receive the GL context only when a processor is set.
        if (processor != null) {
            if (dataProcessors.size() > 0) {
                processor.loadFrame(context, size, true, this);
            } else {
                processor.loadFrame(context, size, false, null);
            }
            for (RenderProcessor filter : filters) {
                filter.setGlContext(context);
            }
        }
    }

    public void start() {
        if (isStart)
            return;
        if (processor != null) {
            processor.start();
            isStart = true;
        }
    }

    /**
     * The processor seeks in layer-relative time; for example, startTime 2000 and pts 3500 seek to
     * 1500.
     */
    @Override
    public void seekTo(long pts) {
        if (!checkRange(pts))
            return;
        this.start();

        if (isStart) {
            if (processor != null) {
                processor.seekTo(pts - startTime);
            }
        }
    }

    public void stop() {
        if (isStart) {
            if (processor != null) {
                processor.stop();
                isStart = false;
            }
        }
    }

    /**
     * Stops first if running, then releases the processor, the filters and the data processors, in
     * that order.
     */
    public void release() {
        if (isStart) {
            stop();
        }

        if (processor != null) {
            processor.release();
        }
        for (RenderProcessor filter : filters) {
            filter.release();
        }
        for (ModelProcessor dataProcessor : dataProcessors) {
            dataProcessor.release();
        }
    }

    public void renderFrame(long pts) {
        if (!checkRange(pts))
            return;

        // Processor time is relative to the layer start. Without a processor, currentFrame and
        // renderState keep their earlier values.
        long processPts = pts - startTime;
        if (processor != null) {
            currentFrame = processor.getFrameByPts(processPts);
            if (currentFrame == null || !currentFrame.isValid()) {
                renderState = 0;
            } else {
                renderState = 1;
            }
        }
        // Position and anchor are copied onto the frame first because applyFilters reads them for
        // the first filter.
        if (currentFrame != null && currentFrame.isValid() && hasTransition) {
            glContext.makeCurrent();
            currentFrame.position = position;
            currentFrame.anchorPoint = anchor;

            currentFrame = applyFilters(pts, currentFrame);

            renderState = 2;

            glContext.releaseCurrent();
        }
    }

    /**
     * Returns the frame after every filter has run. TextureProcessors each create a new texture
     * through process. Consecutive render filters are batched into one pass on renderTarget, which
     * writes to a new canvas-sized texture and is flushed when a TextureProcessor follows or at
     * the end. For example, [render A, render B, texture T, render C] gives a pass for A and B,
     * T's texture, then a pass for C, and decrements each input it replaces.
     */
    protected TextureFrame applyFilters(long drawPts, TextureFrame frame) {
        if (frame == null || !frame.isValid()) {
            return frame;
        }
        int count = filters.size();
        TextureFrame input = frame;
        TextureFrame output = null;
        RenderLayer input0 = new RenderLayer(this.canvasSize, input.getSize(), input.getTextureId(), drawPts - startTime, glContext.getKey());
        boolean inDraw = false;
        for (int index = 0; index < count; index++) {
            if (index == 0) {
                // Only the first filter's layer gets the frame's position and anchor; layers built
                // after a TextureProcessor do not.
                input0.applyAnchor(input.position, input.anchorPoint);
            }
            if (filters.get(index) instanceof TextureProcessor) {
                if (inDraw) {
                    renderTarget.drawFilterChain(input0, input.getTextureId());
                    renderTarget.drawEnd();
                    renderTarget.restoreState();
                    input.decrement();
                    input = output;
                    inDraw = false;
                }
                RenderLayer inputLayer = new RenderLayer(this.canvasSize, input.getSize(), input.getTextureId(), drawPts - startTime, glContext.getKey());
                output = ((TextureProcessor) filters.get(index)).process(input, inputLayer);

                input0 = new RenderLayer(this.canvasSize, output.getSize(), output.getTextureId(), drawPts - startTime, glContext.getKey());

                input.decrement();
                input = output;
            } else {
                if (!inDraw) {
                    if (!renderTarget.isInitialized()) {
                        renderTarget.init();
                        renderTarget.setSize(canvasSize.width, canvasSize.height);
                    }
                    // New target texture holding one reference, which passes to the caller when it
                    // becomes input.
                    output = new TextureFrame(glContext.getKey(), canvasSize);
                    output.increment();
                    renderTarget.attachTexture(output.getTextureId());
                    renderTarget.beginDraw(false);
                    inDraw = true;
                }
                filters.get(index).render(renderTarget, input0);
            }
        }

        if (inDraw) {
            renderTarget.drawFilterChain(input0, input.getTextureId());
            renderTarget.drawEnd();
            renderTarget.restoreState();

            input.decrement();
            input = output;
        }
        return input;
    }

    public void releaseFrame() {
        if (currentFrame != null) {
            currentFrame.decrement();
        }
    }

    /**
     * State 2 returns the frame cached by renderFrame. In state 1 with lock=true, the filters run
     * now and replace currentFrame. With lock=false, the filters render directly into the caller's
     * composite over the original texture.
     */
    public TextureFrame drawFrame(long drawPts, boolean lock, TextureComposite composite) {
        if (!checkRange(drawPts))
            return null;

        if (renderState == 0) {
            return null;
        }
        if (renderState == 2) {
            if (lock) {
                currentFrame.isOpenGLCoordinate = true;
                currentFrame.pts = drawPts;
                return currentFrame.increment();
            } else {
                composite.drawDefault(currentFrame.getTextureId());
                return null;
            }
        }

        if (lock) {
            if (!filters.isEmpty()) {
                glContext.makeCurrent();

                currentFrame.position = position;
                currentFrame.anchorPoint = anchor;
                currentFrame = applyFilters(drawPts, currentFrame);

                glContext.releaseCurrent();

                currentFrame.isOpenGLCoordinate = true;
                currentFrame.pts = drawPts;
            } else {
                currentFrame.anchorPoint = anchor;
                currentFrame.position = position;
            }
            return currentFrame.increment();
        } else {
            if (!filters.isEmpty()) {
                int count = filters.size();
                RenderLayer input0 = new RenderLayer(this.canvasSize, currentFrame.getSize(), currentFrame.getTextureId(), drawPts - startTime, glContext.getKey());
                input0.applyAnchor(position, anchor);
                // On this unlocked path every filter, TextureProcessors included, is applied
                // through render on the caller's composite.
                for (int index = 0; index < count; index++) {
                    filters.get(index).render(composite, input0);
                }
                composite.drawFilterChain(input0, currentFrame.getTextureId());
            } else {
                RenderLayer input0 = new RenderLayer(this.canvasSize, currentFrame.getSize(), currentFrame.getTextureId(), drawPts - startTime, glContext.getKey());
                input0.applyAnchor(position, anchor);
                composite.drawFilterChain(input0, currentFrame.getTextureId());
            }
            return null;
        }
    }

    /**
     * If the processor reports a nonzero preStartOffset, it is started early while pts lies in
     * (startTime - offset, startTime), but false is still returned so nothing is drawn. For
     * example, startTime 5000 and offset 500 start it at pts 4700. Outside the range startTime to
     * endTime, inclusive at both ends, the layer stops.
     */
    protected boolean checkRange(long pts) {
        if (processor != null) {
            if (processor.preStartOffset() != 0 && startTime > pts && startTime - processor.preStartOffset() < pts) {
                if (!isStart) {
                    start();
                }
                return false;
            }
        }

        if (pts < startTime || pts > endTime) {
            if (isStart) {
                stop();
            }
            return false;
        }

        if (!isStart) {
            start();
        }
        return true;
    }

    /**
     * Passes the same data object to every data processor in the order they were added.
     */
    @Override
    public void frameDataCallback(FrameData data) {
        for (ModelProcessor dataProcessor : dataProcessors) {
            dataProcessor.setFrameData(data);
        }
    }
}
