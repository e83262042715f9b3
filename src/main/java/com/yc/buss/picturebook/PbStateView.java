/*
 * Keeps the parent's empty state as it is; for the error state it replaces the description with
 * the no-network text when that text is non-empty.
 */
package com.yc.buss.picturebook;

import android.content.Context;
import android.text.TextUtils;

import com.yc.sdk.widget.AbnormalStateView;

public class PbStateView extends AbnormalStateView {

    public PbStateView(Context context) {
        super(context);
    }

    @Override
    public void showEmptyState() {
        super.showEmptyState();
    }

    @Override
    public void showErrorState() {
        super.showErrorState();
        if (!TextUtils.isEmpty(noNetworkDesc)) {
            descText.setText(noNetworkDesc);
        }
    }
}
