/*
 * Lazily inflated panel that lists language names in a RecyclerView with a single row type,
 * PlayerLanguageViewHolder. Rows read this view back through the adapter tag to get the compact
 * flag and the current selection. Because setSelection and setLanguages do nothing until
 * inflation, onInflate asks the presenter to refresh so the data is loaded once the list exists. A
 * row click goes to the presenter by position and then closes the panel, and hiding an inflated
 * panel also tells the presenter.
 */
package com.yc.module.player.plugin.language;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.layermanager.ILMLayerManager;
import com.yc.module.player.R;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.CommonAdapter;
import com.yc.sdk.base.adapter.RouteItemClickAdapter;
import com.yc.sdk.base.adapter.SingleTypeMapper;
import com.youku.oneplayer.view.BasePresenter;
import com.youku.oneplayer.view.BaseView;
import com.youku.oneplayer.view.LazyInflatedView;
import com.youku.oneplayer.view.ViewPlaceholder;

import java.util.List;

public class ChildLanguageView extends LazyInflatedView implements BaseView {
    private ChildLanguageControlContract.Presenter presenter;
    private CommonAdapter mAdapter;
    /**
     * When false, rows get extra vertical padding.
     */
    private boolean compact;
    /**
     * Row position drawn as selected; it starts at 0 and changes only while the view is inflated.
     */
    private int selection;

    @Override
    public void setPresenter(BasePresenter presenter) {
        bindPresenter((ChildLanguageControlContract.Presenter)presenter);
    }

    public ChildLanguageView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutId, ViewPlaceholder viewPlaceholder, boolean compact) {
        super(context, layerManager, layerId, layoutId, viewPlaceholder);
        this.compact = compact;
    }

    public ChildLanguageView(Context context, ILMLayerManager<ViewGroup> layerManager, String layerId, int layoutId, boolean compact) {
        super(context, layerManager, layerId, layoutId);
        this.compact = compact;
    }

    private RecyclerView recyclerView;

    @Override
    protected void onInflate(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        //点击事件,关闭界面
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                hide();
                return true;
            }
        });
        mAdapter = new CommonAdapter(mContext, new SingleTypeMapper(PlayerLanguageViewHolder.class));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(mAdapter);
        // The adapter is tagged with this view so view holders can read the compact flag and
        // selection from it.
        mAdapter.setTag(this);
        mAdapter.setOnItemClickListener(new RouteItemClickAdapter() {
            @Override
            public void onItemClick(BaseAdapterItem adapterItem, int position) {
                // The presenter is told first, so the language change starts before hide triggers
                // onHide.
                ChildLanguageView.this.presenter.onItemClick(position);
                ChildLanguageView.this.hide();
            }
        });
        // The presenter must already be bound here; earlier setSelection and setLanguages calls
        // were dropped, so the data is reloaded now.
        presenter.refreshData();
    }

    public void bindPresenter(ChildLanguageControlContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public boolean isCompact() {
        return compact;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        if (isInflated()) {
            this.selection = selection;
        }
    }

    public void setLanguages(List languages) {
        if (isInflated()) {
            mAdapter.setList(languages);
        }
    }

    @Override
    public void show() {
        isShow();
        super.show();


    }


    @Override
    public void hide() {
        // Before inflation there is nothing to hide, and the presenter is not notified.
        if (isInflated) {
            super.hide();
            presenter.onHide();
        }
    }
}
