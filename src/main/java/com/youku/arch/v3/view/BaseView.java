package com.youku.arch.v3.view;

import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v3.IItem;

/**
 * Base view of a rendered item: holds the rendered view and the presenter that drives it.
 */
public abstract class BaseView<D extends IItem<ItemValue>, M extends IContract.Model<D>, P extends IContract.Presenter<D, M>>
        implements IContract.View {

    protected final android.view.View renderView;
    protected P presenter;

    public BaseView(android.view.View view) {
        renderView = view;
    }

    @Override
    public android.view.View getRenderView() {
        return renderView;
    }

    public P getPresenter() {
        return presenter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setPresenter(IContract.Presenter presenter) {
        this.presenter = (P) presenter;
    }
}
