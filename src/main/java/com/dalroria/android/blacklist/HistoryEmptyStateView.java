/*
 * Lets the base class show its empty state, then replaces the inherited descText with emptyDesc
 * whenever that string is non-empty. Otherwise the base text is kept.
 */
package com.dalroria.android.blacklist;

import android.content.Context;
import android.text.TextUtils;

import com.yc.sdk.widget.AbnormalStateView;

public class HistoryEmptyStateView extends AbnormalStateView {
    public HistoryEmptyStateView(Context context) {
        super(context);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
        if (!TextUtils.isEmpty(emptyDesc)) {
            descText.setText(emptyDesc);
        }
    }
}
