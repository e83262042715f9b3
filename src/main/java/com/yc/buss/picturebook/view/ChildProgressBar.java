/*
 * Draws a horizontal progress bar in three layers: a background drawable, a fill drawable whose
 * width follows progress over max, and centred text. Max, progress, text, drawables, colour, size
 * and font start from styled attributes. setProgress clamps the value and rebuilds the text from a
 * percentage template or a done string. setProgressSmooth animates towards a target by feeding
 * each animated value back into setProgress, and onDraw renders the layers at the view's current
 * size.
 */
package com.yc.buss.picturebook.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.common.R;
import com.yc.sdk.SdkServiceLocator;
import com.yc.sdk.base.FeatureFlags;

public class ChildProgressBar extends View implements ValueAnimator.AnimatorUpdateListener {

    private static transient IpChange $ipChange;

    private static final int DEFAULT_MAX = 100;
    private static final float DEFAULT_TEXT_SIZE = 15;
    private static final String ASSET_SCHEMA = "asset://";

    private Drawable mProgressDrawable;
    private Drawable mBackground;

    // current progress
    private int mProgress;
    // max of progress.
    private int mMax;

    private ValueAnimator mValueAnimator;

    private TextPaint mTextPaint = new TextPaint();
    private Rect mTextRect = new Rect();
    private Paint.FontMetrics mFontMetrics = new Paint.FontMetrics();
    /**
     * Text actually drawn. Besides the attribute value, it is replaced only when progress changes:
     * by the done text at max, or by the formatted template below max.
     */
    private CharSequence mText;
    /**
     * Format template that receives the integer percentage, e.g. "%d%%". If it is empty, mText
     * stays unchanged below max.
     */
    private String mProgressText;
    /**
     * Shown once progress reaches max; if it is null, no text is drawn at that point.
     */
    private String mDoneText;

    public ChildProgressBar(Context context) {
        this(context, null);
    }

    public ChildProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CustomChildProgressBar, defStyleAttr, 0);
        mMax = array.getInt(R.styleable.CustomChildProgressBar_childMax, DEFAULT_MAX);
        mText = array.getText(R.styleable.CustomChildProgressBar_childText);
        // The attribute progress is not clamped against max here, unlike in setProgress.
        mProgress = array.getInt(R.styleable.CustomChildProgressBar_childProgress, 0);
        mBackground = array.getDrawable(R.styleable.CustomChildProgressBar_childProgressBackground);
        mProgressDrawable = array.getDrawable(R.styleable.CustomChildProgressBar_childProgressDrawable);
        int textColor = array.getColor(R.styleable.CustomChildProgressBar_childTextColor, Color.BLACK);
        float textSize = array.getDimension(R.styleable.CustomChildProgressBar_childTextSize, DEFAULT_TEXT_SIZE);
        String font = array.getString(R.styleable.CustomChildProgressBar_childTextFont);
        array.recycle();
        mTextPaint.setTextSize(textSize);
        mTextPaint.setColor(textColor);
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        // setTextFont also captures the font metrics that drawText uses to centre the baseline.
        setTextFont(font);
    }

    public void setMax(int max) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12768")) {
            change.ipc$dispatch("12768", new Object[]{this, max});
            return;
        }

        // A negative max is treated as zero. Lowering max pulls progress down with it, but mText
        // keeps its old value until the next progress change.
        if(max < 0) {
            max = 0;
        }

        if(mMax != max) {
            mMax = max;
            if(mProgress > mMax) {
                mProgress = mMax;
            }
            invalidate();
        }
    }

    public void setProgress(int progress) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12772")) {
            change.ipc$dispatch("12772", new Object[]{this, progress});
            return;
        }

        if(progress < 0) {
            progress = 0;
        } else if(progress > mMax) {
            progress = mMax;
        }

        if(progress != mProgress) {
            mProgress = progress;
            if(mProgress == mMax) {
                mText = mDoneText;
            } else if(!TextUtils.isEmpty(mProgressText)) {
                // The percentage is truncated: 37 of 50 gives 0.74 × 100 = 74, and 1 of 3 gives
                // 33.
                int numericProgress = (int)(((float)mProgress / mMax) * 100);
                mText = String.format(mProgressText, numericProgress);
            }
            invalidate();
        }
    }

    public int getProgress() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12752")) {
            return (Integer) change.ipc$dispatch("12752", new Object[]{this});
        }

        return mProgress;
    }

    /**
     * Each call cancels any running animation and starts a 200 ms ease-in-out run from the current
     * mProgress. During an animation that is the last frame's value, not the previous target.
     */
    public void setProgressSmooth(int progress) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12788")) {
            change.ipc$dispatch("12788", new Object[]{this, progress});
            return;
        }

        if(progress < 0) {
            progress = 0;
        } else if(progress > mMax) {
            progress = mMax;
        }

        if(progress != mProgress) {
            if(mValueAnimator != null) {
                mValueAnimator.cancel();
            }
            mValueAnimator = ValueAnimator.ofInt(mProgress, progress).setDuration(200);
            mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mValueAnimator.addUpdateListener(this);
            mValueAnimator.start();
        }
    }

    /**
     * New templates take effect on the next progress change. mText is not rebuilt here, so
     * invalidate redraws the old text.
     */
    public void setText(String progressText, String doneText) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12798")) {
            change.ipc$dispatch("12798", new Object[]{this, progressText, doneText});
            return;
        }

        mProgressText = progressText;
        mDoneText = doneText;
        invalidate();
    }

    /**
     * Neither the size nor the colour setter triggers a redraw, and a size change does not refresh
     * mFontMetrics; only setTextFont does that.
     */
    public void setTextSize(int textSize) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12827")) {
            change.ipc$dispatch("12827", new Object[]{this, textSize});
            return;
        }

        mTextPaint.setTextSize(textSize);
    }

    public void setTextColor(int textColor) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12801")) {
            change.ipc$dispatch("12801", new Object[]{this, textColor});
            return;
        }

        mTextPaint.setColor(textColor);
    }

    public void setTextFont(String font) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12807")) {
            change.ipc$dispatch("12807", new Object[]{this, font});
            return;
        }

        // For an empty font, the bold typeface from SdkServiceLocator is applied only when
        // FeatureFlags.featureTwo is set; otherwise the paint keeps its current typeface.
        if(TextUtils.isEmpty(font)) {
            if(FeatureFlags.featureTwo) {
                mTextPaint.setTypeface(SdkServiceLocator.getFont().getBoldTypeFace());
            }
        } else {
            Typeface typeface = null;
            try {
                if(font.startsWith(ASSET_SCHEMA)) {
                    typeface = Typeface.createFromAsset(getResources().getAssets(), font.substring(ASSET_SCHEMA.length()));
                } else {
                    typeface = Typeface.createFromFile(font);
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }

            if (typeface != null) {
                mTextPaint.setTypeface(typeface);
            }
        }

        // The metrics are refreshed on every branch, so baseline centring matches the chosen
        // typeface and the text size at this moment.
        mTextPaint.getFontMetrics(mFontMetrics);
    }

    public void setProgressDrawable(Drawable progressDrawable) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12784")) {
            change.ipc$dispatch("12784", new Object[]{this, progressDrawable});
            return;
        }

        mProgressDrawable = progressDrawable;
        invalidate();
    }

    public void setProgressBackground(Drawable background) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12778")) {
            change.ipc$dispatch("12778", new Object[]{this, background});
            return;
        }

        mBackground = background;
        invalidate();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12756")) {
            change.ipc$dispatch("12756", new Object[]{this, animation});
            return;
        }

        // Animated values go through setProgress, so each frame is clamped, updates mText and
        // invalidates the view.
        setProgress((Integer) animation.getAnimatedValue());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12762")) {
            change.ipc$dispatch("12762", new Object[]{this, canvas});
            return;
        }

        // The order sets the layering: the fill is drawn over the background, and the text is
        // drawn last on top.
        drawBackground(canvas);
        drawProgress(canvas);
        drawText(canvas);
    }

    private void drawBackground(Canvas canvas) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12653")) {
            change.ipc$dispatch("12653", new Object[]{this, canvas});
            return;
        }

        Drawable drawable = mBackground;
        int width = getWidth();
        int height = getHeight();

        // The drawable is scaled uniformly so its intrinsic height fills the view. Its bounds
        // width is the view width divided by that scale, so after scaling it spans the full width.
        // For example, a 300×20 view and an intrinsic height of 10 give scale 2 and a bounds width
        // of 150.
        if(drawable != null && width > 0 && height > 0) {
            int dheight = drawable.getIntrinsicHeight();
            float yScale = (float) height / dheight;
            canvas.save();
            canvas.scale(yScale, yScale);
            int dwidth = (int) (width / yScale);
            drawable.setBounds(0, 0, dwidth, dheight);
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    private void drawProgress(Canvas canvas) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12694")) {
            change.ipc$dispatch("12694", new Object[]{this, canvas});
            return;
        }

        Drawable progressDrawable = mProgressDrawable;
        int width = getWidth();
        int height = getHeight();

        if(progressDrawable != null && width > 0 && height > 0) {
            // w is the fill fraction times the view width, converted to drawable units by dividing
            // by the height scale.
            float scale = (float) mProgress / mMax;
            int dwidth = progressDrawable.getIntrinsicWidth();
            int dheight = progressDrawable.getIntrinsicHeight();
            float yScale =  height / (float) dheight;
            int w = (int) (width * scale / yScale);
            canvas.save();
            canvas.scale(yScale, yScale);
            // When the fill is narrower than the drawable's intrinsic width, stretching would
            // squash its ends. So the left half of w comes from the drawable's left edge and the
            // right half from its right edge. For example, with dwidth 40 and w 20, drawable
            // columns 0–10 are drawn at 0–10, and after translating by −20, columns 30–40 land at
            // 10–20.
            if (w < dwidth) {
                float roundV = w / 2f;
                progressDrawable.setBounds(0, 0, dwidth, dheight);
                canvas.save();
                canvas.clipRect(0, 0, roundV, dheight);
                progressDrawable.draw(canvas);
                canvas.restore();
                canvas.save();
                canvas.translate(w  - dwidth, 0);
                canvas.clipRect(dwidth - roundV, 0, dwidth, dheight);
                progressDrawable.draw(canvas);
                canvas.restore();
            } else {
                // When the fill is at least the intrinsic width, the drawable is simply stretched
                // to w.
                progressDrawable.setBounds(0, 0, w, dheight);
                progressDrawable.draw(canvas);
            }
            canvas.restore();
        }
    }

    private void drawText(Canvas canvas) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "12701")) {
            change.ipc$dispatch("12701", new Object[]{this, canvas});
            return;
        }

        if(!TextUtils.isEmpty(mText)) {
            getDrawingRect(mTextRect);
            // Centres the glyph box vertically: top + (height − (bottom − top)) / 2 is where the
            // box's top sits, and subtracting the negative metrics top moves down to the baseline.
            // With CENTER alignment, centerX centres the text horizontally.
            int baseline = (int) (mTextRect.top + (mTextRect.height() - mFontMetrics.bottom + mFontMetrics.top) / 2f - mFontMetrics.top);
            canvas.drawText(mText, 0, mText.length(), mTextRect.centerX(), baseline, mTextPaint);
        }
    }
}
