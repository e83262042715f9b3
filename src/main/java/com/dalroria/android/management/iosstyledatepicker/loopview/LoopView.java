/*
 * Draws a list of strings as a wheel projected onto a half cylinder, with two divider lines
 * marking the selection slot. setItems and onMeasure derive row span, view height, radius and line
 * positions. onDraw turns scrollOffset and initPosition into the centred index, draws the visible
 * rows and records selectedIndex for the row lying fully between the lines. Dragging changes
 * scrollOffset directly, while startScroll and smoothScrollBy schedule a 10 ms repeating task on a
 * single-thread executor after cancelling any earlier one. Detaching stops that executor, and
 * attaching creates a new one.
 */
package com.dalroria.android.management.iosstyledatepicker.loopview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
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

public class LoopView extends View {

    /**
     * CLICK keeps the delta computed from the tap position; FLING and DAGGLE make startScroll
     * recompute it to snap to the nearest row boundary.
     */
    public enum ACTION {
        CLICK, FLING, DAGGLE
    }

    // 滚动延时对象
    private ScheduledFuture<?> scrollFuture;
    // 数据集合
    List<String> items;
    // 当前条目索引值
    int currentIndex;
    // 可见半圆的弧长
    int circumference;
    // 绘制item半径
    int radius;
    // 滚动偏移量
    int scrollOffset;

    // 初始化第一次显示的位置
    int initPosition;

    // 行高相对文字高度的倍数
    float itemSpacingRatio;

    // 分隔线颜色
    int dividerColor;

    // 每个条目占用的高度
    private float itemSpan;

    // 上下文
    Context context;

    /**
     * When true, indices wrap around both ends; when false, dragging is clamped and slots outside
     * the list draw as empty strings.
     */
    boolean loop;
    // 条目普通字体颜色
    int normalTextColor;
    // 条目选中字体颜色
    int selectedTextColor;

    // 可见条目数量
    int visibleItemCount;
    // item字体宽度
    int maxTextWidth;
    // 文字高度
    int itemHeight;

    // Text paddingLeft, paddingRight in PX
    // 文字的左边内间距，右边内间距
    int paddingLeft = 0, paddingRight = 0;
    // 分隔线画笔
    Paint dividerPaint;
    // 普通条目颜色画刷，和选中条目画刷一起渲染文字
    Paint normalPaint;
    Paint selectedPaint;

    /**
     * One executor per view, so at most one scroll task runs at a time; it is shut down on detach
     * and replaced on attach.
     */
    ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();

    // 上下两条分隔线
    float topLine;
    float bottomLine;
    // 结束回归时的偏移量变化
    private int scrollDelta = 0;
    // 控件高度（圆的直径）
    int viewHeight;
    LoopViewListener listener;
    private int measuredWidthSpec;
    int viewWidth;
    /**
     * Horizontal stretch of the selected paint; measured widths are multiplied by it too, so
     * centring and maxTextWidth match the stretched text.
     */
    private float textScaleX = 1.05f;
    /**
     * Raw screen Y of the previous touch event; each ACTION_MOVE scrolls by the difference.
     */
    private float lastTouchY;

    // 已滚过的条目数
    int scrollItemOffset;

    // 显示条目大小
    int textSize;

    // handler滚动处理对象
    Handler handler;

    // 手势检测
    private GestureDetector gestureDetector;
    /**
     * Set on ACTION_DOWN and compared with 120 ms on release to tell a tap from a drag.
     */
    long startTime = 0;
    private Rect textBounds = new Rect();

    public LoopView(Context context) {
        super(context);
        initView(context);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        handler = new ScrollHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);

        itemSpacingRatio = 1.6f;
        loop = true;
        visibleItemCount = 7;
        textSize = 0;
        normalTextColor = -5263441;
        selectedTextColor = -13553359;
        dividerColor = -3815995;
        scrollOffset = 0;
        // -1 means no position chosen yet; updateLayoutSize replaces it with a default.
        initPosition = -1;

        initPaints();
        // Must follow initPaints, since it writes the size into both paints; 20 dp is 40 px at
        // density 2.
        setTextSize(20);
    }

    private void initPaints() {
        // 用于渲染普通条目的
        normalPaint = new Paint();
        normalPaint.setColor(normalTextColor);
        normalPaint.setAntiAlias(true);
        normalPaint.setTypeface(Typeface.MONOSPACE);
        normalPaint.setTextSize(textSize);

        // 用于渲染选中条目的
        selectedPaint = new Paint();
        selectedPaint.setColor(selectedTextColor);
        selectedPaint.setAntiAlias(true);
        selectedPaint.setTextScaleX(textScaleX);
        selectedPaint.setTypeface(Typeface.MONOSPACE);
        selectedPaint.setTextSize(textSize);

        // 分隔线画笔
        dividerPaint = new Paint();
        dividerPaint.setColor(dividerColor);
        dividerPaint.setAntiAlias(true);

        // 使用软件绘制层
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * 根据条目高度，计算loopview高度（直径）、滑动圆弧及分隔线位置等
     */
    private void updateLayoutSize() {
        if (items != null) {
            computeItemSizes();
            // 可见条目所占的半圆弧长
            circumference = (int) (itemSpan * (visibleItemCount - 1));

            // 半圆弧长到直径的转换
            viewHeight = (int) (circumference * 2 / Math.PI);

            // 圆周半径
            radius = (int) (circumference / Math.PI);

            // Width is the measure spec's size as given; the height spec is never read, so height
            // always comes from the row span.
            viewWidth = MeasureSpec.getSize(measuredWidthSpec);

            topLine = (viewHeight - itemSpan) / 2f;
            bottomLine = (viewHeight + itemSpan) / 2f;

            // Default centre: with loop, (size + 1) / 2, e.g. 16 for 31 items; without loop, the
            // first item.
            if (initPosition == -1) {
                if (loop) {
                    initPosition = (items.size() + 1) / 2;
                } else {
                    initPosition = 0;
                }
            }

            currentIndex = initPosition;
        }
    }

    private void computeItemSizes() {
        for (int i = 0; i < items.size(); i++) {
            String string = items.get(i);
            // maxTextWidth keeps the widest scaled width, while itemHeight comes from a fixed
            // sample, so every row gets the same height. Neither is ever reset, so both only grow.
            // They use the selected paint's current size, so a later text size change reaches
            // itemSpan only when setItems or onMeasure runs again.
            selectedPaint.getTextBounds(string, 0, string.length(), textBounds);
            int textWithTmp = textBounds.width();
            if (textWithTmp > maxTextWidth) {
                maxTextWidth = (int)(textWithTmp * textScaleX);
            }
            selectedPaint.getTextBounds("星期", 0, 2, textBounds);
            int heightTmp = textBounds.height();
            if (heightTmp > itemHeight) {
                itemHeight = heightTmp;
            }
        }
        itemSpan = itemSpacingRatio * itemHeight;
    }

    void startScroll(ACTION action) {
        cancelScheduledScroll();

        if (action == ACTION.FLING || action == ACTION.DAGGLE) {
            float y = scrollOffset;
            // Positive remainder of the offset within a row, e.g. span 40 and offset -50 give 30;
            // since 30 exceeds 20, the delta is +10, the distance to the boundary at -40. An
            // offset of 55 gives 15 and a delta of -15.
            float v = (y % itemSpan + itemSpan) % itemSpan;
            scrollDelta = (int) v;
            if (scrollDelta > itemSpan / 2) {
                scrollDelta = (int) (itemSpan - scrollDelta);
            } else {
                scrollDelta = -scrollDelta;
            }
        }
        // Runs at once, then 10 ms after each run finishes; the task gets the delta fixed here.
        scrollFuture = executor.scheduleWithFixedDelay(new ScrollTask(this, scrollDelta), 0, 10, TimeUnit.MILLISECONDS);
    }

    protected final void smoothScrollBy(float velocityY) {
        cancelScheduledScroll();
        scrollFuture = executor.scheduleWithFixedDelay(new BaseAdvInfo(this, velocityY), 0L, 10, TimeUnit.MILLISECONDS);
    }

    public void cancelScheduledScroll() {
        if (scrollFuture != null && !scrollFuture.isCancelled()) {
            // Interrupts a running task, and nulling the field keeps later calls from cancelling
            // it again.
            scrollFuture.cancel(true);
            scrollFuture = null;
        }
    }

    /* 设置为不循环 */
    public final void setNotLoop() {
        loop = false;
    }

    /**
     * 按dp值设置条目的字体大小
     */
    public final void setTextSize(float size) {
        // Values of zero or below are ignored; the value is in dp and is converted with the
        // display density.
        if (size > 0.0F) {
            textSize = (int) (context.getResources().getDisplayMetrics().density * size);
            normalPaint.setTextSize(textSize);
            selectedPaint.setTextSize(textSize);
        }
    }

    /**
     * 按尺寸资源设置条目的字体大小
     */
    public final void setTextSizeDimens(int size) {
        // The argument is a dimension resource id, so the check only rejects ids of zero or below.
        if (size > 0.0F) {
            textSize = context.getResources().getDimensionPixelSize(size);
            normalPaint.setTextSize(textSize);
            selectedPaint.setTextSize(textSize);
        }
    }

    /**
     * 设置第一次加载时，默认选中的item
     */
    public final void setInitPosition(int initPosition) {
        // Negative values become 0 even before items are set; a value past the last index, or any
        // value while items is null, leaves the old position.
        if (initPosition < 0) {
            this.initPosition = 0;
        } else {
            if (items != null && (items.size() - 1 > initPosition || items.size() - 1 == initPosition)) {
                this.initPosition = initPosition;
            }
        }
    }

    /**
     * 设置选中监听
     */
    public final void setListener(LoopViewListener LoopListener) {
        listener = LoopListener;
    }


    public final void setItems(List<String> slist) {
        items = slist;
        updateLayoutSize();
        invalidate();
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public int getPaddingLeft() {
        // The paddings come from setViewPadding, which discards its top and bottom arguments.
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }

    public void setViewPadding(int left, int top, int right, int bottom) {
        this.paddingLeft = left;
        this.paddingRight = right;
    }

    private int selectedIndex;

    public final int getSelectedItem() {
        // Set only in onDraw. It is 0 before any row has been drawn fully between the lines, and
        // -1 if that row's text is not in items. With duplicates, the first match wins.
        return selectedIndex;
    }

    protected final void notifySelectedDelayed() {
        if (null != listener) {
            // Nothing is posted without a listener; otherwise the task runs on the UI queue after
            // 200 ms.
            postDelayed(new DelayedSelectTask(this), 200L);
        }
    }

    /**
     * 绘制可见条目，位于两条分隔线之间的条目用选中画笔绘制
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (items == null) {
            return;
        }

        // visible items
        String visibleItems[] = new String[visibleItemCount];

        // 获得手指滑动增量，当前滚动条目的索引值
        scrollItemOffset = (int) (scrollOffset / (itemSpacingRatio * itemHeight));

        // 直接获取条目索引
        currentIndex = initPosition + scrollItemOffset % items.size();

        if (!loop) {
            if (currentIndex < 0) {
                currentIndex = 0;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = items.size() - 1;
            }
        } else {
            if (currentIndex < 0) {
                currentIndex = items.size() + currentIndex;
            }
            if (currentIndex > items.size() - 1) {
                currentIndex = currentIndex - items.size();
            }
        }

        // The sub-row part of the offset shifts every row's angle, which gives smooth motion
        // between whole-row steps.
        int remainder = (int) (scrollOffset % (itemSpacingRatio * itemHeight));
        // 以当前条目为中心，取出可见的条目
        for (int i = 0; i < visibleItemCount; i++) {
            // Slot visibleItemCount / 2 (3 for 7 rows) shows currentIndex, and the others show its
            // neighbours above and below.
            int itemIndex = currentIndex - (visibleItemCount / 2 - i);
            if (loop) {
                while (itemIndex < 0) {
                    itemIndex = itemIndex + items.size();
                }
                while (itemIndex > items.size() - 1) {
                    itemIndex = itemIndex - items.size();
                }
                visibleItems[i] = items.get(itemIndex);
            } else if (itemIndex < 0) {
                visibleItems[i] = "";
            } else if (itemIndex > items.size() - 1) {
                visibleItems[i] = "";
            } else {
                visibleItems[i] = items.get(itemIndex);
            }
        }

        // 绘画线
        canvas.drawLine(0, topLine, viewWidth, topLine, dividerPaint);
        canvas.drawLine(0, bottomLine, viewWidth, bottomLine, dividerPaint);

        // 逐条处理，画出所有item，离中心点越远，向下偏移，形成中间凹，两边弧形凸
        for (int i = 0; i < visibleItemCount; i++) {
            canvas.save();
            // This local shadows the field: it is the row span, while this.itemHeight is the text
            // height used as the baseline.
            float itemHeight = this.itemHeight * itemSpacingRatio;

            // 条目在半圆上对应的弧度及角度
            double radian = ((i * itemHeight) - remainder) * Math.PI / circumference;
            // With a span of 40 and a circumference of 240, slot 3 at remainder 0 gets radian π/2
            // and angle 0, the centre. Slots 0 and 6 get ±90 and are skipped, so the edge slots
            // appear only when the remainder is non-zero.
            float angle = (float) (90d - (radian / Math.PI) * 180d);

            // 超过角度，不绘制剩余的值，或者初试角度大于90度，不绘制剩余值
            if (angle >= 90f || angle <= -90f) {
                canvas.restore();
            } else {
                // 换算对应坐标系
                int translateY = (int) (radius - Math.cos(radian) * radius - (Math.sin(radian) * this.itemHeight) / 2d);
                canvas.translate(0, translateY);

                // 纵向按sin缩放，形成弧面效果
                canvas.scale(1.0f, (float) Math.sin(radian));

                // A row straddling a divider is drawn twice with complementary clips, normal on
                // the outer side and selected on the inner side.
                if (translateY <= topLine && this.itemHeight + translateY >= topLine) {
                    // 条目经过第一条线
                    canvas.save();
                    canvas.clipRect(0, 0, viewWidth, topLine - translateY);
                    canvas.drawText(visibleItems[i], getTextX(visibleItems[i], normalPaint, textBounds), this.itemHeight, normalPaint);
                    canvas.restore();

                    canvas.save();
                    // this.topLine - translateY这个距离就是translateY与顶部分隔符的差距
                    canvas.clipRect(0, topLine - translateY, viewWidth, (int) itemHeight);
                    canvas.drawText(visibleItems[i], getTextX(visibleItems[i], selectedPaint, textBounds), this.itemHeight, selectedPaint);
                    canvas.restore();
                } else if (translateY <= bottomLine && this.itemHeight + translateY >= bottomLine) {
                    // 条目经过第二条线
                    canvas.save();
                    canvas.clipRect(0, 0, viewWidth, bottomLine - translateY);
                    canvas.drawText(visibleItems[i], getTextX(visibleItems[i], selectedPaint, textBounds), this.itemHeight, selectedPaint);
                    canvas.restore();

                    canvas.save();
                    canvas.clipRect(0, bottomLine - translateY, viewWidth, (int) itemHeight);
                    canvas.drawText(visibleItems[i], getTextX(visibleItems[i], normalPaint, textBounds), this.itemHeight, normalPaint);
                    canvas.restore();
                } else if (translateY >= topLine && this.itemHeight + translateY <= bottomLine) {
                    // 中间条目，记录选中索引
                    canvas.clipRect(0, 0, viewWidth, (int) itemHeight);
                    canvas.drawText(visibleItems[i], getTextX(visibleItems[i], selectedPaint, textBounds), this.itemHeight, selectedPaint);
                    // This is the only place selectedIndex changes, so it follows the last frame
                    // drawn.
                    selectedIndex = items.indexOf(visibleItems[i]);
                } else {
                    // 其他条目
                    canvas.clipRect(0, 0, viewWidth, (int) itemHeight);
                    canvas.drawText(visibleItems[i], getTextX(visibleItems[i], normalPaint, textBounds), this.itemHeight, normalPaint);
                }

                canvas.restore();
            }
        }
    }

    private int getTextX(String txt, Paint paint, Rect rect) {
        paint.getTextBounds(txt, 0, txt.length(), rect);
        int textWidth = rect.width();
        textWidth *= textScaleX;
        // Centres the stretched text, e.g. a width of 200 and text of 40 px (42 after scaling)
        // give x = 79.
        return (viewWidth - textWidth) / 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        measuredWidthSpec = widthMeasureSpec;
        updateLayoutSize();
        setMeasuredDimension(viewWidth, viewHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        //手势响应
        boolean touchHandle = gestureDetector.onTouchEvent(event);

        float itemHeight = this.itemHeight * itemSpacingRatio;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new press stops any running scroll task so the finger takes over the offset.
                startTime = System.currentTimeMillis();
                cancelScheduledScroll();
                lastTouchY = event.getRawY();
                break;

            // 上下滑动时更新偏移量
            case MotionEvent.ACTION_MOVE:
                // Moving the finger up yields a positive value, which raises scrollOffset.
                float scroll = lastTouchY - event.getRawY();
                lastTouchY = event.getRawY();
                scrollOffset += scroll;
                if (!loop) {
                    // The bounds keep the centred index inside the list, e.g. initPosition 0 with
                    // 12 items allows 0 to 11 row spans.
                    float topLimitation = -initPosition * itemHeight;
                    float bottomLimitation = (items.size() - 1 - initPosition) * itemHeight;
                    if (scrollOffset < topLimitation) {
                        scrollOffset = (int) topLimitation;
                    } else if (scrollOffset > bottomLimitation) {
                        scrollOffset = (int) bottomLimitation;
                    }
                }
                break;

            default:
                if (!touchHandle) {
                    // 根据抬起位置计算回到最近条目所需的偏移
                    float y = event.getY();
                    // Arc length from the top of the circle to the touch point. With a radius of
                    // 76 and y at 10, acos(0.868) is about 0.519, so l is about 39.4. With a span
                    // of 40 this lands in slot 1, giving a delta of -80 minus the current
                    // remainder.
                    double l = Math.acos((radius - y) / radius) * radius;

                    double multiple = (l + itemHeight / 2) / itemHeight;
                    int position = (int) multiple;
                    float Y_value = (scrollOffset % itemHeight + itemHeight) % itemHeight;
                    // For DAGGLE, startScroll overwrites this value with the nearest-boundary
                    // snap, so only CLICK uses the tapped slot.
                    scrollDelta = (int) ((position - visibleItemCount / 2) * itemHeight - Y_value);

                    // Any action other than DOWN or MOVE lands here, including UP and CANCEL.
                    // Presses held longer than 120 ms snap; shorter ones scroll to the tapped slot.
                    if ((System.currentTimeMillis() - startTime) > 120) {
                        startScroll(ACTION.DAGGLE);
                    } else {
                        startScroll(ACTION.CLICK);
                    }
                }
                break;
        }

        invalidate();
        // Every event is consumed and triggers a redraw, including those the gesture detector
        // handled.
        return true;
    }

    /**
     * 按给定的索引设置选中项
     */
    public final void setCurrentItem(int index) {
        // Zeroing the offset puts the new initPosition in the centre slot; an out-of-range index
        // keeps the old position but still resets the offset.
        setInitPosition(index);
        scrollOffset = 0;
        invalidate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A shut-down executor rejects new tasks, so one detached earlier must be replaced before
        // scrolling again.
        if (executor.isShutdown()) {
            executor = Executors.newSingleThreadScheduledExecutor();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelScheduledScroll();
        executor.shutdown();
        // Clears pending handler messages and callbacks so none run against the view after it
        // leaves the window.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }
}
