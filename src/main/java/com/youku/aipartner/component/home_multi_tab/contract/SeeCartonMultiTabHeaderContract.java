/*
 * Declares the model, view and presenter roles of a tab header. The model supplies the tab list
 * and a row position, the view exposes its tab indicator, and the presenter acts on a chosen tab
 * index.
 */
package com.youku.aipartner.component.home_multi_tab.contract;

import com.youku.aipartner.component.home_multi_tab.view.SeeCartonMutiTabHeaderIndicator;
import com.youku.arch.v2.IItem;
import com.youku.arch.v2.view.IContract;
import com.youku.basic.pom.property.TabItemDTO;

import java.util.List;

public interface SeeCartonMultiTabHeaderContract {

    interface Model<D extends IItem> extends IContract.Model<D> {
        int getModulePos();
        List<TabItemDTO.Tab> getTabs();
    }

    interface View<P extends Presenter> extends IContract.View<P> {

        SeeCartonMutiTabHeaderIndicator getMutiTabHeaderIndicator();

    }

    interface Presenter<M extends Model<D>, D extends IItem> extends IContract.Presenter<M, D> {
        /**
         * The index is a position in the model's tab list, as the view forwards it from an
         * indicator click.
         */
        void switchTabCard(int index);
    }
}
