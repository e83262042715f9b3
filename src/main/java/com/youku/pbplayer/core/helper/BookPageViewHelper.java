/*
 * Draws a page-curl turn over a host View and drives it from touch drags, flings and programmatic
 * play requests. The host forwards size changes, touch events, computeScroll and onDraw to this
 * helper. onTouchEvent and the play methods choose a fold direction and ask turnNextDetected or
 * turnPreviousDetected for page bitmaps; those come from pageBitmaps, which setBitmaps fills under
 * that array's monitor, possibly from another thread. A Scroller then moves the fold:
 * computeScroll feeds each position to updateFoldPosition and calculateFoldGeometry, and onDraw
 * paints the flat page, the mirrored flap and the revealed page with gradient shadows. When a
 * slide ends with no finger down, the touch point returns to its Float.MIN_VALUE sentinel and
 * onTurnEndAction reports the finished turn to the TurnPageListener.
 */
package com.youku.pbplayer.core.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.Logger2;
import com.youku.kubus.Event;
import com.youku.pbplayer.core.listener.TurnPageListener;
import com.youku.pbplayer.core.ui.IController;
import com.youku.pbplayer.core.ui.animator.ITurnPageAnimation;
import com.youku.pbplayer.player.PlayerModel;

/**
 * A helper class to help View to turning page animation.
 */
public class BookPageViewHelper implements ITurnPageAnimation {
    /**
     * Most methods check this first: when AndroidInstantRuntime.support reports the method's key,
     * the call is handed to ipc$dispatch and the body below is skipped. Each anonymous Runnable
     * has its own copy of the field.
     */
    private static transient IpChange $ipChange;

    /**
     * Compared by identity with the pageBitmaps slots. While a slot a turn needs still holds this
     * object, the detection methods wait briefly. If it is still there after the wait, they
     * decline the turn with IGNORE_WAITING_BITMAP.
     */
    public static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.RGB_565);

    /**
     * Bound to the main looper, so listener callbacks and the end-of-turn reset run on the main
     * thread whichever thread posted them. onDetachedFromWindow drops everything still queued
     * here.
     */
    private Handler mUIHandler;

    /**
     * Reused across gestures. It is cleared after every UP or CANCEL, recycled and nulled on
     * detach, and obtained again lazily in onTouchEvent when null.
     */
    private VelocityTracker mVelocityTracker;

    /**
     * Invalidated after every fold update and at the start of every slide, so each geometry change
     * leads to a redraw.
     */
    private View hostView;

    private Context mContext;

    private Matrix mMatrix;

    //the current held style(three possible type) for turn page.
    @SlideOrientation
    private int mStyle = SlideOrientation.HORIZONTAL;

    //define the all drawing bitmaps for animation.
    private volatile Bitmap pageBitmaps[] = new Bitmap[3];
    /**
     * The bitmaps chosen for the current turn by the detection methods. frontBitmap and
     * turningBitmap are always set to the same page, the one being lifted, and backBitmap is the
     * page revealed beneath it. All three are nulled together when no turn is possible, and
     * updateFoldPosition and autoSlideAfterRelease do nothing while any of them is null.
     */
    private Bitmap backBitmap;
    private Bitmap frontBitmap;
    private Bitmap turningBitmap;
    /**
     * Copy of the ACTION_DOWN that opened the current gesture; MOVE measures direction and slop
     * from it. Null means no accepted gesture: stray MOVE/UP/CANCEL events are then swallowed, and
     * computeScroll may finish the turn. UP and CANCEL set it back to null.
     */
    private MotionEvent downEvent;
    /**
     * Copy of an ACTION_DOWN that arrived while a slide was running. While it is set, every event
     * during the animation is swallowed; an UP clears it, and so does the first event handled
     * normally.
     */
    private MotionEvent pendingEvent;

    //defines all the drawing points.
    private PointF touchPoint;
    /**
     * Recomputed by calculateFoldGeometry on every fold update. cornerPoint is the lifted page
     * corner and midPoint lies halfway between it and touchPoint. controlPointH and controlPointV
     * are where the perpendicular bisector of touch and corner meets the corner's horizontal and
     * vertical edges. edgePointH and edgePointV are where the two curves start on those edges, and
     * intersectPointH and intersectPointV are where they end. controlPointHEnd and pointA are the
     * middles of the two curves.
     */
    private PointF cornerPoint;
    private PointF midPoint;
    private PointF controlPointH;
    private PointF controlPointV;
    private PointF controlPointHEnd;
    private PointF intersectPointH;
    private PointF edgePointH;
    private PointF intersectPointV;
    private PointF edgePointV;
    private PointF pointA;

    //defines all the shadow drawable
    private GradientDrawable shadowLeftToRight;
    private GradientDrawable shadowRightToLeft;
    private GradientDrawable shadowBottomToTop;
    private GradientDrawable shadowTopToBottom;

    //defines fold shadow drawable
    private GradientDrawable foldShadowFlat;
    private GradientDrawable foldShadowLeft;
    private GradientDrawable foldShadowRight;

    //defines the edge shadow drawable
    private GradientDrawable edgeShadowLeft;
    private GradientDrawable edgeShadowRight;

    /**
     * Uses linear interpolation. During automatic slides its current X/Y becomes the touch point.
     * Its finished state gates touch handling and both play methods.
     */
    private Scroller mScroller;
    /**
     * Written only by onSizeChanged; both stay 0 until the first size change.
     */
    private int mViewWidth, mViewHeight;

    /**
     * Run once, then nulled, by the task computeScroll posts when a slide ends with no finger
     * down. autoSlideAfterRelease clears it first, so a slide back to the rest position reports
     * nothing.
     */
    private Runnable onTurnEndAction;

    //widths of the fold shadows along the horizontal and vertical fold curves.
    private float foldWidthH = 0.0f;
    private float foldWidthV = 0.0f;
    /**
     * The nine values of the 3x3 Matrix built in drawMirroredBackPage. Only indexes 0, 1, 3 and 4
     * are rewritten, so the translation entries stay 0 and the last entry stays 1.
     */
    private float[] colorMatrixValues = {0, 0, 0, 0, 0, 0, 0, 0, 1};
    /**
     * True when the current drag turns to the next page (finger moved left) and false for the
     * previous page. determineFoldAndStart sets it and autoSlideAfterRelease reads it.
     */
    private boolean isTurningForward;
    /**
     * Set when determineFoldAndStart accepts a gesture. While it is true, MOVE events move the
     * fold instead of detecting again, and both play methods refuse to start.
     */
    private boolean isDragging;
    /**
     * Reset and refilled by both buildFoldPath methods, so every caller gets this same instance
     * back.
     */
    private Path foldPath;
    private Path shadowClipPath;
    private Path cornerClipPath;
    private TurnPageListener turnPageListener;
    private Paint debugPaint;

    /**
     * Supplies the player, its model and state for page detection, and decides through
     * needInterrupt whether a leftward move is handled.
     */
    private IController controller;

    /**
     * Binds the handler to the main looper and obtains the VelocityTracker. init must complete
     * before any other method, because drawing and touch handling dereference the points, paths
     * and drawables it creates.
     */
    public BookPageViewHelper(Context context, View view, IController controller) {
        hostView = view;
        mContext = context;
        mVelocityTracker = VelocityTracker.obtain();
        mUIHandler = new Handler(Looper.getMainLooper());
        this.controller = controller;
        init(context);
    }

    /**
     * Allocates the reusable points and paths once, so later updates only rewrite them.
     * intersectPointH and intersectPointV are the exception: calculateFoldGeometry replaces them
     * with new objects from intersectLines.
     */
    private void init(Context context) {
        if (AndroidInstantRuntime.support($ipChange, "6360")) {
            $ipChange.ipc$dispatch("6360", new Object[]{this, context});
            return;
        }
        touchPoint = new PointF();
        cornerPoint = new PointF();
        midPoint = new PointF();
        controlPointH = new PointF();
        controlPointV = new PointF();
        edgePointH = new PointF();
        edgePointV = new PointF();
        intersectPointH = new PointF();
        intersectPointV = new PointF();
        controlPointHEnd = new PointF();
        pointA = new PointF();
        foldPath = new Path();
        cornerClipPath = new Path();
        shadowClipPath = new Path();
        // Linear interpolation, combined with durations of distance/7 ms, gives slides a steady
        // speed of about 7 px per ms.
        mScroller = new Scroller(context, new LinearInterpolator());
        mMatrix = new Matrix();
        initShadowDrawables();

        debugPaint = new Paint();
        debugPaint.setColor(Color.RED);
        debugPaint.setTextSize(25f);
        debugPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Every gradient runs between transparent and half-opaque black (alpha 0x80), and the
     * orientation decides which side is dark. The two vertical gradients have a third, transparent
     * stop, so their dark end fades out within the first half of the strip.
     */
    private void initShadowDrawables() {
        if (AndroidInstantRuntime.support($ipChange, "6311")) {
            $ipChange.ipc$dispatch("6311", new Object[]{this});
            return;
        }
        int[] shadowColors = new int[]{0x00000000, 0x80000000};
        shadowLeftToRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        shadowLeftToRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowRightToLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
        shadowRightToLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] shadowVerticalColor = new int[]{0x80000000, 0x00000000, 0x00000000};
        shadowBottomToTop = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, shadowVerticalColor);
        shadowBottomToTop.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowTopToBottom = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, shadowVerticalColor);
        shadowTopToBottom.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] shadowFlatColor = new int[]{0x00000000, 0x80000000};
        foldShadowFlat = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowFlatColor);
        foldShadowFlat.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        // The stops are reversed here: the dark end comes first in the orientation, so
        // foldShadowLeft is darkest at its left edge and foldShadowRight at its right edge.
        int[] shadowFoldColor = new int[]{0x80000000, 0x00000000};
        foldShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowFoldColor);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowFoldColor);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);

        int[] edgeLeftColor = new int[]{0x00000000, 0x80000000};
        edgeShadowLeft = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, edgeLeftColor);
        edgeShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        edgeShadowRight = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, edgeLeftColor);
        edgeShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps) {
        if (AndroidInstantRuntime.support($ipChange, "6427")) {
            $ipChange.ipc$dispatch("6427", new Object[]{this, bitmaps});
            return;
        }
        // Holds the same monitor the detection methods hold while reading the slots, so they see
        // the slots either before or after a whole update.
        synchronized (pageBitmaps) {
            if (bitmaps == null) {
                Logger2.d("BookPageViewHelper", "setBitmaps null.");
                pageBitmaps[0] = pageBitmaps[1] = pageBitmaps[2] = null;
            } else {
                // Copies at most three entries. A shorter array leaves the higher slots as they
                // were, and entries beyond the third are ignored.
                for (int i = 0; i < bitmaps.length && i < 3; i++) {
                    pageBitmaps[i] = bitmaps[i];
                }
                Logger2.d("BookPageViewHelper", "setBitmaps:" + pageBitmaps[0] + "\n" + pageBitmaps[1] + "\n" + pageBitmaps[2] + "\n");
            }
            // Wakes one thread blocked in waitForBitmaps so it rechecks the slots at once instead
            // of waiting out its timeout.
            pageBitmaps.notify();
        }
    }

    @Override
    public void playTurnNextAnimation(boolean immediately) {
        if (AndroidInstantRuntime.support($ipChange, "6400")) {
            $ipChange.ipc$dispatch("6400", new Object[]{this, immediately});
            return;
        }
        // Starts only when idle: no drag, no running slide, and turnNextDetected returns
        // NORMAL_TURN_ACTION. That detection also has side effects: it notifies listeners, posts
        // loading events and may ask the player to load a page.
        if (!isDragging && mScroller.isFinished()
                && TurnPageDetectedResult.NORMAL_TURN_ACTION == turnNextDetected(immediately)) {
            PointF startPoint = new PointF();
            PointF endPoint = new PointF();
            // Sweeps the bottom-right corner from its rest position to far past the left edge at
            // half height in a fixed 400 ms; for a 1000x1600 view that is (1000,1600) to
            // (-1000,800).
            startPoint.x = mViewWidth;
            startPoint.y = mViewHeight;
            endPoint.x = -mViewWidth;
            endPoint.y = (int) (mViewHeight * 0.5);
            // turnedToNext(true) is reported only after the slide completes, through the task
            // computeScroll posts.
            onTurnEndAction = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "6177")) {
                        $ipChange.ipc$dispatch("6177", new Object[]{this});
                        return;
                    }
                    if (turnPageListener != null) {
                        turnPageListener.turnedToNext(true);
                    }
                }
            };
            // DOWN_UP makes updateFoldPosition lift the bottom-right corner and makes
            // drawPageContent use the two curved fold shadows.
            mStyle = SlideOrientation.DOWN_UP;
            startScrollAnimation(startPoint, endPoint, 400);
        }
    }

    @Override
    public void playTurnPreviousAnimation(boolean immediately) {
        if (AndroidInstantRuntime.support($ipChange, "6424")) {
            $ipChange.ipc$dispatch("6424", new Object[]{this, immediately});
            return;
        }
        if (!isDragging && mScroller.isFinished()
                && TurnPageDetectedResult.NORMAL_TURN_ACTION == turnPreviousDetected(immediately)) {
            PointF startPoint = new PointF();
            PointF endPoint = new PointF();
            // Reverse sweep: the fold starts past the left edge at half height and travels back to
            // the bottom-right corner, so the turned page returns to rest.
            startPoint.x = -mViewWidth;
            startPoint.y = (int) (mViewHeight * 0.5);
            endPoint.x = mViewWidth;
            endPoint.y = mViewHeight;
            onTurnEndAction = new Runnable() {
                private static transient IpChange $ipChange;

                @Override
                public void run() {
                    if (AndroidInstantRuntime.support($ipChange, "6183")) {
                        $ipChange.ipc$dispatch("6183", new Object[]{this});
                        return;
                    }
                    if (turnPageListener != null) {
                        turnPageListener.turnedToPrevious(true);
                    }
                }
            };
            mStyle = SlideOrientation.DOWN_UP;
            startScrollAnimation(startPoint, endPoint, 400);
        }
    }

    @Override
    public void setListener(TurnPageListener listener) {
        if (AndroidInstantRuntime.support($ipChange, "6431")) {
            $ipChange.ipc$dispatch("6431", new Object[]{this, listener});
            return;
        }
        turnPageListener = listener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (AndroidInstantRuntime.support($ipChange, "6392")) {
            $ipChange.ipc$dispatch("6392", new Object[]{this, w, h, oldw, oldh});
            return;
        }
        // touchPoint goes back to the Float.MIN_VALUE sentinel so onDraw skips the turn until the
        // next fold update, since the old geometry was computed for the old size.
        mViewWidth = w;
        mViewHeight = h;
        touchPoint.x = Float.MIN_VALUE;
        touchPoint.y = Float.MIN_VALUE;
        Logger2.d("BookPageViewHelper", "onSizeChanged, new size is :" + w + " : " + h);
    }

    @Override
    public boolean onDraw(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "6369")) {
            return (Boolean) $ipChange.ipc$dispatch("6369", new Object[]{this, canvas});
        }
        // The sentinel set by onSizeChanged and by the end-of-slide reset; returning false tells
        // the caller that no turn was drawn.
        if (touchPoint.x == Float.MIN_VALUE && touchPoint.y == Float.MIN_VALUE) {
            Logger2.d("BookPageViewHelper", "don't draw turn page animation");
            return false;
        }

        // updateFoldPosition's corner picks the outline: top-right for UP_DOWN, bottom-right for
        // DOWN_UP and HORIZONTAL. The three layers use disjoint clips: the flat front page inside
        // the fold path, the flap as the fold clip polygon minus that path, and the revealed page
        // as the rest of the view.
        if (cornerPoint.x == mViewWidth && cornerPoint.y == 0) {
            Logger2.d("BookPageViewHelper", "draw style 1 for turn page animation!");
            Path targetFoldPath = buildFoldPathTop();

            //draw front pages
            drawPageContent(canvas, targetFoldPath);

            //draw back pages
            drawMirroredBackPage(canvas, targetFoldPath);
            drawBackPage(canvas, targetFoldPath);
        } else if (cornerPoint.x == mViewWidth && cornerPoint.y == mViewHeight) {
            Logger2.d("BookPageViewHelper", "draw style 2 for turn page animation!");
            Path targetFoldPath = buildFoldPathBottom();

            //draw front pages
            drawPageContent(canvas, targetFoldPath);

            //draw back pages
            drawMirroredBackPage(canvas, targetFoldPath);
            drawBackPage(canvas, targetFoldPath);
        } else {
            // Any other corner value draws nothing here, but the method still returns true.
            Logger2.d("BookPageViewHelper", "draw nothing for turn page animation!");
        }
        return true;
    }

    /**
     * The front bitmap is drawn at full size but clipped to the fold path, so only the part still
     * lying flat shows. The shadow drawn next falls on that same flat region along the fold.
     */
    private void drawPageContent(final Canvas canvas, Path targetFoldPath) {
        if (AndroidInstantRuntime.support($ipChange, "6312")) {
            $ipChange.ipc$dispatch("6312", new Object[]{this, canvas, targetFoldPath});
            return;
        }
        if (null != frontBitmap && !frontBitmap.isRecycled()) {
            canvas.save();
            canvas.clipPath(targetFoldPath, Region.Op.INTERSECT);
            canvas.drawBitmap(frontBitmap, 0, 0, null);
            canvas.restore();
        }

        if (mStyle == SlideOrientation.HORIZONTAL) {//根据页面折叠类型(朝前翻页，朝后翻页)来绘制相应的阴影
            drawFlatShadow(canvas, targetFoldPath);
        } else {
            drawHorizontalFoldShadow(canvas, targetFoldPath);
            drawVerticalFoldShadow(canvas, targetFoldPath);
        }
    }

    /**
     * Shadows the flat page along the curve through controlPointH. The strip is foldWidthH/2 wide
     * and one view height tall. It is rotated about controlPointH to follow the
     * touch-to-controlPointH line, then clipped to the flat page and to the quadrilateral near
     * touchPoint, controlPointHEnd and controlPointH.
     */
    private void drawHorizontalFoldShadow(Canvas canvas, Path targetFoldPath) {
        if (AndroidInstantRuntime.support($ipChange, "6317")) {
            $ipChange.ipc$dispatch("6317", new Object[]{this, canvas, targetFoldPath});
            return;
        }
        canvas.save();
        GradientDrawable shadowDrawable;
        int left, top, right, bottom;
        top = (int) controlPointH.y;
        bottom = (int) (controlPointH.y + mViewHeight);
        // UP_DOWN puts the strip left of controlPointH, other styles put it right. Either way the
        // dark end of the gradient sits at controlPointH.
        if (mStyle == SlideOrientation.UP_DOWN) {//根据页面折叠类型(朝前翻页，朝后翻页)来绘制相应的阴影
            shadowDrawable = shadowLeftToRight;
            left = (int) (controlPointH.x - foldWidthH / 2);
            right = (int) controlPointH.x;
        } else {
            shadowDrawable = shadowRightToLeft;
            left = (int) controlPointH.x;
            right = (int) (controlPointH.x + foldWidthH / 2);
        }
        //Clip the shadow to the area between controlPointH and touchPoint.
        Path cutPath = new Path();
        // The clip polygon starts half the larger fold width left of touchPoint, then runs through
        // the curve middle and the control point back to touchPoint.
        cutPath.moveTo(touchPoint.x - Math.max(foldWidthV, foldWidthH) / 2, touchPoint.y);
        cutPath.lineTo(controlPointHEnd.x, controlPointHEnd.y);
        cutPath.lineTo(controlPointH.x, controlPointH.y);
        cutPath.lineTo(touchPoint.x, touchPoint.y);
        cutPath.close();

        canvas.clipPath(targetFoldPath);
        canvas.clipPath(cutPath, Region.Op.INTERSECT);

        // atan2 with the x difference first measures the touch-to-controlPointH line from the
        // vertical, which suits an upright strip. Example: touch (600,400) and controlPointH
        // (600,0) give atan2(0,400) = 0°, so the strip stays upright.
        canvas.rotate((float) Math.toDegrees(Math.atan2(controlPointH.x - touchPoint.x, touchPoint.y - controlPointH.y)), controlPointH.x, controlPointH.y);
        shadowDrawable.setBounds(left, top, right, bottom);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Counterpart for the curve through controlPointV. A horizontal strip foldWidthV/2 tall starts
     * at controlPointV and is rotated about it toward touchPoint, then clipped to the flat page
     * and the triangle it forms with touchPoint.
     */
    private void drawVerticalFoldShadow(Canvas canvas, Path targetFoldPath) {
        if (AndroidInstantRuntime.support($ipChange, "6318")) {
            $ipChange.ipc$dispatch("6318", new Object[]{this, canvas, targetFoldPath});
            return;
        }
        canvas.save();
        GradientDrawable shadowDrawable;
        int left, top, right, bottom;
        float viewDiagonal = (float) Math.hypot(mViewWidth, mViewHeight);
        left = (int) controlPointV.x;
        // Ten diagonals make the strip longer than any line inside the view, and the clip then
        // cuts it to length.
        right = (int) (controlPointV.x + viewDiagonal * 10);
        if (mStyle == SlideOrientation.UP_DOWN) {
            shadowDrawable = shadowBottomToTop;
            top = (int) (controlPointV.y - foldWidthV / 2);
            bottom = (int) (controlPointV.y);
        } else {
            shadowDrawable = shadowTopToBottom;
            top = (int) (controlPointV.y);
            bottom = (int) (controlPointV.y + foldWidthV / 2);
        }
        shadowDrawable.setBounds(left, top, right, bottom);

        //Clip the shadow to the area between touchPoint and controlPointV.
        Path cutPath = new Path();
        cutPath.moveTo(touchPoint.x - Math.max(foldWidthV, foldWidthH) / 2, touchPoint.y);
        cutPath.lineTo(controlPointV.x, controlPointV.y);
        cutPath.lineTo(touchPoint.x, touchPoint.y);
        cutPath.close();

        canvas.clipPath(targetFoldPath);
        canvas.clipPath(cutPath, Region.Op.INTERSECT);
        // Angle of the line from controlPointV to touchPoint. Example: controlPointV (1000,400)
        // and touch (600,400) give atan2(0,-400) = 180°, turning the rightward strip to point left
        // toward the touch.
        canvas.rotate((float) Math.toDegrees(Math.atan2(touchPoint.y - controlPointV.y, touchPoint.x - controlPointV.x)), controlPointV.x, controlPointV.y);
        shadowDrawable.draw(canvas);
        canvas.restore();
    }

    /**
     * Used for HORIZONTAL turns. A full-height strip ends at touchPoint.x; it is 10 px wide, or
     * foldWidthV/2 if that is smaller. It is rotated about touchPoint and clipped to the flat
     * page.
     */
    private void drawFlatShadow(Canvas canvas, Path targetFoldPath) {
        if (AndroidInstantRuntime.support($ipChange, "6315")) {
            $ipChange.ipc$dispatch("6315", new Object[]{this, canvas, targetFoldPath});
            return;
        }
        canvas.save();

        canvas.clipPath(targetFoldPath, Region.Op.INTERSECT);
        int left = (int) (touchPoint.x - Math.min(10, foldWidthV / 2));
        int top = 0;
        int right = (int) touchPoint.x;
        int bottom = mViewHeight;
        GradientDrawable shadowDrawable = foldShadowFlat;
        shadowDrawable.setBounds(left, top, right, bottom);
        // In HORIZONTAL mode controlPointV.y lies far above the view, so this angle stays close to
        // 0. Example: 1000x1600 view, touch (600,1600), controlPointV.y = -38400 give atan2(400,
        // 40000) ≈ 0.57°.
        canvas.rotate((float) Math.toDegrees(Math.atan2(cornerPoint.x - touchPoint.x, cornerPoint.y - controlPointV.y)), touchPoint.x, touchPoint.y);
        shadowDrawable.draw(canvas);

        canvas.restore();
    }

    /**
     * Outline of what stays flat when the top-right corner is lifted. It starts at the implicit
     * origin (0,0) and runs along the top edge to edgePointH, along the first curve to
     * intersectPointH, then to touchPoint and intersectPointV. From there the second curve leads
     * to edgePointV on the right edge, and the path rounds the bottom corners back.
     */
    private Path buildFoldPathTop() {
        if (AndroidInstantRuntime.support($ipChange, "6349")) {
            return (Path) $ipChange.ipc$dispatch("6349", new Object[]{this});
        }
        foldPath.reset();
        foldPath.lineTo(edgePointH.x, edgePointH.y);
        foldPath.quadTo(controlPointH.x, controlPointH.y, intersectPointH.x, intersectPointH.y);
        foldPath.lineTo(touchPoint.x, touchPoint.y);
        foldPath.lineTo(intersectPointV.x, intersectPointV.y);
        foldPath.quadTo(controlPointV.x, controlPointV.y, edgePointV.x, edgePointV.y);
        foldPath.lineTo(mViewWidth, mViewHeight);
        foldPath.lineTo(0, mViewHeight);
        foldPath.close();
        return foldPath;
    }

    /**
     * Same outline for a lifted bottom-right corner. From (0,0) it goes down the left edge to
     * edgePointH on the bottom edge, through both curves to edgePointV on the right edge, then to
     * the top-right corner.
     */
    private Path buildFoldPathBottom() {
        if (AndroidInstantRuntime.support($ipChange, "6347")) {
            return (Path) $ipChange.ipc$dispatch("6347", new Object[]{this});
        }
        foldPath.reset();
        foldPath.lineTo(0, mViewHeight);
        foldPath.lineTo(edgePointH.x, edgePointH.y);
        foldPath.quadTo(controlPointH.x, controlPointH.y, intersectPointH.x, intersectPointH.y);
        foldPath.lineTo(touchPoint.x, touchPoint.y);
        foldPath.lineTo(intersectPointV.x, intersectPointV.y);
        foldPath.quadTo(controlPointV.x, controlPointV.y, edgePointV.x, edgePointV.y);
        foldPath.lineTo(mViewWidth, 0);
        foldPath.close();
        return foldPath;
    }

    /**
     * The revealed page fills the view minus the flat-page path and minus the flap polygon.
     * drawFoldShadow runs inside the same save, so its rotation is undone by the restore that
     * follows.
     */
    private void drawBackPage(Canvas canvas, Path targetFoldPath) {
        if (AndroidInstantRuntime.support($ipChange, "6332")) {
            $ipChange.ipc$dispatch("6332", new Object[]{this, canvas, targetFoldPath});
            return;
        }
        if (null != backBitmap && !backBitmap.isRecycled()) {
            canvas.save();

            Path bitmapPath = buildBackClipPath();

            canvas.clipPath(bitmapPath);
            canvas.clipPath(targetFoldPath, Region.Op.DIFFERENCE);
            canvas.clipPath(buildFoldClipPath(), Region.Op.DIFFERENCE);
            canvas.drawBitmap(backBitmap, 0, 0, null);
            drawFoldShadow(canvas);

            canvas.restore();
        }
    }

    /**
     * Shadows the revealed page along the fold line through edgePointH. The strip is a quarter of
     * the touch-to-corner distance wide and one view diagonal long, rotated about edgePointH.
     * Example: touch (600,400) and corner (1000,0) give 565.7/4 ≈ 141 px of width and a rotation
     * of atan2(-400, 400) = -45°.
     */
    private void drawFoldShadow(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "6333")) {
            $ipChange.ipc$dispatch("6333", new Object[]{this, canvas});
            return;
        }
        float lineLength = (float) Math.hypot(touchPoint.x - cornerPoint.x, touchPoint.y - cornerPoint.y);
        float viewDiagonal = (float) Math.hypot(mViewWidth, mViewHeight);
        GradientDrawable shadowDrawable;
        int left, top, right, bottom;
        top = (int) edgePointH.y;
        bottom = (int) (viewDiagonal + edgePointH.y);
        // For UP_DOWN the strip lies right of edgePointH; otherwise it lies left. The reversed
        // gradients keep the dark end at edgePointH in both cases.
        if (mStyle == SlideOrientation.UP_DOWN) {
            shadowDrawable = foldShadowLeft;
            left = (int) edgePointH.x;
            right = (int) (edgePointH.x + (lineLength / 4f));
        } else {
            shadowDrawable = foldShadowRight;
            left = (int) (edgePointH.x - (lineLength / 4f));
            right = (int) edgePointH.x;
        }
        shadowDrawable.setBounds(left, top, right, bottom);
        // The rotation is not restored here; this method relies on drawBackPage's surrounding save
        // and restore.
        canvas.rotate((float) Math.toDegrees(Math.atan2(controlPointH.x - cornerPoint.x, controlPointV.y - cornerPoint.y)), edgePointH.x, edgePointH.y);
        shadowDrawable.draw(canvas);
    }

    /**
     * The full view rectangle, starting from the implicit origin after reset.
     */
    private Path buildBackClipPath() {
        if (AndroidInstantRuntime.support($ipChange, "6354")) {
            return (Path) $ipChange.ipc$dispatch("6354", new Object[]{this});
        }
        cornerClipPath.reset();
        cornerClipPath.lineTo(0, mViewHeight);
        cornerClipPath.lineTo(mViewWidth, mViewHeight);
        cornerClipPath.lineTo(mViewWidth, 0);
        cornerClipPath.close();
        return cornerClipPath;
    }

    /**
     * Paints the back of the lifted page on the flap. The clip is the flap polygon minus the flat
     * page, turningBitmap is reflected across the fold line, a translucent white wash is laid over
     * it, and the edge shadow is added.
     */
    private void drawMirroredBackPage(Canvas canvas, Path targetFoldPath) {
        if (AndroidInstantRuntime.support($ipChange, "6335")) {
            $ipChange.ipc$dispatch("6335", new Object[]{this, canvas, targetFoldPath});
            return;
        }
        if (null != turningBitmap && !turningBitmap.isRecycled()) {
            canvas.save();

            canvas.clipPath(buildFoldClipPath());
            canvas.clipPath(targetFoldPath, Region.Op.DIFFERENCE);

            // (cos, sin) is the unit direction from controlPointH to controlPointV. controlPointH
            // shares the corner's y and controlPointV shares its x, so the two differences are the
            // legs of that segment.
            float lineLength = (float) Math.hypot(cornerPoint.x - controlPointH.x, controlPointV.y - cornerPoint.y);
            float cos = (cornerPoint.x - controlPointH.x) / lineLength;
            float sin = (controlPointV.y - cornerPoint.y) / lineLength;
            // Indexes 0, 1, 3 and 4 form the reflection matrix [[2cos²−1, 2cos·sin], [2cos·sin,
            // 1−2cos²]] across a line through the origin in that direction.
            colorMatrixValues[0] = -(1 - 2 * cos * cos);
            colorMatrixValues[1] = colorMatrixValues[3] = 2 * cos * sin;
            colorMatrixValues[4] = 1 - 2 * cos * cos;
            mMatrix.reset();
            mMatrix.setValues(colorMatrixValues);
            // The pre- and post-translation move the mirror line onto controlPointH. Example:
            // controlPointH (600,0) and controlPointV (1000,400) give cos = sin ≈ 0.707 and
            // entries 0, 1, 1, 0, so (x,y) maps to (y+600, x−600); the corner (1000,0) lands on
            // touchPoint (600,400).
            mMatrix.preTranslate(-controlPointH.x, -controlPointH.y);
            mMatrix.postTranslate(controlPointH.x, controlPointH.y);
            canvas.drawBitmap(turningBitmap, mMatrix, null);

            // White at alpha 200 of 255 over the clipped flap strongly lightens the mirrored
            // content.
            canvas.drawARGB(200, 255, 255, 255);

            drawEdgeShadow(canvas);
            canvas.restore();
        }
    }

    /**
     * Shadows the flap along its fold edge, rotated about edgePointH like the fold shadow. The
     * width is the smaller of the two distances between each control point and its curve's
     * midpoint. Example: edgePointH.x 400, controlPointH.x 600, edgePointV.y 600, controlPointV.y
     * 400 give 100 for both, so an UP_DOWN strip spans x 405 to 501.
     */
    private void drawEdgeShadow(Canvas canvas) {
        if (AndroidInstantRuntime.support($ipChange, "6337")) {
            $ipChange.ipc$dispatch("6337", new Object[]{this, canvas});
            return;
        }
        GradientDrawable shadowDrawable;
        int left, top, right, bottom;
        float viewDiagonal = (float) Math.hypot(mViewWidth, mViewHeight);
        // The int cast applies to the sum before halving, so midX and midY are integer halves.
        int midX = (int) (edgePointH.x + controlPointH.x) / 2;
        int midY = (int) (edgePointV.y + controlPointV.y) / 2;
        float diffX = Math.abs(midX - controlPointH.x);
        float diffY = Math.abs(midY - controlPointV.y);
        float distance = Math.min(diffX, diffY);
        top = (int) edgePointH.y;
        bottom = (int) (viewDiagonal + edgePointH.y);
        if (mStyle == SlideOrientation.UP_DOWN) {
            shadowDrawable = edgeShadowLeft;
            // Subtracting -5 starts the strip 5 px right of edgePointH; the other branch ends it 5
            // px left of edgePointH.
            left = (int) (edgePointH.x - (-5));
            right = (int) (edgePointH.x + distance + 1);
        } else {
            shadowDrawable = edgeShadowRight;
            left = (int) (edgePointH.x - distance - 1);
            right = (int) (edgePointH.x + (-5));
        }
        shadowDrawable.setBounds(left, top, right, bottom);
        // The rotation stays in effect after this method; drawMirroredBackPage's restore undoes
        // it.
        canvas.rotate((float) Math.toDegrees(Math.atan2(controlPointH.x - cornerPoint.x, controlPointV.y - cornerPoint.y)), edgePointH.x, edgePointH.y);
        shadowDrawable.draw(canvas);
    }

    /**
     * A pentagon that approximates the flap: pointA and controlPointHEnd, the curve middles, stand
     * in for the curved edges, joined through intersectPointH, touchPoint and intersectPointV.
     */
    private Path buildFoldClipPath() {
        if (AndroidInstantRuntime.support($ipChange, "6356")) {
            return (Path) $ipChange.ipc$dispatch("6356", new Object[]{this});
        }
        shadowClipPath.reset();
        shadowClipPath.moveTo(pointA.x, pointA.y);
        shadowClipPath.lineTo(controlPointHEnd.x, controlPointHEnd.y);
        shadowClipPath.lineTo(intersectPointH.x, intersectPointH.y);
        shadowClipPath.lineTo(touchPoint.x, touchPoint.y);
        shadowClipPath.lineTo(intersectPointV.x, intersectPointV.y);
        shadowClipPath.close();
        return shadowClipPath;
    }

    /**
     * Returning true consumes the event and false leaves it unhandled. DOWN is recorded, MOVE
     * starts or moves the fold once past the paging slop, and UP/CANCEL finish or undo the turn
     * through autoSlideAfterRelease.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (AndroidInstantRuntime.support($ipChange, "6397")) {
            return (Boolean) $ipChange.ipc$dispatch("6397", new Object[]{this, event});
        }
        if (!mScroller.isFinished()) {//自动滑动过程中，拦截事件处理
            // During a slide, events are swallowed once a DOWN has arrived. Other events with no
            // pending DOWN fall through, so the MOVEs of the drag that started the slide keep
            // retargeting it.
            if (pendingEvent != null || event.getAction() == MotionEvent.ACTION_DOWN) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    pendingEvent = MotionEvent.obtain(event);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    pendingEvent = null;
                }
                Logger2.d("BookPageViewHelper", "dismiss motion event when auto scrolling:" + event.getAction());
                return true;
            }
        }

        // Null means no DOWN was accepted for this gesture, for example one that began while a
        // slide was running, so its remaining events are consumed here.
        if (downEvent == null) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {//down事件未处理，但其它事件(MOVE/UP/CANCEL)来了-拦截事件
                Logger2.d("BookPageViewHelper", "dismiss partial motion event:" + event.getAction());
                return true;
            }
        }
        Logger2.d("BookPageViewHelper", "handle motion event:" + event.getAction());
        // Normal handling from here on, so any stored DOWN from the animation period is dropped.
        pendingEvent = null;
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The DOWN is recorded but not consumed.
                downEvent = MotionEvent.obtain(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                float touchFromX = event.getX();
                float touchFromY = event.getY();
                // Leftward finger motion relative to the DOWN means a turn to the next page.
                boolean isGoLeft = touchFromX < downEvent.getX();
                // The non-short-circuit & evaluates needInterrupt on every MOVE; only a leftward
                // move the controller wants interrupted is left unhandled.
                if (controller.needInterrupt(isGoLeft) & isGoLeft) {
                    return false;
                }

                // Nothing happens until horizontal travel exceeds the platform paging slop; once
                // dragging has started, the slop no longer applies.
                if (Math.abs(touchFromX - downEvent.getX()) <= ViewConfiguration.get(mContext).getScaledPagingTouchSlop()
                        && !isDragging) {
                    break;
                }
                if (!isDragging) {
                    //first time, determine forward or previous.
                    isDragging = determineFoldAndStart(touchFromX, touchFromY);
                } else {
                    // If the entry slide from determineFoldAndStart is still running, it is
                    // retargeted to the finger and lengthened by the X distance/7 ms. Example:
                    // current X 800 and finger at 500 add 42 ms.
                    if (!mScroller.isFinished()) {
                        int currX = mScroller.getCurrX();
                        mScroller.setFinalX((int) touchFromX);
                        mScroller.setFinalY((int) touchFromY);
                        mScroller.extendDuration(Math.abs((int) touchFromX - currX) / 7);
                    } else {
                        //handle ongoing movement.
                        updateFoldPosition(touchFromX, touchFromY);
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                try {
                    if (isDragging) {
                        Logger2.d("BookPageViewHelper", "Turn page event, action up!");
                        // Velocity is in px per second (units 1000) and capped at the maximum
                        // fling speed. A fling is any absolute X velocity at or above the platform
                        // minimum.
                        int pointerId = event.getPointerId(0);
                        int maxFlingVelocity = ViewConfiguration.get(mContext)
                                .getScaledMaximumFlingVelocity();
                        int minFlingVelocity = ViewConfiguration.get(mContext)
                                .getScaledMinimumFlingVelocity();
                        mVelocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                        boolean isFling = (Math.abs(mVelocityTracker.getXVelocity(
                                pointerId)) >= minFlingVelocity);
                        autoSlideAfterRelease(isFling);
                        // The finally block runs even on this return, so downEvent and the
                        // velocity samples are cleared for every UP and CANCEL.
                        isDragging = false;
                        return true;
                    }
                } finally {
                    downEvent = null;
                    mVelocityTracker.clear();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs on the first MOVE past the slop. It picks the style from vertical travel and the turn
     * direction from horizontal travel, then starts a slide that brings the fold from beyond the
     * view edge to the finger. It returns the new isDragging value.
     */
    private boolean determineFoldAndStart(float touchFromX, float touchFromY) {
        if (AndroidInstantRuntime.support($ipChange, "6563")) {
            return (Boolean) $ipChange.ipc$dispatch("6563", new Object[]{this, touchFromX, touchFromY});
        }
        int state = TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
        // Less than 10 px of vertical travel since the DOWN picks HORIZONTAL. Otherwise a downward
        // drag lifts the top corner (UP_DOWN) and an upward drag lifts the bottom corner
        // (DOWN_UP).
        if (Math.abs(downEvent.getY() - touchFromY) < 10) {
            mStyle = SlideOrientation.HORIZONTAL;
        } else if (touchFromY > downEvent.getY()) {//move向底部
            mStyle = SlideOrientation.UP_DOWN;
        } else if (touchFromY < downEvent.getY()) {
            mStyle = SlideOrientation.DOWN_UP;
        }
        // The slide starts at the top edge, the bottom edge or the finger's own height, and at x =
        // ±width. Example: width 1000 and a leftward finger at x 900 start at 1000 and take 100/7
        // = 14 ms.
        PointF start = new PointF();
        PointF end = new PointF(touchFromX, touchFromY);
        if (mStyle == SlideOrientation.UP_DOWN) {
            start.y = 0;
        } else if (mStyle == SlideOrientation.DOWN_UP) {
            start.y = mViewHeight;
        } else {
            start.y = end.y;
        }
        // Rightward motion turns back. The start at -width makes the previous page's fold travel
        // in from the left.
        if (touchFromX > downEvent.getX()) {//move向右
            state = turnPreviousDetected(false);
            if (TurnPageDetectedResult.NORMAL_TURN_ACTION == state) {
                isTurningForward = false;
                start.x = -mViewWidth;
                startAutoSlide(start, end);
                return true;
            }
        } else {//move向左
            state = turnNextDetected(false);
            if (TurnPageDetectedResult.NORMAL_TURN_ACTION == state) {
                isTurningForward = true;
                start.x = mViewWidth;
                startAutoSlide(start, end);
                return true;
            }
        }
        // NO_NEXT_PAGE and NO_PREVIOUS_PAGE still return true, so the gesture counts as a drag and
        // its UP is consumed. autoSlideAfterRelease then finds the bitmaps cleared and does
        // nothing.
        return state != TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
    }

    //验证是否存在并短暂锁等待获得，相应的backBitmap和turningBitmap
    private @TurnPageDetectedResult
    int turnNextDetected(boolean immediately) {
        if (AndroidInstantRuntime.support($ipChange, "6480")) {
            return (Integer) $ipChange.ipc$dispatch("6480", new Object[]{this, immediately});
        }
        // Decides whether a turn to the next page can start now. It checks player state and page
        // readiness, waits briefly under the pageBitmaps monitor for real bitmaps, and loads
        // turningBitmap, frontBitmap and backBitmap. It returns NORMAL_TURN_ACTION only when all
        // of these succeed.
        boolean hasNext = true;
        boolean isPrepared = false;
        if (controller != null && controller.getPlayer() != null) {
            PlayerModel playerModel = controller.getPlayer().getPlayerModel();
            // The target is the current page index + 1; a target equal to the page count means
            // there is no next page.
            int target = playerModel.currentPageIndex + 1;
            isPrepared = playerModel != null && playerModel.isValidPageIndex(target) && playerModel.isPageReady(target);
            hasNext = target < playerModel.getPageCount();
            //state 1: the player is preparing
            boolean isPreparing = controller.getPlayer().getState() == 1;
            if (isPreparing) {//check whether loading
                Logger2.w("BookPageViewHelper", "turnNextDetected isPreparing=true,ignore");
                return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
            }
            // Whenever a next page exists, a loading or no-loading event is posted depending on
            // whether that page is ready.
            if (hasNext) {
                if (isPrepared) {
                    controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_no_loading"));
                } else {
                    controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_loading"));
                }
            }
        }

        // No next page: the listener hears noNextPage with the caller's immediately flag, and the
        // turn bitmaps are cleared, which also stops fold updates and auto slides.
        if (!hasNext) {//no next page
            if (turnPageListener != null) {
                turnPageListener.noNextPage(immediately);
            }
            turningBitmap = backBitmap = frontBitmap = null;
            return TurnPageDetectedResult.NO_NEXT_PAGE;
        }
        if (isPrepared) {//预加载好
            synchronized (pageBitmaps) {
                // Slot 1 holds the page being turned and slot 2 the page beneath. If either still
                // holds the placeholder, the thread waits up to 5 ms for setBitmaps.
                if (placeholderBitmap == pageBitmaps[BackPageType_FOR_NEXT] || placeholderBitmap == pageBitmaps[FrontPage_FOR_NEXT]) {
                    waitForBitmaps();
                }
                if (placeholderBitmap != pageBitmaps[BackPageType_FOR_NEXT] && placeholderBitmap != pageBitmaps[FrontPage_FOR_NEXT]) {
                    // Empty or recycled slots after the wait: the bitmaps are cleared, the
                    // listener's turnedToNext is called with immediately, and no slide starts.
                    if ((pageBitmaps[BackPageType_FOR_NEXT] == null || pageBitmaps[FrontPage_FOR_NEXT] == null
                            || pageBitmaps[BackPageType_FOR_NEXT].isRecycled()
                            || pageBitmaps[FrontPage_FOR_NEXT].isRecycled())) {
                        turningBitmap = backBitmap = frontBitmap = null;
                        if (turnPageListener != null) {
                            turnPageListener.turnedToNext(immediately);
                        }
                        return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
                    }
                    // turningBitmap and frontBitmap share slot 1, so the flap shows a mirror image
                    // of the same page.
                    turningBitmap = pageBitmaps[FrontPage_FOR_NEXT];
                    backBitmap = pageBitmaps[BackPageType_FOR_NEXT];
                    frontBitmap = turningBitmap;
                    // Posted rather than called, so the listener runs on the main thread after
                    // this detection returns.
                    mUIHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "6186")) {
                                $ipChange.ipc$dispatch("6186", new Object[]{this});
                                return;
                            }
                            if (turnPageListener != null) {
                                turnPageListener.turnPageActionDetected(true);
                            }
                        }
                    });
                    return TurnPageDetectedResult.NORMAL_TURN_ACTION;
                }
                // The placeholder was still present after the 5 ms wait.
                return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
            }
        } else {
            // Not ready: the player is asked to load the next page and this attempt is declined; a
            // later MOVE or play call tries again.
            if (controller != null && controller.getPlayer() != null) {
                controller.getPlayer().loadNewPage(controller.getPlayer().getPlayerModel().currentPageIndex + 1);
            }
            return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
        }
    }

    //验证是否存在并短暂锁等待获得，相应的backBitmap和turningBitmap
    private @TurnPageDetectedResult
    int turnPreviousDetected(boolean immediately) {
        if (AndroidInstantRuntime.support($ipChange, "6590")) {
            return (Integer) $ipChange.ipc$dispatch("6590", new Object[]{this, immediately});
        }
        // Mirror of turnNextDetected for the previous page. The target is the current index - 1,
        // and there is no previous page when it drops below 0. Slot 0 is the page being turned in
        // and slot 1 the page beneath it.
        boolean hasPrevious = true;
        boolean isPrepared = false;
        if (controller != null && controller.getPlayer() != null) {
            PlayerModel playerModel = controller.getPlayer().getPlayerModel();
            int target = playerModel.currentPageIndex - 1;
            isPrepared = playerModel != null && playerModel.isValidPageIndex(target) && playerModel.isPageReady(target);
            hasPrevious = target >= 0;
            //state 1: the player is preparing
            boolean isPreparing = controller.getPlayer().getState() == 1;
            if (isPreparing) {//check whether loading
                Logger2.w("BookPageViewHelper", "turnPreviousDetected isPreparing=true,ignore");
                return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
            }
            if (hasPrevious) {
                if (isPrepared) {
                    controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_no_loading"));
                } else {
                    controller.getPlayer().getPlayerContext().getEventBus().post(new Event("kubus://pb_player/notification/turn_page_loading"));
                }
            }
        }

        if (!hasPrevious) {//no previous page
            if (turnPageListener != null) {
                turnPageListener.noPreviousPage(immediately);
            }
            turningBitmap = backBitmap = frontBitmap = null;
            return TurnPageDetectedResult.NO_PREVIOUS_PAGE;
        }
        if (isPrepared) {//预加载好
            synchronized (pageBitmaps) {
                if (placeholderBitmap == pageBitmaps[TurningPage_FOR_PREVIOUS] || placeholderBitmap == pageBitmaps[FrontPage_FOR_PREVIOUS]) {
                    waitForBitmaps();
                }
                if (placeholderBitmap != pageBitmaps[TurningPage_FOR_PREVIOUS] && placeholderBitmap != pageBitmaps[FrontPage_FOR_PREVIOUS]) {
                    if ((pageBitmaps[TurningPage_FOR_PREVIOUS] == null || pageBitmaps[FrontPage_FOR_PREVIOUS] == null
                            || pageBitmaps[TurningPage_FOR_PREVIOUS].isRecycled()
                            || pageBitmaps[FrontPage_FOR_PREVIOUS].isRecycled())) {
                        // Empty or recycled slots: the bitmaps are cleared and the listener's
                        // turnedToPrevious is called with immediately, with no slide.
                        turningBitmap = backBitmap = frontBitmap = null;
                        if (turnPageListener != null) {
                            turnPageListener.turnedToPrevious(immediately);
                        }
                        return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
                    }
                    turningBitmap = pageBitmaps[TurningPage_FOR_PREVIOUS];
                    backBitmap = pageBitmaps[FrontPage_FOR_PREVIOUS];
                    frontBitmap = turningBitmap;
                    mUIHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "6191")) {
                                $ipChange.ipc$dispatch("6191", new Object[]{this});
                                return;
                            }
                            if (turnPageListener != null) {
                                turnPageListener.turnPageActionDetected(false);
                            }
                        }
                    });
                    return TurnPageDetectedResult.NORMAL_TURN_ACTION;
                }
                return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
            }
        } else {
            if (controller != null && controller.getPlayer() != null) {
                controller.getPlayer().loadNewPage(controller.getPlayer().getPlayerModel().currentPageIndex - 1);
            }
            return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
        }
    }

    /**
     * Indexes into pageBitmaps: a next-page turn uses slots 1 and 2, a previous-page turn slots 0
     * and 1, so slot 1 serves both directions.
     */
    private static final int FrontPage_FOR_NEXT = 1;

    private static final int BackPageType_FOR_NEXT = 2;

    private static final int TurningPage_FOR_PREVIOUS = 0;

    private static final int FrontPage_FOR_PREVIOUS = 1;

    /**
     * Callers must hold the pageBitmaps monitor, as both detection methods do, or wait throws
     * IllegalMonitorStateException. The wait releases the lock for at most 5 ms so setBitmaps can
     * fill the slots and notify. A timeout just returns and an interrupt is logged; either way the
     * caller rechecks the slots.
     */
    private void waitForBitmaps() {
        if (AndroidInstantRuntime.support($ipChange, "6596")) {
            $ipChange.ipc$dispatch("6596", new Object[]{this});
            return;
        }
        try {
            pageBitmaps.wait(5);
        } catch (InterruptedException e) {
            Logger2.e(e.getMessage());
        }
    }

    /**
     * Chooses where the fold goes after the finger lifts: off the far edge to complete the turn,
     * or back to the start edge to cancel it. Only the completing case sets onTurnEndAction.
     */
    private void autoSlideAfterRelease(boolean isFling) {
        if (AndroidInstantRuntime.support($ipChange, "6297")) {
            $ipChange.ipc$dispatch("6297", new Object[]{this, isFling});
            return;
        }
        if (frontBitmap == null || backBitmap == null || turningBitmap == null) {
            Logger2.d("BookPageViewHelper", "Have not next or previous page, cannot auto slide.");
        } else {
            onTurnEndAction = null;
            PointF end = new PointF();
            // UP_DOWN ends on the top edge; every other style ends on the bottom edge.
            if (mStyle == SlideOrientation.UP_DOWN) {
                end.y = 0;
            } else {
                end.y = mViewHeight;
            }
            if (isTurningForward) {//turn page forward
                // A forward turn completes if the fold passed the middle or the release was a
                // fling. Example: width 1000, release at x 600 with no fling returns the fold to
                // 1000 and reports nothing.
                if (touchPoint.x < mViewWidth / 2 || isFling) {
                    end.x = -mViewWidth;
                    onTurnEndAction = new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "6194")) {
                                $ipChange.ipc$dispatch("6194", new Object[]{this});
                                return;
                            }
                            if (turnPageListener != null) {
                                turnPageListener.turnedToNext(false);
                            }
                        }
                    };
                } else {
                    end.x = mViewWidth;
                }
            } else {//turn page previous
                if (touchPoint.x > mViewWidth / 2 || isFling) {
                    end.x = mViewWidth;
                    onTurnEndAction = new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "6198")) {
                                $ipChange.ipc$dispatch("6198", new Object[]{this});
                                return;
                            }
                            if (turnPageListener != null) {
                                turnPageListener.turnedToPrevious(false);
                            }
                        }
                    };
                } else {
                    end.x = -mViewWidth;
                }

            }
            // A slide that is still running is retargeted instead of restarted, keeping its
            // progress.
            if (!mScroller.isFinished()) {
                int currX = mScroller.getCurrX();
                mScroller.setFinalX((int) end.x);
                mScroller.setFinalY((int) end.y);
                mScroller.extendDuration(Math.abs((int) end.x - currX) / 7);
            } else {
                startAutoSlide(touchPoint, end);
            }
        }
    }

    /**
     * Duration is |dx|/7 ms. Example: from x 600 to -1000 takes 1600/7 = 228 ms.
     */
    private void startAutoSlide(PointF start, PointF end) {
        if (AndroidInstantRuntime.support($ipChange, "6295")) {
            $ipChange.ipc$dispatch("6295", new Object[]{this, start, end});
            return;
        }
        startScrollAnimation(start, end, Math.abs((int) (end.x - start.x)) / 7);
    }

    /**
     * Coordinates are truncated to int for the Scroller. The invalidate schedules a frame so
     * computeScroll can start advancing the fold.
     */
    private void startScrollAnimation(PointF start, PointF end, int duration) {
        if (AndroidInstantRuntime.support($ipChange, "6296")) {
            $ipChange.ipc$dispatch("6296", new Object[]{this, start, end, duration});
            return;
        }
        int dx = (int) (end.x - start.x);
        int dy = (int) (end.y - start.y);
        Logger2.d("BookPageViewHelper", "Start auto slide, from " + start + " to " + end + " and invalidate.");
        mScroller.startScroll((int) start.x, (int) start.y, dx, dy, duration);
        hostView.invalidate();
    }

    @Override
    public void computeScroll() {
        if (AndroidInstantRuntime.support($ipChange, "6307")) {
            $ipChange.ipc$dispatch("6307", new Object[]{this});
            return;
        }
        // Each frame moves the fold to the scroller's current position. At the final position with
        // no finger down, the fold is drawn there once more, and a posted task resets the
        // sentinel, runs and clears onTurnEndAction, and invalidates so the next onDraw draws
        // nothing. If a finger is still down, the fold stays at the end point and the drag
        // continues.
        if (mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();
            if (mScroller.getFinalX() == x && mScroller.getFinalY() == y) {
                Logger2.d("BookPageViewHelper", "computeScroll end!");
                if (downEvent == null) {
                    updateFoldPosition(x, y);
                    mUIHandler.post(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            if (AndroidInstantRuntime.support($ipChange, "6201")) {
                                $ipChange.ipc$dispatch("6201", new Object[]{this});
                                return;
                            }
                            Logger2.d("BookPageViewHelper", "invalidate for reset");
                            touchPoint.x = Float.MIN_VALUE;
                            touchPoint.y = Float.MIN_VALUE;
                            if (onTurnEndAction != null) {
                                onTurnEndAction.run();
                                onTurnEndAction = null;
                            }
                            hostView.invalidate();
                        }
                    });
                } else {
                    updateFoldPosition(x, y);
                }
            } else {
                updateFoldPosition(x, y);
            }
        }
    }

    /**
     * Clamps the touch point, picks the lifted corner from mStyle, recomputes the fold geometry
     * and invalidates the host. It returns at once while any turn bitmap is null.
     */
    private void updateFoldPosition(float touchFromX, float touchFromY) {
        if (AndroidInstantRuntime.support($ipChange, "6478")) {
            $ipChange.ipc$dispatch("6478", new Object[]{this, touchFromX, touchFromY});
            return;
        }
        if (frontBitmap == null || backBitmap == null || turningBitmap == null) {
            return;
        }
        PointF touch = new PointF(touchFromX, touchFromY);
        // Keeps the touch point off the view's borders. Example: width 1000 and touchFromX 1000
        // give 999, and touchFromX 0 gives 1.
        touchPoint.x = (touchFromX == 0 ? 1 : (touchFromX == mViewWidth ? mViewWidth - 1 : touchFromX));
        touchPoint.y = (touchFromY == 0 ? 1 : (touchFromY == mViewHeight ? mViewHeight - 1 : touchFromY));
        switch (mStyle) {
            // UP_DOWN lifts the top-right corner.
            case SlideOrientation.UP_DOWN:
                cornerPoint.x = mViewWidth;
                cornerPoint.y = 0;
                calculateFoldGeometry(touchPoint, cornerPoint);
                // computeMidpointX returns the x that edgePointH would take for the unclamped
                // touch. When it is negative the curve would begin left of the view, so
                // adjustTouchPoint pulls touchPoint toward the corner and the geometry is computed
                // again.
                if (touchPoint.x >= 0 && (computeMidpointX(touch, cornerPoint) < 0)) {
                    adjustTouchPoint();
                    calculateFoldGeometry(touchPoint, cornerPoint);
                }
                break;
            case SlideOrientation.HORIZONTAL:
                // HORIZONTAL pins the touch to the bottom edge, which makes the fold almost
                // vertical. Example: 1000x1600 view, touch x 600 put controlPointH at (800,1600),
                // controlPointV.y at -38400 and edgePointH.x at 700.
                touchPoint.y = mViewHeight;
                cornerPoint.x = mViewWidth;
                cornerPoint.y = mViewHeight;
                calculateFoldGeometry(touchPoint, cornerPoint);
                break;
            case SlideOrientation.DOWN_UP:
                cornerPoint.x = mViewWidth;
                cornerPoint.y = mViewHeight;
                calculateFoldGeometry(touchPoint, cornerPoint);
                // Same correction for the bottom-right corner, except that touchPoint.x must be
                // strictly positive.
                if (touchPoint.x > 0 && (computeMidpointX(touch, cornerPoint) < 0)) {
                    adjustTouchPoint();
                    calculateFoldGeometry(touchPoint, cornerPoint);
                }
            default:
                break;
        }

        Logger2.d("BookPageViewHelper", "invalidate for A point at :" + touch);
        hostView.invalidate();
    }

    /**
     * Works from the perpendicular bisector of touch and corner. Example: corner (1000,0) and
     * touch (600,400) give midPoint (800,200), controlPointH (600,0), controlPointV (1000,400),
     * edgePointH (400,0) and edgePointV (1000,600).
     */
    private void calculateFoldGeometry(PointF touchPoint, PointF cornerPoint) {
        if (AndroidInstantRuntime.support($ipChange, "6305")) {
            $ipChange.ipc$dispatch("6305", new Object[]{this, touchPoint, cornerPoint});
            return;
        }
        midPoint.x = (touchPoint.x + cornerPoint.x) / 2.0f;
        midPoint.y = (touchPoint.y + cornerPoint.y) / 2.0f;

        // 800 − (0−200)² / (1000−800) = 600 in the example. A zero denominator is replaced by 1
        // instead of dividing by zero.
        controlPointH.x = midPoint.x - (cornerPoint.y - midPoint.y) * (cornerPoint.y - midPoint.y)
                / ((cornerPoint.x - midPoint.x == 0) ? 1 : (cornerPoint.x - midPoint.x));
        controlPointH.y = cornerPoint.y;

        controlPointV.x = cornerPoint.x;
        controlPointV.y = midPoint.y - (cornerPoint.x - midPoint.x) * (cornerPoint.x - midPoint.x)
                / ((cornerPoint.y - midPoint.y == 0) ? 1 : (cornerPoint.y - midPoint.y));

        // Each edge point lies half the control point's distance from the corner beyond that
        // control point: 600 − (1000−600)/2 = 400.
        edgePointH.x = controlPointH.x - (cornerPoint.x - controlPointH.x) / 2;
        edgePointH.y = cornerPoint.y;

        edgePointV.x = cornerPoint.x;
        edgePointV.y = controlPointV.y - (cornerPoint.y - controlPointV.y) / 2;

        // Each curve ends where the line from touchPoint to its control point crosses the line
        // joining the two edge points.
        intersectPointH = intersectLines(touchPoint, controlPointH, edgePointH, edgePointV);
        intersectPointV = intersectLines(touchPoint, controlPointV, edgePointH, edgePointV);

        // (P0 + 2P1 + P2)/4 is the point at t = 0.5 on the quadratic Bezier from edge point
        // through control point to intersection point.
        controlPointHEnd.x = (edgePointH.x + 2f * controlPointH.x + intersectPointH.x) / 4;
        controlPointHEnd.y = (edgePointH.y + 2f * controlPointH.y + intersectPointH.y) / 4;

        pointA.x = (edgePointV.x + 2f * controlPointV.x + intersectPointV.x) / 4;
        pointA.y = (edgePointV.y + 2f * controlPointV.y + intersectPointV.y) / 4;

        //distance from controlPointHEnd / pointA to the lines through touchPoint and the control points.
        float temp;
        // Distance from a curve middle to the line through touchPoint and that curve's control
        // point, taken from the line equation as |Ax + By + C| / √(A² + B²).
        temp = (touchPoint.y - controlPointH.y) * controlPointHEnd.x + (controlPointH.x - touchPoint.x) * controlPointHEnd.y + (touchPoint.x * controlPointH.y - controlPointH.x * touchPoint.y);
        foldWidthH = Math.abs(temp / (float) Math.hypot(touchPoint.y - controlPointH.y, controlPointH.x - touchPoint.x));
        temp = (touchPoint.y - controlPointV.y) * pointA.x + (controlPointV.x - touchPoint.x) * pointA.y + (touchPoint.x * controlPointV.y - controlPointV.x * touchPoint.y);
        foldWidthV = Math.abs(temp / (float) Math.hypot(touchPoint.y - controlPointV.y, controlPointV.x - touchPoint.x));
    }

    //intersection of line p1-p2 with line p3-p4.
    private PointF intersectLines(PointF p1, PointF p2, PointF p3, PointF p4) {
        if (AndroidInstantRuntime.support($ipChange, "6338")) {
            return (PointF) $ipChange.ipc$dispatch("6338", new Object[]{this, p1, p2, p3, p4});
        }
        float x1 = p1.x, y1 = p1.y, x2 = p2.x, y2 = p2.y;
        float x3 = p3.x, y3 = p3.y, x4 = p4.x, y4 = p4.y;
        float dx34 = (x3 - x4);
        float dy12 = (y1 - y2);
        float dx12 = (x1 - x2);
        float dy34 = (y3 - y4);
        float div = dx34 * dy12 - dx12 * dy34;
        float dx3443 = x3 * y4 - x4 * y3;
        float dx1234 = x1 * y2 - x2 * y1;
        float x = (dx12 * dx3443 - dx34 * dx1234) / (div == 0 ? 1 : div);
        float y = (dy12 * dx3443 - dx1234 * dy34) / (div != 0 ? div : 1);
        return (new PointF(x, y));
    }

    /**
     * Scales the touch toward the corner so edgePointH lands on x 0. Example: width 1000, corner
     * (1000,0), touch (100,900), edgePointH.x -350 give newDiffX = 1000·900/1350 ≈ 666.7. The
     * touch becomes (333.3, 666.7), and recomputing moves edgePointH to x 0.
     */
    private void adjustTouchPoint() {
        if (AndroidInstantRuntime.support($ipChange, "6298")) {
            $ipChange.ipc$dispatch("6298", new Object[]{this});
            return;
        }
        float xCutViewEdgeH = mViewWidth - edgePointH.x;
        float diffX = Math.abs(cornerPoint.x - touchPoint.x);
        float newDiffX = mViewWidth * diffX / (xCutViewEdgeH == 0 ? 1 : xCutViewEdgeH);
        touchPoint.x = Math.abs(cornerPoint.x - newDiffX);
        // Scales the y distance by the same ratio, keeping the touch on its line to the corner;
        // touchPoint.y has not been changed yet at this point.
        float newDiffY = newDiffX * Math.abs(cornerPoint.y - touchPoint.y) / (diffX == 0 ? 1 : diffX);
        touchPoint.y = Math.abs(cornerPoint.y - newDiffY);
    }

    /**
     * Repeats the first steps of calculateFoldGeometry on local points, so the fields stay
     * untouched, and returns edgePointH's x. Example: corner (1000,0) and touch (100,900) give
     * controlPointH.x 100 and a result of -350.
     */
    private float computeMidpointX(PointF touchPoint, PointF cornerPoint) {
        if (AndroidInstantRuntime.support($ipChange, "6300")) {
            return (Float) $ipChange.ipc$dispatch("6300", new Object[]{this, touchPoint, cornerPoint});
        }
        PointF midPoint = new PointF();
        PointF controlPointH = new PointF();

        midPoint.x = (touchPoint.x + cornerPoint.x) / 2.0f;
        midPoint.y = (touchPoint.y + cornerPoint.y) / 2.0f;

        controlPointH.x = midPoint.x - (cornerPoint.y - midPoint.y) * (cornerPoint.y - midPoint.y)
                / ((cornerPoint.x - midPoint.x == 0) ? 1 : (cornerPoint.x - midPoint.x));
        controlPointH.y = cornerPoint.y;

        float edgeH = controlPointH.x - (cornerPoint.x - controlPointH.x) / 2;
        return edgeH;
    }

    @Override
    public void onDetachedFromWindow() {
        if (AndroidInstantRuntime.support($ipChange, "6366")) {
            $ipChange.ipc$dispatch("6366", new Object[]{this});
            return;
        }
        // Drops every posted callback, including a pending end-of-turn reset and its listener
        // call, and recycles the velocity tracker; onTouchEvent obtains a new one if touches
        // arrive later.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    @Override
    public void setNoNextPage(boolean noNext) {
        if (AndroidInstantRuntime.support($ipChange, "6437")) {
            $ipChange.ipc$dispatch("6437", new Object[]{this, noNext});
        }
    }

    @Override
    public void setNoPreviousPage(boolean noPrevious) {
        if (AndroidInstantRuntime.support($ipChange, "6469")) {
            $ipChange.ipc$dispatch("6469", new Object[]{this, noPrevious});
        }
    }

    /**
     * Only NORMAL_TURN_ACTION starts an animation. determineFoldAndStart treats the two no-page
     * results as a handled gesture and IGNORE_WAITING_BITMAP as a reason to try again on a later
     * MOVE.
     */
    private @interface TurnPageDetectedResult {
        // still waiting for the animation bitmaps.
        int IGNORE_WAITING_BITMAP = 0;

        //there is no next page.
        int NO_NEXT_PAGE = 1;

        //there is no previous page.
        int NO_PREVIOUS_PAGE = 2;

        //turn page info is getting success.
        int NORMAL_TURN_ACTION = 3;
    }

    /**
     * updateFoldPosition maps UP_DOWN to the top-right corner, and DOWN_UP and HORIZONTAL to the
     * bottom-right corner; HORIZONTAL also pins the touch to the bottom edge.
     */
    private @interface SlideOrientation {
        //slide the finger horizontal.
        int HORIZONTAL = 0;
        //touch moving downward.
        int UP_DOWN = 1;
        //touch moving upward.
        int DOWN_UP = 2;
    }
}
