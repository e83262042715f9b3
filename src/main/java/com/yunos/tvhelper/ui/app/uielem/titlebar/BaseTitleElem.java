/*
 * Base fragment for an element placed in a titlebar slot. It lets a click listener be set before
 * the element's view exists by holding the listener until onViewCreated applies it to the root
 * view. Subclasses reach the page's titlebar through titlebar().
 */
package com.yunos.tvhelper.ui.app.uielem.titlebar;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.yunos.tvhelper.ui.app.activity.BaseFragment;

public class BaseTitleElem extends BaseFragment {

    private String tag() {
        return Logger2.tag(this);
    }

    private View.OnClickListener mClickListener;

    protected TitlebarFragment titlebar() {
        return page().titlebar();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null != mClickListener) {
            setClickListener(mClickListener);
            mClickListener = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * With a view, the listener goes straight onto the root view; before that, only the latest
     * pending listener is kept, so a second early call replaces the first.
     */
    public void setClickListener(View.OnClickListener listener) {
        Preconditions.check(null != listener);

        if (stat().haveView()) {
            view().setOnClickListener(listener);
        } else {
            mClickListener = listener;
        }
    }
}
