/*
 * Holds one drawable layer: a quad in canvas pixels plus the region of its source image to sample.
 * applyAnchor rebuilds the quad as a width x height rectangle and moves it to a position, and
 * scaleAround scales it. setBounds changes the sampled region and rebuilds the quad through
 * applyAnchor, which discards any earlier scale. getVertices converts the quad to normalized
 * device coordinates, and getTexCoords converts the region to 0..1 texture coordinates.
 */
package com.fenvevo.android.processor;

import android.graphics.Matrix;

import com.fenvevo.android.base.AnchorPoint;
import com.fenvevo.android.base.Position;
import com.fenvevo.android.base.Size;
import com.fenvevo.android.opengl.GlMatrixUtils;

import java.util.ArrayList;

/**
 * <p>渲染图层</p>
 *
 */
public class RenderLayer {
    /**
     * Four x,y pixel pairs in the order (0,0), (w,0), (0,h), (w,h), changed in place by the
     * matrix.
     */
    private float[] vertices;

    // 缩放显示尺寸大小
    private Size canvasSize;
    private Size size;
    private float width;// 在size中截取的宽度
    private float height;// 在size中截取的高度
    /**
     * Left and top of the sampled region in source pixels, set by setBounds.
     */
    private float x = 0.0f;
    private float y = 0.0f;
    private Matrix matrix;
    private ArrayList<Integer> effectIds = new ArrayList<>(5);
    private int layerIndex;
    private float alpha = 1.0f;
    private AnchorPoint anchor;
    private Position position;
    private long pts;
    private String groupKey;

    public RenderLayer(Size canvasSize, Size size, int layerIndex, long pts, String groupKey) {
        this.canvasSize = canvasSize;
        // The size is copied, so later changes to the caller's Size object do not alter the source
        // size.
        this.size = new Size(size.width, size.height);
        this.width = size.width;
        this.height = size.height;
        this.layerIndex = layerIndex;
        this.pts = pts;
        this.groupKey = groupKey;
        this.matrix = new Matrix();
        this.vertices = new float[]{0, 0,
                width, 0,
                0, height,
                width, height};
    }

    public Size getSize() {
        return size;
    }

    public long getPts() {
        return pts;
    }

    public ArrayList<Integer> getEffectIds() {
        return effectIds;
    }

    public float getAlpha() {
        return alpha;
    }

    public void applyAnchor(Position position, AnchorPoint anchorPoint) {
        this.position = position;
        this.anchor = anchorPoint;
        // 还原初始矩阵
        vertices = new float[]{0, 0,
                width, 0,
                0, height,
                width, height};
        if (position == null && anchorPoint == null) {
            return;
        }
        if (position == null) {
            return;
        }
        if (anchorPoint == null) {
            anchorPoint = new AnchorPoint();
        }
        // Only anchor values 0.5 and 1.0 move the start point; any other value keeps position as
        // the top-left corner. Example: position (100,50), anchor (0.5,1.0) and a 40x20 layer give
        // a start of (80,30).
        float x = position.x;
        float y = position.y;
        // 水平方向起始坐标
        if (anchorPoint.x == 0.5f) {
            x = position.x - width / 2;
        } else if (anchorPoint.x == 1.0f) {
            x = position.x - width;
        }
        // 垂直方向起始坐标
        if (anchorPoint.y == 0.5f) {
            y = position.y - height / 2;
        } else if (anchorPoint.y == 1.0f) {
            y = position.y - height;
        }

        matrix.reset();
        matrix.setTranslate(x, y);
        matrix.mapPoints(vertices);
    }


    public void scaleAround(float ratio, AnchorPoint anchorPoint) {
        // A ratio of 1 or -1 leaves the vertices unchanged.
        if (Math.abs(ratio) == 1.0f) {
            return;
        }
        float[] center = GlMatrixUtils.getAnchorCoordinates(vertices, anchorPoint);
        matrix.reset();
        matrix.setScale(ratio, ratio, center[0], center[1]);
        matrix.mapPoints(vertices);
    }

    /**
     * Re-running applyAnchor keeps the vertices in step with the new width and height, but it also
     * resets them, so call scaleAround afterwards.
     */
    public void setBounds(float x, float y, float width, float height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        // 重新计算顶点坐标
        applyAnchor(position,anchor);
    }

    public float[] getVertices() {
        // 转换为归一化设备坐标
        float[] regionPoints = new float[8];
        // Each coordinate becomes 2 * v / canvas - 1; on a 1080-wide canvas, x 540 becomes 0. Y is
        // not flipped, so pixel row 0 maps to -1. A new array is returned on each call.
        regionPoints[0] = 2 * vertices[0] / canvasSize.width - 1;
        regionPoints[1] = 2 * vertices[1] / canvasSize.height - 1;
        regionPoints[2] = 2 * vertices[2] / canvasSize.width - 1;
        regionPoints[3] = 2 * vertices[3] / canvasSize.height - 1;
        regionPoints[4] = 2 * vertices[4] / canvasSize.width - 1;
        regionPoints[5] = 2 * vertices[5] / canvasSize.height - 1;
        regionPoints[6] = 2 * vertices[6] / canvasSize.width - 1;
        regionPoints[7] = 2 * vertices[7] / canvasSize.height - 1;
        return regionPoints;
    }

    public float[] getTexCoords() {
        // Example: a source width of 1920 with x 420 and width 1080 gives left 0.21875 and right
        // 0.78125.
        float left = x / size.width;
        float top = y / size.height;
        float right = (x + width) / size.width;
        float bottom = (y + height) / size.height;
        float[] coords = new float[]{
                left, top,
                right, top,
                left, bottom,
                right, bottom};
        return coords;
    }

    public String getGroupKey() {
        return groupKey;
    }
}
