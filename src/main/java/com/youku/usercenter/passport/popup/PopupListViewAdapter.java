/*
 * Feeds a list of strings to the dialog's ListView as PopupListItemView rows. It reports a count
 * of 0 until a list is set, reuses recycled rows of the same type, and marks only position 0 to
 * draw a top divider.
 */
package com.youku.usercenter.passport.popup;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * Adapter of ListView.
 */
public class PopupListViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mItemList;

    public PopupListViewAdapter(Context context) {
        mContext = context;
    }

    /**
     * Stores the caller's list as is. The caller must call notifyDataSetChanged afterwards, as
     * PopupDialog.setListText does.
     */
    public void setListText(List<String> list) {
        mItemList = list;
    }

    @Override
    public int getCount() {
        if (mItemList != null) {
            return mItemList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (mItemList != null) {
            return mItemList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so listeners should go by position, not id.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        PopupListItemView listItem;
        // Reuses a recycled view only when it is this row type; any other view is replaced with a
        // new row.
        if (null != convertView && convertView instanceof PopupListItemView) {
            listItem = (PopupListItemView) convertView;
        } else {
            listItem = new PopupListItemView(mContext);
        }

        // Set on every bind because a recycled view may have been row 0 before, and it would
        // otherwise keep its top line.
        listItem.setDrawTopLine(0 == position);
        listItem.setText(mItemList.get(position));
        return listItem;
    }
}
