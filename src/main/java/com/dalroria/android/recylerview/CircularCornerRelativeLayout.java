/*
 * Clips its own drawing to a rounded rectangle and fakes a drop shadow with two bitmap ImageViews
 * placed behind all children, stretched past the layout's bounds by negative margins.
 * onSizeChanged drops the clip path so onDraw rebuilds it at the new size. The shadows are built
 * only on the first change from zero to a nonzero size. Each shadow bitmap is drawn with
 * setShadowLayer around a rounded rectangle that a DIFFERENCE clip cuts out, so only the halo
 * outside the layout's area remains.
 */
package com.dalroria.android.recylerview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class CircularCornerRelativeLayout extends RelativeLayout {

    private Path mPath = null;
    /**
     * Corner radius in pixels, used for both the clip and the shadow cut-out. Only the float
     * constructor changes it from 20.
     */
    private float mCornerRadius = 20f;

    /**
     * Both views are reused: each rebuild removes a view and adds it again.
     */
    private ImageView shadowImage1 = new ImageView(getContext());
    private ImageView shadowImage2 = new ImageView(getContext());

    private float mShadowRadius = 20f;
    /**
     * Downward offset of the first, nearer shadow; the second has no offset and twice the blur.
     */
    private float mDy = 20f;

    public CircularCornerRelativeLayout(Context context, float cornerRadius) {
        super(context);
        init(cornerRadius, null);
    }

    /**
     * The XML constructors ignore attrs and always use a radius of 20.
     */
    public CircularCornerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(20f, attrs);
    }

    public CircularCornerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(20f, attrs);
    }

    private void init(float cornerRadius, AttributeSet attrs) {
        mCornerRadius = cornerRadius;
        // Without this a ViewGroup skips onDraw, and the clip would never be applied.
        setWillNotDraw(false);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The path is built from the current size at draw time and is rebuilt after size
        // changes.
        if (mPath == null) {
            mPath = new Path();
            mPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), mCornerRadius, mCornerRadius,
                    Path.Direction.CW);
        }
        canvas.clipPath(mPath);
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mPath = null;
        // Later resizes keep the first bitmaps, which FIT_XY stretches to the new size instead of
        // redrawing them.
        if(w>0 && h>0 && oldh==0 && oldw==0){
            addShadowImage(shadowImage1, mShadowRadius, 0, mDy, mCornerRadius, Color.parseColor("#22555555"));
            addShadowImage(shadowImage2, mShadowRadius*2, 0, 0, mCornerRadius, Color.parseColor("#14555555"));
        }
    }

    private void addShadowImage(ImageView imageView, float shadowRadius, float offsetX, float offsetY,
                                float cornerRadius, int shadowColor) {
        if (imageView == null) return;

        int w = getWidth();
        int h = getHeight();
        // With radius 20 and offsetY 20, l=20, t=0, r=20, b=40: the shadow extends 40 below, 20 to
        // each side and none above. The second shadow (radius 40, no offset) extends 40 on every
        // side.
        int l = (int) (shadowRadius - offsetX);
        int t = (int) (shadowRadius - offsetY);
        int r = (int) (shadowRadius + offsetX);
        int b = (int) (shadowRadius + offsetY);

        Bitmap bitmap = createShadowBitmap(w + l + r, h + t + b, cornerRadius, shadowRadius, offsetX, offsetY, shadowColor, Color.TRANSPARENT);

        // addView throws if the view already has a parent, so it is removed first.
        if (imageView.getParent() != null) {
            removeView(imageView);
        }
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageBitmap(bitmap);
        LayoutParams lp = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        lp.setMargins(-l, -t, -r, -b);
        // Index 0 places the shadow behind every other child.
        addView(imageView, 0, lp);
    }

    private Bitmap createShadowBitmap(int shadowWidth, int shadowHeight, float cornerRadius, float shadowRadius, float offsetX, float offsetY,
                                      int shadowColor, int fillColor) {

        //创建空白位图  
        Bitmap output = Bitmap.createBitmap(shadowWidth,shadowHeight, Bitmap.Config.ALPHA_8);
        Canvas canvas = new Canvas(output);
        // For the first shadow this is (20, 0, w+20, h), exactly the layout's own area inside the
        // bitmap after the margins, with the shadow pushed 20 down by the offset.
        RectF shadowRect = new RectF(
                shadowRadius - offsetX,
                shadowRadius - offsetY,
                shadowWidth - shadowRadius - offsetX,
                shadowHeight - shadowRadius - offsetY);

        Paint shadowPaint = new Paint();
        shadowPaint.setAntiAlias(false);
        shadowPaint.setColor(fillColor);
        shadowPaint.setStyle(Paint.Style.FILL);
        RectF rectF = new RectF(shadowRect);
        Path path = new Path();
        // Callers pass mCornerRadius, so the cut-out and the drawn shape have the same corners.
        path.addRoundRect(rectF, mCornerRadius, mCornerRadius, Path.Direction.CW);
        // The layout's own area is excluded, and since the fill is transparent, only the blurred
        // shadow outside that area ends up in the bitmap.
        canvas.clipPath(path, Region.Op.DIFFERENCE);
        shadowPaint.setShadowLayer(shadowRadius, offsetX, offsetY, shadowColor);
        canvas.drawRoundRect(shadowRect, cornerRadius, cornerRadius, shadowPaint);
        return output;
    }
}
