/*
 * Draws a soft drop shadow behind its children by rendering a rounded rectangle with a paint
 * shadow layer into a bitmap and setting that bitmap as the view's background. Construction reads
 * radius, offset, color and an on/off flag from XML attributes, then pads the layout by shadow
 * radius plus offset so children sit inside the shadowed rectangle. The bitmap is rebuilt from
 * onSizeChanged, or from onLayout after invalidateShadow raises a one-shot flag that whichever of
 * the two rebuilds first clears. Every method first asks the runtime's support check and, when it
 * answers true, hands the call to ipc$dispatch and skips its own body.
 */
package com.dalroria.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

public class ShadowLayout extends RelativeLayout {
    private static transient IpChange $ipChange;

    /**
     * When true (the default), every positive size change rebuilds the shadow bitmap; when false,
     * onSizeChanged rebuilds only if no background is set yet or a rebuild was forced.
     */
    private boolean mInvalidateShadowOnSizeChanged = true;
    /**
     * One-shot request set by invalidateShadow and cleared by the next onSizeChanged or onLayout
     * that rebuilds the bitmap.
     */
    private boolean mForceInvalidateShadow = false;

    private float mShadowRadius;
    private float mCornerRadius;
    private float mDx;
    private float mDy;
    private int mShadowColor;
    boolean isCircle = false;
    /**
     * Gates every rebuild: while this is false, this class never sets a shadow background.
     */
    private boolean mNeedShadow;

    public ShadowLayout(Context context) {
        super(context);
        initView(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Returns 0 instead of the usual minimum, so neither a minHeight nor the size of an earlier
     * shadow bitmap set as background can hold the view at its old height.
     */
    @Override
    protected int getSuggestedMinimumHeight() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26468") ? ((Integer) ipChange.ipc$dispatch("26468", new Object[]{this})).intValue() : 0;
    }

    /**
     * Same as the height override, for width.
     */
    @Override
    protected int getSuggestedMinimumWidth() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "26469") ? ((Integer) ipChange.ipc$dispatch("26469", new Object[]{this})).intValue() : 0;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26480")) {
            ipChange.ipc$dispatch("26480", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h), Integer.valueOf(oldw), Integer.valueOf(oldh)});
            return;
        }
        super.onSizeChanged(w, h, oldw, oldh);
        // Bitmap.createBitmap rejects a zero or negative size, so rebuilding waits until both
        // sides are positive.
        if (w > 0 && h > 0) {
            if (mNeedShadow && (getBackground() == null || mInvalidateShadowOnSizeChanged || mForceInvalidateShadow)) {
                // Clearing the flag here keeps the onLayout that follows from building a second
                // bitmap for the same size.
                mForceInvalidateShadow = false;
                setBackgroundCompat(w, h);
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26474")) {
            ipChange.ipc$dispatch("26474", new Object[]{this, Boolean.valueOf(changed), Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom)});
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // Rebuilds for an invalidateShadow call even when the size did not change, using the
        // bounds passed to layout; the flag stays set while mNeedShadow is false.
        if (mForceInvalidateShadow) {
            if (mNeedShadow) {
                mForceInvalidateShadow = false;
                setBackgroundCompat(right - left, bottom - top);
            }
        }
    }

    public void setInvalidateShadowOnSizeChanged(boolean invalidateShadowOnSizeChanged) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26486")) {
            ipChange.ipc$dispatch("26486", new Object[]{this, Boolean.valueOf(invalidateShadowOnSizeChanged)});
            return;
        }
        this.mInvalidateShadowOnSizeChanged = invalidateShadowOnSizeChanged;
    }

    public void invalidateShadow() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26473")) {
            ipChange.ipc$dispatch("26473", new Object[]{this});
            return;
        }
        // The flag plus requestLayout makes onLayout run and rebuild the bitmap; invalidate then
        // redraws with it.
        mForceInvalidateShadow = true;
        requestLayout();
        invalidate();
    }

    private void initView(Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26472")) {
            ipChange.ipc$dispatch("26472", new Object[]{this, context, attrs});
            return;
        }
        // Attributes must load first, because the padding below reads mShadowRadius, mDx and mDy.
        initAttributes(context, attrs);

        // Padding keeps children inside the shadow's inset rectangle: radius 8 and dx -2 give 10
        // px on left and right, and the int cast drops fractions, so 8.5 + 2 gives 10.
        final int xPadding = (int) (mShadowRadius + Math.abs(mDx));
        final int yPadding = (int) (mShadowRadius + Math.abs(mDy));

        setPadding(xPadding, yPadding, xPadding, yPadding);
    }

    private void setBackgroundCompat(int w, int h) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26485")) {
            ipChange.ipc$dispatch("26485", new Object[]{this, Integer.valueOf(w), Integer.valueOf(h)});
            return;
        }
        // The bitmap matches the view size exactly, so each new size gets a new bitmap rather than
        // a stretched old one.
        Bitmap bitmap = createShadowBitmap(w, h, mCornerRadius, mShadowRadius, mDx, mDy, mShadowColor, Color.TRANSPARENT);
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        // Levels up to and including JELLY_BEAN set the background through setBackgroundDrawable,
        // later ones through setBackground.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(drawable);
        } else {
            setBackground(drawable);
        }
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26471")) {
            ipChange.ipc$dispatch("26471", new Object[]{this, context, attrs});
            return;
        }
        TypedArray attr = getTypedArray(context, attrs, R.styleable.ShadowLayout);
        // With no typed array every field keeps its Java default: zero radii and offsets, and
        // mNeedShadow false, so no shadow is drawn.
        if (attr == null) {
            return;
        }

        // Indices are positions in the ShadowLayout styleable array; missing radius, color and
        // show-shadow attributes fall back to the resources of the same role, and the offsets to
        // 0.
        try {
            mCornerRadius = attr.getDimension(1, getResources().getDimension(R.dimen.default_corner_radius));
            mShadowRadius = attr.getDimension(6, getResources().getDimension(R.dimen.default_shadow_radius));
            mDx = attr.getDimension(2, 0);
            mDy = attr.getDimension(3, 0);
            mShadowColor = attr.getColor(5, getResources().getColor(R.color.default_shadow_color));
            isCircle = attr.getBoolean(0, false);
            mNeedShadow = attr.getBoolean(7, getResources().getBoolean(R.bool.sl_default_show_shadow));
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            attr.recycle();
        }
    }

    private TypedArray getTypedArray(Context context, AttributeSet attributeSet, int[] attr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26470")) {
            return (TypedArray) ipChange.ipc$dispatch("26470", new Object[]{this, context, attributeSet, attr});
        }
        // With a zero default style attribute and resource, only the XML attributes and the theme
        // supply values.
        return context.obtainStyledAttributes(attributeSet, attr, 0, 0);
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius,
                                      float dx, float dy, int shadowColor, int fillColor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26467")) {
            return (Bitmap) ipChange.ipc$dispatch("26467", new Object[]{this, Integer.valueOf(shadowWidth), Integer.valueOf(shadowHeight), Float.valueOf(cornerRadius), Float.valueOf(shadowRadius), Float.valueOf(dx), Float.valueOf(dy), Integer.valueOf(shadowColor), Integer.valueOf(fillColor)});
        }
        // ARGB_8888 stores alpha and RGB, so the bitmap keeps both the shadow's coverage and the
        // RGB of shadowColor.
        Bitmap output = Bitmap.createBitmap(shadowWidth, shadowHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The rect is inset so the blur stays inside the bitmap. For example, w=100, h=60, radius
        // 8, dx=dy=2 give (10, 10, 90, 50).
        RectF shadowRect = new RectF(
                shadowRadius + dx,
                shadowRadius + dy,
                shadowWidth - shadowRadius - dx,
                shadowHeight - shadowRadius - dy
        );
        // The caller passes Color.TRANSPARENT as fillColor, so the rectangle body adds no color of
        // its own and the visible result comes from the shadow layer.
        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(false);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        // In the layout editor preview no shadow layer is set, so only the fill is drawn.
        if (!isInEditMode()) {
            shadowPaint.setShadowLayer(shadowRadius, dx, dy, shadowColor);
        }
        // The same corner radius is used on both axes, giving circular corners.
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }
}
