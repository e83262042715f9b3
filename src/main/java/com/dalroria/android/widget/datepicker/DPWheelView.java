/*
 * Builds one wheel from a scrolling list, a result cell and two triangle markers, all sized from a
 * reference text. During construction, styled attributes supply the reference text, colours and
 * scale factor. A separate DPResultView is then measured with that text to get the unscaled cell
 * width, height and text baseline. After inflation, those numbers set the result cell scale, the
 * list cell height and item width, the three-cell list height and the triangle positions. Touch
 * events go to an optional EventMonitor before normal dispatch, and replaceData swaps the list
 * items.
 */
package com.dalroria.android.widget.datepicker;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;

import com.yc.foundation.framework.ILayoutRes;
import com.yc.foundation.util.ScreenUtils;
import com.yc.foundation.util.ViewUtils;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class DPWheelView extends RelativeLayout implements ILayoutRes {

    private String standard;        // 基准文字
    private @ColorInt int upColor;         // 顶部颜色
    private @ColorInt int downColor;       // 底部颜色
    private int smallW;             // 缩放前宽
    private int smallH;            // 缩放前高
    private int textBaseLine;        // dsResultView TextView 的基线
    private DPListView dsListView;
    private float scaleFactor;       // 缩放因子
    private DPResultView dsResultView;
    private EventMonitor eventMonitor;

    public DPWheelView(Context context) {
        super(context);
        init(context, null);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only attributes present in attrs are visited, so unset ones keep field defaults:
        // scaleFactor stays 0f and both colours stay 0 unless given.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DPWheelView);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            if (attr == 2) {
                standard = a.getString(attr);
            } else if (attr == 3) {
                upColor = a.getColor(attr, Color.TRANSPARENT);
            } else if (attr == 0) {
                downColor = a.getColor(attr, Color.TRANSPARENT);
            } else if (attr == 1) {
                scaleFactor = a.getFloat(attr, 1f);
            }
        }
        a.recycle();

        // Has to run before onFinishInflate, which reads smallW, smallH and textBaseLine.
        getSizeBeforeScale();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(getLayoutRes(), this, true);
    }

    public DPWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    /**
     * 避免设置为wrap_content大小变化
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Under AT_MOST the width is fixed to the scaled cell width plus the horizontal padding on
        // both sides; smallW 100, factor 1.5 and padding 10 px give exactly 170. Other modes pass
        // through unchanged.
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // Custom calculation of width
        if (widthMode == MeasureSpec.AT_MOST) {
            int width = (int) (smallW * scaleFactor + 2 * getResources().getDimension(R.dimen.dp_result_padding_h));
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public DPWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(21)
    public DPWheelView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    /**
     * 样式设置
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        View triDown = findViewById(R.id.tri_down);
        ViewGroup.MarginLayoutParams downParams = (ViewGroup.MarginLayoutParams) triDown.getLayoutParams();
        View triUp = findViewById(R.id.tri_up);
        dsResultView = (DPResultView) findViewById(R.id.picker_box);
        ArrayList<View> viewArrayList = new ArrayList<>();
        viewArrayList.add(triDown);
        viewArrayList.add(triUp);
        // The two triangles are handed to the result view as its attached views.
        dsResultView.setAttachView(viewArrayList);
        dsResultView.initSizeScale(smallW, smallH, scaleFactor);
        dsResultView.setTextColor(upColor,downColor);
        dsListView = (DPListView) findViewById(R.id.ds_picker);

        dsListView.setListItemTextColor(downColor);

        // One list cell is the unscaled result height plus the result view's top and bottom
        // padding, and the list is made three cells tall.
        int cellHeight = smallH + dsResultView.getPaddingBottom() + dsResultView.getPaddingTop();
        dsListView.setCellHeight(cellHeight);
        dsListView.setItemWidth((int) (smallW * scaleFactor));
        dsListView.setScaleFactor(scaleFactor);
        ViewUtils.setViewHeight(dsListView, cellHeight * 3);
        ViewGroup.MarginLayoutParams upParams = (ViewGroup.MarginLayoutParams) triUp.getLayoutParams();

        // Both triangles share a left margin that centres them on the scaled cell: half its width
        // plus the padding, minus half the down triangle's width. smallW 100, factor 1.5, padding
        // 10 and width 12 give 75 + 10 - 6 = 79.
        int triLeftMargin = (int) (smallW * scaleFactor / 2 + getDimen((R.dimen.dp_result_padding_h)) - downParams.width / 2);
        upParams.leftMargin = triLeftMargin;
        // Puts the up triangle's bottom edge on the text baseline inside the padded cell.
        upParams.topMargin = textBaseLine + dsResultView.getPaddingTop() - upParams.height;
        triUp.setLayoutParams(upParams);
        // Puts the down triangle's top the same distance from the bottom of the three-cell list,
        // mirroring the up triangle.
        downParams.topMargin = cellHeight * 3 - (textBaseLine + dsResultView.getPaddingTop());
        downParams.leftMargin = triLeftMargin;
        triDown.setLayoutParams(downParams);
    }

    /**
     * 获取基准设置的高度与宽度
     */
    private void getSizeBeforeScale() {
        // This result view is never added to the layout; it is measured only under screen-sized
        // AT_MOST limits, so its size is what the reference text needs.
        DPResultView dsResultView = new DPResultView(getContext());
        TextView dsCellText = (TextView) dsResultView.findViewById(R.id.ds_default_cell_text);
        dsCellText.setText(standard);
        dsResultView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getCachedScreenWidth(getContext()), MeasureSpec.AT_MOST)
                , View.MeasureSpec.makeMeasureSpec(ScreenUtils.getCachedScreenHeight(getContext()), MeasureSpec.AT_MOST));
        smallH = dsResultView.getMeasuredHeight();
        smallW = dsResultView.getMeasuredWidth();
        // The baseline is measured from the text view's own top.
        textBaseLine = dsCellText.getBaseline();
    }

    public DPListView getDsListView() {
        return dsListView;
    }

    public DPResultView getDsResultView() {
        return dsResultView;
    }

    /**
     * Returns null before inflation has set dsResultView, and also before any value has been
     * selected.
     */
    public String getContent() {
        if (dsResultView != null)
            return dsResultView.getCurrentValue();
        else return null;
    }

    public void setEventMonitor(EventMonitor eventMonitor) {
        this.eventMonitor = eventMonitor;
    }

    /*
    dispatchTouchEvent 在 onTouchEvent 前
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The monitor sees each event at dispatch, including events that a child goes on to
        // consume.
        if (eventMonitor != null) {
            eventMonitor.onEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    private int getDimen(@DimenRes int res) {
        return getResources().getDimensionPixelSize(res);
    }

    /**
     * Works only after onFinishInflate has found dsListView.
     */
    public void replaceData(List<String> data) {
        dsListView.setDataList(data);
    }

    @Override
    public int getLayoutRes() {
        return R.layout.wheel_layout;
    }
}
