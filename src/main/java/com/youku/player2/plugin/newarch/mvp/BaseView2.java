/*
 * Abstract view side of a view-presenter pair that holds its presenter and a context; subclasses
 * find their widgets in initView from a given root view.
 */
package com.youku.player2.plugin.newarch.mvp;

import android.content.Context;
import android.view.View;

public abstract class BaseView2<P extends BasePresenter2> {

    private P presenter;

    protected Context mContext;

    public abstract void initView(View rootView);

    public void setContext(Context context_) {

        mContext = context_;
    }


    public void setPresenter(P presenter_) {
        presenter = presenter_;
    }
}
