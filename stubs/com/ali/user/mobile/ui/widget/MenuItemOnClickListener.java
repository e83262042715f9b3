// Stand-in for the Alibaba login SDK's bottom menu click handler (outside code, not served by any registry).
package com.ali.user.mobile.ui.widget;

import android.view.View;

import androidx.fragment.app.DialogFragment;

/**
 * Closes the menu that holds the entry, then hands the click to onClickMenuItem.
 */
public abstract class MenuItemOnClickListener implements View.OnClickListener {

    protected DialogFragment fragment;
    protected MenuItem menuItem;

    public MenuItemOnClickListener(DialogFragment fragment, MenuItem menuItem) {
        this.fragment = fragment;
        this.menuItem = menuItem;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            fragment.dismissAllowingStateLoss();
        }
        onClickMenuItem(v, menuItem);
    }

    public abstract void onClickMenuItem(View v, MenuItem menuItem);
}
