/*
 * Rotates a view about the Y axis from fromDegrees to toDegrees, turning around the point (pivotX,
 * pivotY). When depthEnabled is set, it also moves the view along the Z axis by an amount that
 * changes linearly over the animation.
 */
package com.youku.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private float depth;
    private boolean depthEnabled;
    private float fromDegrees;
    private Camera mCamera;
    private float pivotX;
    private float pivotY;
    private boolean reverse;
    private float toDegrees;

    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        // The camera is created here, so initialize must run before applyTransformation uses
        // mCamera.
        this.mCamera = new Camera();
    }

    protected void applyTransformation(float interpolatedTime, Transformation transformation) {
        // Linear interpolation: from 0 to 90 at interpolatedTime 0.5 gives 45 degrees.
        float degrees = this.fromDegrees + ((this.toDegrees - this.fromDegrees) * interpolatedTime);
        float cx = this.pivotX;
        float cy = this.pivotY;
        Camera camera = this.mCamera;
        Matrix matrix = transformation.getMatrix();
        // save and restore keep each frame's translate and rotate from piling onto the next frame.
        camera.save();
        if (this.depthEnabled) {
            // When reverse is set, the Z offset grows from 0 to depth; otherwise it shrinks from
            // depth to 0.
            if (this.reverse) {
                camera.translate(0.0f, 0.0f, this.depth * interpolatedTime);
            } else {
                camera.translate(0.0f, 0.0f, (1.0f - interpolatedTime) * this.depth);
            }
        }
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();
        // Moving the pivot to the origin before the camera transform and back after it makes the
        // rotation turn about (cx, cy) rather than the top-left corner.
        matrix.preTranslate(-cx, -cy);
        matrix.postTranslate(cx, cy);
    }
}
