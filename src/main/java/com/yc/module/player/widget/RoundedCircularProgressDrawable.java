/*
 * Draws a circular progress ring centred in the drawable's bounds. A full track circle in
 * trackColor is drawn first, then an arc in progressColor starts at the top and runs clockwise.
 * The arc's length follows a progress value clamped to 0–100. The drawable's alpha scales each
 * colour's own alpha when drawing, and setProgress, setAlpha and setColorFilter invalidate the
 * drawable so it redraws.
 */
package com.yc.module.player.widget;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RoundedCircularProgressDrawable extends Drawable {

    private static transient /* synthetic */ IpChange $ipChange;

    /**
     * One paint is reused for both arcs, and draw resets its colour and alpha before each arc.
     */
    private final Paint paint;
    private final RectF rectF;
    private final int trackColor;
    private final int progressColor;
    private final float strokeWidth;

    /**
     * A percentage, kept between 0 and 100 by setProgress; it starts at 0, so at first only the
     * track is visible.
     */
    private int progress;
    /**
     * The drawable-level alpha from 0 to 255, multiplied into each colour's alpha in draw.
     */
    private int alpha = 255;

    public RoundedCircularProgressDrawable(@ColorInt int trackColor, @ColorInt int progressColor, float strokeWidth) {
        this.trackColor = trackColor;
        this.progressColor = progressColor;
        this.strokeWidth = strokeWidth;
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.rectF = new RectF();
        this.progress = 0;
    }

    public void setProgress(int progress) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22680")) {
            ipChange.ipc$dispatch("22680", new Object[]{this, Integer.valueOf(progress)});
            return;
        }
        // Out-of-range values are clamped, for example 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidateSelf();
    }

    public void draw(@NonNull Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22668")) {
            ipChange.ipc$dispatch("22668", new Object[]{this, canvas});
            return;
        }

        float w = this.getBounds().width();
        float h = this.getBounds().height();
        float cx = this.getBounds().left + w / 2;
        float cy = this.getBounds().top + h / 2;
        // The stroke is centred on the path, so half the stroke width is removed on each side to
        // keep the ring inside the bounds; for 100x80 bounds and stroke 10 the radius is (80-10)/2
        // = 35.
        float radius = (Math.min(w, h) - strokeWidth) / 2;
        this.rectF.set(cx - radius, cy - radius, cx + radius, cy + radius);

        // draw track
        this.paint.setStyle(Paint.Style.STROKE);
        // The progress arc keeps this style and stroke width and only changes colour, alpha and
        // cap, so the track has to be drawn first and ends up underneath.
        this.paint.setStrokeWidth(strokeWidth);
        this.paint.setColor(this.trackColor);
        // Integer scaling, for example a track alpha of 128 with a drawable alpha of 128 gives
        // 128*128/255 = 64.
        this.paint.setAlpha(Color.alpha(this.trackColor) * this.alpha / 255);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(rectF, 0f, 360f, false, this.paint);

        // draw progress
        this.paint.setColor(this.progressColor);
        this.paint.setAlpha(Color.alpha(this.progressColor) * this.alpha / 255);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        // For example, progress 25 gives a 90 degree sweep; the -90 start angle puts it between
        // the top and the right-hand side.
        float sweepAngle = (this.progress / 100f) * 360f;
        canvas.drawArc(rectF, -90, sweepAngle, false, this.paint);
    }

    public void setAlpha(int alpha) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22675")) {
            ipChange.ipc$dispatch("22675", new Object[]{this, Integer.valueOf(alpha)});
            return;
        }
        this.alpha = alpha;
        // draw overwrites this paint alpha with the per-colour value, so the stored field is what
        // takes effect.
        this.paint.setAlpha(alpha);
        invalidateSelf();
    }

    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22678")) {
            ipChange.ipc$dispatch("22678", new Object[]{this, colorFilter});
            return;
        }
        this.paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    public int getOpacity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22671")) {
            return ((Integer) ipChange.ipc$dispatch("22671", new Object[]{this})).intValue();
        }
        // Always reported as translucent, whatever the colours or alpha.
        return PixelFormat.TRANSLUCENT;
    }
}
