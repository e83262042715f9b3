// Stand-in for the Alibaba login SDK's bottom menu list adapter (outside code, not served by any registry).
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * One centred text row per menu entry, in the entry's colours and size, clicking through its listener.
 */
public class MenuItemAdapter extends BaseAdapter {

    private final Context context;
    private final List<MenuItem> items;

    public MenuItemAdapter(Context context, List<MenuItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public MenuItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        MenuItem item = getItem(position);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(item.getText());
        if (item.textColor != 0) {
            view.setTextColor(item.textColor);
        }
        if (item.textSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, item.textSize);
        }
        if (item.bgColor != 0) {
            view.setBackgroundColor(item.bgColor);
        }
        view.setOnClickListener(item.getMenuItemOnClickListener());
        return view;
    }
}
