/*
 * Renders a page-curl turn for a host view through the overridden methods that receive size
 * changes, touch events, computeScroll and draw calls, and reports results to a PageTurnListener.
 * Three bitmaps in pageBitmaps feed the turn: checkNextPage and checkPreviousPage pick
 * currentPage, flipPage and underPage from them before any slide starts. A drag, or a
 * turnNext/turnPrevious call, starts the Scroller. Each drag move or scroller step passes a touch
 * point to updateDragPoint, which rebuilds the fold geometry in computeFoldGeometry and
 * invalidates the view. drawPageTurn then paints the current page, the mirrored back of the
 * turning page and the page beneath, each clipped by paths built from that geometry. When a slide
 * ends with no finger down, the touch point returns to its Float.MIN_VALUE sentinel and a stored
 * callback reports the finished turn.
 */
package com.youku.pbplayer.core.ui.animator;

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

import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.listener.PageTurnListener;

public class BookPageViewHelper implements PageTurnRenderer {

    private static final String TAG = BookPageViewHelper.class.getSimpleName();

    private int viewWidth;// 视图宽

    private int viewHeight;// 视图高

    /**
     * The view that is invalidated after each geometry update and at the start of each slide;
     * nothing is drawn into it directly.
     */
    private View view;

    /**
     * Float.MIN_VALUE in both coordinates is the no-animation sentinel; drawPageTurn draws nothing
     * while it is set.
     */
    private PointF touchPoint;// 触屏点坐标

    /**
     * updateDragPoint sets this to (viewWidth, 0) for UP_DOWN and to (viewWidth, viewHeight)
     * otherwise, and drawPageTurn picks its outline from these two values.
     */
    private PointF cornerPoint;// 触屏点所在一侧的页脚点坐标（只用于翻页的整体效果绘制）。

    private PointF midPoint; // 触屏点与页脚点的中点，理论上的中点。

    /**
     * Both control points lie on the perpendicular bisector of the touch point and the corner, so
     * the line through them is the fold line that drawFlipPage uses as its mirror axis.
     */
    private PointF controlPoint; // 水平边上的贝塞尔曲线控制点

    private PointF verticalControlPoint; // 垂直边上的贝塞尔曲线控制点

    private PointF bottomAnchorPoint;// 水平边上贝塞尔曲线的起点

    private PointF rightAnchorPoint; // 垂直边上贝塞尔曲线的起点

    private PointF bottomCurvePoint; // 水平边上贝塞尔曲线的终点

    private PointF rightCurvePoint; // 垂直边上贝塞尔曲线的终点

    private PointF bottomFoldPoint; // 水平边上贝塞尔曲线的中点

    private PointF rightFoldPoint; // 垂直边上贝塞尔曲线的中点

    private GradientDrawable backShadow; // 翻页阴影（只用于翻页的整体效果绘制）。

    private Matrix mMatrix;// 对flipPage操作的矩阵

    /**
     * drawFlipPage rewrites only entries 0, 1, 3 and 4, so the translation entries stay 0 and the
     * last entry stays 1 from init, keeping the matrix affine.
     */
    private float[] matrixValues;// martrix数组

    private Paint debugPaint;

    /**
     * A shared 1×1 marker compared by reference in checkNextPage and checkPreviousPage; a slot
     * holding it causes a short wait and, if it is still there afterwards, the turn is ignored.
     */
    public static final Bitmap placeholderBitmap = Bitmap.createBitmap(1, 1,
            Bitmap.Config.RGB_565);

    /**
     * NORMAL_TURN_ACTION means the needed bitmaps were present and the page fields were filled;
     * the NO_ values mean the neighbour slot was null; IGNORE_WAITING_BITMAP means a placeholder
     * was still present after the wait.
     */
    private @interface TurnPageDetectedResult {

        int NO_PREVIOUS_PAGE = 2;

        int NO_NEXT_PAGE = 1;

        int IGNORE_WAITING_BITMAP = 0;

        int NORMAL_TURN_ACTION = 3;
    }

    /**
     * Selects the folding corner: HORIZONTAL and DOWN_UP fold the bottom-right corner and UP_DOWN
     * folds the top-right one. decideTurnDirection picks the style from vertical finger movement,
     * while turnNext and turnPrevious both set DOWN_UP.
     */
    private @interface SlideOrientation {

        int DOWN_UP = 2;

        int UP_DOWN = 1;

        int HORIZONTAL = 0;
    }

    /**
     * 当前所处的样式<br>
     * 0为左右滑<br>
     * 1为向下滑，右上角下翻<br>
     * 2为向上滑，右下角上翻<br>
     */
    private @SlideOrientation int mStyle = SlideOrientation.HORIZONTAL;

    private Context mContext;

    private VelocityTracker mVelocityTracker;

    /**
     * A copy of the ACTION_DOWN event for the gesture in progress, null between gestures;
     * onTouchEvent uses it to drop stray events, and computeScroll uses it to tell whether a
     * finger is still down.
     */
    private MotionEvent downEvent;

    /**
     * Set from decideTurnDirection's result and cleared on release or cancel; while it is true,
     * turnNext and turnPrevious are ignored.
     */
    private boolean isDragging;

    /**
     * Holds a DOWN that arrived during a running slide; while it is non-null, the rest of that
     * gesture is swallowed until UP clears it.
     */
    private MotionEvent pendingEvent;

    /**
     * checkNextPage turns slot 1 over slot 2, and checkPreviousPage turns slot 0 over slot 1. The
     * array object is never replaced, so it also serves as the monitor that setBitmaps notifies
     * and the check methods wait on.
     */
    private volatile Bitmap[] pageBitmaps = new Bitmap[3];

    //底部的图片
    private Bitmap underPage;

    //顶部的图片
    private Bitmap flipPage;

    /**
     * When set, this is the same bitmap as flipPage; it is drawn clipped to the unfolded page
     * area, while flipPage supplies the mirrored back side.
     */
    private Bitmap currentPage;

    /**
     * Its linear interpolation moves the simulated touch point at a constant speed; its current
     * x/y is the touch point during automatic slides.
     */
    private Scroller mScroller;

    /**
     * Bound to the main looper; listener callbacks and the end-of-slide reset are posted here.
     */
    private Handler mUIHandler;

    /**
     * foldWidth and cornerFoldWidth are the distances from the two curve midpoints to the lines
     * running from the touch point to each control point; computeFoldGeometry recomputes them, and
     * they set the edge shadow widths.
     */
    private float foldWidth = 0;

    private float cornerFoldWidth = 0;

    /**
     * The tracker obtained here is recycled in onDetachedFromWindow; onTouchEvent obtains a new
     * one if it finds it null.
     */
    public BookPageViewHelper(Context context, View scrollableView) {
        this.view = scrollableView;
        this.mContext = context;
        this.mVelocityTracker = VelocityTracker.obtain();
        this.mUIHandler = new Handler(Looper.getMainLooper());
        init(context);
    }

    /**
     * Geometry points and paths are allocated once and mutated on each frame, except
     * bottomCurvePoint and rightCurvePoint, which computeFoldGeometry replaces with new objects
     * from intersect.
     */
    private void init(Context context) {
        touchPoint = new PointF();
        cornerPoint = new PointF();
        midPoint = new PointF();
        controlPoint = new PointF();
        verticalControlPoint = new PointF();
        bottomAnchorPoint = new PointF();
        rightAnchorPoint = new PointF();
        bottomCurvePoint = new PointF();
        rightCurvePoint = new PointF();
        bottomFoldPoint = new PointF();
        rightFoldPoint = new PointF();
        pagePath = new Path();
        screenPath = new Path();
        foldPath = new Path();
        mScroller = new Scroller(context, new LinearInterpolator());
        mMatrix = new Matrix();
        matrixValues = new float[]{0, 0, 0, 0, 0, 0, 0, 0, 1.0f};
        initDrawables();
        debugPaint = new Paint();
        debugPaint.setColor(Color.RED);
        debugPaint.setTextSize(25f);
        debugPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * Each shadow is a linear gradient between transparent and half-opaque black (alpha 0x80). The
     * members of each pair differ only in direction, so the dark side can face either way
     * depending on the fold style.
     */
    private void initDrawables() {
        // 页面边缘翻开时的阴影（柔化）效果。
        int[] colors = {0x00000000, 0x80000000};
        leftEdgeShadow = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        leftEdgeShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        rightEdgeShadow = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colors);
        rightEdgeShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        colors = new int[]{0x80000000, 0x00000000, 0x00000000};
        downShadow = new GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, colors);
        downShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        upShadow = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, colors);
        upShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // 初始化翻页的阴影效果。
        colors = new int[]{0x00000000, 0x80000000};
        backShadow = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        backShadow.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // 初始化折叠效果的阴影。
        colors = new int[]{0x80000000, 0x00000000};
        foldShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        foldShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        foldShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colors);
        foldShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        // 初始化折叠效果底边的的阴影。
        colors = new int[]{0x00000000, 0x80000000};
        cornerShadowLeft = new GradientDrawable(
                GradientDrawable.Orientation.LEFT_RIGHT, colors);
        cornerShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        cornerShadowRight = new GradientDrawable(
                GradientDrawable.Orientation.RIGHT_LEFT, colors);
        cornerShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
    }

    /**
     * Reports a completed turn: computeScroll runs it on the main thread once a slide ends with no
     * finger down, then clears it. autoTurnPage clears it before deciding, so a slide that falls
     * back reports nothing.
     */
    private Runnable pendingTurnAction;

    /**
     * Ignored while a drag or slide is running. On success it slides the corner from (viewWidth,
     * viewHeight) to (-viewWidth, viewHeight/2) over 400 ms, and the stored callback reports
     * onNextPageTurned(true) at the end. fromUser is forwarded to onNoNextPage when there is no
     * next page.
     */
    @Override
    public void turnNext(boolean fromUser) {
        if (isDragging || !mScroller.isFinished()) return;
        int result = checkNextPage(fromUser);

        if (TurnPageDetectedResult.NORMAL_TURN_ACTION == result) {
            PointF point1 = new PointF();
            PointF point2 = new PointF();
            point1.x = viewWidth;
            point1.y = viewHeight;
            point2.x = -viewWidth;
            // The cast truncates, so a height of 1921 gives a y of 960.
            point2.y = (int) (viewHeight * 0.5);
            pendingTurnAction = new Runnable() {
                @Override
                public void run() {
                    if (BookPageViewHelper.this.pageTurnListener != null) {
                        BookPageViewHelper.this.pageTurnListener.onNextPageTurned(true);
                    }
                }
            };
            // DOWN_UP makes updateDragPoint fold the bottom-right corner, which matches the start
            // point.
            mStyle = SlideOrientation.DOWN_UP;
            startAutoSlide(point1, point2, 400);// 开启自动翻页
        }
    }

    /**
     * Mirror of turnNext: the corner enters at (-viewWidth, viewHeight/2), slides to (viewWidth,
     * viewHeight), and reports onPreviousPageTurned(true) when done.
     */
    @Override
    public void turnPrevious(boolean fromUser) {
        if (isDragging || !mScroller.isFinished()) return;
        int result = checkPreviousPage(fromUser);
        if (TurnPageDetectedResult.NORMAL_TURN_ACTION == result) {
            PointF point1 = new PointF();
            PointF point2 = new PointF();
            point1.x = -viewWidth;
            point1.y = (int) (viewHeight * 0.5);
            point2.x = viewWidth;
            point2.y = viewHeight;
            pendingTurnAction = new Runnable() {
                @Override
                public void run() {
                    if (BookPageViewHelper.this.pageTurnListener != null) {
                        BookPageViewHelper.this.pageTurnListener.onPreviousPageTurned(true);
                    }
                }
            };
            mStyle = SlideOrientation.DOWN_UP;
            startAutoSlide(point1, point2, 400);// 开启自动翻页
        }
    }

    @Override
    public void setPageTurnListener(PageTurnListener listener) {
        this.pageTurnListener = listener;
    }

    /**
     * 更新翻页bitmaps
     */
    @Override
    public void setBitmaps(Bitmap[] bitmaps) {
        // Entries beyond three are ignored, a shorter array leaves the later slots unchanged, and
        // null clears all three. notify wakes a thread parked in waitForBitmaps on this same
        // monitor.
        synchronized (pageBitmaps) {
            if (bitmaps == null) {
                Logger2.d(TAG, "setBitmaps null.");
                pageBitmaps[0] = pageBitmaps[1] = pageBitmaps[2] = null;
            } else {
                for (int i = 0; i < bitmaps.length && i < 3; i++) {
                    pageBitmaps[i] = bitmaps[i];
                }
                Logger2.d(TAG, "setBitmaps:" + pageBitmaps[0] + "\n" + pageBitmaps[1] +
                        "\n" + pageBitmaps[2] + "\n");
            }
            pageBitmaps.notify();
        }
    }

    @Override
    public void onTurnNextEnd(boolean whether) {

    }

    @Override
    public void onTurnPreviousEnd(boolean whether) {

    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        this.viewWidth = width;
        this.viewHeight = height;
        // Resets the touch point to the sentinel so a fold computed for the old size is not drawn.
        touchPoint.x = Float.MIN_VALUE;
        touchPoint.y = Float.MIN_VALUE;
        Logger2.d(TAG, "onSizeChanged, new size is :" + width + " : " + height);
    }

    @Override
    public boolean drawPageTurn(Canvas canvas) {
        // Returns false only for the sentinel; any other state returns true, even when neither
        // corner case matches.
        if (touchPoint.x == Float.MIN_VALUE && touchPoint.y == Float.MIN_VALUE) {
            Logger2.d(TAG, "don't draw turn page animation");
            return false;
        }
        // (viewWidth, 0) is the UP_DOWN fold, and (viewWidth, viewHeight) covers both HORIZONTAL
        // and DOWN_UP, so horizontal drags also use buildPagePathUp. The flip page and the under
        // page are clipped against path0, so drawing order does not make them overlap the current
        // page.
        if (cornerPoint.x == viewWidth && cornerPoint.y == 0) {
            Logger2.d(TAG, "draw style 1 for turn page animation!");
            // 第一个贝塞尔曲线
            Path path0 = buildPagePathDown();
            drawPageContent(canvas, path0);
            // 画出对折过来的效果，底页的阴影效果。
            drawFlipPage(canvas, path0);
            drawUnderPage(canvas, path0);
        } else if (cornerPoint.x == viewWidth && cornerPoint.y == viewHeight) {
            Logger2.d(TAG, "draw style 2 for turn page animation!");
            // 第二个贝塞尔曲线
            Path path0 = buildPagePathUp();
            drawPageContent(canvas, path0);
            // 画出对折过来的效果，底页的阴影效果。
            drawFlipPage(canvas, path0);
            drawUnderPage(canvas, path0);
        } else {
            Logger2.d(TAG, "draw nothing for turn page animation!");
        }
        return true;
    }

    /**
     * 绘制当前页内容，以及当前页的阴影效果。
     */
    private void drawPageContent(Canvas canvas, Path path0) {
        // 当前页
        if (this.currentPage != null && !this.currentPage.isRecycled()) {
            canvas.save();
            canvas.clipPath(path0, Region.Op.INTERSECT);
            canvas.drawBitmap(currentPage, 0, 0, null);
            canvas.restore();
        }
        // HORIZONTAL gets a single back shadow along the fold, while the corner styles get shadows
        // along both curved edges.
        if (mStyle == SlideOrientation.HORIZONTAL) {
            drawBackShadow(canvas, path0);
        } else {
            drawHorizontalShadow(canvas, path0);
            drawVerticalShadow(canvas, path0);
        }
    }

    /**
     * 绘制水平边上翻起边缘的阴影
     */
    private void drawHorizontalShadow(Canvas mCanvas, Path path0) {
        mCanvas.save();
        // 阴影的上下边界
        int shadowTemp0 = (int) controlPoint.y;
        int shadowTemp1 = (int) (controlPoint.y + viewHeight);
        GradientDrawable mFolderShadowDrawable = null;
        int left;
        int right;
        if (mStyle == SlideOrientation.UP_DOWN) {
            mFolderShadowDrawable = leftEdgeShadow;
            left = (int) (controlPoint.x - foldWidth / 2);
            right = (int) controlPoint.x;
        } else {
            mFolderShadowDrawable = rightEdgeShadow;
            left = (int) controlPoint.x;
            right = (int) (controlPoint.x + foldWidth / 2);
        }
        // 裁剪出阴影区域。
        Path path1 = new Path();
        // The clip polygon joins a point half the larger fold width left of the touch point, the
        // horizontal curve midpoint, controlPoint and the touch point. It is intersected with the
        // current page region, so the shadow falls only on the unfolded page.
        float shadowPathWidth = Math.max(cornerFoldWidth, foldWidth) / 2;
        path1.moveTo(touchPoint.x - shadowPathWidth, touchPoint.y);
        path1.lineTo(bottomFoldPoint.x, bottomFoldPoint.y);
        path1.lineTo(controlPoint.x, controlPoint.y);
        path1.lineTo(touchPoint.x, touchPoint.y);
        path1.close();
        mCanvas.clipPath(path0);
        mCanvas.clipPath(path1, Region.Op.INTERSECT);
        // 绘制阴影：根据夹角得出需要旋转的角度
        float hvaue = controlPoint.x - touchPoint.x;
        float vvalue = touchPoint.y - controlPoint.y;
        // 求夹角弧度
        double angle = Math.atan2(hvaue, vvalue);
        // 将弧度转换成角度
        float degree = (float) Math.toDegrees(angle);
        mCanvas.rotate(degree, controlPoint.x, controlPoint.y);
        // 好了绘制吧
        mFolderShadowDrawable.setBounds(left, shadowTemp0, right, shadowTemp1);
        mFolderShadowDrawable.draw(mCanvas);
        mCanvas.restore();
    }

    /**
     * 绘制垂直边上翻起边缘的阴影
     */
    private void drawVerticalShadow(Canvas mCanvas, Path path0) {
        mCanvas.save();
        // 求边框的宽度
        float shadow_width = (float) Math.hypot(viewWidth, viewHeight);
        int left = (int) verticalControlPoint.x;
        int right = (int) (verticalControlPoint.x + shadow_width * 10);
        GradientDrawable mFolderShadowDrawable = null;
        int top;
        int bottom;
        if (mStyle == SlideOrientation.UP_DOWN) {
            mFolderShadowDrawable = upShadow;
            top = (int) (verticalControlPoint.y - cornerFoldWidth / 2);
            bottom = (int) verticalControlPoint.y;
        } else {
            mFolderShadowDrawable = downShadow;
            top = (int) (verticalControlPoint.y);
            bottom = (int) (verticalControlPoint.y + cornerFoldWidth / 2);
        }
        mFolderShadowDrawable.setBounds(left, top, right, bottom);
        // 裁剪出阴影区域。
        Path path1 = new Path();
        float shadowPathWidth = Math.max(cornerFoldWidth, foldWidth) / 2;
        path1.moveTo(touchPoint.x - shadowPathWidth, touchPoint.y);
        path1.lineTo(verticalControlPoint.x, verticalControlPoint.y);
        path1.lineTo(touchPoint.x, touchPoint.y);
        path1.close();
        mCanvas.clipPath(path0);
        mCanvas.clipPath(path1, Region.Op.INTERSECT);
        // 绘制阴影：根据夹角得出需要旋转的角度
        float vvalue = touchPoint.y - verticalControlPoint.y;
        float hvaue = touchPoint.x - verticalControlPoint.x;
        // 求夹角弧度
        double angle = Math.atan2(vvalue, hvaue);
        // 将弧度转换成角度
        float degree = (float) Math.toDegrees(angle);
        mCanvas.rotate(degree, verticalControlPoint.x, verticalControlPoint.y);
        // 好了绘制吧
        mFolderShadowDrawable.draw(mCanvas);
        mCanvas.restore();
    }

    /**
     * Used only in HORIZONTAL style: draws a full-height strip at most 10 px wide that ends at the
     * touch point, tilted about it. Because touchPoint.y equals the corner's y,
     * verticalControlPoint is far above the view. For corner (1080, 1920) and touch x 540, its y
     * is 1920 - 270² = -70980, giving a tilt of atan2(540, 72900) ≈ 0.42°.
     */
    private void drawBackShadow(Canvas mCanvas, Path path0) {
        mCanvas.save();
        mCanvas.clipPath(path0, Region.Op.INTERSECT);
        // 求边框的宽度
        int left = (int) (touchPoint.x - Math.min(10, cornerFoldWidth / 2));
        int right = (int) touchPoint.x;
        int top = 0;
        int bottom = viewHeight;
        GradientDrawable mFolderShadowDrawable = backShadow;
        mFolderShadowDrawable.setBounds(left, top, right, bottom);
        float value0 = cornerPoint.x - touchPoint.x;
        float value1 = cornerPoint.y - verticalControlPoint.y;
        // 求夹角弧度
        double angle = Math.atan2(value0, value1);
        float degree = (float) Math.toDegrees(angle);
        mCanvas.rotate(degree, touchPoint.x, touchPoint.y);
        // 好了绘制吧
        mFolderShadowDrawable.draw(mCanvas);
        mCanvas.restore();
    }

    /**
     * drawHorizontalShadow uses leftEdgeShadow for UP_DOWN and rightEdgeShadow otherwise.
     */
    private GradientDrawable leftEdgeShadow;

    private GradientDrawable rightEdgeShadow;

    /**
     * These are the vertical-edge counterparts chosen by drawVerticalShadow, with upShadow for
     * UP_DOWN.
     */
    private GradientDrawable upShadow;

    private GradientDrawable downShadow;

    /**
     * The fold shadows are drawn on the under page by drawFoldEdgeShadow, and the corner shadows
     * on the folded back by drawCornerShadow.
     */
    private GradientDrawable foldShadowRight;

    private GradientDrawable foldShadowLeft;

    private GradientDrawable cornerShadowRight;

    private GradientDrawable cornerShadowLeft;

    /**
     * These paths are reused and reset at the start of each build, so a later build overwrites the
     * path an earlier caller received.
     */
    private Path pagePath;

    private Path screenPath;

    private Path foldPath;

    /**
     * 构造翻起右上角时当前页的区域。
     */
    private Path buildPagePathDown() {
        pagePath.reset();
        pagePath.lineTo(bottomAnchorPoint.x, bottomAnchorPoint.y);
        pagePath.quadTo(controlPoint.x,
                controlPoint.y, bottomCurvePoint.x, bottomCurvePoint.y);// 画贝塞尔曲线
        pagePath.lineTo(touchPoint.x, touchPoint.y);
        pagePath.lineTo(rightCurvePoint.x, rightCurvePoint.y);
        pagePath.quadTo(verticalControlPoint.x,
                verticalControlPoint.y, rightAnchorPoint.x,
                rightAnchorPoint.y);
        pagePath.lineTo(viewWidth, viewHeight);
        pagePath.lineTo(0, viewHeight);
        pagePath.close();
        return pagePath;
    }

    /**
     * 构造翻起右下角时当前页的区域。
     */
    private Path buildPagePathUp() {
        pagePath.reset();
        pagePath.lineTo(0, viewHeight);
        pagePath.lineTo(bottomAnchorPoint.x, bottomAnchorPoint.y);
        pagePath.quadTo(controlPoint.x,
                controlPoint.y, bottomCurvePoint.x, bottomCurvePoint.y);
        pagePath.lineTo(touchPoint.x, touchPoint.y);
        pagePath.lineTo(rightCurvePoint.x, rightCurvePoint.y);
        pagePath.quadTo(verticalControlPoint.x,
                verticalControlPoint.y, rightAnchorPoint.x,
                rightAnchorPoint.y);
        pagePath.lineTo(viewWidth, 0);
        pagePath.close();
        return pagePath;
    }

    /**
     * Listener callbacks are posted only while this is non-null.
     */
    private PageTurnListener pageTurnListener;

    /**
     * 绘制底层页的内容，及阴影效果。
     */
    private void drawUnderPage(Canvas canvas, Path path0) {
        canvas.save();
        Path path1 = buildScreenPath();
        // Clips to the view rectangle, then removes the current page region and the fold polygon,
        // leaving only the uncovered wedge where the under page shows. The restore below also
        // undoes the rotation left behind by drawFoldEdgeShadow.
        canvas.clipPath(path1);
        canvas.clipPath(path0, Region.Op.DIFFERENCE);
        canvas.clipPath(buildFoldPath(), Region.Op.DIFFERENCE);
        canvas.drawBitmap(underPage, 0, 0, null);
        drawFoldEdgeShadow(canvas);
        canvas.restore();
    }

    /**
     * 在底层页上添加折叠边缘的阴影。
     */
    private void drawFoldEdgeShadow(Canvas mCanvas) {
        int leftx;
        int rightx;
        // The shadow width is a quarter of the touch-to-corner distance, so it widens as the page
        // is pulled further. The strip starts at bottomAnchorPoint, is one diagonal long, and is
        // rotated about that point along the fold. Example: touch (680, 1520) and corner (1080,
        // 1920) give a distance of about 566 and a width of about 141.
        float value = (float) Math
                .hypot(touchPoint.x - cornerPoint.x, touchPoint.y - cornerPoint.y);
        float diagonal = (float) Math.hypot(viewWidth, viewHeight);
        float shadowWidth = value / 4.0f;
        GradientDrawable mFolderShadowDrawable = null;
        if (mStyle == SlideOrientation.UP_DOWN) {
            leftx = (int) (bottomAnchorPoint.x - 0);
            rightx = (int) (shadowWidth + bottomAnchorPoint.x + 0);
            mFolderShadowDrawable = foldShadowLeft;
        } else {
            leftx = (int) (bottomAnchorPoint.x - shadowWidth - 0);
            rightx = (int) (bottomAnchorPoint.x + 0);
            mFolderShadowDrawable = foldShadowRight;
        }
        int shadowTemp0 = (int) bottomAnchorPoint.y;
        int shadowTemp1 = (int) (diagonal + bottomAnchorPoint.y);
        mFolderShadowDrawable.setBounds(leftx, shadowTemp0, rightx, shadowTemp1);
        float value0 = controlPoint.x - cornerPoint.x;
        float value1 = verticalControlPoint.y - cornerPoint.y;
        // 求夹角弧度
        double angle = Math.atan2(value0, value1);
        // 将弧度转换成角度
        float degree = (float) Math.toDegrees(angle);
        mCanvas.rotate(degree, bottomAnchorPoint.x, bottomAnchorPoint.y);
        // 好了绘制吧
        mFolderShadowDrawable.draw(mCanvas);
    }

    /**
     * 构建屏幕Path。
     */
    private Path buildScreenPath() {
        // A rectangle covering the whole view, again starting from the implicit (0, 0).
        screenPath.reset();
        screenPath.lineTo(0, viewHeight);
        screenPath.lineTo(viewWidth, viewHeight);
        screenPath.lineTo(viewWidth, 0);
        screenPath.close();
        return screenPath;
    }

    /**
     * 画出对折过来的效果。
     */
    private void drawFlipPage(Canvas canvas, Path path0) {
        canvas.save();
        // 进行单次裁剪。
        canvas.clipPath(buildFoldPath());
        // Keeps only the part of the fold polygon outside the current page region, which is the
        // visible back of the turned corner.
        canvas.clipPath(path0, Region.Op.DIFFERENCE);
        // 调用矩阵，根据角落点求出对称点，然后根据点求出数组。
        float hvalue = cornerPoint.x - controlPoint.x;
        float vvalue = verticalControlPoint.y - cornerPoint.y;
        float len = (float) Math.hypot(hvalue, vvalue);
        float sin = hvalue / len;
        float cos = vvalue / len;
        matrixValues[0] = -(1 - 2 * sin * sin);
        matrixValues[1] = 2 * sin * cos;
        matrixValues[3] = 2 * sin * cos;
        matrixValues[4] = 1 - 2 * sin * sin;
        // 重置矩阵
        mMatrix.reset();
        mMatrix.setValues(matrixValues);
        // 翻转后，缩放点位置不变。所以要平移缩放点的位置。
        mMatrix.preTranslate(-controlPoint.x, -controlPoint.y);
        mMatrix.postTranslate(controlPoint.x, controlPoint.y);
        canvas.drawBitmap(flipPage, mMatrix, null);
        // 半透明的白色效果。
        canvas.drawARGB(200, 255, 255, 255);
        drawCornerShadow(canvas);
        canvas.restore();
    }

    /**
     * 绘制翻页效果的翻页角阴影。
     */
    private void drawCornerShadow(Canvas mCanvas) {
        float valueTemp = (float) Math.hypot(viewWidth, viewHeight);
        // value is half the smaller of the two anchor-to-control distances. With anchors 480/1320
        // and controls 680/1520, the midpoints 580 and 1420 give 100 on both edges. leftx and
        // rightx are then reassigned as the strip bounds.
        int leftx = (int) (bottomAnchorPoint.x + controlPoint.x) / 2;
        int rightx = (int) (rightAnchorPoint.y + verticalControlPoint.y) / 2;
        float value = Math.min(Math.abs(leftx - controlPoint.x),
                Math.abs(rightx - verticalControlPoint.y));
        GradientDrawable mFolderShadowDrawable = null;
        // For UP_DOWN the strip runs from 5 px to value+1 px right of bottomAnchorPoint; otherwise
        // it runs from value+1 px to 5 px left of it. With value 100 and anchor x 480, that is 379
        // to 475.
        if (mStyle == SlideOrientation.UP_DOWN) {
            leftx = (int) (bottomAnchorPoint.x - -5);
            rightx = (int) (bottomAnchorPoint.x + value + 1);
            mFolderShadowDrawable = cornerShadowLeft;
        } else {
            leftx = (int) (bottomAnchorPoint.x - value - 1);
            rightx = (int) (-5 + bottomAnchorPoint.x);
            mFolderShadowDrawable = cornerShadowRight;
        }
        int top = (int) bottomAnchorPoint.y;
        int bottom = (int) (valueTemp + bottomAnchorPoint.y);
        mFolderShadowDrawable.setBounds(leftx, top, rightx, bottom);
        float value0 = controlPoint.x - cornerPoint.x;
        float value1 = verticalControlPoint.y - cornerPoint.y;
        double angle = Math.atan2(value0, value1);
        float degree = (float) Math.toDegrees(angle);
        mCanvas.rotate(degree, bottomAnchorPoint.x, bottomAnchorPoint.y);
        // 好了绘制吧
        mFolderShadowDrawable.draw(mCanvas);
    }

    /**
     * 构造折开后翻页面的边框path。
     */
    private Path buildFoldPath() {
        // A straight-edged polygon over the turned flap through the two curve midpoints, the two
        // curve ends and the touch point; callers subtract pagePath from it, so the curved edges
        // come from that path.
        foldPath.reset();
        foldPath.moveTo(rightFoldPoint.x, rightFoldPoint.y);
        foldPath.lineTo(bottomFoldPoint.x, bottomFoldPoint.y);
        foldPath.lineTo(bottomCurvePoint.x, bottomCurvePoint.y);
        foldPath.lineTo(touchPoint.x, touchPoint.y);
        foldPath.lineTo(rightCurvePoint.x, rightCurvePoint.y);
        foldPath.close();
        return foldPath;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A gesture that begins while a slide is running is swallowed whole: its DOWN is kept in
        // pendingEvent, so later events keep matching this branch until UP clears it.
        if (!mScroller.isFinished() && (pendingEvent != null || event.getAction() == MotionEvent.ACTION_DOWN)) {
            // clear previous data:
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                this.pendingEvent = MotionEvent.obtain(event);
            } else if (event.getAction() == MotionEvent.ACTION_UP) {
                this.pendingEvent = null;
            }
            Logger2.d(TAG, "dismiss motion event when auto scrolling:" + event.getAction());
            return true;
        }
        // Without a recorded DOWN, such as the rest of a swallowed gesture after its slide ended,
        // events are consumed and ignored.
        if (downEvent == null && event.getAction() != MotionEvent.ACTION_DOWN) {
            Logger2.d(TAG, "dismiss partial motion event:" + event.getAction());
            return true;
        }
        Logger2.d(TAG, "handle motion event:" + event.getAction());
        pendingEvent = null;
        boolean result = false;
        // Re-obtained if onDetachedFromWindow recycled the tracker.
        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downEvent = MotionEvent.obtain(event);
                break;
            case MotionEvent.ACTION_MOVE:
                final float x = event.getX();
                final float y = event.getY();
                // A turn begins only once horizontal travel exceeds the system paging slop;
                // vertical movement alone never starts one.
                final boolean xMoved = Math.abs(x - downEvent.getX()) > ViewConfiguration.get(
                        mContext).getScaledPagingTouchSlop();
                if (xMoved || isDragging) {
                    // Scroll if the user moved far enough along the X axis
                    if (!isDragging) {
                        // decideTurnDirection also starts the entry slide that brings the fold in
                        // from beyond the page edge to the finger.
                        isDragging = decideTurnDirection(x, y);
                    } else {
                        // While the entry slide is still running, the finger's new position
                        // becomes its target and the slide is lengthened by 1 ms per 7 px from the
                        // current x, instead of jumping to the finger.
                        if (!mScroller.isFinished()) {
                            int currX = mScroller.getCurrX();
                            mScroller.setFinalX((int) x);
                            mScroller.setFinalY((int) y);
                            mScroller.extendDuration(Math.abs((int) x - currX) / 7);
                        } else {
                            updateDragPoint(x, y);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
                try {
                    if (isDragging) {
                        Logger2.d(TAG, "Turn page event, action up!");
                        // Release the drag.
                        final int pointerId = event.getPointerId(0);
                        final int maximumVelocity = ViewConfiguration.get(mContext).getScaledMaximumFlingVelocity();
                        final int defaultVelocity = ViewConfiguration.get(mContext).getScaledMinimumFlingVelocity();
                        mVelocityTracker.computeCurrentVelocity(1000,
                                maximumVelocity);
                        final float initialVelocity = Math
                                .abs(mVelocityTracker.getXVelocity(pointerId));
                        boolean needsToTurnPage = initialVelocity >= defaultVelocity;
                        autoTurnPage(needsToTurnPage);
                        isDragging = false;
                        result = true;
                    }
                } finally {
                    downEvent = null;
                    mVelocityTracker.clear();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel passes no fling, so the outcome depends only on which half of the view
                // the touch point is in.
                if (isDragging) {
                    autoTurnPage(false);
                    isDragging = false;
                    result = true;
                }
                downEvent = null;
                mVelocityTracker.clear();
                break;
            default:
                break;
        }
        // True only when a drag was released or cancelled; DOWN and MOVE return false.
        return result;
    }

    /**
     * 根据当前的触摸位置，判断手势滑动的趋势，从而进行阅读界面的效果切换。
     */
    private boolean decideTurnDirection(final float x, float y) {
        // Less than 10 px of vertical travel counts as horizontal; otherwise, moving down folds
        // the top-right corner and moving up folds the bottom-right corner.
        if (Math.abs(downEvent.getY() - y) < 10) {
            mStyle = SlideOrientation.HORIZONTAL;
        } else if (y > downEvent.getY()) {
            mStyle = SlideOrientation.UP_DOWN;
        } else if (y < downEvent.getY()) {
            mStyle = SlideOrientation.DOWN_UP;
        }
        PointF startPoint2 = new PointF();
        PointF endPoint2 = new PointF(x, y);
        // The entry slide starts on the folding corner's row (top, bottom, or the finger's own y
        // for HORIZONTAL), one page width off the side the page comes from.
        if (mStyle == SlideOrientation.UP_DOWN) {
            startPoint2.y = 0;
        } else if (mStyle == SlideOrientation.DOWN_UP) {
            startPoint2.y = viewHeight;
        } else {
            startPoint2.y = endPoint2.y;
        }
        int turnPageDetectedResult;
        // A rightward drag asks for the previous page and enters from -viewWidth with
        // isTurningPrevious false. A leftward drag asks for the next page and enters from
        // viewWidth with it true.
        if (x > downEvent.getX()) {
            turnPageDetectedResult = checkPreviousPage(false);
            if (turnPageDetectedResult == TurnPageDetectedResult.NORMAL_TURN_ACTION) {
                isTurningPrevious = false;
                startPoint2.x = -viewWidth;
                autoSlide(startPoint2, endPoint2);
            }
        } else {
            turnPageDetectedResult = checkNextPage(false);
            if (turnPageDetectedResult == TurnPageDetectedResult.NORMAL_TURN_ACTION) {
                isTurningPrevious = true;
                startPoint2.x = viewWidth;
                autoSlide(startPoint2, endPoint2);
            }
        }
        // Only a lingering placeholder refuses the drag. A missing neighbour still returns true,
        // so the gesture counts as a drag, but updateDragPoint and autoTurnPage do nothing because
        // the page fields were nulled.
        boolean handleSlideEvent = turnPageDetectedResult != TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
        return handleSlideEvent;
    }

    @TurnPageDetectedResult
    private int checkNextPage(boolean flipped) {
        int result = TurnPageDetectedResult.NO_NEXT_PAGE;
        synchronized (pageBitmaps) {
            // A placeholder in slot 1 or 2 gets one wait of up to 5 ms, during which setBitmaps
            // can replace it; wait releases the monitor in the meantime.
            if (placeholderBitmap == pageBitmaps[2]
                    || placeholderBitmap == pageBitmaps[1]) {
                waitForBitmaps();
            }
            if (placeholderBitmap == pageBitmaps[2]
                    || placeholderBitmap == pageBitmaps[1]) {
                return TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
            }
            // With no next bitmap, all three page fields are cleared, which makes updateDragPoint
            // and autoTurnPage return early.
            if (pageBitmaps[2] == null) {
                result = TurnPageDetectedResult.NO_NEXT_PAGE;
                flipPage = null;
                underPage = null;
                currentPage = null;
            } else {
                result = TurnPageDetectedResult.NORMAL_TURN_ACTION;
                currentPage = flipPage = pageBitmaps[1];
                underPage = pageBitmaps[2];
            }
        }
        // Callbacks run later on the main thread. IGNORE_WAITING_BITMAP returns before this point
        // and posts nothing, and flipped reaches only onNoNextPage.
        if (pageTurnListener != null) {
            final int turnResult = result;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (turnResult == TurnPageDetectedResult.NORMAL_TURN_ACTION) {
                        BookPageViewHelper.this.pageTurnListener.onTurnPageDetected(true);
                    } else if (turnResult == TurnPageDetectedResult.NO_NEXT_PAGE) {
                        Logger2.d(TAG, "no next page, invoke callback.");
                        BookPageViewHelper.this.pageTurnListener.onNoNextPage(flipped);
                    }
                }
            });
        }
        return result;
    }

    /**
     * 检测是否有上一页的bitmap
     */
    @TurnPageDetectedResult
    private int checkPreviousPage(boolean flipped) {
        // This default is returned when a placeholder survives the wait; otherwise the method
        // mirrors checkNextPage, with slot 0 as the turning page and slot 1 beneath it.
        int result = TurnPageDetectedResult.IGNORE_WAITING_BITMAP;
        synchronized (pageBitmaps) {
            if (placeholderBitmap == pageBitmaps[0]
                    || placeholderBitmap == pageBitmaps[1]) {
                Logger2.d(TAG, "waiting for bitmaps when turnPreviousDetected.");
                waitForBitmaps();
            }
            if (placeholderBitmap == pageBitmaps[0]
                    || placeholderBitmap == pageBitmaps[1]) {
                return result;
            }
            if (pageBitmaps[0] == null) {
                result = TurnPageDetectedResult.NO_PREVIOUS_PAGE;
                flipPage = null;
                underPage = null;
                currentPage = null;
            } else {
                result = TurnPageDetectedResult.NORMAL_TURN_ACTION;
                currentPage = flipPage = pageBitmaps[0];
                underPage = pageBitmaps[1];
            }
        }
        if (pageTurnListener != null) {
            final int turnResult = result;
            mUIHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (turnResult == TurnPageDetectedResult.NORMAL_TURN_ACTION) {
                        BookPageViewHelper.this.pageTurnListener.onTurnPageDetected(false);
                    } else if (turnResult == TurnPageDetectedResult.NO_PREVIOUS_PAGE) {
                        Logger2.d(TAG, "no previous page, invoke callback.");
                        BookPageViewHelper.this.pageTurnListener.onNoPreviousPage(flipped);
                    }
                }
            });
        }
        return result;
    }

    /**
     * Both callers hold the pageBitmaps monitor, which Object.wait requires. An interrupt is only
     * logged, and the caller then rechecks the slots as usual.
     */
    private void waitForBitmaps() {
        try {
            pageBitmaps.wait(5);
        } catch (InterruptedException e) {
            Logger2.e(e.getMessage());
        }
    }

    /**
     * Set by decideTurnDirection: true for a leftward drag, which autoTurnPage completes with
     * onNextPageTurned, and false for a rightward drag, completed with onPreviousPageTurned.
     */
    private boolean isTurningPrevious;

    private void autoTurnPage(boolean needsToTurnPage) {
        if (currentPage == null || underPage == null || flipPage == null) {
            Logger2.d(TAG, "Have not next or previous page, cannot auto slide.");
            return;
        }
        // Cleared first, so a slide that falls back reports nothing.
        pendingTurnAction = null;
        PointF touchEndPoint = new PointF();
        // The slide ends on the folding corner's row: the top for UP_DOWN and the bottom
        // otherwise.
        if (mStyle == SlideOrientation.UP_DOWN) {
            touchEndPoint.y = 0;
        } else {
            touchEndPoint.y = viewHeight;
        }
        if (isTurningPrevious) {
            // A release past the middle, or a fling, completes the turn; otherwise the page slides
            // back. Example with viewWidth 1080: a next turn released at x 400 (below 540) slides
            // to -1080 and reports onNextPageTurned(false), while a release at x 700 slides back
            // to 1080.
            if ((touchPoint.x < (viewWidth / 2)) || needsToTurnPage) {
                touchEndPoint.x = -viewWidth;
                pendingTurnAction = new Runnable() {
                    @Override
                    public void run() {
                        if (BookPageViewHelper.this.pageTurnListener != null) {
                            BookPageViewHelper.this.pageTurnListener.onNextPageTurned(false);
                        }
                    }
                };
            } else {
                touchEndPoint.x = viewWidth;
            }
        } else {
            if ((touchPoint.x > (viewWidth / 2)) || needsToTurnPage) {
                touchEndPoint.x = viewWidth;
                pendingTurnAction = new Runnable() {
                    @Override
                    public void run() {
                        if (BookPageViewHelper.this.pageTurnListener != null) {
                            BookPageViewHelper.this.pageTurnListener.onPreviousPageTurned(false);
                        }
                    }
                };
            } else {
                touchEndPoint.x = -viewWidth;
            }
        }
        // If the entry slide has not yet reached the finger, it is retargeted to the end point and
        // lengthened by 1 ms per 7 px, rather than restarted from the touch point.
        if (!mScroller.isFinished()) {
            int currX = mScroller.getCurrX();
            mScroller.setFinalX((int) touchEndPoint.x);
            mScroller.setFinalY((int) touchEndPoint.y);
            mScroller.extendDuration(Math.abs((int) touchEndPoint.x - currX) / 7);
        } else {
            autoSlide(touchPoint, touchEndPoint);// 开启自动翻页
        }
    }

    /**
     * The duration is 1 ms per 7 px of horizontal distance, so sliding from -1080 to x 400 takes
     * 1480 / 7 = 211 ms.
     */
    private void autoSlide(PointF startPoint, PointF endPoint) {
        startAutoSlide(startPoint, endPoint, Math.abs((int) (endPoint.x - startPoint.x)) / 7);
    }

    /**
     * Converts the endpoints into an integer start and deltas for Scroller.startScroll, then
     * invalidates so a new frame is drawn.
     */
    private void startAutoSlide(PointF startPoint, PointF endPoint, int duration) {
        int distance = (int) (endPoint.x - startPoint.x);
        int distanceY = (int) (endPoint.y - startPoint.y);
        Logger2.d(TAG, "Start auto slide, from " + startPoint + " to " + endPoint + " and invalidate.");
        mScroller.startScroll((int) startPoint.x, (int) startPoint.y, distance, distanceY, duration);
        view.invalidate();
    }

    @Override
    public void computeScroll() {
        // Each step moves the touch point to the scroller's current position, and updateDragPoint
        // invalidates the view so another frame is drawn.
        if (mScroller.computeScrollOffset()) {
            float x = mScroller.getCurrX();
            float y = mScroller.getCurrY();
            // At the final position with no finger down, the turn is over. After one last update,
            // a main-thread task resets the sentinel, runs and clears pendingTurnAction, and
            // redraws. With a finger still down, the entry slide has only caught up, and
            // ACTION_MOVE continues the drag.
            if (mScroller.getFinalX() == x && mScroller.getFinalY() == y) {
                Logger2.d(TAG, "computeScroll end!");
                if (downEvent == null) {
                    updateDragPoint(x, y);
                    // dismiss the animation.
                    mUIHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Logger2.d(TAG, "invalidate for reset");
                            touchPoint.x = Float.MIN_VALUE;
                            touchPoint.y = Float.MIN_VALUE;
                            if (BookPageViewHelper.this.pendingTurnAction != null) {
                                BookPageViewHelper.this.pendingTurnAction.run();
                                BookPageViewHelper.this.pendingTurnAction = null;
                            }
                            view.invalidate();
                        }
                    });
                } else {
                    updateDragPoint(x, y);
                }
            } else {
                updateDragPoint(x, y);
            }
        }
    }

    private void updateDragPoint(float x, float y) {
        // Without page bitmaps, the touch point is left unchanged and nothing is redrawn.
        if (currentPage == null || underPage == null || flipPage == null) {
            return;
        }
        // a keeps the raw position for the overflow check below, while touchPoint receives the
        // adjusted copy.
        PointF a = new PointF(x, y);
        // A coordinate exactly at 0 or at the far edge moves one pixel inward. At x == viewWidth,
        // or at a y equal to the corner's y, the midpoint would share that coordinate with the
        // corner and the divisors in computeFoldGeometry would fall back to 1.
        touchPoint.x = x == 0 ? 1 : x == viewWidth ? x - 1 : x;
        touchPoint.y = y == 0 ? 1 : y == viewHeight ? y - 1 : y;
        switch (mStyle) {
            // Horizontal turns pin the touch point to the bottom edge, so the touch point and
            // corner share a y. This pushes verticalControlPoint far above the view and makes the
            // fold nearly vertical.
            case SlideOrientation.HORIZONTAL://左右翻页
                //固定y为底部y值
                touchPoint.y = viewHeight;
                //将k重置为（viewWidth, viewHeight）
                cornerPoint.x = viewWidth;
                cornerPoint.y = viewHeight;
                computeFoldGeometry(touchPoint, cornerPoint);
                break;
            case SlideOrientation.UP_DOWN://向下滑，右上角翻起
                //将k重置为（viewWidth, 0）
                cornerPoint.x = viewWidth;
                cornerPoint.y = 0;
                computeFoldGeometry(touchPoint, cornerPoint);
                // If the raw point would put bottomAnchorPoint left of x 0, adjustTouchPoint pulls
                // the touch point toward the corner until the anchor sits on the left edge, and
                // the geometry is recomputed.
                if (touchPoint.x >= 0 && computeFoldX(a, cornerPoint) < 0) {
                    adjustTouchPoint();
                    computeFoldGeometry(touchPoint, cornerPoint);
                }
                break;
            case SlideOrientation.DOWN_UP://向上滑，右下角翻起
                //将k重置为（viewWidth, viewHeight）
                cornerPoint.x = viewWidth;
                cornerPoint.y = viewHeight;
                computeFoldGeometry(touchPoint, cornerPoint);
                if (touchPoint.x > 0 && computeFoldX(a, cornerPoint) < 0) {
                    adjustTouchPoint();
                    computeFoldGeometry(touchPoint, cornerPoint);
                }
                break;
            default:
                break;
        }
        Logger2.d(TAG, "invalidate for A point at :" + a);
        view.invalidate();
    }

    private void computeFoldGeometry(PointF a, PointF k) {
        // 此时必须知道点Ａ的位置，求Ｂ和Ｃ分别是你x或y值，使得BC和BA垂直
        midPoint.x = (a.x + k.x) / 2;
        midPoint.y = (a.y + k.y) / 2;
        controlPoint.x = midPoint.x
                - (k.y - midPoint.y) * (k.y - midPoint.y)
                / (k.x - midPoint.x == 0 ? 1 : (k.x - midPoint.x));
        controlPoint.y = k.y;
        verticalControlPoint.x = k.x;
        verticalControlPoint.y = midPoint.y
                - (k.x - midPoint.x) * (k.x - midPoint.x)
                / (k.y - midPoint.y == 0 ? 1 : (k.y - midPoint.y));
        // Each curve starts half the control-to-corner distance beyond its control point:
        // bottomAnchorPoint (480, 1920) and rightAnchorPoint (1080, 1320) in the example.
        bottomAnchorPoint.x = controlPoint.x
                - (k.x - controlPoint.x) / 2;
        bottomAnchorPoint.y = k.y;
        rightAnchorPoint.x = k.x;
        rightAnchorPoint.y = verticalControlPoint.y
                - (k.y - verticalControlPoint.y) / 2;
        // The curve ends are where the lines from a to each control point cross the line between
        // the two anchors: (680, 1720) and (880, 1520) in the example.
        bottomCurvePoint = intersect(a, controlPoint, bottomAnchorPoint,
                rightAnchorPoint);
        rightCurvePoint = intersect(a, verticalControlPoint, bottomAnchorPoint,
                rightAnchorPoint);
        // (start + 2·control + end) / 4 is the quadratic Bézier point at t = 0.5, giving
        // bottomFoldPoint (630, 1870) and rightFoldPoint (1030, 1470) in the example.
        bottomFoldPoint.x = (bottomAnchorPoint.x + controlPoint.x * 2 + bottomCurvePoint.x) / 4;
        bottomFoldPoint.y = (controlPoint.y * 2 + bottomAnchorPoint.y + bottomCurvePoint.y) / 4;
        rightFoldPoint.x = (rightAnchorPoint.x + verticalControlPoint.x * 2 + rightCurvePoint.x) / 4;
        rightFoldPoint.y = (verticalControlPoint.y * 2 + rightAnchorPoint.y + rightCurvePoint.y) / 4;
        // 求折叠处的宽度。点到直线的距离。
        float value = a.y - controlPoint.y;
        float value1 = controlPoint.x - a.x;
        // In the example, the line through a and controlPoint is x = 680, so foldWidth is |630 -
        // 680| = 50; cornerFoldWidth, measured to the line y = 1520, is also 50.
        foldWidth = Math.abs((a.x * controlPoint.y - controlPoint.x * a.y + (bottomFoldPoint.x * value + bottomFoldPoint.y * value1)) / ((float) Math.hypot(value, value1)));
        value = a.y - verticalControlPoint.y;
        value1 = verticalControlPoint.x - a.x;
        cornerFoldWidth = Math.abs((a.x * verticalControlPoint.y - verticalControlPoint.x * a.y + (rightFoldPoint.x * value + rightFoldPoint.y * value1)) / ((float) Math.hypot(value, value1)));
    }

    // 求直线(x0,y0)-(x1,y1)与直线(x2,y2)-(x3,y3)的交点，分母为0时以1代替。
    private PointF intersect(PointF a, PointF b, PointF c, PointF d) {
        float x0 = a.x;
        float y0 = a.y;
        float x1 = b.x;
        float y1 = b.y;
        float x2 = c.x;
        float y2 = c.y;
        float x3 = d.x;
        float y3 = d.y;
        // A new PointF is returned on each call, so callers that assign the result replace their
        // field objects.
        PointF p4 = new PointF();
        float value = (x0 * y1 - x1 * y0);
        float value2 = (x2 * y3 - x3 * y2);
        float value0 = (x2 - x3) * (y0 - y1) - (x0 - x1) * (y2 - y3);
        p4.x = ((x0 - x1) * value2 - (x2 - x3) * value)
                / (value0 == 0 ? 1 : value0);
        p4.y = (value2 * (y0 - y1) - value * (y2 - y3))
                / ((y0 - y1) * (x2 - x3) - (x0 - x1) * (y2 - y3) == 0 ? 1 : (y0 - y1) * (x2 - x3) - (x0 - x1) * (y2 - y3));
        return p4;
    }

    /**
     * 折叠起点超出页面左侧时，按比例调整触屏点。
     */
    private void adjustTouchPoint() {
        // bkx is the distance from the right edge to bottomAnchorPoint and exceeds viewWidth when
        // the anchor is left of 0, so scaling by viewWidth / bkx pulls the anchor back to the
        // edge. Example: viewWidth 1080, anchor -120 (bkx 1200), touch x 100: distance 980 becomes
        // 882, so x becomes 198.
        float bkx = viewWidth - bottomAnchorPoint.x;
        float distance = Math.abs(cornerPoint.x - touchPoint.x);
        float newDistance = viewWidth * distance / (bkx == 0 ? 1 : bkx);
        touchPoint.x = Math.abs(cornerPoint.x - newDistance);
        // The vertical offset from the corner shrinks by the same ratio 882/980, which keeps the
        // direction from the corner; a touch at y 500 with the corner at y 0 moves to 450.
        float bky = newDistance * Math.abs(cornerPoint.y - touchPoint.y)
                / (distance == 0 ? 1 : distance);
        touchPoint.y = Math.abs(cornerPoint.y - bky);
    }

    /**
     * Computes only the bottomAnchorPoint.x that a given point would produce, without touching the
     * shared fields, so updateDragPoint can test the raw touch position first.
     */
    private float computeFoldX(PointF a, PointF k) {
        // 此时必须知道点Ａ的位置，求Ｂ和Ｃ分别是你x或y值，使得BC和BA垂直
        PointF newMidPoint = new PointF();
        PointF newControlPoint = new PointF();
        newMidPoint.x = (a.x + k.x) / 2;
        newMidPoint.y = (a.y + k.y) / 2;
        newControlPoint.x = newMidPoint.x
                - (k.y - newMidPoint.y) * (k.y - newMidPoint.y)
                / (k.x - newMidPoint.x == 0 ? 1 : (k.x - newMidPoint.x));
        newControlPoint.y = k.y;
        return newControlPoint.x - (k.x - newControlPoint.x) / 2;
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops every task posted to the main handler, including pending listener callbacks and
        // the end-of-slide reset; onTouchEvent obtains a new tracker if events arrive later.
        mUIHandler.removeCallbacksAndMessages(null);
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }
}
