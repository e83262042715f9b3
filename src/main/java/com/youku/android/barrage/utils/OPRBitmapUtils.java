/*
 * Draws bitmaps for the render engine in software. The text path measures the text with the same
 * Paint it draws with, pads the bitmap for the border stroke and blur, and then draws the text
 * twice: first the stroked border, then the filled glyphs. The round-rectangle path draws a
 * translucent fill with an opaque border. Either bitmap is new on each call, and the caller owns
 * it.
 */
package com.youku.android.barrage.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;

import java.io.File;

/**
 * Draws the bitmaps the render engine asks for: a barrage text with its border and effects, and a
 * round rectangle.
 */
@Keep
public class OPRBitmapUtils {
    private static final String TAG = "OPRBitmapUtils";

    /**
     * Rounds to the nearest pixel: 10 dp at density 2.75 gives (int)(27.5 + 0.5) = 28. A null
     * context counts as density 1.
     */
    public static int dp2pxConvertInt(Context context, float dp) {
        float density = context != null ? context.getResources().getDisplayMetrics().density : 1f;
        return (int) (dp * density + 0.5f);
    }

    /**
     * This overload leaves the effect fields at their defaults: no blur, no border gradient and no
     * vertical gradient.
     */
    public static Bitmap getOPRBarrageBitmap(String text, int textColor, int borderColor, int textSize, String fontFile,
                                             boolean isGradualColor, boolean isVertical, int startColor, int endColor,
                                             int limitWidth) {
        OPRTextUtils params = new OPRTextUtils();
        params.mText = text;
        params.mTextColor = textColor;
        params.mBorderColor = borderColor;
        params.mTextSize = textSize;
        params.mFontFile = fontFile;
        params.mIsGradualColor = isGradualColor;
        params.mIsVertical = isVertical;
        params.mStartColor = startColor;
        params.mEndColor = endColor;
        params.mLimitWidth = limitWidth;
        return getOPRBarrageBitmap(params);
    }

    /**
     * The text in its colour (or a start-to-end gradient) over a border of the border colour; a
     * vertical text runs top to bottom, one character a line. Null for an empty text or size.
     */
    public static Bitmap getOPRBarrageBitmap(OPRTextUtils params) {
        if (params == null || TextUtils.isEmpty(params.mText) || params.mTextSize <= 0) {
            return null;
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(params.mTextSize);
        Typeface typeface = loadTypeface(params.mFontFile);
        if (typeface != null) {
            paint.setTypeface(typeface);
        }
        // The border stroke is at least 1 px and otherwise a twelfth of the size: 36 px text gives
        // 3 px. The stroke is drawn 2 × stroke wide, so it reaches stroke px beyond the glyph
        // edge.
        float stroke = Math.max(1f, params.mTextSize / 12f);
        float blur = params.mShadowBlurRadius > 0 ? params.mShadowBlurRadius : 0;
        if (params.mUseHugeBlur) {
            blur = Math.max(blur, params.mTextSize / 4f);
        }
        // The padding holds the stroke plus any blur on every side. For 36 px text the padding is
        // 3 px; with the huge blur (36 / 4 = 9) it is ceil(3 + 9) = 12.
        int pad = (int) Math.ceil(stroke + blur);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // ascent is negative, so this is the full height of one line.
        float lineHeight = fm.descent - fm.ascent;
        String text = params.mText;
        int width;
        int height;
        // Vertical text is as wide as its widest character and as tall as one line for each
        // character.
        if (params.mIsVertical) {
            float charWidth = 0;
            for (int i = 0; i < text.length(); i++) {
                charWidth = Math.max(charWidth, paint.measureText(text, i, i + 1));
            }
            width = (int) Math.ceil(charWidth) + 2 * pad;
            height = (int) Math.ceil(lineHeight * text.length()) + 2 * pad;
        } else {
            width = (int) Math.ceil(paint.measureText(text)) + 2 * pad;
            height = (int) Math.ceil(lineHeight) + 2 * pad;
        }
        // Capping the width crops whatever is drawn past the limit on the right. The height is
        // unchanged.
        if (params.mLimitWidth > 0 && width > params.mLimitWidth) {
            width = params.mLimitWidth;
        }
        Bitmap bitmap;
        // A very large or zero size can make createBitmap throw, including OutOfMemoryError.
        // Catching Throwable returns null instead of crashing.
        try {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        } catch (Throwable e) {
            Log.e(TAG, "createBitmap " + width + "x" + height + " failed: " + e);
            return null;
        }
        Canvas canvas = new Canvas(bitmap);
        // The gradient direction follows mIsGradualColorVertical, not mIsVertical.
        boolean vertical = params.mIsGradualColorVertical;
        Paint border = new Paint(paint);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(2 * stroke);
        border.setColor(params.mBorderColor);
        // A border gradient's shader overrides the border colour set above.
        if (params.mIsBorderGradual) {
            border.setShader(gradient(width, height, vertical, params.mStartColor, params.mEndColor));
        }
        // The blur is a shadow in the border colour with no offset, so it spreads evenly around
        // the text.
        if (blur > 0) {
            border.setShadowLayer(blur, 0, 0, params.mBorderColor);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(params.mTextColor);
        // Either gradient flag turns the fill gradient on.
        if (params.mIsGradualColor || params.mIsGradualColorVertical) {
            paint.setShader(gradient(width, height, vertical, params.mStartColor, params.mEndColor));
        }
        // The border goes first so the fill then covers the inner half of the stroke, leaving only
        // the outer outline visible.
        drawText(canvas, params, border, pad, fm, lineHeight);
        drawText(canvas, params, paint, pad, fm, lineHeight);
        return bitmap;
    }

    /** A white round rectangle: 2 x radius high and 2 x radius + the stretchable part wide, with a border. */
    public static Bitmap getRoundRectBitmap(int radius, int strokeWidth, int stretchableWidth) {
        // Radius and stretchable width are raised to at least 1, so createBitmap never gets a zero
        // size: radius 0 and stretch 0 give a 3 × 2 bitmap.
        int r = Math.max(radius, 1);
        int width = 2 * r + Math.max(stretchableWidth, 1);
        int height = 2 * r;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Insetting by half the stroke keeps the whole border inside the bitmap.
        float inset = strokeWidth / 2f;
        RectF rect = new RectF(inset, inset, width - inset, height - inset);
        // The fill is white at about half opacity (alpha 0x80); the border drawn next is opaque
        // white.
        paint.setColor(0x80FFFFFF);
        canvas.drawRoundRect(rect, r, r, paint);
        if (strokeWidth > 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setColor(0xFFFFFFFF);
            canvas.drawRoundRect(rect, r, r, paint);
        }
        return bitmap;
    }

    private static void drawText(Canvas canvas, OPRTextUtils params, Paint paint, int pad, Paint.FontMetrics fm,
                                 float lineHeight) {
        String text = params.mText;
        if (params.mIsVertical) {
            for (int i = 0; i < text.length(); i++) {
                // A baseline of pad − ascent puts the top of the glyph at pad; each further
                // character moves down one lineHeight.
                canvas.drawText(text, i, i + 1, pad, pad - fm.ascent + i * lineHeight, paint);
            }
        } else {
            canvas.drawText(text, pad, pad - fm.ascent, paint);
        }
    }

    /**
     * CLAMP holds the end colours beyond the gradient's line. A vertical gradient runs top to
     * bottom, and any other runs left to right.
     */
    private static Shader gradient(int width, int height, boolean vertical, int startColor, int endColor) {
        return new LinearGradient(0, 0, vertical ? 0 : width, vertical ? height : 0, startColor, endColor,
                Shader.TileMode.CLAMP);
    }

    private static Typeface loadTypeface(String fontFile) {
        // A missing or unreadable font file leaves the Paint's default typeface.
        if (TextUtils.isEmpty(fontFile) || !new File(fontFile).isFile()) {
            return null;
        }
        try {
            return Typeface.createFromFile(fontFile);
        } catch (Throwable e) {
            Log.e(TAG, "font " + fontFile + ": " + e);
            return null;
        }
    }
}
