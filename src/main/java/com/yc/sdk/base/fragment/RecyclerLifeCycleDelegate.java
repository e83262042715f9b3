/*
 * Forwards fragment lifecycle events to the adapter items bound to a RecyclerView's current child
 * views. Each callback maps to a numeric state, and dispatchState walks the children and calls the
 * matching method on each item that is a ChildBaseViewHolder. Children are skipped when they lack
 * RecyclerView layout params, when their holder is not a RecyclerViewHolder, or when that holder
 * has no item. Only views attached at dispatch time are reached, so items for positions not
 * currently laid out get no call.
 */
package com.yc.sdk.base.fragment;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.yc.foundation.util.Logger2;
import com.yc.sdk.base.adapter.BaseAdapterItem;
import com.yc.sdk.base.adapter.ChildBaseViewHolder;
import com.yc.sdk.base.adapter.RecyclerViewHolder;

public class RecyclerLifeCycleDelegate implements FragmentLifeCycle {

    private Fragment mFragment;
    /**
     * This may be null, in which case dispatchState only logs.
     */
    private RecyclerView mRecyclerView;

    public RecyclerLifeCycleDelegate(Fragment fragment, RecyclerView recyclerView) {
        this.mFragment = fragment;
        this.mRecyclerView = recyclerView;
    }

    /**
     * The calls resume, pause, stop and destroyView map to states 2, 4, 5 and 6, and the switch in
     * dispatchState turns each back into the item method of the same name.
     */
    @Override
    public void resume() {
        dispatchState(2);
    }

    @Override
    public void pause() {
        dispatchState(4);
    }

    @Override
    public void stop() {
        dispatchState(5);
    }

    @Override
    public void destroyView() {
        dispatchState(6);
    }

    @Override
    public void isVisibleToUser(Activity activity, boolean isVisibleToUser) {
        // 3 = visible, 7 = invisible
        dispatchState(isVisibleToUser ? 3 : 7);
    }

    private void dispatchState(int state) {
        Logger2.debug("LifeCycleDelegate", "onLifeCycleChanged-->state=" + state + ";mRecyclerView=" + (mRecyclerView == null ? "null" : mRecyclerView.toString()));
        RecyclerView recyclerView = mRecyclerView;
        if (recyclerView != null) {
            Logger2.debug("LifeCycleDelegate", "onLifeCycleChanged-->count=" + recyclerView.getChildCount());
            // The count is read once, and getChildAt indexes attached views rather than every
            // adapter position.
            int count = recyclerView.getChildCount();
            for (int index = 0; index < count; index++) {
                View view = recyclerView.getChildAt(index);
                // getChildViewHolder reads the holder from RecyclerView.LayoutParams, so any other
                // child is logged with a stack trace and skipped.
                if (!(view.getLayoutParams() instanceof RecyclerView.LayoutParams)) {
                    Logger2.debug("LifeCycleDelegate", Log.getStackTraceString(new Throwable()));
                    continue;
                }
                BaseAdapterItem adapterItem = null;
                // Items are taken only from RecyclerViewHolder instances; other holder types are
                // skipped.
                if (recyclerView.getChildViewHolder(view) instanceof RecyclerViewHolder) {
                    adapterItem = ((RecyclerViewHolder) recyclerView.getChildViewHolder(view)).getItem();
                }
                if (adapterItem == null) {
                    continue;
                }
                if (adapterItem instanceof ChildBaseViewHolder) {
                    switch (state) {
                        case 2: // resume
                            ((ChildBaseViewHolder) adapterItem).resume();
                            break;
                        case 4: // pause
                            ((ChildBaseViewHolder) adapterItem).pause();
                            Logger2.debug("LifeCycleDelegate", "LifeCycleCallback.PAUSE");
                            break;
                        case 5: // stop
                            ((ChildBaseViewHolder) adapterItem).stop();
                            Logger2.debug("LifeCycleDelegate", "LifeCycleCallback.STOP");
                            break;
                        case 6: // destroy view
                            ((ChildBaseViewHolder) adapterItem).destroyView();
                            Logger2.debug("LifeCycleDelegate", "LifeCycleCallback.DESTROY_VIEW");
                            break;
                        case 7: // invisible
                            ((ChildBaseViewHolder) adapterItem).isVisibleToUser(mFragment.getActivity(), false);
                            Logger2.debug("LifeCycleDelegate", "LifeCycleCallback.INVISIBLE");
                            break;
                        // The visible event is not passed on as it arrives. Items are told true
                        // only if the fragment is resumed, visible and has a view, so
                        // isVisibleToUser(true) arriving while paused reaches them as false. With
                        // no fragment, no call is made.
                        case 3: { // visible
                            if (mFragment != null) {
                                boolean isVisible = mFragment.isResumed() && mFragment.isVisible() && mFragment.getView() != null;
                                ((ChildBaseViewHolder) adapterItem).isVisibleToUser(mFragment.getActivity(), isVisible);
                                Logger2.debug("LifeCycleDelegate", "LifeCycleCallback.VISIBLE");
                            }
                            break;
                        }
                    }
                }
            }
        }
    }
}
