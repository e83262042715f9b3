/*
 * Picks a duration and an interpolator for animating a value from its current position to a target
 * after a fling. apply passes the values to computeProperties, which caps the duration by the
 * square root of the fraction of maxDistance still to travel and damps the curve more for faster
 * flings. It then chooses a damped curve, a blend of a constant-velocity curve with the damped
 * one, or a fixed accelerating curve, and apply copies the result onto the Animator.
 */
package com.dalroria.android.playback.widget;

import android.animation.Animator;
import android.content.Context;
import android.os.Build;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.dalroria.android.playback.utils.Interpolators;

/**
 * Utility class to compute the Interpolation for a Fling-To-Action animation.
 */
public class FlingAnimationUtils {
    private float maxLengthSeconds;
    /**
     * Created only on Lollipop and later; on earlier versions it stays null, and the blended
     * branch then uses quintInterpolator instead of the mix.
     */
    private Interpolator linearOutSlowInInterpolator;

    private float maxFlingVelocity;
    /**
     * Both limits are 250 and 3000 multiplied by screen density, for example 500 and 6000 on a
     * density-2 screen.
     */
    private float minFlingVelocity;

    /**
     * One instance is reused by every computeProperties call, so its values hold only until the
     * next call; apply reads them at once.
     */
    private AnimatorProperties properties = new AnimatorProperties();

    /**
     * Creates a new AnimationUtils instance.
     *
     * @param flingScale   used to scale the velocity by a certain factor.
     *                     In general this defines roughly how many seconds an animation might last
     *                     at least.
     */
    public FlingAnimationUtils(Context ctx, float flingScale) {
        maxLengthSeconds = flingScale ;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            linearOutSlowInInterpolator = new PathInterpolator(0, 0, 0.35f, 1f);
        }
        float density = ctx.getResources().getDisplayMetrics().density;
        minFlingVelocity = 250 * density;
        maxFlingVelocity = 3000 * density;
    }

    public void apply(Animator animator, float currValue, float endValue, float velocity,
            float maxDistance) {
        AnimatorProperties properties = computeProperties(currValue, endValue, velocity,
                maxDistance);
        animator.setDuration(properties.duration);
        animator.setInterpolator(properties.interpolator);
    }

    private AnimatorProperties computeProperties(float currValue, float endValue, float velocity,
            float maxDistance) {
        // Worked case with a scale of 0.4 s: 100 of 400 units left gives progress 0.25 and a cap
        // of 0.4 × sqrt(0.25) = 0.2 s. At velocity 3250 on a density-2 screen, damping is 0.45 and
        // speedUpFactor is 0.9, so 100 × 0.9 / 3250 ≈ 0.028 s. That is under the cap, so the
        // damped curve is used for 27 ms.
        float progress = Math.abs(endValue - currValue) / maxDistance;
        float maxLengthSeconds = (float)(this.maxLengthSeconds * Math.pow(progress, 0.5));
        float travelDistance = Math.abs(endValue - currValue);
        float absVelocity = Math.abs(velocity);
        float durationSeconds;
        float damping = computeDampingFactor(absVelocity);
        // Damping runs from 0.4 to 0.5, so this factor runs from 0.8 to 1.0 and gives slower
        // flings a relatively shorter duration.
        float speedUpFactor = damping / 0.5f;
        Interpolator quintInterpolator = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            quintInterpolator = new PathInterpolator(0, 0, 0.5f, damping);
        }
        // A zero velocity makes this quotient infinite, or NaN if the distance is also zero; both
        // fail the next two tests and fall through to the last branch, which uses the capped
        // duration.
        durationSeconds = (travelDistance * speedUpFactor / absVelocity);
        if (durationSeconds <= maxLengthSeconds) {
            properties.interpolator = quintInterpolator;
        } else if (absVelocity >= minFlingVelocity){
            // Blend a velocity-proportional interpolator into the damped one.
            VelocityInterpolator velInterpolator = new VelocityInterpolator(maxLengthSeconds,
                    absVelocity,
                    travelDistance);
            // Reached only when the natural duration exceeds the cap, so maxLengthSeconds ×
            // velocity / distance stays below speedUpFactor, and the velocity curve ends below 1
            // at input 1.
            InterpolatorInterpolator mixInterpolator =
                    new InterpolatorInterpolator(velInterpolator, quintInterpolator,
                            linearOutSlowInInterpolator);
            properties.interpolator = linearOutSlowInInterpolator != null
                    ? mixInterpolator : quintInterpolator;
            durationSeconds = maxLengthSeconds;
        } else {
            properties.interpolator = Interpolators.fastOutLinearIn;
            durationSeconds = maxLengthSeconds;
        }

        properties.duration = (long)(durationSeconds * 1000);
        return properties;
    }

    /**
     * Maps velocity linearly onto 0..1 between the min and max fling velocities, clamped at both
     * ends, then interpolates from 0.4 to 0.5; a velocity halfway between the limits gives 0.45.
     */
    private float computeDampingFactor(float velocity) {
        float zeroToOneVelocity;
        if (velocity < minFlingVelocity) {
            zeroToOneVelocity = 0;
        } else if (velocity > maxFlingVelocity) {
            zeroToOneVelocity = 1;
        } else {
            zeroToOneVelocity = (velocity - minFlingVelocity)
                    / (maxFlingVelocity - minFlingVelocity);
        }
        return zeroToOneVelocity * 0.5f + (1 - zeroToOneVelocity) * 0.4f;
    }

    private static class AnimatorProperties {
        Interpolator interpolator;
        long duration;
    }

    private static final class VelocityInterpolator implements Interpolator {
        private float maxLengthSeconds;
        private float velocity;
        private float distance;

        private VelocityInterpolator(float maxLengthSeconds, float velocity, float distance) {
            this.maxLengthSeconds = maxLengthSeconds;
            this.velocity = velocity;
            this.distance = distance;
        }

        @Override
        public float getInterpolation(float input) {
            // Fraction of the distance covered after input × maxLengthSeconds seconds at constant
            // velocity.
            return input * maxLengthSeconds * velocity / distance;
        }
    }

    private static final class InterpolatorInterpolator implements Interpolator {

        private Interpolator velocityInterpolator;
        private Interpolator mLinearOutSlowInInterpolator;
        private Interpolator mFastOutLinearInInterpolator;

        InterpolatorInterpolator(Interpolator velocityInterpolator,
                Interpolator linearOutSlowInInterpolator,
                Interpolator fastOutLinearInInterpolator) {
            this.velocityInterpolator = velocityInterpolator;
            this.mLinearOutSlowInInterpolator = linearOutSlowInInterpolator;
            this.mFastOutLinearInInterpolator = fastOutLinearInInterpolator;
        }

        @Override
        public float getInterpolation(float input) {
            // The third interpolator gives the blend weight between the other two.
            float blendWeight = mFastOutLinearInInterpolator.getInterpolation(input);
            float velocityPart = (1 - blendWeight) * velocityInterpolator.getInterpolation(input);
            float slowInPart = blendWeight * mLinearOutSlowInInterpolator.getInterpolation(input);
            // With the arguments computeProperties passes, the weight comes from the
            // linear-out-slow-in curve, which reaches 1 at input 1, so the output ends on the
            // damped curve's value.
            return velocityPart + slowInPart;
        }
    }
}
