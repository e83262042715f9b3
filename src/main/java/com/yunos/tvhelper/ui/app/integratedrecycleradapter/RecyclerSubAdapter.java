package com.yunos.tvhelper.ui.app.integratedrecycleradapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for the parts held by IntegratedRecyclerAdapter.
 */
public abstract class RecyclerSubAdapter<T>
    extends RecyclerView.Adapter
{
}
