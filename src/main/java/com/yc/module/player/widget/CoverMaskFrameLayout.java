/*
 * Clips everything its children draw to the alpha of a mask image stretched over the whole view.
 * dispatchDraw opens an offscreen layer and lets the children draw into it. It then draws the mask
 * with a DST_IN paint, so only child pixels under opaque mask pixels survive when the layer is
 * composited back. getMaskBitmap decodes the mask lazily and keeps it in a field across frames.
 * When no mask is available or the view has no size, the children draw unmasked.
 */
package com.yc.module.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;

public class CoverMaskFrameLayout extends FrameLayout {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Flags 3 combine anti-aliasing and bitmap filtering, so the edges of the scaled mask stay
     * smooth; initialize adds the DST_IN transfer mode.
     */
    private final Paint maskPaint = new Paint(3);
    private final Rect destinationRect = new Rect();
    private Bitmap maskBitmap;

    public CoverMaskFrameLayout(Context context) {
        super(context);
        initialize();
    }

    public CoverMaskFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initialize();
    }

    public CoverMaskFrameLayout(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initialize();
    }

    private void initialize() {
        IpChange ipChange = $ipChange;
        // When the runtime reports support for this key, the call is handed to ipChange and the
        // local body is skipped; the same guard opens each method below.
        if (AndroidInstantRuntime.support(ipChange, "22441")) {
            ipChange.ipc$dispatch("22441", new Object[]{this});
            return;
        }
        setWillNotDraw(false);
        this.maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override // android.view.ViewGroup
    protected void dispatchDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22435")) {
            ipChange.ipc$dispatch("22435", new Object[]{this, canvas});
            return;
        }
        Bitmap maskBitmap = getMaskBitmap();
        if (maskBitmap == null || getWidth() <= 0 || getHeight() <= 0) {
            super.dispatchDraw(canvas);
            return;
        }
        // The layer must wrap the children's drawing so DST_IN blends against their pixels alone;
        // drawing the mask straight onto the canvas would also cut whatever lies beneath this
        // view.
        int saveLayer = canvas.saveLayer(0.0f, 0.0f, (float) getWidth(), (float) getHeight(), null);
        super.dispatchDraw(canvas);
        this.destinationRect.set(0, 0, getWidth(), getHeight());
        // A null source rect takes the whole bitmap, which is stretched to the view's size
        // whatever the bitmap's own aspect ratio.
        canvas.drawBitmap(maskBitmap, (Rect) null, this.destinationRect, this.maskPaint);
        canvas.restoreToCount(saveLayer);
    }

    private Bitmap getMaskBitmap() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "22437")) {
            return (Bitmap) ipChange.ipc$dispatch("22437", new Object[]{this});
        }
        // Decodes again when the cached bitmap has been recycled, since drawing a recycled bitmap
        // throws; a failed decode leaves null and dispatchDraw falls back to plain drawing.
        if (this.maskBitmap == null || this.maskBitmap.isRecycled()) {
            this.maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.card_round_bg);
        }
        return this.maskBitmap;
    }
}
