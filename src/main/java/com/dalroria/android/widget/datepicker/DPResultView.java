/*
 * Shows the picked value of one wheel as a single text cell and tells registered listeners about
 * each non-null selection. onSelect and makeValid override the picker box base class; onSelect
 * keeps the previous and current strings and passes both to every DataUpListener, even when the
 * same value is picked again. The owning wheel sizes and colours the cell after inflation through
 * initSizeScale and setTextColor. Both use the text view and cell root that onFinishInflate looks
 * up.
 */
package com.dalroria.android.widget.datepicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.yc.foundation.util.Logger2;
import com.dalroria.android.R;

import java.util.ArrayList;
import java.util.List;

public class DPResultView extends DPAbstractPickerBox<String> {
    /**
     * Ends of the text gradient; a zero in either one means no gradient is applied.
     */
    private @ColorInt int upColor;
    private @ColorInt int downColor;
    private float smallTextSize;

    /**
     * Listeners are called in the order they were added, and a listener added twice is called
     * twice.
     */
    private List<DataUpListener> dataUpListenerList = new ArrayList<>();
    private DPResultTextView textView;
    private ViewGroup cellRoot;
    private final static String TAG = "DSResultView";
    private ArrayList<View> arrayListView;
    /**
     * currentValue stays null until the first non-null selection; lastValue holds the value that
     * selection replaced.
     */
    private String currentValue;
    private String lastValue;

    public DPResultView(Context context) {
        this(context, null);
    }

    public DPResultView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DPResultView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.ds_default_picker_result, this, true);
        setClipChildren(false);
        setClipToPadding(false);
    }

    /**
     * Sizes of zero or less are ignored; TextView.setTextSize(float) reads the value as scaled
     * pixels.
     */
    void setCellTextSize(int size) {
        if (size > 0)
            textView.setTextSize(size);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (DPResultTextView) findViewById(R.id.ds_default_cell_text);
        textView.setTextColor(Color.RED);
        // The gradient is applied only when both colours are non-zero; otherwise the red set above
        // stays.
        if (upColor != 0 && downColor != 0) textView.setGradientColor(upColor, downColor);
        cellRoot = (ViewGroup) findViewById(R.id.ds_default_cell_root);
        cellRoot.setMinimumHeight(getHeight());
        // getTextSize returns pixels, so smallTextSize is in pixels.
        smallTextSize = textView.getTextSize();
    }

    /**
     * @param upColor   顶部颜色
     * @param downColor 底部颜色
     */
    public void setTextColor(@ColorInt int upColor, @ColorInt int downColor) {
        this.upColor = upColor;
        this.downColor = downColor;
        if (upColor != 0 && downColor != 0) textView.setGradientColor(this.upColor, this.downColor);
    }

    /**
     * @param w           缩放前宽
     * @param h           缩放前高
     * @param scaleFactor 缩放因子
     */
    public void initSizeScale(int w, int h, float scaleFactor) {
        // The text view gets the scaled width, and then the whole cell root is scaled around a
        // pivot at the centre of that width and of h. For example, w 100, h 40 and factor 1.5 give
        // width 150 and pivot (75, 20).
        ViewGroup.LayoutParams params = (ViewGroup.LayoutParams) textView.getLayoutParams();
        params.width = (int) (w * scaleFactor);
        textView.setLayoutParams(params);
        cellRoot.setPivotX(w * scaleFactor / 2);
        cellRoot.setPivotY(h / 2f);
        cellRoot.setScaleX(scaleFactor);
        cellRoot.setScaleY(scaleFactor);
    }

    public String getCurrentValue() {
        return currentValue;
    }

    /*
    选中值后更新文字并通知监听
     */
    @Override
    public void onSelect(String value, int index) {
        // A null selection is dropped and no listener is told.
        if (value == null) {
            Logger2.debug("EarthSprite", "value1 null");
            return;
        }
        // Picking the current value again still notifies listeners, but lastValue is unchanged, so
        // they receive the same pair as the last time.
        if (value.equals(currentValue)) {
            Logger2.debug("EarthSprite", "onUpWithData1");
            onUpWithData();
        } else {
            Logger2.debug("EarthSprite", "onUpWithData2");
            lastValue = currentValue;
            currentValue = value;
            textView.setText(value);
            onUpWithData();
        }
    }


    private void onUpWithData() {
        for (DataUpListener dataUpListener : dataUpListenerList) {
            dataUpListener.onDataUp(lastValue, currentValue);
        }
    }

    public void addDataUpListener(DataUpListener dataUpListener) {
        dataUpListenerList.add(dataUpListener);
    }

    /**
     * List.remove drops only the first matching entry of a listener added by addDataUpListener.
     */
    public void removeContentChangeListener(DataUpListener dataUpListener) {
        dataUpListenerList.remove(dataUpListener);
    }

    @Override
    public View getCellRoot() {
        return cellRoot;
    }

    /**
     * @param arrayListView 附属的view
     */
    @Override
    public void setAttachView(ArrayList<View> arrayListView) {
        this.arrayListView = arrayListView;
    }

    /*
    当前值不在列表中时选中最后一项
     */
    @Override
    public void makeValid(List<String> data) {
        // When the current value is missing from data, the last entry is selected with index 0; an
        // empty list makes data.get(-1) throw.
        if (data.contains(currentValue)) {
            return;
        }
        onSelect(data.get(data.size() - 1), 0);
    }

    public interface DataUpListener {
        void onDataUp(@Nullable String lastValue, String nowValue);
    }
}
