/*
 * An ArrayAdapter of strings that shows each entry in an inflated single-text cell, styled with a
 * fixed typeface, a configurable color, width, minimum height and text size, and padding copied
 * from an optional DPResultView. getCount and getView read the adapter's own items list, which
 * setItems can replace. Views are recycled through a CellHolder stored in each view's tag, and
 * item ids equal positions and are declared stable.
 */
package com.dalroria.android.widget.datepicker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;
import com.dalroria.android.manager.FontManager;

import java.util.List;

public class DPDefaultAdapter extends ArrayAdapter<String> {
    private static transient IpChange $ipChange;
    /**
     * When set, its four padding values are copied onto every bound cell; when null, cells keep
     * their inflated padding.
     */
    private DPResultView dsPickerBoxDefault;
    /**
     * Starts as the list passed to the constructor; getCount and getView read this field, not
     * ArrayAdapter's own storage.
     */
    private List<String> items;
    private int listItemTextColor;
    private Context context;
    /**
     * Values of zero or below leave the cell's minimum height and text size untouched.
     */
    private int cellHeight;
    private int cellTextSize;
    /**
     * Zero keeps the inflated width; any other value, including negative LayoutParams constants,
     * is written to the text view's layout width when a cell is created.
     */
    private int itemWidth;

    /**
     * Only the reference is swapped; the new list takes effect on the next getCount or getView
     * call.
     */
    public void setItems(List<String> items) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26192")) {
            ipChange.ipc$dispatch("26192", new Object[]{this, items});
            return;
        }
        this.items = items;
    }

    /**
     * cellHeight and cellTextSize are unboxed here, so passing null throws NullPointerException.
     */
    DPDefaultAdapter(Context context, int textViewResourceId, List<String> objects, Integer cellHeight, Integer cellTextSize) {
        super(context, textViewResourceId, objects);
        this.items = objects;
        this.context = context;
        this.cellHeight = cellHeight;
        this.cellTextSize = cellTextSize;
    }

    void setDsPickerBoxDefault(DPResultView dsPickerBoxDefault) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26187")) {
            ipChange.ipc$dispatch("26187", new Object[]{this, dsPickerBoxDefault});
            return;
        }
        this.dsPickerBoxDefault = dsPickerBoxDefault;
    }

    void setCellHeight(Integer cellHeight) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26182")) {
            ipChange.ipc$dispatch("26182", new Object[]{this, cellHeight});
            return;
        }
        this.cellHeight = cellHeight;
    }

    void setCellTextSize(Integer cellTextSize) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26184")) {
            ipChange.ipc$dispatch("26184", new Object[]{this, cellTextSize});
            return;
        }
        this.cellTextSize = cellTextSize;
    }

    public int getCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26171")) {
            return ((Integer) ipChange.ipc$dispatch("26171", new Object[]{this})).intValue();
        }
        return this.items.size();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26177")) {
            return (View) ipChange.ipc$dispatch("26177", new Object[]{this, Integer.valueOf(position), convertView, parent});
        }
        // A new cell is styled once here (typeface, color, width); a recycled cell keeps those
        // settings, so setItemColor or setItemWidth called later only affect cells inflated
        // afterwards.
        CellHolder cellHolder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.ds_default_list_item, parent, false);
            cellHolder = new CellHolder();
            cellHolder.text = (TextView) convertView.findViewById(R.id.ds_default_cell_text);
            cellHolder.text.getPaint().setTypeface(FontManager.getInstance().getDateTypeFace());
            cellHolder.text.setTextColor(listItemTextColor);
            if (this.itemWidth != 0) {
                ViewGroup.LayoutParams layoutParams = cellHolder.text.getLayoutParams();
                layoutParams.width = this.itemWidth;
                cellHolder.text.setLayoutParams(layoutParams);
            }
            convertView.setTag(cellHolder);
        } else {
            // A recycled view without a tag yields null, and the bind step below is then skipped,
            // leaving its old text.
            cellHolder = (CellHolder) convertView.getTag();
        }
        if (cellHolder != null) {
            cellHolder.text.setText(this.items.get(position));
            // Applied on every bind, so changes through setCellHeight or setCellTextSize reach
            // recycled cells too; a cellHeight of 0 leaves the previous minimum in place.
            if (this.cellHeight > 0) {
                convertView.setMinimumHeight(this.cellHeight);
            }
            if (this.cellTextSize > 0) {
                // TextView.setTextSize with a single number uses scaled pixels, so 16 means 16sp.
                cellHolder.text.setTextSize(this.cellTextSize);
            }
            if (this.dsPickerBoxDefault != null) {
                convertView.setPadding(this.dsPickerBoxDefault.getPaddingLeft(), this.dsPickerBoxDefault.getPaddingTop(), this.dsPickerBoxDefault.getPaddingRight(), this.dsPickerBoxDefault.getPaddingBottom());
            }
        }
        return convertView;
    }

    public void setItemWidth(int itemWidth) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26190")) {
            ipChange.ipc$dispatch("26190", new Object[]{this, Integer.valueOf(itemWidth)});
            return;
        }
        this.itemWidth = itemWidth;
    }

    public void setItemColor(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "26188")) {
            ipChange.ipc$dispatch("26188", new Object[]{this, Integer.valueOf(color)});
            return;
        }
        this.listItemTextColor = color;
    }

    public long getItemId(int position) {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "26173")) {
            // The id is just the position, so row 3 has id 3.
            return (long) position;
        }
        return ((Long) ipChange.ipc$dispatch("26173", new Object[]{this, Integer.valueOf(position)})).longValue();
    }

    public boolean hasStableIds() {
        IpChange ipChange = $ipChange;
        if (!AndroidInstantRuntime.support(ipChange, "26180")) {
            // True, since each id is the row position.
            return true;
        }
        return ((Boolean) ipChange.ipc$dispatch("26180", new Object[]{this})).booleanValue();
    }

    private class CellHolder {
        TextView text;

        private CellHolder() {
        }
    }
}
