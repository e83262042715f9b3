package com.youku.resource.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Draws corner marks (a short text such as "VIP") into the top right corner of a view: as a
 * prepared bitmap of the text, or as a coloured rounded label chosen by the mark's colour type
 * (1 VIP, 2 operation, 3 new).
 */
public class MarkBitmapUtils {

    private static final float TEXT_SIZE_DP = 10f;
    private static final float PADDING_DP = 4f;
    private static final float CORNER_DP = 3f;

    private static float density = 1f;

    public static void init(Context context) {
        if (context != null) {
            density = context.getResources().getDisplayMetrics().density;
        }
    }

    private static Paint textPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(TEXT_SIZE_DP * density);
        paint.setFakeBoldText(true);
        return paint;
    }

    /**
     * The text with a shadow one dp below it, filled with a gradient from topColor (top) to
     * midColor (bottom); null for an empty text.
     */
    public static Bitmap createMaskBitmap(String text, int shadowColor, int midColor, int topColor) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        Paint paint = textPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int pad = Math.round(PADDING_DP * density);
        int shadow = Math.max(1, Math.round(density));
        Bitmap bitmap = Bitmap.createBitmap(bounds.width() + 2 * pad, bounds.height() + 2 * pad + shadow,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        float x = pad - bounds.left;
        float y = pad - bounds.top;
        paint.setColor(shadowColor);
        canvas.drawText(text, x, y + shadow, paint);
        paint.setShader(new LinearGradient(0, pad, 0, pad + bounds.height(), topColor, midColor, Shader.TileMode.CLAMP));
        canvas.drawText(text, x, y, paint);
        return bitmap;
    }

    /** Draws the bitmap of the text into the top right corner of a view of the given width. */
    public static void drawMaskBitmap(Canvas canvas, int width, String text, Bitmap bitmap) {
        if (canvas == null || bitmap == null || bitmap.isRecycled()) {
            return;
        }
        canvas.drawBitmap(bitmap, width - bitmap.getWidth(), 0, null);
    }

    /** Draws the text on a rounded label in the colour of its type, in the top right corner. */
    public static void drawCornerMask(Context context, Canvas canvas, int width, String text, int markType) {
        if (canvas == null || text == null || text.isEmpty()) {
            return;
        }
        init(context);
        int background;
        int textColor = Color.WHITE;
        switch (markType) {
            case 1: // VIP
                background = Color.parseColor("#FFD58A");
                textColor = Color.parseColor("#4D0819");
                break;
            case 2: // operation
                background = Color.parseColor("#FF3D5A");
                break;
            case 3: // new
                background = Color.parseColor("#2692FF");
                break;
            default:
                background = Color.parseColor("#666666");
                break;
        }
        Paint paint = textPaint();
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        float pad = PADDING_DP * density;
        float corner = CORNER_DP * density;
        RectF label = new RectF(width - bounds.width() - 2 * pad, 0, width, bounds.height() + 2 * pad);
        Paint bkg = new Paint(Paint.ANTI_ALIAS_FLAG);
        bkg.setColor(background);
        canvas.drawRoundRect(label, corner, corner, bkg);
        paint.setColor(textColor);
        canvas.drawText(text, label.left + pad - bounds.left, pad - bounds.top, paint);
    }
}
