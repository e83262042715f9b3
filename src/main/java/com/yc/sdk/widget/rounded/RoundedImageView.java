/*
 * Image view that clips its content to rounded corners or a circle, with an optional border, by
 * handing geometry and drawing to a RoundedDelegate created in init. The radius, circle and border
 * setters only forward to the delegate, and onSizeChanged and onDraw apply it. Rounding is skipped
 * on devices the device service reports as low, unless circle mode is on. An optional DrawListener
 * is told after every draw, and a static helper builds a scaled, rounded placeholder drawable from
 * a bitmap.
 */
package com.yc.sdk.widget.rounded;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.UiThread;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.sdk.base.IDevice;
import com.yc.sdk.business.service.IAppConfig;

public class RoundedImageView extends TUrlImageView {
    /**
     * Called at the end of every onDraw, after the rounded mask has been closed, with this view as
     * the argument.
     */
    public interface DrawListener{
        void onDraw(TUrlImageView view);
    }

    public RoundedDelegate getmRoundedDelegate() {
        return mRoundedDelegate;
    }

    private RoundedDelegate mRoundedDelegate;

    public void setDrawListener(DrawListener drawListener) {
        this.drawListener = drawListener;
    }

    public DrawListener getDrawListener() {
        return drawListener;
    }

    private DrawListener drawListener;
    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundedImageView(Context context) {
        super(context);
        init(null);
    }

    private void init(AttributeSet attrs) {
        // Every setter, size change and draw uses the delegate without a null check, so each
        // constructor ends in init to create it.
        mRoundedDelegate = new RoundedDelegate(this);
        mRoundedDelegate.initAttrs(attrs);
        // Passes true unless the app config service reports a low device, which is a different
        // low-device check from the one in needRoundRect.
        keepImageIfShownInLastScreen(!ServiceManager.getService(IAppConfig.class).isLowDevice());
    }

    @UiThread
    public void setRadius(float radius) {
        mRoundedDelegate.setRadius(radius);
    }

    @UiThread
    public void setTopLeftRadius(float radius) {
        mRoundedDelegate.setTopLeftRadius(radius);
    }

    @UiThread
    public void setTopRightRadius(float radius) {
        mRoundedDelegate.setTopRightRadius(radius);
    }

    @UiThread
    public void setBottomLeftRadius(float radius) {
        mRoundedDelegate.setBottomLeftRadius(radius);
    }

    @UiThread
    public void setBottomRightRadius(float radius) {
        mRoundedDelegate.setBottomRightRadius(radius);
    }

    /**
     * 设置不同圆角不同方向的数值 四个参数的顺序是从左上角开始，顺时针四个点
     */
    @UiThread
    public void setRadius(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        mRoundedDelegate.setRadius(topLeft, topRight, bottomRight, bottomLeft);
    }


    @UiThread
    public void setCircle(boolean circle) {
        mRoundedDelegate.setCircle(circle);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The delegate only learns the new size when rounding applies, so on low devices without
        // circle mode it keeps its earlier size.
        if (needRoundRect()) mRoundedDelegate.onSizeChanged(w, h, oldw, oldh);
    }

    private boolean needRoundRect(){
        // True when the device is not low, or when circle mode is on, which forces clipping even
        // on low devices.
        return !ServiceManager.getService(IDevice.class).isLow() || mRoundedDelegate.isCircle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // beginMask is the left operand, so it runs on every draw. The super draw is wrapped by
        // the mask, with endMask after it, only when beginMask returns true and rounding is
        // needed.
        if (mRoundedDelegate.beginMask(canvas) && needRoundRect()) {
            super.onDraw(canvas);
            mRoundedDelegate.endMask(canvas);
        } else {
            super.onDraw(canvas);
        }
        if(drawListener != null){
            drawListener.onDraw(this);
        }
    }

    public void setDrawBorder(boolean draw) {
        mRoundedDelegate.setDrawBorder(draw);
    }

    public void setBorderWidth(float borderWidth) {
        mRoundedDelegate.setBorderWidth(borderWidth);
    }

    public void setBorderColor(int borderColor) {
        mRoundedDelegate.setBorderColor(borderColor);
    }

    public void setRoundedDefault(int width, int height, int radius, int placeholderResId) {
        // decodeResource returns null when the resource cannot be decoded, and the helper then
        // throws NullPointerException.
        Bitmap bitmap = BitmapFactory.decodeResource(getContext().getResources(), placeholderResId);

        setPlaceHoldForeground(roundBitmapByBitmapDrawable(bitmap, width, height, radius,
                getContext()));
    }

    public static Drawable roundBitmapByBitmapDrawable(Bitmap bitmap, int width, int height,
                                                       int rdius, Context mContext) {
        if (bitmap == null) {
            throw new NullPointerException("Bitmap can't be null");
        }

        // The scale factors map the bitmap onto the requested size. A 200x100 bitmap scaled to
        // 100x100 gives sx 0.5 and sy 1.0, so the result is 100x100 and the aspect ratio is not
        // kept.
        float sx = width * 1.0f / bitmap.getWidth();
        float sy = height * 1.0f / bitmap.getHeight();

        Matrix matrix = new Matrix();
        matrix.setScale(sx, sy);
        Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),bitmap.getHeight(), matrix, true);
        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(mContext.getResources(), bmp);
        // The radius is in pixels of the scaled bitmap, not of the source bitmap.
        roundedBitmapDrawable.setCornerRadius(rdius);
        roundedBitmapDrawable.setAntiAlias(true);
        return roundedBitmapDrawable;
    }


}
