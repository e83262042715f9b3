package com.dalroria.android.widget.coverflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalroria.android.widget.grecyclerview.GalleryLayoutManager;
import com.dalroria.android.widget.grecyclerview.ScaleTransformer;

/**
 * Horizontal cover flow for a RecyclerView, set from its layout (app:layoutManager): the chosen
 * item stands large in the middle, its neighbours smaller beside it, and every scroll settles on one.
 */
public class CoverFlowLayoutManger extends GalleryLayoutManager {

    public interface OnSelected {
        void onItemSelected(int position);
    }

    public CoverFlowLayoutManger(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(HORIZONTAL);
        setItemTransformer(new ScaleTransformer());
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        bind(view);
    }

    public void setOnSelectedListener(final OnSelected listener) {
        setOnItemSelectedListener(listener == null ? null : new OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                listener.onItemSelected(position);
            }

            @Override
            public void onItemSelectedStateChange(RecyclerView recyclerView, View item, int position) {
            }
        });
    }
}
