/*
 * Shows a title only while the search history has entries; with an empty history it hides the item
 * view and sets its width to zero. Binding applies the current history from SearchHistoryManager
 * and then subscribes to it. Later history changes then update the view live until recycling
 * unsubscribes it. Bind, change callbacks and recycle all act on the same item view.
 */
package com.yc.buss.kidshome.vh;

import android.view.View;
import android.view.ViewGroup;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.ListUtil;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.common.newsearch.database.SearchHistoryChangeListener;
import com.yc.module.common.newsearch.database.SearchHistoryManager;
import com.yc.sdk.base.adapter.IRecyclerViewRecycled;

import java.util.List;

public class SearchHistoryTitleVH extends ComponentTitleVH implements SearchHistoryChangeListener, IRecyclerViewRecycled {
    private static transient IpChange $ipChange;

    @Override
    public void bindViewInner(ItemDO data, Object tagObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7107")) {
            change.ipc$dispatch("7107", new Object[]{this, data, tagObj});
            return;
        }
        super.bindViewInner(data, tagObj);
        // The current history is applied at once, because the listener added next fires only on
        // later changes.
        updateView(SearchHistoryManager.getInstance().getHistory());
        SearchHistoryManager.getInstance().addListener(this);
    }

    private void updateView(List<String> history) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7148")) {
            change.ipc$dispatch("7148", new Object[]{this, history});
            return;
        }
        // 历史记录无
        View itemView = getView();
        if (itemView != null) {
            // Zero width plus GONE makes the title take no horizontal space. The else branch
            // undoes both by restoring WRAP_CONTENT and VISIBLE.
            if (ListUtil.isEmpty(history)) {
                itemView.setVisibility(View.GONE);
                // The width is written straight into the view's existing layout params object.
                itemView.getLayoutParams().width = 0;
            } else {
                itemView.setVisibility(View.VISIBLE);
                itemView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
        }
    }

    @Override
    public void onSearchHistoryChanged(List<String> history) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7142")) {
            change.ipc$dispatch("7142", new Object[]{this, history});
            return;
        }
        updateView(history);
    }

    @Override
    public void onViewRecycled() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7145")) {
            change.ipc$dispatch("7145", new Object[]{this});
            return;
        }
        // Unsubscribing here stops history changes from reaching a holder that has been recycled
        // for other data.
        SearchHistoryManager.getInstance().removeListener(this);
    }
}
