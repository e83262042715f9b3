/*
 * Abstract frame container for a picker of values of type T; it holds no state itself and leaves
 * attaching views, the cell root, selection handling and validity updates to subclasses.
 */
package com.dalroria.android.widget.datepicker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 日期选择框的基类：
 * 1、从外部Attach子日期列表/子时间列表。
 * 2、外部根据当前的选择设定选择框的有效性。
 */

public abstract class DPAbstractPickerBox<T> extends FrameLayout {
    public DPAbstractPickerBox(Context context) {
        super(context);
    }

    public DPAbstractPickerBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPAbstractPickerBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public abstract void setAttachView(ArrayList<View> views);

    public abstract View getCellRoot();

    public abstract void onSelect(T val, int selIndex);

    /**
     * The current selection arrives as a list of strings rather than as values of type T.
     */
    abstract public void makeValid(List<String> currentSel);
}
