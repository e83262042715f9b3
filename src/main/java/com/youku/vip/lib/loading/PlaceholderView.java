/*
 * Draws a grey skeleton placeholder for a page while it loads, as plain shapes on a Canvas with no
 * child views. The constructor reads spacing, size and colour attributes (raw pixels when absent)
 * into fields, and every draw pass reads those fields. onDraw picks one of two layouts from
 * stateType: a member layout, or a default layout of banner, card, title and a two-column grid
 * repeated down the height. Both layouts share one reused Rect and mPaint; the member layout also
 * uses mLinePaint, which is created lazily on its first draw.
 */
package com.youku.vip.lib.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalroria.android.R;

/**
 * Desc:viphome页面的loading骨架屏
 */
public class PlaceholderView extends View {
    // 非会员状态页面loading
    public static final int TYPE_DEF = 0;
    // 会员状态页面loading
    public static final int TYPE_MEMBER = 1;
    /**
     * onDraw compares this only with 1 (TYPE_MEMBER); any other value, including unknown ones,
     * draws the default layout.
     */
    private int stateType = TYPE_DEF;
    Paint mPaint = new Paint();
    /**
     * Stays null until initLinePaint runs on the first member-state draw; setLineColor only
     * updates it once it exists.
     */
    Paint mLinePaint;
    // 默认10px
    private int pla_spacing = 10;
    // 默认40px
    private int pla_title_spacing = 40;
    // 默认10px
    private int pla_row_spacing = 10;
    // 默认20px
    private int pla_padding = 20;
    // 默认40px
    private int pla_text_height = 40;

    // 骨架的颜色
    private int textColor = Color.parseColor("#e8e8e8");
    /**
     * Reused for every rectangle in both layouts so onDraw allocates nothing per frame.
     */
    private Rect rect = new Rect();

    // 会员状态用
    private int radius = 20;
    /**
     * Opaque white by default; a colour set before mLinePaint exists is kept here and applied when
     * initLinePaint creates the paint.
     */
    private int mLineColor = 0xFFFFFFFF;
    private int mItemHeight = 40;

    public PlaceholderView(Context context) {
        this(context, null);
    }

    public PlaceholderView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlaceholderView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.PlaceholderView, defStyleAttr, 0);
        //默认颜色
        textColor = context.getResources().getColor(R.color.beerus_pla_text_color);
        // Iterates only over attributes present in the XML or style, so any missing attribute
        // keeps its pixel default from the field declarations.
        int n = a.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.PlaceholderView_pla_spacing) {
                pla_spacing = a.getDimensionPixelSize(attr, pla_spacing);
            } else if (attr == R.styleable.PlaceholderView_pla_title_spacing) {
                pla_title_spacing = a.getDimensionPixelSize(attr, pla_title_spacing);
            } else if (attr == R.styleable.PlaceholderView_pla_row_spacing) {
                pla_row_spacing = a.getDimensionPixelSize(attr, pla_row_spacing);
            } else if (attr == R.styleable.PlaceholderView_pla_padding) {
                pla_padding = a.getDimensionPixelSize(attr, pla_padding);
            } else if (attr == R.styleable.PlaceholderView_pla_text_height) {
                pla_text_height = a.getDimensionPixelSize(attr, pla_text_height);
            } else if (attr == R.styleable.PlaceholderView_pla_text_color) {
                textColor = a.getColor(attr, textColor);
            } else if (attr == R.styleable.PlaceholderView_pla_radius) {
                radius = a.getDimensionPixelSize(attr, radius);
            } else if (attr == R.styleable.PlaceholderView_pla_item_height) {
                mItemHeight = a.getDimensionPixelSize(attr, mItemHeight);
            }
        }
        // The TypedArray must not be touched after recycle, so every value is copied into fields
        // first.
        a.recycle();
        mPaint.setAntiAlias(true);
        mPaint.setColor(textColor);
    }

    private void initLinePaint() {
        if (mLinePaint == null) {
            mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mLinePaint.setColor(mLineColor);
        }
    }

    /**
     * 设置loading状态(0-非会员，1-会员状态)
     *
     * @param state
     */
    public void setStateType(int state) {
        // Does not request a redraw, so the new layout appears only on the next draw pass.
        this.stateType = state;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (stateType == 1) {
            drawMemberState(canvas);
        } else {
            drawDefState(canvas);
        }
    }

    /**
     * 绘制非会员态页面
     *
     * @param canvas
     */
    private void drawDefState(Canvas canvas) {
        // Example at width 750 with the defaults: banner 0..360, card 370..536, title bar
        // 576..616, and the first grid row starts at 656.
        int width = getWidth();
        int height = getHeight();
        // banner高度约为宽度的一半
        int bannerTop = width * 360 / 750;
        //item的绘制区域
        rect.set(0, 0, width, bannerTop);
        canvas.drawRect(rect, mPaint);
        //卡片初始top的底部位置
        int night_artTop = bannerTop + pla_spacing;
        // 卡片高度为宽度的166/750
        int night_art_height = width * 166 / 750 + night_artTop;
        rect.set(0, night_artTop, width, night_art_height);
        canvas.drawRect(rect, mPaint);

        // 标题总高度
        int title_top = night_art_height + pla_title_spacing;
        // The title bar always starts 15px from the left edge and ends at a quarter of the width
        // (187 for width 750).
        int title_width = width / 4;
        int title_height = title_top + pla_text_height;
        rect.set(15, title_top, title_width, title_height);
        canvas.drawRect(rect, mPaint);

        // 下方区域
        int min_showcase_top = title_height + (pla_title_spacing - pla_spacing);
        // The loop adds pla_spacing before drawing, so the first row starts exactly
        // pla_title_spacing below the title (616 + 30 + 10 = 656).
        boolean isShow = true;
        while (isShow) {
            min_showcase_top += pla_spacing;
            // The check comes before drawing, so the row whose top first passes the bottom edge is
            // still drawn, clipped by the canvas, and then the loop ends.
            if (min_showcase_top > height) {
                isShow = false;
            }
            int half_width = width / 2;
            int item_width = half_width - pla_row_spacing;
            // The tile height is 194/346 of the tile width: a width of 365 gives 204, so the row
            // spans 656..860.
            int item_height = item_width * 194 / 346 + min_showcase_top;
            rect.set(0, min_showcase_top, item_width, item_height);
            canvas.drawRect(rect, mPaint);

            // The right tile starts after the row gap and runs to the right edge, so it is
            // pla_row_spacing wider than the left tile.
            int min_showcase_left = item_width + pla_row_spacing;
            rect.set(min_showcase_left, min_showcase_top, width, item_height);
            canvas.drawRect(rect, mPaint);

            int min_text_left = pla_padding;
            int min_text_top = item_height + pla_spacing;
            int min_text_width = (int) (half_width * 0.6f);
            int min_text_height = min_text_top + pla_text_height;
            rect.set(min_text_left, min_text_top, min_text_width, min_text_height);
            canvas.drawRect(rect, mPaint);

            // The second column's text starts at half_width - row_spacing/2 + padding (375 - 5 +
            // 20 = 390) and is as wide as the first column's bar (225), ending at 615.
            min_text_left = half_width - pla_row_spacing / 2 + pla_padding;
            min_text_width = min_text_left + min_text_width;
            rect.set(min_text_left, min_text_top, min_text_width, min_text_height);
            canvas.drawRect(rect, mPaint);

            min_text_left = pla_padding;
            // The second text line sits a fixed 10px below the first, whatever pla_spacing is.
            min_text_top = min_text_height + 10;
            min_text_width = (int) (half_width * 0.4f);
            min_text_height = min_text_top + pla_text_height;

            rect.set(min_text_left, min_text_top, min_text_width, min_text_height);
            canvas.drawRect(rect, mPaint);

            min_text_left = half_width - pla_row_spacing / 2 + pla_padding;
            min_text_width = min_text_left + min_text_width;
            min_text_height = min_text_top + pla_text_height;
            rect.set(min_text_left, min_text_top, min_text_width, min_text_height);
            canvas.drawRect(rect, mPaint);

            // The next row starts from the bottom of the last text line; the pla_spacing added at
            // the loop top supplies the gap.
            min_showcase_top = min_text_height;
        }
    }

    /**
     * 绘制会员状态页面
     *
     * @param canvas
     */
    private void drawMemberState(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // Must run before the drawLine calls below, which use mLinePaint.
        initLinePaint();
        // 绘制头像
        canvas.drawCircle(pla_padding + radius, radius, radius, mPaint);
        // 绘制文本
        int marginLeft = pla_padding / 4;
        // Text starts after the avatar circle: padding + diameter + padding/4 (20 + 40 + 5 = 65
        // with defaults).
        int textLeft = pla_padding + (radius * 2) + marginLeft;
        // The name bar ends pla_padding/2 above the avatar's centre line and extends
        // pla_text_height upward, which is why the smaller value is passed to rect.set as the top.
        int userNameTop = radius - (pla_padding / 2);
        int userNameBottom = userNameTop - pla_text_height;
        int userNameRight = (int) (width * 0.6f);
        rect.set(textLeft, userNameBottom, userNameRight, userNameTop);
        canvas.drawRect(rect, mPaint);
        //绘制expire
        int expireTop = (radius + pla_padding / 4);
        int expireBottom = expireTop + pla_text_height;
        int expireRight = (int) (width * 0.4f);
        rect.set(textLeft, expireTop, expireRight, expireBottom);
        canvas.drawRect(rect, mPaint);
        //绘制openCard
        int cardTop = radius * 2 + pla_padding;
        int cardRight = width - pla_padding;
        // The card is 9/16 of the inner width, with integer division first: (750 - 40) / 16 = 44,
        // times 9 = 396.
        int cardBottom = cardTop + ((width - pla_padding * 2) / 16) * 9;
        rect.set(pla_padding, cardTop, cardRight, cardBottom);
        // The float drawRoundRect overload needs API 21, so below that the card is not drawn at
        // all.
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(pla_padding, cardTop, cardRight, cardBottom, 50, 50, mPaint);
        }
        //绘制pointlist
        int listTop = cardBottom + (pla_padding);
        int listRight = width - pla_padding;
        // The list is two item heights plus one padding tall (40 * 2 + 20 = 100 with defaults).
        int listBottom = listTop + mItemHeight * 2 + pla_padding;
        rect.set(pla_padding, listTop, listRight, listBottom);
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(pla_padding, listTop, listRight, listBottom, 10, 10, mPaint);
        }
        // A horizontal divider at the middle and a vertical one at the centre, each inset by
        // padding, split the list into four cells.
        int pointLineY = listTop + (listBottom - listTop) / 2;
        canvas.drawLine(pla_padding * 2, pointLineY, width - pla_padding * 2, pointLineY, mLinePaint);
        int pointLineX = width / 2;
        canvas.drawLine(pointLineX, listTop + pla_padding, pointLineX, listBottom - pla_padding, mLinePaint);

        //绘制entranceList
        int entranceTop = listBottom + pla_padding;
        int entranceRight = width - pla_padding;
        // The panel's bottom is height + padding, so its bottom edge and lower corners fall
        // outside the view.
        int entranceBottom = height + pla_padding;
        rect.set(pla_padding, entranceTop, entranceRight, entranceBottom);
        if (Build.VERSION.SDK_INT >= 21) {
            canvas.drawRoundRect(pla_padding, entranceTop, entranceRight, entranceBottom, 10, 10, mPaint);
        }
        // Lines start at entranceTop + itemHeight + padding and repeat every itemHeight + padding
        // (60 with defaults). At least one line is drawn, and drawing stops once the next start
        // reaches the height.
        int lineYStartF = entranceTop + mItemHeight;
        while (true) {
            int lineYStart = lineYStartF + pla_padding;
            lineYStartF = lineYStart + mItemHeight;
            canvas.drawLine(pla_padding * 2, lineYStart, width - pla_padding * 2, lineYStart, mLinePaint);
            if (lineYStartF >= height) {
                break;
            }
        }
    }

    /**
     * 设置textColor
     *
     * @param color
     */
    public void setTextColor(int color) {
        this.textColor = color;
        // The colour takes effect on the next draw; nothing here triggers a redraw.
        if (this.mPaint != null) {
            this.mPaint.setColor(textColor);
        }
    }

    /**
     * 设置线颜色
     *
     * @param lineColor
     */
    public void setLineColor(int lineColor) {
        this.mLineColor = lineColor;
        // If the paint does not exist yet, initLinePaint applies mLineColor when it creates it.
        if (this.mLinePaint != null) {
            this.mLinePaint.setColor(lineColor);
        }
    }
}
