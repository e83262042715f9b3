package com.yunos.tvhelper.ui.app.integratedrecycleradapter;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base type for the parts held by IntegratedRecyclerAdapter.
 */
public abstract class RecyclerSubAdapter<T>
    extends RecyclerView.Adapter
{
    private T caller;

    /** Called by the integrated adapter's start: the part may follow its data from here on. */
    protected void onStart(T caller) {
        this.caller = caller;
    }

    protected void onStop() {
    }

    /** The page that holds the list; set between onStart and onStop. */
    protected T caller() {
        return caller;
    }
}
