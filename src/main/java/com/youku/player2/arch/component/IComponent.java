/*
 * Contract for a view-backed UI unit: it is attached to a parent, shown or hidden, given data and
 * a selected position, and destroyed.
 */
package com.youku.player2.arch.component;

import android.view.View;
import android.view.ViewGroup;

import com.youku.player2.arch.common.helper.IItemHelper;

public interface IComponent {

    void attachToParent(ViewGroup parent, int index, ViewGroup.LayoutParams layoutParams);

    void detachFromParent();

    View getContentView();

    void setContentView(View contentView);

    View findViewById(int resId);

    void updateVisible(boolean visible);

    void onDestroy();

    void refreshData(Object data);

    void updateSelected(int position);

    Object getData();

    void setItemHelper(IItemHelper itemHelper);
}
