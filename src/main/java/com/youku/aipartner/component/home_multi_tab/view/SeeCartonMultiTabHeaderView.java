/*
 * Wraps the inflated header layout. It finds the tab indicator by id, registers itself as the
 * indicator's click listener and forwards each clicked position to the presenter's switchTabCard.
 * The style visitor is passed on to the indicator when it is initialised.
 */
package com.youku.aipartner.component.home_multi_tab.view;

import android.view.View;

import com.youku.aipartner.component.home_multi_tab.contract.SeeCartonMultiTabHeaderContract;
import com.youku.arch.v2.view.AbsView;
import com.youku.style.StyleVisitor;
import com.dalroria.android.R;

public class SeeCartonMultiTabHeaderView extends AbsView<SeeCartonMultiTabHeaderContract.Presenter> implements View.OnClickListener, SeeCartonMultiTabHeaderContract.View<SeeCartonMultiTabHeaderContract.Presenter>, SeeCartonMutiTabHeaderIndicator.OnTabItemClick {
    private SeeCartonMutiTabHeaderIndicator indicator;

    public SeeCartonMultiTabHeaderView(View view) {
        super(view);
        initView(view);
    }

    private void initView(View view){
        // The layout must contain muti_tab_container; a null lookup makes the next line throw.
        this.indicator = view.findViewById(R.id.muti_tab_container);
        indicator.setOnTabItemClickListener(this);
    }

    @Override
    public void bindStyle(StyleVisitor styleVisitor) {

    }

    @Override
    public void initStyleVisitor(StyleVisitor styleVisitor) {
        super.initStyleVisitor(styleVisitor);
        // The indicator takes the module_headline size from the visitor for its tab text.
        if (indicator != null) {
            indicator.setStyle(styleVisitor);
        }
    }

    @Override
    public SeeCartonMutiTabHeaderIndicator getMutiTabHeaderIndicator() {
        return indicator;
    }

    @Override
    public void onItemClick(int position) {
        // mPresenter must be attached before the first tab click arrives.
        mPresenter.switchTabCard(position);
    }

    @Override
    public void onClick(View v) {

    }

}
