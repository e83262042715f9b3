package com.youku.arch.v3.view;

import com.youku.arch.v2.core.ItemValue;
import com.youku.arch.v3.IItem;

/**
 * Contract of a rendered item: the presenter binds the item, the model parses it, the view shows it.
 */
public interface IContract {

    interface Model<D extends IItem<ItemValue>> {
        void parseModel(D item);
    }

    interface View {
        android.view.View getRenderView();

        void setPresenter(Presenter presenter);
    }

    interface Presenter<D extends IItem<ItemValue>, M extends Model<D>> {
        void init(D item);

        M getModel();
    }
}
