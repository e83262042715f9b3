package com.yc.sdk.widget;

import android.view.View;
import android.view.ViewGroup;

/**
 * The empty / error view of a page: PageStateView shows it for the empty and the error state.
 */
public interface IAbnormalView {

    void setRetryListener(View.OnClickListener listener);

    void setDesc(CharSequence desc);

    void setNormalDesc(CharSequence noNetworkDesc, CharSequence emptyDesc);

    void updateTextColor(int colorRes);

    void showEmptyState();

    void showErrorState();

    void hide();

    void addToParent(ViewGroup parent);
}
