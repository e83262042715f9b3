/*
 * Draws a page-turn effect for a host view that forwards its size, draw and touch callbacks here,
 * using three page bitmaps: previous, current and next. A drag or a play call sets a slide
 * direction and a fold position, slideOffset. onDraw splits the view at that x and at the centre
 * into left, middle and right strips, fills each from page bitmaps, and shades the middle strip.
 * On release or play, a main-thread handler moves slideOffset by a fixed step every 25 ms until it
 * reaches its target, then reports a completed turn to the listener and resets to idle. Drag and
 * play calls first wait briefly for the current bitmap to arrive through setBitmaps.
 */
package com.youku.pbplayer.core.ui.animator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.UiThread;

import com.yc.foundation.util.Logger2;
import com.youku.pbplayer.core.listener.TurnPageListener;

public class FoldViewHelper implements ITurnPageAnimation {

    /**
     * Which way the fold moves: TO_LEFT runs toward 0 and reveals the next page; TO_RIGHT runs
     * toward the view width and reveals the previous page.
     */
    private enum SlideDirection {
        TO_LEFT, TO_RIGHT
    }

    private TurnPageListener turnPageListener;

    /**
     * Null while idle, and onDraw draws nothing then.
     */
    private SlideDirection slideDirection;

    private View hostView;

    /**
     * Raw screen x of the gesture start and of the latest position; -1 marks that no gesture is in
     * progress.
     */
    private float downX = -1.0f, currentX = -1.0f;
    /**
     * X of the moving fold edge in view pixels, kept between 0 and the view width during a slide;
     * -1 when idle.
     */
    private float slideOffset;
    /**
     * Pixels moved per 25 ms animation tick.
     */
    private float slideStep;
    private boolean dragging, animating;
    /**
     * Whether the running slide finishes a page turn and notifies the listener, or springs back
     * without a callback.
     */
    private boolean completeTurn;

    private int mViewWidth;
    private int mViewHeight;

    /**
     * Index 0 is the previous page, 1 the current page and 2 the next page; a null entry blocks
     * turning toward that page.
     */
    private Bitmap[] bitmaps = new Bitmap[3];
    private Path leftPath, rightPath, middlePath;
    private GestureDetector gestureDetector;

    /**
     * Monitor that setBitmaps signals and waitForBitmaps waits on.
     */
    private Object lock = new Object();
    private Handler handler;

    private Paint mPaint;

    public FoldViewHelper(Context context, View view) {
        hostView = view;
        handler = new Handler(Looper.getMainLooper());
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener());
        leftPath = new Path();
        rightPath = new Path();
        middlePath = new Path();
        mPaint = new Paint();
    }

    /**
     * Fades the middle strip in as the fold moves from the centre toward either edge: with width
     * 1000, offset 500 gives alpha 100 and offset 1000 gives 100 + 500 * 0.31 = 255.
     */
    private void updatePaintAlpha() {
        int alpha = (int) (100 + Math.abs(slideOffset - mViewWidth / 2) * (310f / (float) (mViewWidth)));
        mPaint.setAlpha(alpha);
    }

    /**
     * Opacity of the black overlay on the middle strip when the fold is left of centre: with width
     * 1000, offset 500 gives 0x42 (66) and offset 0 gives 66 - 500 * 0.132 = 0.
     */
    private int calculateShadowAlpha() {
        int alpha = (int) (0x42 - Math.abs(slideOffset - mViewWidth / 2) * (132f / (float) (mViewWidth)));
        return alpha;
    }

    @Override
    public void setBitmaps(Bitmap[] bitmaps) {
        // A null array clears all three pages; a shorter array fills from index 0 and nulls the
        // remaining slots, and entries past the third are ignored.
        if (null == bitmaps) {
            this.bitmaps[0] = this.bitmaps[1] = this.bitmaps[2] = null;
        } else {
            int i = 0;
            for (; i < bitmaps.length && i < 3; ++i) {
                this.bitmaps[i] = bitmaps[i];
            }

            for (; i < 3; ++i) {
                this.bitmaps[i] = null;
            }
        }

        // Wakes any thread blocked in waitForBitmaps once a current page exists.
        if (null != this.bitmaps[1]) {
            synchronized (lock) {
                lock.notifyAll();
            }
        }
    }

    /**
     * Returns at once if the current page is set; otherwise blocks the calling thread on lock for
     * up to 2000 ms, ending early when setBitmaps supplies a current page. The slot is checked
     * again under the lock before waiting. An interrupt is logged and ends the wait.
     */
    private void waitForBitmaps() {
        if (null != bitmaps[1]) {
            return;
        }

        try {
            synchronized (lock) {
                if (null != bitmaps[1]) {
                    return;
                }

                lock.wait(2000);
            }
        } catch (InterruptedException ie) {
            Logger2.e(ie.getMessage());
        }
    }

    @Override
    @UiThread
    public void playTurnNextAnimation(final boolean autoturn) {
        // Ignored while a drag or slide is in progress, so only one slide runs at a time.
        if (dragging || animating) {
            return;
        }

        waitForBitmaps();

        // Turning forward needs both the current and the next page; this slide runs from the right
        // edge to 0 and completes the turn.
        if (null != bitmaps[1] && null != bitmaps[2]) {
            slideDirection = SlideDirection.TO_LEFT;
            completeTurn = true;
            startSlideAnimation(mViewWidth, 0, autoturn);
        } else if (null != turnPageListener) {
            turnPageListener.noNextPage(autoturn);
        }
    }

    @Override
    @UiThread
    public void playTurnPreviousAnimation(final boolean autoturn) {
        if (dragging || animating) {
            return;
        }

        waitForBitmaps();
        // Turning back needs the previous and the current page; the slide runs from 0 to the right
        // edge.
        if (null != bitmaps[0] && null != bitmaps[1]) {
            slideDirection = SlideDirection.TO_RIGHT;
            completeTurn = true;
            startSlideAnimation(0, mViewWidth, autoturn);
        } else if (null != turnPageListener) {
            turnPageListener.noPreviousPage(autoturn);
        }
    }

    @Override
    public void setListener(TurnPageListener listener) {
        this.turnPageListener = listener;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        mViewWidth = w;
        mViewHeight = h;
        // Example: a width of 1080 gives a 54 px step, so a full-width slide takes 20 ticks, about
        // 500 ms.
        slideStep = mViewWidth * 0.05f;
    }

    @Override
    public boolean onDraw(Canvas canvas) {
        // Returns false, drawing nothing, whenever no slide direction is set.
        if (-1.0f == slideOffset || null == slideDirection) {
            return false;
        }

        middlePath.reset();
        leftPath.reset();
        rightPath.reset();

        // The middle strip spans from the centre line to the fold edge, on whichever side of
        // centre the fold is; it is empty when the fold sits at the centre.
        middlePath.moveTo(mViewWidth / 2, 0);
        middlePath.lineTo(mViewWidth / 2, mViewHeight);
        middlePath.lineTo(slideOffset, mViewHeight);
        middlePath.lineTo(slideOffset, 0);
        middlePath.lineTo(mViewWidth / 2, 0);
        middlePath.close();

        // The left strip runs from 0 to the nearer of fold and centre, and the right strip from
        // the farther of the two to the right edge, so the three strips cover the full width
        // without overlap.
        leftPath.moveTo(0, 0);
        float limit = Math.min(slideOffset, mViewWidth / 2);
        leftPath.lineTo(limit, 0);
        leftPath.lineTo(limit, mViewHeight);
        leftPath.lineTo(0, mViewHeight);
        leftPath.lineTo(0, 0);
        leftPath.close();

        rightPath.moveTo(mViewWidth, 0);
        limit = Math.max(slideOffset, mViewWidth / 2);
        rightPath.lineTo(limit, 0);
        rightPath.lineTo(limit, mViewHeight);
        rightPath.lineTo(mViewWidth, mViewHeight);
        rightPath.lineTo(mViewWidth, 0);
        rightPath.close();

        drawPageSegments(canvas);
        return true;
    }

    private void drawPageSegments(Canvas canvas) {
        Bitmap bitmap;

        // The left strip shows the current page when turning forward and the previous page when
        // turning back, drawn from the same pixel area of the bitmap.
        bitmap = (SlideDirection.TO_LEFT == slideDirection) ? bitmaps[1] : bitmaps[0];
        canvas.save();
        canvas.clipPath(leftPath);
        RectF rectf = new RectF();
        leftPath.computeBounds(rectf, true);
        canvas.drawBitmap(
                bitmap,
                new Rect((int) rectf.left, (int) rectf.top, (int) rectf.right, (int) rectf.bottom),
                rectf, null);
        canvas.restore();

        Rect rect = new Rect();
        Bitmap toDrawBitmap;
        // The middle strip shows a half page squeezed into the strip: right of centre it is the
        // current page's right half (forward) or the previous page's right half (back); left of
        // centre it is the next page's left half (forward) or the current page's left half (back).
        if (SlideDirection.TO_LEFT == slideDirection) {
            if (slideOffset >= mViewWidth / 2) {
                toDrawBitmap = bitmaps[1];
                rect.set(mViewWidth / 2, 0, mViewWidth, mViewHeight);
            } else {
                toDrawBitmap = bitmaps[2];
                rect.set(0, 0, mViewWidth / 2, mViewHeight);
            }
        } else {
            if (slideOffset <= mViewWidth / 2) {
                toDrawBitmap = bitmaps[1];
                rect.set(0, 0, mViewWidth / 2, mViewHeight);
            } else {
                toDrawBitmap = bitmaps[0];
                rect.set(mViewWidth / 2, 0, mViewWidth, mViewHeight);
            }
        }

        canvas.save();
        canvas.clipPath(middlePath);
        RectF rectf2 = new RectF();
        middlePath.computeBounds(rectf2, true);
        // Left of centre the strip is darkened by a clipped black fill; right of centre the bitmap
        // itself is drawn translucent through mPaint.
        if (slideOffset < mViewWidth / 2) {
            canvas.drawBitmap(toDrawBitmap, rect, rectf2, null);
            canvas.drawARGB(calculateShadowAlpha(), 0, 0, 0);
        } else {
            updatePaintAlpha();
            canvas.drawBitmap(toDrawBitmap, rect, rectf2, mPaint);
        }
        canvas.restore();

        // The right strip shows the next page when turning forward and the current page when
        // turning back.
        bitmap = (SlideDirection.TO_LEFT == slideDirection) ? bitmaps[2] : bitmaps[1];
        canvas.save();
        canvas.clipPath(rightPath);
        RectF rectf3 = new RectF();
        rightPath.computeBounds(rectf3, true);
        canvas.drawBitmap(
                bitmap,
                new Rect((int) rectf3.left, (int) rectf3.top, (int) rectf3.right, (int) rectf3.bottom),
                rectf3, null);
        canvas.restore();
    }

    @Override
    @UiThread
    public boolean onTouchEvent(MotionEvent event) {
        // Touches are consumed but ignored while a slide animation runs.
        if (animating) {
            return true;
        }

        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }

        boolean starting = false;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only the first down of a gesture sets the start; the -1 reset after each gesture
                // lets the next one set it again.
                if (-1.0f == downX) {
                    downX = event.getRawX();
                }
                // falls through to track the current position
            case MotionEvent.ACTION_MOVE:
                currentX = event.getRawX();
                // Movement within 50 px of the start does not begin a drag; once dragging, every
                // move updates the fold.
                if (!dragging && Math.abs(currentX - downX) <= 50) {
                    break;
                }

                boolean slideEnabled = false;
                if (!dragging) {
                    // Waits for the current page only when a drag begins, not on each move.
                    waitForBitmaps();
                }
                if (currentX > downX) {
                    if (null != bitmaps[0]) {
                        slideEnabled = true;
                        slideDirection = SlideDirection.TO_RIGHT;
                        // The fold moves twice as fast as the finger: with width 1000, a 200 px
                        // drag right puts it at 400, and a 200 px drag left at 1000 - 400 = 600;
                        // both are clamped to the view.
                        slideOffset = (currentX - downX) * 2f;
                        slideOffset = Math.min(slideOffset, mViewWidth);
                    } else if (null != turnPageListener) {
                        turnPageListener.noPreviousPage(false);
                    }
                } else {
                    if (null != bitmaps[2]) {
                        slideEnabled = true;
                        slideDirection = SlideDirection.TO_LEFT;
                        slideOffset = mViewWidth + (currentX - downX) * 2f;
                        slideOffset = Math.max(slideOffset, 0);
                    } else if (null != turnPageListener) {
                        turnPageListener.noNextPage(false);
                    }
                }
                // Set even when the page is missing, so later moves skip the threshold and repeat
                // the listener call on each move.
                dragging = true;
                if (slideEnabled) {
                    hostView.invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                int stopOffset = 0;
                if (dragging) {
                    // A drag longer than a quarter of the width completes the turn on release; a
                    // shorter one springs back.
                    if (Math.abs(currentX - downX) > mViewWidth / 2 / 2.0f) {
                        completeTurn = true;
                    } else {
                        completeTurn = false;
                    }
                    if (currentX > downX) {
                        slideDirection = SlideDirection.TO_RIGHT;

                        float initOffset = 2f * (currentX - downX);
                        initOffset = Math.min(initOffset, mViewWidth);
                        // Without both pages the gesture state is reset and no slide starts.
                        if (null == bitmaps[0] || null == bitmaps[1]) {
                            downX = currentX = -1.0f;
                            slideDirection = null;
                            slideOffset = -1.0f;
                        } else {
                            // Backward slides end at the width when completing and at 0 when
                            // springing back; forward slides use the reverse.
                            if (completeTurn) {
                                stopOffset = mViewWidth;
                            }
                            startSlideAnimation(initOffset, stopOffset, false);
                        }
                    } else {
                        slideDirection = SlideDirection.TO_LEFT;
                        float initOffset = mViewWidth + 2f * (currentX - downX);
                        initOffset = Math.max(initOffset, 0);

                        if (null == bitmaps[1] || null == bitmaps[2]) {
                            downX = currentX = -1.0f;
                            slideDirection = null;
                            slideOffset = -1.0f;
                        } else {
                            if (!completeTurn) {
                                stopOffset = mViewWidth;
                            }
                            startSlideAnimation(initOffset, stopOffset, false);
                        }
                    }
                    dragging = false;
                    // The up event is reported as consumed only when it ended a drag.
                    starting = true;
                } else {
                    // A tap or short move just clears the gesture start.
                    downX = currentX = -1.0f;
                }
                break;
        }
        return starting;
    }

    /**
     * Marks the helper animating and sets the start offset; each 25 ms tick then redraws, checks
     * for arrival, and steps slideOffset toward the target by slideStep, clamped to 0 and the
     * width. The runnable reposts itself until settleAnimation reports arrival.
     */
    private void startSlideAnimation(final float from, final float to,
                                     final boolean autoturn) {
        animating = true;
        slideOffset = from;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                hostView.invalidate();

                if (settleAnimation(from, to, autoturn)) {
                    return;
                }

                // The clamp makes a target of 0 or the width reachable exactly even when the step
                // does not divide the distance.
                if (to < from) {
                    slideOffset -= slideStep;
                    slideOffset = Math.max(slideOffset, 0);
                } else {
                    slideOffset += slideStep;
                    slideOffset = Math.min(slideOffset, mViewWidth);
                }

                handler.postDelayed(this, 25);
            }
        }, 25);
    }

    /**
     * Returns true once slideOffset reaches or passes the destination, which happens on the first
     * tick if from equals destination. On arrival it notifies the listener, clears the gesture and
     * slide state, and posts one more redraw, for which onDraw returns false.
     */
    private boolean settleAnimation(float from, float destination, boolean autoturn) {
        boolean finished = false;
        // Completion is judged by the direction of travel from from toward destination. The
        // listener hears only about completed turns.
        boolean reached = destination < from ? slideOffset <= destination : slideOffset >= destination;
        if (SlideDirection.TO_LEFT == slideDirection && reached) {
            finished = true;
            if (completeTurn && null != turnPageListener) {
                turnPageListener.turnedToNext(autoturn);
            }
        } else if (SlideDirection.TO_RIGHT == slideDirection && reached) {
            finished = true;
            if (completeTurn && null != turnPageListener) {
                turnPageListener.turnedToPrevious(autoturn);
            }
        }

        if (finished) {
            downX = currentX = -1.0f;
            slideDirection = null;
            slideOffset = -1.0f;
            animating = false;

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    hostView.invalidate();
                }
            }, 25);
        }

        return finished;
    }

    /**
     * Empty: the slide advances through handler posts rather than scroll callbacks.
     */
    @Override
    public void computeScroll() {
    }

    @Override
    public void onDetachedFromWindow() {
    }

    /**
     * Empty: page availability is taken from which bitmap slots are null.
     */
    @Override
    public void setNoNextPage(boolean disabled) {
    }

    @Override
    public void setNoPreviousPage(boolean disabled) {
    }
}
