/*
 * Draws a corner badge over the text view's own rendering. Callers set the badge text with
 * canDrawIconfont and the badge type with setMarkType. If PlayMarkConfig reports the all-badge
 * mode, onDraw passes both to MarkBitmapUtils.drawCornerMask. Otherwise it draws only when the
 * icon-font flag is set, painting a cached transparent background bitmap and then a cached
 * coloured text bitmap. Generated bitmaps live in a static map shared by every instance and keyed
 * by badge text plus a suffix.
 */
package com.youku.newdetail.ui.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.youku.player2.util.PlayMarkConfig;
import com.youku.resource.utils.MarkBitmapUtils;
import com.youku.resource.widget.YKTextView;

import java.util.HashMap;

/**
 * 角标控制类
 */
public class DetailCornerMaskTextView extends YKTextView {

    /**
     * Shared by all instances and only reachable from this class; nothing removes entries, they
     * are only replaced when missing or recycled. Keys are maskText plus STR_PRE_IMG or
     * STR_PRE_BKG, so "VIP" gives "VIP_img" and "VIP_bkg".
     */
    private static final HashMap<String, Bitmap> mBitmapCache = new HashMap<>();

    private static final String STR_PRE_IMG = "_img";
    private static final String STR_PRE_BKG = "_bkg";

    private boolean canDrawIconfont = false;
    /**
     * Empty by default, which makes onDraw skip all badge drawing until canDrawIconfont supplies
     * non-empty text.
     */
    private String maskText = "";
    private int markType;

    public DetailCornerMaskTextView(Context context) {
        this(context, null);
    }

    public DetailCornerMaskTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Prefixes the icon-font string only when the flag is true, so iconfont "X" with text "VIP"
     * gives "XVIP". No invalidate is called, so the badge changes on the next draw pass.
     */
    public void canDrawIconfont(boolean canDrawIconfont, String iconfont, String text) {
        this.canDrawIconfont = canDrawIconfont;
        if (canDrawIconfont) {
            this.maskText = String.format("%s%s", iconfont, text);
        } else {
            this.maskText = text;
        }
    }

    public void setMarkType(int markType) {
        this.markType = markType;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        // The normal text is drawn first so the badge paints over it.
        super.onDraw(canvas);
        if (TextUtils.isEmpty(maskText)) {
            return;
        }
        // In all-badge mode the icon-font flag is ignored. Otherwise nothing extra is drawn unless
        // the flag is set.
        if (PlayMarkConfig.isPlayMarkViewUpdateAll()) {
            drawCornerMask(canvas);
        } else {
            if (this.canDrawIconfont) {
                // Background before image so the coloured text bitmap lands on top.
                drawBkg(canvas);
                drawImg(canvas);
            }
        }
    }


    private void drawBkg(Canvas canvas) {
        // MarkBitmapUtils.init is called only here, so drawImg relies on drawBkg having run
        // earlier in the same pass.
        MarkBitmapUtils.init(getContext());

        Bitmap bitMapBkg = mBitmapCache.get(getBkgCacheKey());

        if (bitMapBkg == null || bitMapBkg.isRecycled()) {
            // Alpha 00, so every colour of the background bitmap is fully transparent.
            int bkgColor = Color.parseColor("#00ff0000");
            bitMapBkg = MarkBitmapUtils.createMaskBitmap(maskText, bkgColor, bkgColor, bkgColor);
            mBitmapCache.put(getBkgCacheKey(), bitMapBkg);
        }

        // The re-check covers createMaskBitmap returning null or a recycled bitmap. A stored null
        // reads back as null, so creation is retried on the next draw.
        if (bitMapBkg != null && !bitMapBkg.isRecycled()) {
            MarkBitmapUtils.drawMaskBitmap(canvas, canvas.getWidth(), maskText, bitMapBkg);
        }
    }

    private void drawImg(Canvas canvas) {
        Bitmap bitmapImg = mBitmapCache.get(getImgCacheKey());
        if (bitmapImg == null || bitmapImg.isRecycled()) {
            int shadowColor = Color.parseColor("#F19DE3");
            int midColor = Color.parseColor("#FFE88C");
            int topColor = Color.parseColor("#4D0819");

            bitmapImg = MarkBitmapUtils.createMaskBitmap(maskText, shadowColor, midColor, topColor);
            mBitmapCache.put(getImgCacheKey(), bitmapImg);
        }

        if (bitmapImg != null && !bitmapImg.isRecycled()) {
            MarkBitmapUtils.drawMaskBitmap(canvas, canvas.getWidth(), maskText, bitmapImg);
        }
    }

    /**
     * 根据全量角标协议，画角标
     */
    private void drawCornerMask(Canvas canvas) {
        MarkBitmapUtils.drawCornerMask(getContext(), canvas, canvas.getWidth(), maskText, markType);
    }

    private String getImgCacheKey() {
        return maskText + STR_PRE_IMG;
    }

    private String getBkgCacheKey() {
        return maskText + STR_PRE_BKG;
    }

    /**
     * Masks a bitmap to a rounded rectangle of radius roundPx. It paints a solid rounded rectangle
     * into a new ARGB_8888 bitmap of the same size, then draws the source with SRC_IN so only
     * pixels inside that shape keep the source colour. Any Throwable yields null.
     */
    private Bitmap getRoundCornerBitmap(Bitmap bitmap, float roundPx) {
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            final int color = 0xff424242;
            final Paint paint = new Paint();
            paint.setColor(color);
            paint.setAntiAlias(true);

            final Rect rect = new Rect(0, 0, width, height);
            final RectF rectF = new RectF(rect);

            // Clears to fully transparent so the corners outside the rounded rectangle stay empty
            // after SRC_IN.
            canvas.drawARGB(0, 0, 0, 0);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            return output;
        } catch (Throwable t) {
        }

        return null;
    }
}
