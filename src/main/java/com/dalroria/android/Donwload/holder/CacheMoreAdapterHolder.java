/*
 * Holder for the String-typed row. It forwards taps on its whole root view to an optional
 * listener, and hides itself while the shared CacheAdapter is in edit mode. initView binds the
 * views before it sets up the click forwarding. bindData ignores the string and only toggles
 * visibility.
 */
package com.dalroria.android.Donwload.holder;

import android.view.View;

import butterknife.ButterKnife;

import com.dalroria.android.Adapter.BaseHolder;
import com.dalroria.android.Adapter.BaseItemInfo;
import com.dalroria.android.Donwload.Adapter.CacheAdapter;

import java.util.List;

public class CacheMoreAdapterHolder extends BaseHolder<String> {

    View.OnClickListener clickListener;
    private CacheAdapter cacheAdapter;
    public CacheMoreAdapterHolder(View itemView,View.OnClickListener clickListener,CacheAdapter cacheAdapter) {
        super(itemView);
        this.clickListener=clickListener;
        this.cacheAdapter = cacheAdapter;
    }

    @Override
    public String getContentId() {
        return null;
    }

    @Override
    public List<BaseItemInfo> getDataList() {
        return null;
    }

    @Override
    public void initView() {
        ButterKnife.inject(this, rootView);
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener!=null){
                    clickListener.onClick(v);
                }
            }
        });
    }

    @Override
    public void bindData(String data) {
        if(cacheAdapter.getEditMode()){
            // INVISIBLE rather than GONE keeps the row's space, so the list layout does not shift
            // when edit mode toggles.
            rootView.setVisibility(View.INVISIBLE);
        }else{
            rootView.setVisibility(View.VISIBLE);
        }
    }
}
