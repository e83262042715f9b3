/*
 * Draws the overlay above the camera preview on each draw. It refreshes the framing rectangle and
 * darkens everything outside it; it then either fades a captured result bitmap into the frame, or
 * draws a thin border, corner brackets, a moving laser, a centred tip text and the candidate
 * result points. In the live case it schedules another draw of the frame area 80 ms later, so the
 * laser moves and the points fade with no outside trigger. Laser position and direction, the
 * cached laser bitmap and the previous draw's points persist in fields between draws.
 */
package com.dalroria.android.scan;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.ViewfinderView;
import com.yc.foundation.util.ColorUtil;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.common.R;

import java.util.ArrayList;
import java.util.List;

public class ChildCustomViewFinderView extends ViewfinderView {
    private static final int LASER_MOVE_DISTANCE_PER_UNIT_TIME = 10;
    /**
     * Sign of the laser step: 1 moves it down and -1 moves it up, and it flips when the laser
     * reaches either frame edge.
     */
    private int LASER_MOVE_DIRECTION = 1;
    /**
     * Decoded on the first bitmap-laser draw and reused for every later draw.
     */
    private Bitmap scannerLaserBitmap;
    /**
     * Top y of the laser bitmap in canvas pixels. It starts at 0, so the first draw clamps it up
     * to the frame top.
     */
    private int scannerLaserTop;
    private int scannerBoundColor;
    private float scannerBoundWidth;
    private int scannerBoundCornerColor;
    private float scannerBoundCornerWidth;
    private float scannerBoundCornerHeight;
    /**
     * A value of 0 switches drawLaserLine to the plain pulsing bar instead of a bitmap.
     */
    private int scannerLaserResId;
    private String scannerTipText;
    private float scannerTipTextSize;
    private int scannerTipTextColor;
    private float scannerTipTextMargin;
    private boolean tipTextGravityBottom;

    public ChildCustomViewFinderView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Resources resources = getResources();

        scannerBoundColor = ColorUtil.parseColorOrDefault("#A4A4A4", R.color.white);
        scannerBoundWidth = ScreenUtils.dip2px(1.0F);

        scannerBoundCornerColor = ColorUtil.parseColorOrDefault("#E6FFFFFF", R.color.white);
        scannerBoundCornerWidth = ScreenUtils.dip2px(3.0F);
        scannerBoundCornerHeight = ScreenUtils.dip2px(24.0F);

        scannerLaserResId = com.dalroria.android.R.drawable.child_scanner_laser;

        scannerTipText = getContext().getString(com.dalroria.android.R.string.child_scaner_tips);
        scannerTipTextSize = ScreenUtils.dip2px(12.0F);
        scannerTipTextColor = resources.getColor(R.color.white);
        scannerTipTextMargin = ScreenUtils.dip2px(30.0F);
        tipTextGravityBottom = true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Updates framingRect and previewFramingRect from the preview; while either is null,
        // nothing at all is drawn.
        refreshSizes();
        if (framingRect != null && previewFramingRect != null) {
            Rect frame = framingRect;
            Rect previewFrame = previewFramingRect;
            int width = canvas.getWidth();
            drawExteriorDarkened(canvas, frame, width, canvas.getHeight());
            // A result bitmap replaces the live decorations, and returning here also skips
            // scheduling the next redraw, so the overlay stops animating.
            if (resultBitmap != null) {
                paint.setAlpha(160);
                canvas.drawBitmap(resultBitmap, (Rect) null, frame, paint);
                return;
            }
            drawFrameBound(canvas, frame);
            drawFrameCorner(canvas, frame);
            drawLaserLine(canvas, frame);
            drawTipText(canvas, frame, width);
            drawResultPoint(canvas, frame, previewFrame);
            // Redraws only the frame plus 6 px on each side, enough for the 6 px result-point
            // circles. For a frame of (100, 200, 500, 600) the area is (94, 194, 506, 606).
            postInvalidateDelayed(80L, frame.left - 6, frame.top - 6, frame.right + 6, frame.bottom + 6);
        }
    }

    private void drawLaserLine(Canvas canvas, Rect rect) {
        // Fallback bar: each draw uses the next SCANNER_ALPHA entry, wrapping with the modulo, and
        // fills a band from middle - 1 to middle + 2.
        if (scannerLaserResId == 0) {
            paint.setColor(laserColor);
            paint.setAlpha(SCANNER_ALPHA[scannerAlpha]);
            scannerAlpha = (scannerAlpha + 1) % SCANNER_ALPHA.length;
            int middle = (rect.height() / 2) + rect.top;
            canvas.drawRect((float) (rect.left + 2), (float) (middle - 1), (float) (rect.right - 1), (float) (middle + 2), paint);
            return;
        }
        if (scannerLaserBitmap == null) {
            scannerLaserBitmap = BitmapFactory.decodeResource(getResources(), scannerLaserResId);
        }
        if (scannerLaserBitmap != null) {
            int laserHeight = scannerLaserBitmap.getHeight();
            // Bounce the laser between the top and bottom of the frame
            if (scannerLaserTop < rect.top) {
                scannerLaserTop = rect.top;
                LASER_MOVE_DIRECTION = 1;
            }
            // With top 200, bottom 600 and a 20 px bitmap, the laser steps 200, 210 and on up to
            // 580. The next step to 590 is clamped back to 580 and the direction turns to -1, so
            // it climbs 570, 560 and so on.
            if (scannerLaserTop > rect.bottom - laserHeight) {
                scannerLaserTop = rect.bottom - laserHeight;
                LASER_MOVE_DIRECTION = -1;
            }
            // The destination rectangle stretches the bitmap across the full frame width at its
            // own height.
            canvas.drawBitmap(scannerLaserBitmap, (Rect) null, new Rect(rect.left, scannerLaserTop, rect.right, scannerLaserTop + laserHeight), paint);
            scannerLaserTop += LASER_MOVE_DIRECTION * 10;
        }
    }

    private void drawResultPoint(Canvas canvas, Rect rect, Rect previewRect) {
        // Points arrive in preview coordinates, and scaling maps them into the frame. For example,
        // a 400 px frame over an 800 px preview gives 0.5, so x = 300 lands at frame.left + 150.
        float scaleX = ((float) rect.width()) / ((float) previewRect.width());
        float scaleY = ((float) rect.height()) / ((float) previewRect.height());
        List<ResultPoint> currentPoints = possibleResultPoints;
        // Captured before the fields change, so the faint pass below draws the points kept from
        // the previous draw.
        List<ResultPoint> lastPoints = lastPossibleResultPoints;
        int frameLeft = rect.left;
        int frameTop = rect.top;
        if (currentPoints.isEmpty()) {
            lastPossibleResultPoints = null;
        } else {
            // Swaps in a fresh list so new points gather for the next draw, while the current ones
            // become the previous set.
            possibleResultPoints = new ArrayList<>(5);
            lastPossibleResultPoints = currentPoints;
            paint.setAlpha(160);
            paint.setColor(resultPointColor);
            for(ResultPoint resultPoint : currentPoints) {
                canvas.drawCircle((float) (((int) (resultPoint.getX() * scaleX)) + frameLeft), (float) (((int) (resultPoint.getY() * scaleY)) + frameTop), 6.0f, paint);
            }
        }
        // Previous points are drawn smaller and fainter, so each point fades over two draws. An
        // empty current list still lets this last pass run before the previous set is gone.
        if (lastPoints != null) {
            paint.setAlpha(80);
            paint.setColor(resultPointColor);
            for(ResultPoint resultPoint2 : lastPoints) {
                canvas.drawCircle((float) (((int) (resultPoint2.getX() * scaleX)) + frameLeft), (float) (((int) (resultPoint2.getY() * scaleY)) + frameTop), 3.0f, paint);
            }
        }
    }

    private void drawTipText(Canvas canvas, Rect rect, int viewWidth) {
        if (TextUtils.isEmpty(scannerTipText)) {
            scannerTipText = getContext().getString(com.dalroria.android.R.string.child_scaner_tips);
        }
        paint.setColor(scannerTipTextColor);
        paint.setTextSize(scannerTipTextSize);
        // Centres the text across the whole view width: a 1080 px view with 400 px of text starts
        // at x = 340.
        float measureText = (((float) viewWidth) - paint.measureText(scannerTipText)) / 2.0f;
        // The y value is the text baseline, placed the margin below the frame bottom, or the
        // margin above its top when the gravity flag is false.
        canvas.drawText(scannerTipText, measureText, tipTextGravityBottom ? ((float) rect.bottom) + scannerTipTextMargin : ((float) rect.top) - scannerTipTextMargin, paint);
    }

    private void drawFrameBound(Canvas canvas, Rect rect) {
        // Each strip lies inside a frame edge with thickness scannerBoundWidth; a width of 0 draws
        // nothing.
        if (scannerBoundWidth > 0.0f) {
            paint.setColor(scannerBoundColor);
            canvas.drawRect((float) rect.left, (float) rect.top, (float) rect.right, ((float) rect.top) + scannerBoundWidth, paint);
            canvas.drawRect((float) rect.left, (float) rect.top, ((float) rect.left) + scannerBoundWidth, (float) rect.bottom, paint);
            canvas.drawRect(((float) rect.right) - scannerBoundWidth, (float) rect.top, (float) rect.right, (float) rect.bottom, paint);
            canvas.drawRect((float) rect.left, ((float) rect.bottom) - scannerBoundWidth, (float) rect.right, (float) rect.bottom, paint);
        }
    }

    private void drawFrameCorner(Canvas canvas, Rect rect) {
        // Each corner is an L made of two bars. With 3 px thickness and 24 px length, the top-left
        // horizontal bar spans left to left + 27 and top to top + 3.
        if (scannerBoundCornerWidth > 0.0f && scannerBoundCornerHeight > 0.0f) {
            paint.setColor(scannerBoundCornerColor);
            canvas.drawRect((float) rect.left, (float) rect.top, ((float) rect.left) + scannerBoundCornerWidth + scannerBoundCornerHeight, ((float) rect.top) + scannerBoundCornerWidth, paint);
            canvas.drawRect((float) rect.left, (float) rect.top, ((float) rect.left) + scannerBoundCornerWidth, ((float) rect.top) + scannerBoundCornerWidth + scannerBoundCornerHeight, paint);
            canvas.drawRect((float) rect.left, ((float) rect.bottom) - scannerBoundCornerWidth, ((float) rect.left) + scannerBoundCornerWidth + scannerBoundCornerHeight, (float) rect.bottom, paint);
            canvas.drawRect((float) rect.left, (((float) rect.bottom) - scannerBoundCornerWidth) - scannerBoundCornerHeight, ((float) rect.left) + scannerBoundCornerWidth, (float) rect.bottom, paint);
            canvas.drawRect((((float) rect.right) - scannerBoundCornerWidth) - scannerBoundCornerHeight, (float) rect.top, (float) rect.right, ((float) rect.top) + scannerBoundCornerWidth, paint);
            canvas.drawRect(((float) rect.right) - scannerBoundCornerWidth, (float) rect.top, (float) rect.right, ((float) rect.top) + scannerBoundCornerWidth + scannerBoundCornerHeight, paint);
            canvas.drawRect((((float) rect.right) - scannerBoundCornerWidth) - scannerBoundCornerHeight, ((float) rect.bottom) - scannerBoundCornerWidth, (float) rect.right, (float) rect.bottom, paint);
            canvas.drawRect(((float) rect.right) - scannerBoundCornerWidth, (((float) rect.bottom) - scannerBoundCornerWidth) - scannerBoundCornerHeight, (float) rect.right, (float) rect.bottom, paint);
        }
    }

    private void drawExteriorDarkened(Canvas canvas, Rect rect, int width, int height) {
        // resultColor covers the outside while a result bitmap is shown, and maskColor during live
        // scanning.
        paint.setColor(resultBitmap != null ? resultColor : maskColor);
        // The top band spans the full width, the side bands run from the frame top to bottom + 1,
        // and the bottom band starts at bottom + 1, so the four bands never overlap.
        canvas.drawRect(0.0f, 0.0f, (float) width, (float) rect.top, paint);
        canvas.drawRect(0.0f, (float) rect.top, (float) rect.left, (float) (rect.bottom + 1), paint);
        canvas.drawRect((float) (rect.right + 1), (float) rect.top, (float) width, (float) (rect.bottom + 1), paint);
        canvas.drawRect(0.0f, (float) (rect.bottom + 1), (float) width, (float) height, paint);
    }
}
