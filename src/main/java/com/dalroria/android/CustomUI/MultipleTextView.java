/*
 * Lays out a list of strings as single-line, clickable TextView chips. The chips flow left to
 * right and wrap onto a new row once a row would exceed maxLineWidth. The constructor reads
 * styling from the custom attribute set. It derives maxLineWidth from the view's declared width,
 * or from the screen width, minus its margins. setTextViews then rebuilds every child from
 * scratch, placing each chip with RelativeLayout margins, and reports taps through
 * OnMultipleTVItemClickListener with the chip's index and its full, untruncated string.
 */
package com.dalroria.android.CustomUI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draralor.utils.Util;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MultipleTextView extends RelativeLayout {

    private Context mContext;
    private OnMultipleTVItemClickListener listener;
    private int textColor;
    private float textSize;
    private float drawablePadding;
    private int itemSpacing;
    private int lineSpacing;
    private Drawable background;
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * Widest a row of chips may grow, in pixels; it is also applied as each chip's maximum width.
     */
    private int maxLineWidth;

    public MultipleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Attributes are read by index into R.styleable.Multiple, so the numbers below must follow
        // that styleable's declaration order.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Multiple);
        textColor = array.getColor(0, 0xff00ff00);
        textSize = array.getDimension(1, 24);
        drawablePadding = array.getDimension(5, 5);
        // The converted value replaces textSize and is later passed to setTextSize for every chip.
        textSize = spToPx(context, textSize);
        itemSpacing = array.getDimensionPixelSize(2, 0);
        lineSpacing = array.getDimensionPixelSize(3, 0);
        background = array.getDrawable(4);
        paddingLeft = array.getDimensionPixelSize(6, 0);
        paddingRight = array.getDimensionPixelSize(7, 0);
        paddingTop = array.getDimensionPixelSize(8, 0);
        paddingBottom = array.getDimensionPixelSize(9, 0);
        array.recycle();
        TypedArray viewAttrs = context.obtainStyledAttributes(attrs, new int[]{
                android.R.attr.id,
                android.R.attr.background,
                android.R.attr.layout_width,
                android.R.attr.layout_height,
                android.R.attr.layout_marginLeft,
                android.R.attr.layout_marginRight
        });
        try {
            // Half the declared layout_width minus a fixed dp amount; for example a 1080px width
            // gives 540 minus dpToPx(53). When layout_width cannot be read as a dimension, the
            // exception branch uses half the display width instead.
            maxLineWidth = viewAttrs.getDimensionPixelSize(2, -1) / 2 - Util.dpToPx(17+36);
        } catch (Exception e1) {
            maxLineWidth = getResources().getDisplayMetrics().widthPixels / 2 - Util.dpToPx(17+36);
        }
        // The left and right margins (indices 4 and 5 of the array above) narrow the usable row
        // width further.
        maxLineWidth -= viewAttrs.getDimensionPixelSize(4, 0);
        maxLineWidth -= viewAttrs.getDimensionPixelSize(5, 0);
        viewAttrs.recycle();

    }

    public interface OnMultipleTVItemClickListener {
        public void onItemClick(View view, int postion, String string);
    }

    public OnMultipleTVItemClickListener getOnMultipleTVItemClickListener() {
        return listener;
    }

    public void setOnMultipleTVItemClickListener(OnMultipleTVItemClickListener onMultipleTVItemClickListener) {
        listener = onMultipleTVItemClickListener;
    }

    /**
     * Each call removes the previous chips, so the list passed in replaces the old one rather than
     * adding to it; a null list leaves the view empty.
     */
    public void setTextViews(final List<String> texts) {
        removeAllViews();
        int left = 0;
        int top = 0;
        int lines = 0;
        TextView item;
        // Chips are grouped by row index so they can be added row by row once every position is
        // known.
        HashMap<Integer, List<TextView>> views = new HashMap<>();
        List<TextView> temp = new ArrayList<>();
        views.put(0, temp);
        int size = texts == null ? 0 : texts.size();
        for (int i = 0; i < size; i++) {
            item = new TextView(mContext);
            final String text = texts.get(i);
            item.setCompoundDrawablePadding((int) drawablePadding);
            item.setEllipsize(TextUtils.TruncateAt.END);
            item.setGravity(Gravity.CENTER | Gravity.LEFT);
            item.setSingleLine();
            item.setMaxWidth(maxLineWidth);
            item.setTextSize(textSize);
            item.setBackgroundResource(R.drawable.search_history_item_bg);
            item.setTextColor(textColor);
            item.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
            // The tag holds the list index, which the click handler uses to look up the full
            // string in texts.
            item.setTag(i);
            item.setOnClickListener(new OnClickListener() {

                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so it may be set after setTextViews.
                    if (listener != null) {
                        int itemId = (Integer) v.getTag();
                        listener.onItemClick(v, itemId, texts.get(itemId));
                    }
                }
            });
            String realthText = text;
            // Display text keeps at most six characters, e.g. "abcdefgh" shows as "abcdef...".
            if (realthText.length() > 6) {
                realthText = realthText.substring(0, 6) + "...";
            }
            item.setText(realthText);
            // Measuring with UNSPECIFIED specs gives the chip's natural size before it is
            // attached, still capped by setMaxWidth.
            item.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int itemHeight = item.getMeasuredHeight();
            int itemWidth = getItemWidth(item);
            // Wrapping example with maxLineWidth 300, chip widths of 120 and itemSpacing 10: chips
            // sit at left 0 and 130. For the third, 260 + 120 exceeds 300, so it moves to left 0
            // one row down, by itemHeight + lineSpacing.
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // 计算该item的最大边距，换行
            if (left + itemWidth > maxLineWidth) {
                top = top + itemHeight + lineSpacing;
                lines++;
                temp = new ArrayList<>();
                views.put(lines, temp);
                left = 0;
            }
            params.leftMargin = left;
            params.topMargin = top;
            left = left + itemWidth + itemSpacing;
            item.setLayoutParams(params);
            temp.add(item);
        }

        // Rows run from 0 to lines and every row key was put in the map, so views.get(j) always
        // finds a list here.
        for (int j = 0; j <= lines; j++) {
            for (int k = 0; k < views.get(j).size(); k++) {
                addView(views.get(j).get(k));
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
    }

    /**
     * Relies on a prior measure call, as setTextViews makes before using it.
     */
    public int getItemWidth(View view) {
        return view.getMeasuredWidth();
    }

    /**
     * Divides by the display's scaledDensity and adds 0.5 before truncating to int, rounding to
     * the nearest whole number; e.g. 24 with a scaledDensity of 2 becomes 12.
     */
    public static int spToPx(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue / fontScale + 0.5f);
    }

}
