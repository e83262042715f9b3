/*
 * Draws a list of strings as rows on the front half of a turning cylinder and turns it by touch.
 * totalScrollY, taken from initPosition, decides which item sits in the middle; touches on the UI
 * thread and 10 ms tasks on a single background executor both change it, and each background step
 * posts message 1000 or 2000 to handler. onDraw recomputes the middle item from that offset and
 * records selectedIndex when a row lies wholly between the divider lines. setItems has to come
 * before setInitPosition, and the sizes are rebuilt when the items, the text size or the measured
 * width change.
 */
package com.yc.buss.kidshome.dialog.iosstyledatepicker.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A wheel of text items drawn on a cylinder; the item between the two divider lines is the
 * selected one. Drags and flings turn it, and it always comes to rest on an item, after which the
 * listener is told (through ScrollHandler and ItemSelectedRunnable).
 */
public class LoopView extends View {

    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    /**
     * Seven rows are drawn across six item spans, so row 3, the middle one, lands between the
     * divider lines.
     */
    private static final int VISIBLE_ITEMS = 7;
    /**
     * One row's span is 1.6 times the text height; text 30 px tall gives a 48 px span.
     */
    private static final float LINE_SPACING = 1.6f;
    private static final float TEXT_SCALE_X = 1.05f;

    Handler handler;
    OnItemSelectedListener onItemSelectedListener;
    /** How far the wheel has turned from initPosition, in px. */
    int totalScrollY;

    /**
     * Runs one scroll task at a time, held in future so cancelFuture can stop it;
     * onDetachedFromWindow shuts it down and onAttachedToWindow makes a new one.
     */
    private ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> future;
    private GestureDetector gestureDetector;

    private List<String> items;
    private boolean loop = true;
    /**
     * -1 means unset; updateLayoutSize then picks the upper middle item when looping, or 0.
     */
    private int initPosition = -1;
    /**
     * Written by onDraw through indexOf, so if two items have the same text it holds the first
     * one's index.
     */
    private int selectedIndex;
    private int textSize;
    private int itemHeight;
    private int circumference;
    private int radius;
    private int viewHeight;
    private int viewWidth;
    /**
     * Kept from onMeasure so that updateLayoutSize, called again from the setters, reuses the last
     * width; it is 0 until the first measure.
     */
    private int measuredWidthSpec;
    private float topLine;
    private float bottomLine;
    private float lastTouchY;
    private long downTime;
    /**
     * Pixels still to turn, set by smoothScroll for flings and drags or by onTouchEvent for taps,
     * and handed to SmoothScrollTask.
     */
    private int offset;
    private final Rect textBounds = new Rect();

    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        normalPaint.setColor(0xFFAFAFAF);
        normalPaint.setTypeface(Typeface.MONOSPACE);
        selectedPaint.setColor(0xFF313131);
        selectedPaint.setTextScaleX(TEXT_SCALE_X);
        selectedPaint.setTypeface(Typeface.MONOSPACE);
        dividerPaint.setColor(0xFFC5C5C5);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // Default of 20 dp; at density 3 this is 60 px.
        setTextSizePx((int) (getResources().getDisplayMetrics().density * 20));
    }

    private void setTextSizePx(int size) {
        textSize = size;
        normalPaint.setTextSize(size);
        selectedPaint.setTextSize(size);
    }

    /** Text size in dp, as the default (20) is given. */
    public final void setTextSize(float size) {
        setTextSizePx((int) (getResources().getDisplayMetrics().density * size));
        updateLayoutSize();
        requestLayout();
    }

    public final void setTextSizeDimens(int dimenRes) {
        setTextSizePx(getResources().getDimensionPixelSize(dimenRes));
        updateLayoutSize();
        requestLayout();
    }

    public final void setListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    public final void setItems(List<String> items) {
        this.items = items;
        updateLayoutSize();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    public final int getSelectedItem() {
        return selectedIndex;
    }

    /**
     * A negative position becomes 0; a position past the last item, or any position while items is
     * null, is ignored and the old value stays.
     */
    public final void setInitPosition(int position) {
        if (position < 0) {
            initPosition = 0;
        } else if (items != null && position <= items.size() - 1) {
            initPosition = position;
        }
    }

    /**
     * Resetting the scroll makes the given item the middle one; the listener is not told.
     */
    public final void setCurrentItem(int index) {
        setInitPosition(index);
        totalScrollY = 0;
        invalidate();
    }

    private float itemSpan() {
        return LINE_SPACING * itemHeight;
    }

    private void updateLayoutSize() {
        if (items == null) {
            return;
        }
        // Row height comes from a fixed two-character sample, so every row has the same height
        // whatever its text.
        selectedPaint.getTextBounds("星期", 0, 2, textBounds);
        itemHeight = textBounds.height();
        // circumference is the arc of the visible half circle, six spans from the top row at angle
        // 0 to the bottom one at pi; radius is that arc over pi and the view is one diameter tall.
        // With itemHeight 30: span 48, arc 288, radius 91, height 183.
        circumference = (int) (itemSpan() * (VISIBLE_ITEMS - 1));
        viewHeight = (int) (circumference * 2 / Math.PI);
        radius = (int) (circumference / Math.PI);
        viewWidth = MeasureSpec.getSize(measuredWidthSpec);
        // The divider lines sit one span apart around the centre: with height 183 and span 48 they
        // lie at 67.5 and 115.5.
        topLine = (viewHeight - itemSpan()) / 2f;
        bottomLine = (viewHeight + itemSpan()) / 2f;
        if (initPosition == -1) {
            // With 5 items this gives 3, with 4 items 2.
            initPosition = loop ? (items.size() + 1) / 2 : 0;
        }
    }

    /**
     * Cancelling interrupts a running task; a future that is already cancelled is left as it is.
     */
    void cancelFuture() {
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Turns the wheel so that an item rests between the divider lines. */
    void smoothScroll(ACTION action) {
        cancelFuture();
        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float span = itemSpan();
            // Positive remainder of the scroll within one span, 0 while the span is 0:
            // totalScrollY -70 and span 48 give 26, which is past half a span, so offset becomes
            // 22 and the wheel goes on to the next item; a remainder of 10 gives offset -10, back
            // to the previous one.
            int rest = span == 0 ? 0 : (int) ((totalScrollY % span + span) % span);
            offset = rest > span / 2 ? (int) (span - rest) : -rest;
        }
        // For CLICK the offset set in onTouchEvent is kept; the task starts at once and repeats
        // every 10 ms.
        future = executor.scheduleWithFixedDelay(new SmoothScrollTask(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Flings the wheel with the given vertical velocity (px/s), slowing down, then settles it. */
    void scrollBy(final float velocityY) {
        cancelFuture();
        future = executor.scheduleWithFixedDelay(new Runnable() {
            float velocity = velocityY;

            @Override
            public void run() {
                // Stops once the speed falls to 20 px/s or less, or the items are gone, and posts
                // message 2000 in place of the usual 1000.
                if (Math.abs(velocity) <= 20 || items == null) {
                    cancelFuture();
                    handler.sendEmptyMessage(2000);
                    return;
                }
                // Each 10 ms step moves velocity/100 px, truncated: 3000 px/s moves 30 px, and a
                // positive (downward) velocity lowers totalScrollY. Below 100 px/s a step moves
                // nothing but the speed still decays.
                totalScrollY -= (int) (velocity * 10 / 1000);
                if (!loop) {
                    float span = itemSpan();
                    // Without looping, the first and last items are the ends; hitting one clamps
                    // the scroll and zeroes the speed, so the next step stops.
                    float top = -initPosition * span;
                    float bottom = (items.size() - 1 - initPosition) * span;
                    if (totalScrollY <= top || totalScrollY >= bottom) {
                        totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                        velocity = 0;
                    }
                }
                // Losing 10% per step, 3000 px/s falls under 20 after about 48 steps, roughly half
                // a second.
                velocity *= 0.9f;
                handler.sendEmptyMessage(1000);
            }
        }, 0, 10, TimeUnit.MILLISECONDS);
    }

    /** Tells the listener, a moment after the wheel has come to rest. */
    void onItemSelected() {
        if (onItemSelectedListener != null) {
            // ItemSelectedRunnable runs on the UI thread 200 ms later.
            postDelayed(new ItemSelectedRunnable(this), 200L);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is the spec's size whatever its mode, and the height spec is not used; the height
        // comes from updateLayoutSize.
        measuredWidthSpec = widthMeasureSpec;
        updateLayoutSize();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn before items are set and the text has been measured.
        if (items == null || items.isEmpty() || itemHeight == 0) {
            return;
        }
        float span = itemSpan();
        int size = items.size();
        // Whole spans turned, truncated toward zero: initPosition 3, totalScrollY 100 and span 48
        // give 3 + 2 = 5. Looping then wraps it into range (5 items: -2 becomes 3); otherwise it
        // is clamped to the ends.
        int current = initPosition + ((int) (totalScrollY / span)) % size;
        if (loop) {
            current = (current % size + size) % size;
        } else {
            current = Math.max(0, Math.min(size - 1, current));
        }
        String[] visible = new String[VISIBLE_ITEMS];
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Rows 0 to 6 hold items current-3 to current+3, so row 3 holds current.
            int index = current - (VISIBLE_ITEMS / 2 - i);
            if (loop) {
                visible[i] = items.get((index % size + size) % size);
            } else {
                // Without looping, rows past either end are drawn blank.
                visible[i] = index < 0 || index > size - 1 ? "" : items.get(index);
            }
        }
        canvas.drawLine(0, topLine, viewWidth, topLine, dividerPaint);
        canvas.drawLine(0, bottomLine, viewWidth, bottomLine, dividerPaint);

        // Part of a span turned, which shifts every row; its sign follows totalScrollY.
        int remainder = (int) (totalScrollY % span);
        for (int i = 0; i < VISIBLE_ITEMS; i++) {
            // Each row's angle along the half circle; at remainder 0, row 0 (angle 90) and row 6
            // (angle -90) are skipped, so five rows are drawn.
            double radian = ((i * span) - remainder) * Math.PI / circumference;
            float angle = (float) (90d - (radian / Math.PI) * 180d);
            if (angle >= 90f || angle <= -90f) {
                continue;
            }
            canvas.save();
            // Height on the circle, radius*(1 - cos), less half the squashed text height: row 3 at
            // pi/2 with radius 91 and itemHeight 30 sits at 76, inside 67.5 to 115.5.
            int translateY = (int) (radius - Math.cos(radian) * radius - (Math.sin(radian) * itemHeight) / 2d);
            canvas.translate(0, translateY);
            // Rows nearer the top and bottom are squashed by sin of their angle.
            canvas.scale(1.0f, (float) Math.sin(radian));
            // A row across a divider is drawn in two clipped bands: plain on the outer side,
            // highlighted on the inner side.
            if (translateY <= topLine && itemHeight + translateY >= topLine) {
                drawClipped(canvas, visible[i], normalPaint, 0, topLine - translateY);
                drawClipped(canvas, visible[i], selectedPaint, topLine - translateY, span);
            } else if (translateY <= bottomLine && itemHeight + translateY >= bottomLine) {
                drawClipped(canvas, visible[i], selectedPaint, 0, bottomLine - translateY);
                drawClipped(canvas, visible[i], normalPaint, bottomLine - translateY, span);
            } else if (translateY >= topLine && itemHeight + translateY <= bottomLine) {
                drawClipped(canvas, visible[i], selectedPaint, 0, span);
                // Only a row wholly between the lines updates the selection.
                selectedIndex = items.indexOf(visible[i]);
            } else {
                drawClipped(canvas, visible[i], normalPaint, 0, span);
            }
            canvas.restore();
        }
    }

    /**
     * Draws text centred across the width with its baseline at itemHeight, clipped to the band
     * from top to bottom.
     */
    private void drawClipped(Canvas canvas, String text, Paint paint, float top, float bottom) {
        canvas.save();
        canvas.clipRect(0, top, viewWidth, bottom);
        paint.getTextBounds(text, 0, text.length(), textBounds);
        int textWidth = (int) (textBounds.width() * TEXT_SCALE_X);
        canvas.drawText(text, (viewWidth - textWidth) / 2f, itemHeight, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without items the touch is not consumed.
        if (items == null) {
            return false;
        }
        // The detector sees every event first; true means it took the gesture as a fling, and then
        // the release does not settle the wheel.
        boolean flung = gestureDetector.onTouchEvent(event);
        float span = itemSpan();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any scroll still running.
                downTime = System.currentTimeMillis();
                cancelFuture();
                lastTouchY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up raises totalScrollY.
                totalScrollY += (int) (lastTouchY - event.getRawY());
                lastTouchY = event.getRawY();
                if (!loop) {
                    float top = -initPosition * span;
                    float bottom = (items.size() - 1 - initPosition) * span;
                    totalScrollY = (int) Math.max(top, Math.min(bottom, totalScrollY));
                }
                break;
            default:
                // Any release or cancel that was not a fling lands here: held more than 120 ms it
                // settles to the nearest item, otherwise it is a tap.
                if (!flung) {
                    if (System.currentTimeMillis() - downTime > 120) {
                        smoothScroll(ACTION.DAGGLE);
                    } else {
                        // a tap turns the tapped item to the middle
                        double arc = Math.acos((radius - event.getY()) / radius) * radius;
                        int position = (int) ((arc + span / 2) / span);
                        float rest = (totalScrollY % span + span) % span;
                        offset = (int) ((position - VISIBLE_ITEMS / 2) * span - rest);
                        smoothScroll(ACTION.CLICK);
                    }
                }
                break;
        }
        // Every event redraws the wheel and is consumed.
        invalidate();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A detach shuts the executor down, so one that is shut down is replaced.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the running scroll, ends the executor and drops pending handler messages.
        cancelFuture();
        executor.shutdown();
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
