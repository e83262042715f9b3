// Stand-in for the UIKit widget library (outside code, not served by any registry).
package com.taobao.uikit.extend.component.activity.album.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import java.util.List;

/** The album's folder list: "name (count)" per row. */
public class CatalogAdapter extends BaseAdapter {
    private final Context context;
    private final List<String> names;
    private final List<Integer> counts;

    public CatalogAdapter(Context context, List<String> names, List<Integer> counts) {
        this.context = context;
        this.names = names;
        this.counts = counts;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        Integer count = position < counts.size() ? counts.get(position) : null;
        tv.setText(names.get(position) + (count == null ? "" : " (" + count + ")"));
        return tv;
    }
}
