/*
 * Draws a fixed wave bitmap whose opacity fades in from the left, with the length of the fade set
 * by a 0 to 100 progress value. setProgress clamps the value, stores it inverted and invalidates
 * the view. onDraw builds a horizontal gradient from transparent to opaque white that ends at that
 * stored percentage of the view width. It applies the gradient to the bitmap with DST_IN, so the
 * bitmap keeps the gradient's alpha.
 */
package com.yc.module.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;

public class GradientWaveImageView extends View {
    private static transient /* synthetic */ IpChange $ipChange;
    private Bitmap image;
    private Paint paint;
    /**
     * The default colours are 0, fully transparent, and -1 (0xFFFFFFFF), opaque white; under
     * DST_IN only their alpha affects the result.
     */
    private int startColor = 0;
    private int endColor = -1;
    private int progress = 0;

    public GradientWaveImageView(Context context) {
        super(context);
        init(context, null);
    }

    public GradientWaveImageView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init(context, attributeSet);
    }

    public GradientWaveImageView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        init(context, attributeSet);
    }

    public void setProgress(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22462")) {
            ipChange.ipc$dispatch("22462", new Object[]{this, Integer.valueOf(i)});
            return;
        }
        // The clamped value is stored inverted; getProgress inverts it back to the set value.
        // setProgress(30) stores 70, and setProgress(150) stores 0.
        this.progress = 100 - Math.max(0, Math.min(100, i));
        invalidate();
    }

    public int getProgress() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "22449") ? ((Integer) ipChange.ipc$dispatch("22449", new Object[]{this})).intValue() : 100 - this.progress;
    }

    private void init(Context context, AttributeSet attributeSet) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22452")) {
            ipChange.ipc$dispatch("22452", new Object[]{this, context, attributeSet});
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        // ARGB_8888 keeps a full alpha channel for the DST_IN masking in onDraw.
        this.image = BitmapFactory.decodeResource(getResources(), R.drawable.child_player_learn_gendu_wave_normal, options);
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        // Layer type 1 is a software layer, which gives the view its own offscreen bitmap, so
        // DST_IN only affects the wave drawn just before it.
        setLayerType(1, null);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22456")) {
            ipChange.ipc$dispatch("22456", new Object[]{this, canvas});
            return;
        }
        super.onDraw(canvas);
        if (this.image != null) {
            // With a stored progress of 70 on a 200 px wide view, the gradient runs from x 0 to
            // 140, after truncation to int; CLAMP holds every x beyond 140 at the end colour, so
            // that part of the bitmap stays fully visible.
            LinearGradient linearGradient = new LinearGradient(0.0f, 0.0f, (float) ((int) ((((float) this.progress) / 100.0f) * ((float) getWidth()))), 0.0f, this.startColor, this.endColor, Shader.TileMode.CLAMP);
            this.paint.setShader(linearGradient);
            this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            canvas.drawBitmap(this.image, 0.0f, 0.0f, (Paint) null);
            // The rect covers the bitmap's own size rather than the view's, matching the bitmap
            // drawn unscaled at the origin.
            canvas.drawRect(0.0f, 0.0f, (float) this.image.getWidth(), (float) this.image.getHeight(), this.paint);
            // Clearing the mode and shader leaves the shared paint plain; each frame builds a
            // fresh gradient from the current progress.
            this.paint.setXfermode(null);
            this.paint.setShader(null);
        }
    }
}
