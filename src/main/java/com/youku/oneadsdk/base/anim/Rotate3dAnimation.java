/*
 * Drives a view's 3D rotation about the Y axis through a series of keyframe angles, using an
 * android.graphics.Camera to build the transformation matrix each frame. setKeyframes spaces the
 * angles evenly over the animation's [0,1] time, and applyTransformation interpolates linearly
 * inside whichever segment the current time falls in. Each segment also moves the camera along Z
 * by the depth value, toward or away from the view depending on reverse. The Camera exists only
 * after initialize, which the Animation framework runs before frames are applied.
 */
package com.youku.oneadsdk.base.anim;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3dAnimation extends Animation {
    private final float pivotX;
    private final float pivotY;
    private final float depth;
    private final boolean reverse;
    private Camera camera;
    Context context;
    /**
     * Display density, read in the constructor and used to divide the perspective entry of the
     * matrix.
     */
    float scale = 1.0f;
    /**
     * angles and times are parallel arrays of equal length; the defaults of two zeros give a
     * constant angle of 0.
     */
    private float[] angles = new float[2];
    private float[] times = new float[2];

    public Rotate3dAnimation(Context context, float pX, float pY, float z, boolean reverse) {
        this.context = context;
        pivotX = pX;
        pivotY = pY;
        depth = z;
        this.reverse = reverse;
        this.scale = context.getResources().getDisplayMetrics().density;
    }

    /**
     * At least two keyframes are needed, or applyTransformation logs an error and applies nothing.
     * For example, keyframes 0, 90, 180 give times 0, 0.5, 1.
     */
    public void setKeyframes(float... keyframes) {
        angles = keyframes;
        int size = keyframes.length;
        times = new float[size];
        for (int i = 0; i < size; i++) {
            times[i] = 1.0f * i / (size - 1);
        }
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        float angle = 0.0f;
        // size counts segments, not keyframes, so three angles give two segments of width 1/size
        // each.
        int size = angles.length - 1;
        if (size <= 0) {
            Log.e("Rotate3dAnimation", "applyTransformation: animation params is wrong, size is too short!" + size);
            return;
        }
        int index;
        // Finds the segment whose start is at or before the time and whose end is strictly after
        // it; at time 1.0 no segment matches and index ends equal to size.
        for (index = 0; index < size; index++) {
            if (times[index] <= interpolatedTime && interpolatedTime < times[index + 1]) {
                break;
            }
        }
        float time;
        if (index < size) {
            // Scales the offset into the segment to 0..1, which relies on the even spacing from
            // setKeyframes. With keyframes 0, 90, 180 and time 0.75: index 1, time (0.75 - 0.5) *
            // 2 = 0.5, angle 90 + 90 * 0.5 = 135.
            time = (interpolatedTime - times[index]) * size;
            angle = angles[index] + (angles[index + 1] - angles[index]) * time;
        } else {
            // At or past the last keyframe time, the animation holds the final angle.
            angle = angles[size];
            time = interpolatedTime;
        }
        Log.d("Rotate3dAnimation", "applyTransformation: " + interpolatedTime + ", index = " + index + ", time = " + time + ", " + angle);
        final Matrix matrix = t.getMatrix();

        // save and restore keep this frame's translate and rotate from building up on the shared
        // Camera over later frames.
        camera.save();
        if (reverse) {
            // time is local to the segment, so the Z offset climbs from 0 to depth within each
            // segment when reversed, and falls from depth to 0 otherwise.
            camera.translate(0.0f, 0.0f, depth * time);
        } else {
            camera.translate(0.0f, 0.0f, depth * (1.0f - time));
        }
        camera.rotateY(angle);
        camera.getMatrix(matrix);
        camera.restore();

        //Scale the perspective value by the screen density
        float values[] = {0, 0, 0, 0, 0, 0, 0, 0, 0};
        matrix.getValues(values);
        values[Matrix.MPERSP_0] /= scale;
        matrix.setValues(values);
        //Reset the center point of transformation
        matrix.preTranslate(-pivotX, -pivotY);
        matrix.postTranslate(pivotX, pivotY);
    }
}
