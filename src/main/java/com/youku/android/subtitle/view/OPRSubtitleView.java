/*
 * Subtitle text view that draws its text in themed layers. A view built with isShadow true draws a
 * blurred, thickened silhouette in the theme's shadow color. Any other view, with custom drawing
 * on, strokes a border in the theme's border colors and then fills the text with the theme's text
 * colors over it. setTheme turns custom drawing on or off through mbUseCustomDraw, and each
 * make*Paint helper sets up the shared TextView paint just before its pass.
 */
package com.youku.android.subtitle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.youku.android.subtitle.OPRSubtitleTheme;

@SuppressLint("AppCompatCustomView")
@Keep
public class OPRSubtitleView extends OPRTextViewWithBorder {
    private boolean mbIsShadow = false;

    private OPRSubtitleTheme mTheme = null;

    public OPRSubtitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // setMargin casts to FrameLayout params, and only this constructor and the isShadow one
        // install them; the attribute constructors keep the parent's params.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public OPRSubtitleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OPRSubtitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OPRSubtitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public OPRSubtitleView(Context context, boolean isShadow) {
        super(context);
        setGravity(Gravity.CENTER);
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mbIsShadow = isShadow;
        // Custom drawing starts on, so the base class skips its black outline even before any
        // theme is set.
        mbUseCustomDraw = true;
    }

    @Override
    public void setTextSize(float size) {
        // Sizes here are pixels rather than TextView's default scaled pixels.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setMargin(int gravity, int marginLeft, int marginTop, int marginRight, int marginBottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams)(this.getLayoutParams());
        layoutParams.gravity = gravity;
        // Only positive margins are written: setMargin(Gravity.BOTTOM, 0, 0, 0, 40) updates the
        // gravity and bottom margin and keeps the other margins.
        if (marginLeft > 0) {
            layoutParams.leftMargin = marginLeft;
        }
        if (marginTop > 0) {
            layoutParams.topMargin = marginTop;
        }
        if (marginRight > 0) {
            layoutParams.rightMargin = marginRight;
        }
        if (marginBottom > 0) {
            layoutParams.bottomMargin = marginBottom;
        }

        this.setLayoutParams(layoutParams);
    }

    public void setTheme (OPRSubtitleTheme theme) {
        try {
            // A null theme, or one whose parse left isValid false, turns custom drawing off, and
            // then the base class's black-outlined drawing runs.
            if(theme != null && theme.isValid) {
                mTheme = theme;
                mbUseCustomDraw = true;
            } else {
                mTheme = null;
                mbUseCustomDraw = false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void makeShadowPaint(Paint paint) {
        try {
            if (mTheme == null || !mTheme.isValid) {
                return;
            }

            if (mTheme.hasShadow()) {
                paint.setStyle(Paint.Style.FILL_AND_STROKE);
                // A 10-pixel stroke widens each glyph by about 5 pixels per side, and the 3-pixel
                // blur softens that into a glow.
                paint.setStrokeWidth(10.0f);
                // TextView sets its paint color from the current text color while drawing, so
                // colors go through setTextColor rather than onto the paint.
                this.setTextColor(mTheme.shadowColor);
                paint.setMaskFilter(new BlurMaskFilter(3.0f, BlurMaskFilter.Blur.NORMAL));
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeBorderPaint(Paint paint) {
        try {
            // The paint is shared across passes and frames, so every setting the helpers touch is
            // reset first; without a usable theme this leaves a 3-pixel black outline.
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(3.0f);
            paint.setMaskFilter(null);
            paint.setShader(null);
            this.setTextColor(Color.BLACK);

            if (mTheme == null
                    || !mTheme.isValid) {
                return;
            }

            // Only the first two colors form the gradient. For 200-pixel-wide text with red then
            // blue, it runs from red at x=0 to blue at x=200, and CLAMP holds the end colors
            // beyond that. A vertical gradient spans the text size, not the view height.
            if (mTheme.borderColors != null && mTheme.borderColors.length >= 2) {
                float textwidth = paint.measureText(this.getText().toString());
                float textheight = paint.getTextSize();
                int colorStart = mTheme.borderColors[0];
                int colorEnd = mTheme.borderColors[1];
                LinearGradient linearGradient;
                if (mTheme.isVerticalBorderColor()) {
                    linearGradient = new LinearGradient(0, 0,
                            0, textheight,
                            colorStart, colorEnd, Shader.TileMode.CLAMP);
                } else {
                    linearGradient = new LinearGradient(0, 0,
                            textwidth, 0,
                            colorStart, colorEnd, Shader.TileMode.CLAMP);
                }
                paint.setShader(linearGradient);
            } else if (mTheme.borderColors != null && mTheme.borderColors.length == 1) {
                this.setTextColor(mTheme.borderColors[0]);
                paint.setShader(null);
            }

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void makeTextPaint(Paint paint) {
        try {
            // Same scheme as makeBorderPaint for the fill: solid white by default, then the
            // theme's text colors.
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0.0f);
            paint.setMaskFilter(null);
            paint.setShader(null);
            this.setTextColor(Color.WHITE);

            if (mTheme == null
                    || !mTheme.isValid) {
                return;
            }

            if (mTheme.textColors != null && mTheme.textColors.length >= 2) {
                // For text that wraps, this is the width of the whole string on one line, wider
                // than any drawn line.
                float textwidth = paint.measureText(this.getText().toString());
                float textheight = paint.getTextSize();

                int colorStart = mTheme.textColors[0];
                int colorEnd = mTheme.textColors[1];
                LinearGradient linearGradient;
                if (mTheme.isVerticalTextColor()) {
                    linearGradient = new LinearGradient(0, 0,
                            0, textheight,
                            colorStart, colorEnd, Shader.TileMode.CLAMP);
                } else {
                    linearGradient = new LinearGradient(0, 0,
                            textwidth, 0,
                            colorStart, colorEnd, Shader.TileMode.CLAMP);
                }
                paint.setShader(linearGradient);
            } else if (mTheme.textColors != null && mTheme.textColors.length == 1) {
                this.setTextColor(mTheme.textColors[0]);
                paint.setShader(null);
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (mbIsShadow) {
            makeShadowPaint(this.getPaint());
            // super.onDraw is the base class's, which adds its own black outline if setTheme has
            // turned custom drawing off.
            super.onDraw(canvas);
        } else {
            if (mbUseCustomDraw) {
                // The border is drawn first so the fill covers the inner half of the stroke.
                makeBorderPaint(this.getPaint());
                super.onDraw(canvas);

                makeTextPaint(this.getPaint());
            }
            // Draws the themed fill, or, with custom drawing off, the base class's outlined text.
            super.onDraw(canvas);
        }
    }
}
