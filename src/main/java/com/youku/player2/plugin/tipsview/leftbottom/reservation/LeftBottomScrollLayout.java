/*
 * Cycles through tip views built by a LeftBottomScrollAdapter, one at a time, using the timed
 * flipping inherited from SafeViewFlipper. init fixes the flip interval and the slide-in and
 * slide-out animations at construction. setAdapter moves mDataObserver from the old adapter to the
 * new one and rebuilds the children. bindData hands a new list to the current adapter; if the
 * adapter then notifies its observers, mDataObserver rebuilds the children through setupChildren.
 * Call setAdapter before bindData, because bindData does nothing while no adapter is set. Each
 * non-constructor method first lets $ipChange take the call when AndroidInstantRuntime reports
 * support for its key, and then skips its own body.
 */
package com.youku.player2.plugin.tipsview.leftbottom.reservation;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

import java.util.ArrayList;

public class LeftBottomScrollLayout extends SafeViewFlipper {
    private static transient IpChange $ipChange;

    /**
     * Supplies the child views; it is kept so its observer can be unregistered when the adapter is
     * replaced.
     */
    private LeftBottomScrollAdapter mAdapter;

    public LeftBottomScrollLayout(Context context) {
        this(context, null);
    }

    public LeftBottomScrollLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        IpChange $ipChange = LeftBottomScrollLayout.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30397")) {
            $ipChange.ipc$dispatch("30397", new Object[]{this});
            return;
        }
        // Each tip stays for 2300 ms, so each 650 ms slide finishes well before the next flip
        // starts.
        setFlipInterval(2300);
        Animation animIn = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_push_up_in);
        Animation animOut = AnimationUtils.loadAnimation(getContext(), R.anim.amin_left_bottom_tips_push_up_out);
        animIn.setDuration(650);
        animOut.setDuration(650);

        setInAnimation(animIn);
        setOutAnimation(animOut);
    }

    /**
     * A null list or a missing adapter is ignored without any error; the layout only changes if
     * the adapter later notifies mDataObserver.
     */
    public void bindData(ArrayList<ScrollTipItem> datas) {
        IpChange $ipChange = LeftBottomScrollLayout.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30396")) {
            if (datas != null) {
                LeftBottomScrollAdapter leftBottomScrollAdapter = this.mAdapter;
                if (leftBottomScrollAdapter != null) {
                    leftBottomScrollAdapter.setList(datas);
                    return;
                }
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("30396", new Object[]{this, datas});
    }

    public void setAdapter(LeftBottomScrollAdapter adapter) {
        IpChange $ipChange = LeftBottomScrollLayout.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30398")) {
            // Unregistering from the old adapter first stops its later notifications from
            // rebuilding this layout with stale data.
            LeftBottomScrollAdapter leftBottomScrollAdapter = this.mAdapter;
            if (leftBottomScrollAdapter != null) {
                leftBottomScrollAdapter.unregisterDataSetObserver(this.mDataObserver);
            }
            this.mAdapter = adapter;
            LeftBottomScrollAdapter leftBottomScrollAdapter2 = this.mAdapter;
            if (leftBottomScrollAdapter2 != null) {
                leftBottomScrollAdapter2.registerDataSetObserver(this.mDataObserver);
            }
            // Rebuilds right away from the new adapter's current contents instead of waiting for a
            // change notification.
            setupChildren();
            return;
        }
        $ipChange.ipc$dispatch("30398", new Object[]{this, adapter});
    }

    /**
     * A change and an invalidation are handled alike: each leads to a full rebuild through
     * setupChildren.
     */
    private final DataSetObserver mDataObserver = new DataSetObserver() {
        private static transient IpChange $ipChange;

        @Override // android.database.DataSetObserver
        public void onChanged() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30392")) {
                change.ipc$dispatch("30392", new Object[]{this});
                return;
            }
            LeftBottomScrollLayout.this.setupChildren();
        }

        @Override // android.database.DataSetObserver
        public void onInvalidated() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "30393")) {
                change.ipc$dispatch("30393", new Object[]{this});
                return;
            }
            LeftBottomScrollLayout.this.setupChildren();
        }
    };

    /**
     * Replaces every child with a fresh view from the adapter, passing null as convertView so no
     * view is reused, and skips positions whose view is null. With a null or empty adapter it
     * returns early and the existing children stay. Flipping starts only with two or more items;
     * for example, 3 items give 3 children that advance every 2300 ms, while 1 item is shown
     * without flipping.
     */
    private void setupChildren() {
        IpChange $ipChange = LeftBottomScrollLayout.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30399")) {
            $ipChange.ipc$dispatch("30399", new Object[]{this});
        } else if (this.mAdapter != null && this.mAdapter.getCount() != 0) {
            removeAllViews();
            int i = 0;
            while (i < this.mAdapter.getCount()) {
                View view = this.mAdapter.getView(i, null, this);
                if (view != null) {
                    addView(view);
                }
                i++;
            }
            if (this.mAdapter.getCount() > 1) {
                startFlipping();
            }
        }
    }
}
