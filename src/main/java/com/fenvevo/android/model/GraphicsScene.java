/*
 * Wraps a root GraphicsGroupLayer that covers the scene's time window and canvas size; addLayer
 * puts layers into it. prepare, stop, seekTo, release, renderFrame and releaseFrame forward to the
 * root, while the head and tail processors only receive the GL context and are released. getFrame
 * pulls a locked composite frame from the root and rewrites its position into the scene's top-left
 * coordinates. checkRange asks the root and marks the scene as started when pts is in range.
 */
package com.fenvevo.android.model;

import com.fenvevo.android.base.AnchorPoint;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.base.TextureFrame;
import com.fenvevo.android.opengl.GlContext;
import com.fenvevo.android.processor.TextureSourceProcessor;

import java.io.IOException;

public class GraphicsScene extends TimedScene {
    protected int zOrder;
    protected boolean visible = true;
    /**
     * Declared again here, so it hides TimedScene.isStart; the code in this class uses this field.
     */
    protected boolean isStart = false;

    protected AnchorPoint anchorPoint;
    protected Position position;
    protected Size size;

    /**
     * Root layer with zOrder 0, sized to the scene canvas.
     */
    protected GraphicsGroupLayer rootLayer;

    protected TextureSourceProcessor headProcessor;
    protected TextureSourceProcessor tailProcessor;

    public GraphicsScene(long startTime, long endTime, int zOrder, Size canvasSize, Position position, AnchorPoint anchor) {
        super("GraphicsScene", startTime, endTime);
        this.zOrder = zOrder;
        this.size = canvasSize;
        this.position = position;
        this.anchorPoint = anchor;
        this.rootLayer = new GraphicsGroupLayer(startTime, endTime, 0, canvasSize);
        this.rootLayer.name = "rootLayer";
    }

    public void setHeadProcessor(TextureSourceProcessor processor) {
        if (processor == null) {
            return;
        }
        headProcessor = processor;
    }

    public void setTailProcessor(TextureSourceProcessor processor) {
        if (processor == null) {
            return;
        }
        tailProcessor = processor;
    }

    public void addLayer(GraphicsLayer layer) {
        rootLayer.setProcessor(layer);
    }

    public void prepare(GlContext context) throws IOException {
        rootLayer.prepare(context, size);
        if (headProcessor != null) {
            headProcessor.setGlContext(context);
        }
        if (tailProcessor != null) {
            tailProcessor.setGlContext(context);
        }
    }

    /**
     * Acts only after checkRange has set isStart.
     */
    public void stop() {
        if (isStart) {
            rootLayer.stop();
            isStart = false;
        }
    }

    @Override
    public void seekTo(long pts) {
        if (checkRange(pts))
            rootLayer.seekTo(pts);
    }

    public void release() {
        rootLayer.release();
        if (headProcessor != null) {
            headProcessor.release();
        }
        if (tailProcessor != null) {
            tailProcessor.release();
        }
    }

    public void renderFrame(long pts) {
        if(!checkRange(pts)){
            return;
        }
        rootLayer.renderFrame(pts);
    }

    /**
     * The returned frame holds a reference the caller must decrement. Its new position is the
     * scene's top-left plus the frame's own top-left, and its anchor is reset. For example, a
     * scene at (100,50) with anchor (0.5,0.5) and size 200x100 has top-left (0,0), so a frame at
     * (10,20) with anchor (0,0) ends at (10,20).
     */
    public TextureFrame getFrame(long pts) {
        if(!checkRange(pts)){
            return null;
        }
        TextureFrame frame = rootLayer.drawFrame(pts, true, null);
        if (frame != null) {
            Position sourcePosition = computeOffset(frame.position, frame.anchorPoint, frame.getSize());
            frame.position = computeOffset(position, anchorPoint, size);
            frame.position.x += sourcePosition.x;
            frame.position.y += sourcePosition.y;
            frame.anchorPoint = new AnchorPoint();
        }
        return frame;
    }

    public void releaseFrame() {
        rootLayer.releaseFrame();
    }

    /**
     * Converts an anchored position into a top-left offset. On each axis only anchors 0, 0.5 and 1
     * are handled, and any other value leaves that axis at 0. For example, x 300 with anchor x 1.0
     * and width 120 gives 180. When both position and anchor are null, a new default Position is
     * returned.
     */
    public static Position computeOffset(Position position, AnchorPoint anchor, Size size2) {
        Position newPos;
        if (position == null && anchor == null) {
            newPos = new Position();
            return newPos;
        }
        if (position == null) {
            position = new Position();
        }
        if (anchor == null) {
            anchor = new AnchorPoint();
        }

        newPos = new Position();
        if (anchor.x == 0.0f) {
            newPos.x += position.x;
        } else if (anchor.x == 0.5f) {
            newPos.x += position.x - size2.width / 2;
        } else if (anchor.x == 1.0f) {
            newPos.x += position.x - size2.width;
        }

        if (anchor.y == 0.0f) {
            newPos.y += position.y;
        } else if (anchor.y == 0.5f) {
            newPos.y += position.y - size2.height / 2;
        } else if (anchor.y == 1.0f) {
            newPos.y += position.y - size2.height;
        }
        return newPos;
    }

    @Override
    public boolean checkRange(long pts) {
        boolean inRange = rootLayer.checkRange(pts);
        if (inRange) {
            isStart = true;
        }
        return inRange;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return this.visible;
    }

}
