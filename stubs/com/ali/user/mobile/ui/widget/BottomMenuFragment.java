// Stand-in for the Alibaba login SDK's bottom menu dialog (outside code, not served by any registry).
package com.ali.user.mobile.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * A dialog listing a title and the menu entries, inside the root layout a subclass names (a plain
 * column when it names none).
 */
public class BottomMenuFragment extends DialogFragment {

    protected TextView mTitleView;
    private int mRootLayoutId;
    private String mMenuTitle;
    private List<MenuItem> mMenuItems = new ArrayList<MenuItem>();

    public void setRootLayoutId(int layoutId) {
        mRootLayoutId = layoutId;
    }

    public void setMenuTitle(String title) {
        mMenuTitle = title;
    }

    public void setMenuItems(List<MenuItem> items) {
        mMenuItems = items != null ? items : new ArrayList<MenuItem>();
    }

    public List<MenuItem> getMenuItems() {
        return mMenuItems;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);

        mTitleView = new TextView(context);
        mTitleView.setGravity(Gravity.CENTER);
        mTitleView.setText(mMenuTitle);
        mTitleView.setVisibility(TextUtils.isEmpty(mMenuTitle) ? View.GONE : View.VISIBLE);
        column.addView(mTitleView);

        ListView list = new ListView(context);
        list.setAdapter(new MenuItemAdapter(context, mMenuItems));
        column.addView(list);

        View root = mRootLayoutId != 0 ? inflater.inflate(mRootLayoutId, container, false) : null;
        if (root instanceof ViewGroup) {
            ((ViewGroup) root).addView(column);
            return root;
        }
        return column;
    }
}
