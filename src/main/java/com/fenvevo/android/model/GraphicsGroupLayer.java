/*
 * Combines a list of child layers, plus this layer's own processor frame, into one texture for
 * each timestamp. prepare readies the children and sorts them by ascending zOrder, so the
 * compositing loops draw lower zOrder layers first. stop, seekTo, release and releaseFrame run the
 * base behaviour and then pass the call to every child. For a given pts, renderFrame must run
 * before drawFrame: it counts valid frames into validCount and sets renderState, and when filters
 * exist it composes and filters the result into currentFrame right away. drawFrame then either
 * returns that cached frame or merges the children on demand.
 */
package com.fenvevo.android.model;

import com.fenvevo.android.base.AnchorPoint;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.render.TextureComposite;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GraphicsGroupLayer extends GraphicsLayer {
    /**
     * Child layers, in the order they were added until prepare sorts them by zOrder.
     */
    private ArrayList<GraphicsLayer> layers = new ArrayList<>();
    /**
     * Number of valid frames, counting this layer's own frame and each child's, found by the most
     * recent renderFrame; drawFrame reads it to choose a path.
     */
    private int validCount;

    public GraphicsGroupLayer(long startTime, long endTime, int zOrder, Size canvasSize, Position position, AnchorPoint anchor) {
        super(startTime, endTime, zOrder, canvasSize, position, anchor);
        // Replaces the name the TimedLayer constructor set, so this instance reports as a group
        // layer.
        name = "GraphicsGroupLayer"+hashCode();
    }

    public GraphicsGroupLayer(long startTime, long endTime, int zOrder, Size canvasSize) {
        this(startTime, endTime, zOrder, canvasSize, null, null);
    }

    /**
     * Despite its name, this adds a child layer; it overloads the base setProcessor by parameter
     * type. Null is ignored, and adding the same layer twice puts it in the list twice.
     */
    public void setProcessor(GraphicsLayer layer) {
        if (layer == null) {
            return;
        }

        layers.add(layer);
    }

    @Override
    public void prepare(GlContext context, Size canvasSize) throws IOException {
        super.prepare(context, canvasSize);
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            layers.get(i).prepare(context, canvasSize);
        }
        // Sorting happens after the children are prepared. Collections.sort is stable, so layers
        // with equal zOrder keep the order they were added in.
        Collections.sort(layers, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareZOrder((GraphicsLayer) o1, (GraphicsLayer) o2);
            }

            int compareZOrder(GraphicsLayer layer0, GraphicsLayer layer1) {
                // Three-way comparison; for example, zOrder 3 against 1 gives 1, so the layer with
                // zOrder 1 sorts first.
                return layer0.zOrder > layer1.zOrder ? 1 : (layer0.zOrder < layer1.zOrder ? -1 : 0);
            }
        });
    }

    @Override
    public void stop() {
        super.stop();
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            layers.get(i).stop();
        }
    }

    @Override
    public void seekTo(long pts) {
        super.seekTo(pts);
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            layers.get(i).seekTo(pts);
        }
    }

    @Override
    public void release() {
        super.release();
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            layers.get(i).release();
        }
    }

    public void renderFrame(long pts) {
        super.renderFrame(pts);

        int size = layers.size();
        // Reset on every call so that drawFrame sees only this pts.
        validCount = 0;
        if (currentFrame != null && currentFrame.isValid()) {
            validCount++;
        }
        for (int i = 0; i < size; i++) {
            GraphicsLayer layer = layers.get(i);
            layer.renderFrame(pts);

            if (layer.currentFrame != null && layer.currentFrame.isValid()) {
                validCount++;
            }
        }
        // With no valid frame, state 0 makes drawFrame return null.
        if (validCount <= 0) {
            renderState = 0;
            return;
        }
        // Without filters, state 1 leaves compositing to drawFrame; with filters, state 2 means
        // the work below is done now and cached in currentFrame.
        renderState = 1;
        if (!filters.isEmpty()) {
            renderState = 2;
        }
        if (renderState != 2) {
            return;
        }
        // The render target and new textures need the GL context current; it is released once
        // filtering has finished.
        glContext.makeCurrent();

        if (!renderTarget.isInitialized()) {
            renderTarget.init();
            renderTarget.setSize(canvasSize.width, canvasSize.height);
        }

        TextureFrame input = null;
        // With two or more valid frames, the own frame is drawn first as the background. Each
        // child then draws itself into the new texture with lock=false. The single increment is
        // the reference this layer keeps.
        if (validCount > 1) {
            TextureFrame output = new TextureFrame(glContext.getKey(), canvasSize);
            output.increment();
            renderTarget.attachTexture(output.getTextureId());
            renderTarget.beginDraw(true);
            if (currentFrame != null && currentFrame.isValid()) {
                renderTarget.drawDefault(currentFrame.getTextureId());
            }
            for (int i = 0; i < size; i++) {
                layers.get(i).drawFrame(pts, false, renderTarget);
            }
            renderTarget.drawEnd();
            renderTarget.restoreState();

            input = output;
        } else if (validCount == 1) {
            if (currentFrame == null || !currentFrame.isValid()) {
                for (int i = 0; i < size; i++) {
                    TextureFrame frame = layers.get(i).drawFrame(pts, true, renderTarget);
                    input = frame;
                    if (input != null && input.isValid()) {
                        break;
                    }
                }
            } else {
                input = currentFrame.increment();
            }
        }

        input = applyFilters(pts, input);

        // Gives up this layer's reference to the frame it held before the filtered result replaces
        // it.
        if (currentFrame != null) {
            currentFrame.decrement();
        }

        glContext.releaseCurrent();

        input.pts = pts;
        currentFrame = input;
    }

    /**
     * With lock=true the caller receives a frame holding a reference it must decrement later. With
     * lock=false the layers are drawn straight into composite and null is returned.
     */
    public TextureFrame drawFrame(long pts, boolean lock, TextureComposite composite) {
        if (!checkRange(pts))
            return null;

        if (renderState == 0) {
            return null;
        }
        // State 2: currentFrame was already composed and filtered in renderFrame.
        if (renderState == 2) {
            if (lock) {
                return currentFrame.increment();
            } else {
                composite.drawDefault(currentFrame.getTextureId());
                return null;
            }
        }

        int size = validCount;
        if (lock) {
            int i;
            // When the only valid frame belongs to a child, that child's locked frame is returned
            // directly with no compositing pass.
            if (size == 1 && (currentFrame == null || !currentFrame.isValid())) {
                TextureFrame input = null;
                for (i = 0; i < layers.size(); i++) {
                    input = layers.get(i).drawFrame(pts, true, renderTarget);
                    if (input != null && input.isValid()) {
                        break;
                    }
                }
                return input;
            }
            if (size == 0 && currentFrame != null && currentFrame.isValid()) {
                return currentFrame.increment();
            }
            // Otherwise the own frame and every child are composed into a new canvas-sized
            // texture, as in renderFrame. The single increment belongs to the caller.
            glContext.makeCurrent();

            TextureFrame output = new TextureFrame(glContext.getKey(), canvasSize);
            output.increment();
            if (!renderTarget.isInitialized()) {
                renderTarget.init();
                renderTarget.setSize(canvasSize.width, canvasSize.height);
            }

            renderTarget.attachTexture(output.getTextureId());
            renderTarget.beginDraw(true);
            if (currentFrame != null && currentFrame.isValid()) {
                renderTarget.drawDefault(currentFrame.getTextureId());
            }
            for (i = 0; i < layers.size(); i++) {
                layers.get(i).drawFrame(pts, false, renderTarget);
            }
            renderTarget.drawEnd();
            renderTarget.restoreState();

            glContext.releaseCurrent();

            output.pts = pts;
            return output;
        } else {
            // Unlocked path: no intermediate texture is made; everything is drawn into the
            // caller's composite.
            if (currentFrame != null && currentFrame.isValid()) {
                composite.drawDefault(currentFrame.getTextureId());
            }
            for (int i = 0; i < layers.size(); i++) {
                layers.get(i).drawFrame(pts, false, composite);
            }
            return null;
        }
    }

    /**
     * Releases this layer's frame and then each child's frame.
     */
    public void releaseFrame() {
        super.releaseFrame();
        int size = layers.size();
        for (int i = 0; i < size; i++) {
            layers.get(i).releaseFrame();
        }
    }

    @Override
    protected boolean checkRange(long pts) {
        // A group with neither its own processor nor children is never in range.
        if (processor == null && layers.size() <= 0) {
            return false;
        }
        // Each child is checked so that it starts or stops itself at this pts, even though the
        // results are ignored here.
        for (GraphicsLayer layer : layers) {
            layer.checkRange(pts);
        }
        if (startTime > pts && startTime < pts) {
            if (!isStart) {
                start();
            }
            return false;
        }

        if (pts < startTime) {
            if (isStart) {
                stop();
            }
            return false;
        }
        // Past endTime, stop is called without checking isStart. The group's stop still forwards
        // to every child, and the base stop only acts when started.
        if (pts > endTime) {
            stop();
            return false;
        }

        if (!isStart) {
            start();
        }
        return true;
    }

    /**
     * Counts only the child layers, not this layer's own processor.
     */
    public int getLayerCount() {
        return layers.size();
    }

}
