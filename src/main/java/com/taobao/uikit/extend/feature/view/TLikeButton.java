/*
 * Extends a text view so that, beside its own label, it draws a short like string chosen by the
 * checked state, and animates the swap when toggled. onMeasure grows the view to fit that string
 * at 1.5 times its size. onLayout places the string at textX and textY and works out likeOffset,
 * and onDraw shifts the label by likeOffset before drawing the string. toggle runs onScroller,
 * which enlarges and fades out the previous string; after 300 ms onDraw starts offScroller, which
 * grows and fades in the new one, redrawing until both finish.
 */
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewDebug;
import android.widget.Checkable;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.R;
import com.taobao.uikit.extend.utils.TypefaceHelper;
import com.taobao.uikit.extend.utils.interpolator.ToggleInInterpolator;
import com.taobao.uikit.extend.utils.interpolator.ToggleOutInterpolator;
import com.taobao.uikit.feature.view.TTextView;

/**
 * It is a simple Like Button.
 */
public class TLikeButton extends TTextView implements Checkable {
    /**
     * While this static field holds an IpChange, every method below that checks it hands its call,
     * with a signature string and its arguments, to ipc$dispatch and returns that result instead
     * of running its own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Changed only through setChecked, which also swaps currentText and the paint colour.
     */
    private boolean checked;
    // 1 places the like text above the label, any other value beside it.
    private int orientation = 1;
    /**
     * The string of the state just left, drawn with animPaint while onScroller runs; set by
     * toggle.
     */
    private String animatingText;
    /**
     * String drawn for the current state with mTextPaint; it stays null until setLikeStr gets two
     * non-null strings, and while it is null onMeasure, onDraw and the like-string placement add
     * nothing for it.
     */
    private String currentText;
    private String onText;
    private String offText;

    /**
     * Pixels between the like string and the label, added in onMeasure and onLayout.
     */
    private int likeGap;

    /**
     * mTextPaint draws the current string and animPaint the outgoing one, so both can be scaled
     * and faded independently in the same frame.
     */
    private TextPaint mTextPaint;
    private TextPaint animPaint;
    /**
     * Like-string size, the label's text size times uik_likeRatio; both animations scale from it.
     */
    private float baseTextSize;

    private int mTextColor;

    private int likeColor;

    /**
     * Size of currentText at mTextPaint's size when last measured in onMeasure; layout and drawing
     * read these cached values.
     */
    private float textHeight;
    private float textWidth;

    /**
     * onScroller drives the outgoing text with x from 1000 to 1500, offScroller the incoming text
     * with x from 500 to 1000; x over 1000 is the scale factor.
     */
    private Scroller onScroller;
    private Scroller offScroller;

    //The textOffset differ from different Orientation.
    private float textX;
    /**
     * Top of the like string's slot, in view coordinates.
     */
    private float textY;
    /**
     * Distance by which onDraw shifts the label, down in orientation 1 and right otherwise, so it
     * clears the like string and the gap.
     */
    private int likeOffset;
    /**
     * Vertical shift of the label in the side-by-side layout: centres its line, plus
     * likeVerticalOffset.
     */
    private float verticalTextY;
    private int likeVerticalOffset;

    public TLikeButton(Context context) {
        this(context, null);
    }

    public TLikeButton(Context context, AttributeSet set) {
        this(context, set, 0);
    }

    public TLikeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        onScroller = new Scroller(context, ToggleOutInterpolator.INSTANCE);
        offScroller = new Scroller(context, ToggleInInterpolator.INSTANCE);
        // Both colours start as the label colour; likeColor may then be overridden by
        // uik_likeColor.
        mTextColor = likeColor = getCurrentTextColor();
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        baseTextSize = getPaint().getTextSize();
        mTextPaint.setTextSize(baseTextSize);
        animPaint = new TextPaint(mTextPaint);
        setClickable(true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TLikeButton, defStyleAttr, 0);
        if (typedArray != null) {
            // Example: a 14 px label with the default ratio 1.5 gives a 21 px like string.
            baseTextSize *= typedArray.getFloat(R.styleable.TLikeButton_uik_likeRatio, 1.5f);
            mTextPaint.setTextSize(baseTextSize);
            animPaint.setTextSize(baseTextSize);
            likeVerticalOffset = typedArray.getDimensionPixelSize(R.styleable.TLikeButton_uik_likeVerticalOffset, 0);
            setLikeGap(typedArray.getDimensionPixelSize(R.styleable.TLikeButton_uik_likeGap, 0));
            // Strings are set before setChecked, because setLikeStr resets currentText to the off
            // string and setChecked then switches to the on string only when uik_liked is true.
            setLikeStr(typedArray.getString(R.styleable.TLikeButton_uik_likeOn),
                    typedArray.getString(R.styleable.TLikeButton_uik_likeOff));
            // Read before setChecked so a liked initial state is painted in this colour.
            likeColor = typedArray.getColor(R.styleable.TLikeButton_uik_likeColor, likeColor);
            setChecked(typedArray.getBoolean(R.styleable.TLikeButton_uik_liked, false));
            orientation = typedArray.getInt(R.styleable.TLikeButton_uik_likeOriental, 1);
            if (1 == orientation) {
                setGravity(Gravity.CENTER_HORIZONTAL);
            }
            typedArray.recycle();
        }
    }

    @Override
    public void toggle() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("toggle.()V", new Object[]{this}); return;}

        // Flip first: setChecked aborts both scrollers and switches currentText, so the lines
        // below pick the string and colour of the state just left.
        setChecked(!checked);

        animPaint.setTextSize(baseTextSize);
        animatingText = checked ? offText : onText;
        animPaint.setColor(checked ? mTextColor : likeColor);

        if (null != onScroller) {
            onScroller.abortAnimation();
            // x runs from 1000 to 1500 over 600 ms, so updateOnAnimation scales the old string
            // from 1.0 to 1.5 times and fades it from 255 to 0; offScroller is started later from
            // onDraw. Skipped while detached, when the scroller is null.
            onScroller.startScroll(1000, 0, 500, 0, 600);
        }
    }

    @ViewDebug.ExportedProperty
    @Override
    public boolean isChecked() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (Boolean) ipChange.ipc$dispatch("isChecked.()Z", new Object[]{this}); }

        return checked;
    }

    @Override
    public void setChecked(boolean isChecked) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("setChecked.(Z)V", new Object[]{this, new Boolean(isChecked)}); return;}

        // A running swap is cancelled and the size reset, since an animation may have left
        // mTextPaint scaled.
        if (null != onScroller) {
            onScroller.abortAnimation();
        }
        if (null != offScroller) {
            offScroller.abortAnimation();
        }
        mTextPaint.setTextSize(baseTextSize);
        // With the same value nothing else changes and no redraw is requested.
        if (checked != isChecked) {
            checked = isChecked;
            currentText = checked ? onText : offText;
            mTextPaint.setColor(checked ? likeColor : mTextColor);
            invalidate();
        }
    }

    /**
     * Both strings are cut to the length of the shorter one.
     */
    public void setLikeStr(String onText, String offText) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("setLikeStr.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, onText, offText}); return;}

        // If either string is null nothing changes. Example: "ABC" and "DE" become "AB" and "DE".
        // currentText becomes the off string whatever the checked state is.
        if (onText != null && offText != null) {
            int diff = Math.min(onText.length(), offText.length());
            this.onText = onText.substring(0, diff);
            this.offText = offText.substring(0, diff);
            currentText = this.offText;
            requestLayout();
            invalidate();
        }
    }

    @Override
    public void onAttachedToWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("onAttachedToWindow.()V", new Object[]{this}); return;}

        super.onAttachedToWindow();
        // Both paints use the typeface the helper returns for this view.
        Typeface typeface = TypefaceHelper.bindTypeface(this);
        if (mTextPaint != null) {
            mTextPaint.setTypeface(typeface);
        }
        if (animPaint != null) {
            animPaint.setTypeface(typeface);
        }

        // Rebuild the scrollers that onDetachedFromWindow dropped, so a re-attached view can
        // animate again.
        if (null == onScroller) {
            onScroller = new Scroller(getContext(), ToggleOutInterpolator.INSTANCE);
        }
        if (null == offScroller) {
            offScroller = new Scroller(getContext(), ToggleInInterpolator.INSTANCE);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("onDetachedFromWindow.()V", new Object[]{this}); return;}

        // Typefaces are released and the scrollers aborted and nulled; while detached, toggle and
        // onDraw skip animation through their null checks.
        TypefaceHelper.unbindTypeface(this);
        if (mTextPaint != null) {
            mTextPaint.setTypeface(null);
        }
        if (animPaint != null) {
            animPaint.setTypeface(null);
        }

        if (null != onScroller) {
            onScroller.abortAnimation();
            onScroller = null;
        }
        if (null != offScroller) {
            offScroller.abortAnimation();
            offScroller = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}); return;}

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // Only when there is a like string, and a dimension measured as EXACTLY is kept as given.
        if (currentText != null) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            textWidth = mTextPaint.measureText(currentText);
            textHeight = measureTextHeight(mTextPaint);
            // Space is 1.5 times the text, the peak scale of the outgoing animation. Example with
            // label 100x40, text 30x20 and gap 4: orientation 1 gives 100x74, otherwise 149x40.
            if (MeasureSpec.EXACTLY != widthMode) {
                if (1 == orientation) {
                    width = Math.max(width, (int) (textWidth * 1.5f));
                } else {
                    width = (int) (width + (textWidth * 1.5f + likeGap));
                }
            }
            if (MeasureSpec.EXACTLY != heightMode) {
                if (1 == orientation) {
                    height = (int) (height + (textHeight * 1.5f + likeGap));
                } else {
                    height = (int) Math.max(height, textHeight * 1.5f);
                }
            }
            setMeasuredDimension(width, height);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("onLayout.(ZIIII)V", new Object[]{this, new Boolean(changed), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}); return;}

        super.onLayout(changed, left, top, right, bottom);
        // Stacked layout: h is the label's line height and imgH the like string's height.
        if (1 == orientation) {
            float h = measureTextHeight(getPaint());
            float imgH = currentText == null ? 0 : textHeight;
            int myHeight = getHeight();
            // With no like string the label is not shifted and textY keeps its earlier value.
            if (0 >= imgH) {
                likeOffset = 0;
            } else if (h + imgH + likeGap <= myHeight) {
                textY = (myHeight - h - imgH - likeGap) / 2;
                likeOffset = (int) (textY + imgH + likeGap);
            } else {
                textY = 0;
                likeOffset = (int) (imgH + likeGap);
            }
            // Horizontal centre, since mTextPaint draws centre-aligned; the division is on
            // integers.
            textX = getWidth() / 2;
        } else {
            // Side-by-side layout: w is the label text width and imgW the like string width.
            float w = getText() == null ? 0 : getPaint().measureText(getText().toString());
            float imgW = currentText == null ? 0 : textWidth;
            int myWidth = getWidth();
            if (0 >= imgW) {
                likeOffset = 0;
            } else if (w + imgW + likeGap <= myWidth) {
                // Example: width 149, w 60, imgW 30 and gap 4 give a left edge of 27.5, likeOffset
                // 61 and textX 42.5, the string's centre.
                textX = (myWidth - w - imgW - likeGap) / 2;
                likeOffset = (int) (textX + imgW + likeGap);
                textX = textX + imgW / 2;
            } else {
                // Too narrow: the string sits at the left edge with the label right after it.
                textX = imgW / 2;
                likeOffset = (int) (imgW + likeGap);
            }
            textY = ((float) getHeight() - textHeight) / 2f;
            verticalTextY = ((float) getHeight() - measureTextHeight(getPaint())) / 2f + likeVerticalOffset;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("onDraw.(Landroid/graphics/Canvas;)V", new Object[]{this, canvas}); return;}

        // The parent draws the label on a shifted canvas, which is then restored so the like
        // string uses unshifted coordinates.
        canvas.save();
        if (1 == orientation) {
            canvas.translate(0, likeOffset);
        } else {
            canvas.translate(likeOffset, verticalTextY);
        }
        super.onDraw(canvas);
        canvas.restore();
        if (currentText != null) {
            boolean redraw = false;
            if (onScroller != null && onScroller.computeScrollOffset()) {
                updateOnAnimation();
                // Subtracting the negative font top puts the glyph top at textY, and the middle
                // term keeps scaled text centred in the textHeight slot; e.g. slot 20 and scaled
                // height 30 move it up by 5.
                canvas.drawText(animatingText, textX, textY + (textHeight - measureTextHeight(animPaint)) / 2 - getTextTop(animPaint), animPaint);
                // After 300 ms the incoming animation starts, with x from 500 to 1000 over 500 ms;
                // the isFinished check keeps it from restarting on later frames.
                if (300 < onScroller.timePassed() && null != offScroller && offScroller.isFinished()) {
                    offScroller.abortAnimation();
                    offScroller.startScroll(500, 0, 500, 0, 500);
                }
                redraw = true;
            }
            // Until offScroller starts only the outgoing string is drawn, because redraw already
            // skips the steady draw below.
            if (null != offScroller && offScroller.computeScrollOffset()) {
                updateOffAnimation();
                canvas.drawText(currentText, textX, textY + (textHeight - measureTextHeight(mTextPaint)) / 2 - getTextTop(mTextPaint), mTextPaint);
                redraw = true;
            }
            // Frames keep coming while either animation runs; afterwards full size and opacity are
            // restored and the current string is drawn steadily.
            if (redraw) {
                invalidate();
            } else {
                mTextPaint.setTextSize(baseTextSize);
                mTextPaint.setAlpha(255);
                canvas.drawText(currentText, textX, textY + (textHeight - measureTextHeight(mTextPaint)) / 2 - getTextTop(mTextPaint), mTextPaint);
            }
        }
    }

    private void updateOnAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("aoY.()V", new Object[]{this}); return;}

        int x = onScroller.getCurrX();
        // Example: x 1250 gives 1.25 times the base size and alpha (1500 - 1250) * 255 / 500 =
        // 127.
        float textSize = baseTextSize * x / 1000.0f;
        animPaint.setTextSize(textSize);
        int alpha = (1500 - x) * 255 / 500;
        animPaint.setAlpha(alpha);
    }

    private void updateOffAnimation() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("aoZ.()V", new Object[]{this}); return;}

        int x = offScroller.getCurrX();
        float textSize = baseTextSize * x / 1000.0f;
        mTextPaint.setTextSize(textSize);
        // Alpha rises from 0 at x 500 to 255 at x 1000; e.g. x 750 gives 0.75 times the size and
        // alpha 127.
        int alpha = (x - 1000 + 500) * 255 / 500;
        alpha = alpha > 255 ? 255 : alpha;
        mTextPaint.setAlpha(alpha);
    }

    @Override
    public Parcelable onSaveInstanceState() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return (Parcelable) ipChange.ipc$dispatch("onSaveInstanceState.()Landroid/os/Parcelable;", new Object[]{this}); }

        // setFreezesText makes the text view include its text in the super state, which the bundle
        // wraps together with the checked flag.
        setFreezesText(true);
        Bundle bundle = new Bundle();
        bundle.putParcelable("SUPER_STATE", super.onSaveInstanceState());
        bundle.putBoolean("IS_CHECKED", isChecked());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("onRestoreInstanceState.(Landroid/os/Parcelable;)V", new Object[]{this, state}); return;}

        // Only a Bundle is handled; any other state is ignored, super state included. The checked
        // flag is restored before the super state.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setChecked(bundle.getBoolean("IS_CHECKED"));
            super.onRestoreInstanceState(bundle.getParcelable("SUPER_STATE"));
        }
    }

    public int getLikeGap() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return ((Number) ipChange.ipc$dispatch("getLikeGap.()I", new Object[]{this})).intValue(); }

        return likeGap;
    }

    public void setLikeGap(int likeGap) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("setLikeGap.(I)V", new Object[]{this, new Integer(likeGap)}); return;}

        // Only stored; the new gap applies from the next measure and layout, which this setter
        // does not request.
        this.likeGap = likeGap;
    }

    @Override
    public void setTextColor(int color) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("setTextColor.(I)V", new Object[]{this, new Integer(color)}); return;}

        mTextColor = color;
        // While checked the like string keeps likeColor, so the new colour reaches it only when
        // unchecked; super applies it to the label.
        mTextPaint.setColor(checked ? likeColor : mTextColor);
        super.setTextColor(color);
    }

    private float measureTextHeight(TextPaint paint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return ((Number) ipChange.ipc$dispatch("b.(Landroid/text/TextPaint;)F", new Object[]{this, paint})).floatValue(); }

        // Line height from font top to bottom at the paint's current size, rounded up; e.g. top
        // -18.5 and bottom 4.9 give 24.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (float) Math.ceil(fontMetrics.bottom - fontMetrics.top);
    }

    private float getTextTop(TextPaint paint) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { return ((Number) ipChange.ipc$dispatch("c.(Landroid/text/TextPaint;)F", new Object[]{this, paint})).floatValue(); }

        // The top is negative, above the baseline, so callers subtract it to move the baseline
        // down.
        return paint.getFontMetrics().top;
    }

    public void setLikeColor(int likeColor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) { ipChange.ipc$dispatch("setLikeColor.(I)V", new Object[]{this, new Integer(likeColor)}); return;}

        // setChecked, toggle and setTextColor read this when choosing paint colours; here it is
        // only stored and a redraw requested.
        this.likeColor = likeColor;
        invalidate();
    }
}
