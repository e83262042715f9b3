/*
 * Arranges child views left to right and wraps to a new row when the next child would not fit,
 * using a horizontal gap and a row gap read from XML attributes at construction. Measuring counts
 * rows to size the height when it is not fixed, and layout repeats a similar left-to-right walk to
 * place each child, so both rely on the gaps set in initAttr.
 */
package com.yc.buss.picturebook.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.yc.module.common.R;

/**
 * 流式布局：子控件从左到右排布，超出宽度时换行
 */
public class ChildTagFlowView extends ViewGroup {


    private int LEFT_RIGHT_SPACE;//标签之间的水平间距
    private int ROW_SPACE;//行与行之间的间距

    public ChildTagFlowView(Context context) {
        this(context, null);
    }

    public ChildTagFlowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChildTagFlowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int widthSize_All = MeasureSpec.getSize(widthMeasureSpec);//获取viewGroup上级容器为其推荐的宽和高，以及计算模式
        int heightSize_All = MeasureSpec.getSize(heightMeasureSpec);//获取viewGroup上级容器为其推荐的宽和高，以及计算模式
        int height = 0;
        // 计算自定义的ViewGroup中所有子控件的大小
        // 如果没有设置固定的高度的话(也就是说设置的是 wrap_content - 自适应内容高度)
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // 子控件的数量
            int count = getChildCount();
            if (count > 0) {
                // 表示当前行剩余的宽度
                int row_width = widthSize_All;
                // 表示行数
                int row_height = 1;
                // 计算子孩子的大小
                for (int i = 0; i < count; i++) {
                    View view = getChildAt(i);
                    int viewWidthSize = view.getMeasuredWidth();
                    // A child fits if the remaining width covers it, otherwise a row is added and
                    // the remainder restarts from the full width; e.g. width 300, gap 10, three
                    // 120-wide children leave 170, then 40, then the third wraps, rows become 2
                    // and the remainder is 170 again.
                    if (row_width >= viewWidthSize) {
                        row_width = row_width - viewWidthSize;
                    } else {
                        row_height++;
                        row_width = widthSize_All - viewWidthSize;
                    }
                    // 每一个Item之后都应该减去它的间距
                    row_width = row_width - LEFT_RIGHT_SPACE;
                }
                // Every row is given the first child's measured height, so with height 40 and row
                // gap 10 two rows give 40*2+10 = 90.
                int viewHeightSize = getChildAt(0).getMeasuredHeight();
                height = viewHeightSize * row_height + ROW_SPACE * (row_height - 1);
            }
        } else {
            height = heightSize_All;
        }
        //设置自定义的ViewGroup自身的 宽、高
        setMeasuredDimension(widthSize_All, height);

    }

    /**
     * 为每一个View设置自定义的坐标
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int row_left = 0;//表示Item的 Left 坐标
        int row_num = 0;//表示Item所在的行号
        for (int index = 0, length = getChildCount(); index < length; index++) {
            View currentView = getChildAt(index);
            int viewHeightSize = currentView.getMeasuredHeight();
            int viewWidthSize = currentView.getMeasuredWidth();

            //判断当前View是否超过该ViewGroup最大宽度
            if (row_left + viewWidthSize > r - l) {
                row_left = 0;
                row_num++;
            }
            // Top comes from the current child's own height times the row number, not from a
            // running total of earlier rows.
            int row_top = (viewHeightSize + ROW_SPACE) * row_num;//表示Item的 Top 坐标

            //自定义的ViewGroup设置每一个项目的坐标
            currentView.layout(row_left, row_top, row_left + viewWidthSize, row_top + viewHeightSize);
            row_left = row_left + viewWidthSize + LEFT_RIGHT_SPACE;
        }

    }

    /**
     * 初始化配置信息
     */
    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ChildTagFlowView);
        // Both gaps default to 10 pixels when the attribute is absent, and the TypedArray is
        // recycled once both are read.
        LEFT_RIGHT_SPACE = ta.getDimensionPixelSize(R.styleable.ChildTagFlowView_leftAndRightSpace, 10);
        ROW_SPACE = ta.getDimensionPixelSize(R.styleable.ChildTagFlowView_rowSpace, 10);
        ta.recycle();
    }
}
