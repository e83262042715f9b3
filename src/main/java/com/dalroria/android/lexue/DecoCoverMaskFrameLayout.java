/*
 * Draws its children into an offscreen layer and then fades and shapes them with two DST_IN passes
 * on one shared paint. The first pass is a diagonal alpha gradient, opaque at the top-left and
 * transparent at the bottom-right. The second is a bitmap shape mask stretched to the view bounds.
 * The gradient is cached and rebuilt only when the size changes, and the bitmap is decoded on
 * first use and again if it has been recycled.
 */
package com.dalroria.android.lexue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

public class DecoCoverMaskFrameLayout extends FrameLayout {
    private static transient IpChange $ipChange;
    private LinearGradient alphaGradient;
    private int gradientHeight;
    private int gradientWidth;
    private Bitmap shapeMaskBitmap;
    /**
     * Flags 3 combine anti-aliasing and bitmap filtering, which smooths the stretched mask bitmap.
     */
    private final Paint maskPaint = new Paint(3);
    private final Rect destinationRect = new Rect();

    public DecoCoverMaskFrameLayout(Context context) {
        super(context);
        initialize();
    }

    public DecoCoverMaskFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    public DecoCoverMaskFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize();
    }

    private void initialize() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3969")) {
            ipChange.ipc$dispatch("3969", new Object[]{this});
            return;
        }
        // Clears the flag that lets a ViewGroup skip drawing itself.
        setWillNotDraw(false);
        // DST_IN keeps the pixels already drawn and scales them by the source alpha, so each mask
        // pass multiplies the children's alpha.
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3964")) {
            ipChange.ipc$dispatch("3964", new Object[]{this, canvas});
        } else if (getWidth() <= 0 || getHeight() <= 0) {
            super.dispatchDraw(canvas);
        } else {
            // The offscreen layer confines DST_IN to the children's pixels, so content beneath
            // this view is left alone; restoreToCount then composites the masked result back.
            int saveLayer = canvas.saveLayer(0.0f, 0.0f, getWidth(), getHeight(), null);
            super.dispatchDraw(canvas);
            // Both passes multiply alpha. A pixel at the centre, where the gradient alpha is about
            // 0.5, under an opaque part of the shape mask ends about half transparent.
            applyAlphaGradientMask(canvas);
            applyShapeMask(canvas);
            canvas.restoreToCount(saveLayer);
        }
    }

    private void applyAlphaGradientMask(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3961")) {
            ipChange.ipc$dispatch("3961", new Object[]{this, canvas});
            return;
        }
        this.maskPaint.setShader(getAlphaGradient());
        canvas.drawRect(0.0f, 0.0f, getWidth(), getHeight(), this.maskPaint);
        // Clears the shader so the shape bitmap pass draws without the gradient.
        this.maskPaint.setShader(null);
    }

    private void applyShapeMask(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3963")) {
            ipChange.ipc$dispatch("3963", new Object[]{this, canvas});
            return;
        }
        Bitmap shapeMaskBitmap = getShapeMaskBitmap();
        // If decoding fails and gives null, only the gradient mask applies.
        if (shapeMaskBitmap != null) {
            // A null source rect passes the whole bitmap, stretched to the current view bounds.
            this.destinationRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(shapeMaskBitmap, null, this.destinationRect, this.maskPaint);
        }
    }

    private LinearGradient getAlphaGradient() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3965")) {
            return (LinearGradient) ipChange.ipc$dispatch("3965", new Object[]{this});
        }
        // Rebuilt on first use or after any size change; for example, going from 200x100 to
        // 300x100 creates a new gradient.
        if (this.alphaGradient == null || this.gradientWidth != getWidth() || this.gradientHeight != getHeight()) {
            this.gradientWidth = getWidth();
            this.gradientHeight = getHeight();
            // -1 is opaque white and 16777215 is fully transparent white, so alpha falls from 1 to
            // 0 along the diagonal, and CLAMP holds the end colors beyond it.
            this.alphaGradient = new LinearGradient(0.0f, 0.0f, this.gradientWidth, this.gradientHeight, -1, 16777215, Shader.TileMode.CLAMP);
        }
        return this.alphaGradient;
    }

    private Bitmap getShapeMaskBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "3967")) {
            return (Bitmap) ipChange.ipc$dispatch("3967", new Object[]{this});
        }
        Bitmap bitmap = this.shapeMaskBitmap;
        // A recycled bitmap cannot be drawn, so it is decoded again from the resource.
        if (bitmap == null || bitmap.isRecycled()) {
            this.shapeMaskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.card_round_bg);
        }
        return this.shapeMaskBitmap;
    }
}
