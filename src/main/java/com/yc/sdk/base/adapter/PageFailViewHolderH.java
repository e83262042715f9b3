/*
 * Retry cell for a failed page load: it inflates the child_retry_h layout and gives the retry
 * image a drawable from FlutterDrawables. On tap it either shows a no-network tip or asks the
 * owning ChildOneFragment to retry the next page. Binding does nothing, since the cell shows no
 * item data.
 */
package com.yc.sdk.base.adapter;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.foundation.util.DeviceUtil;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.flutter.FlutterDrawables;
import com.yc.sdk.util.ChildUtils;
import com.dalroria.android.R;

public class PageFailViewHolderH extends BaseAdapterItem {
    private static transient IpChange $ipChange;


    /**
     * Constructor used by CommonAdapter's reflective creation, which leaves the fragment unset by
     * this class.
     */
    public PageFailViewHolderH() {}

    public PageFailViewHolderH(Fragment fragment) {
        this.fragment = fragment;
    }

    private View retryBtn;

    @Override
    public int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2468")) return (int) change.ipc$dispatch("2468", new Object[]{this}); else return R.layout.child_retry_h;
    }

    @Override
    public void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2460")) {
            change.ipc$dispatch("2460", new Object[]{this});
        } else {
            // Runs after inflation, so the retry view can be looked up in the created layout.
            retryBtn = findById(R.id.child_retry_img);
            retryBtn.setBackground(FlutterDrawables.getRetryDrawable(retryBtn.getContext()));
            retryBtn.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onClick(View view) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "2459")) {
                        change.ipc$dispatch("2459", new Object[]{this, view});
                    } else {
                        // Connectivity is checked first; with internet but a fragment that is not
                        // a ChildOneFragment, null included, the tap does nothing.
                        if (!DeviceUtil.hasInternet()) {
                            ChildUtils.showTips(R.string.child_tips_no_network);
                        } else if (fragment instanceof ChildOneFragment) {
                            ((ChildOneFragment) fragment).retryNextPage();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void bindView(Object data, CommonAdapter adapter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2466")) change.ipc$dispatch("2466", new Object[]{this, data, adapter});
    }

    @Override
    public boolean needSetFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2471")) return (boolean) change.ipc$dispatch("2471", new Object[]{this}); else return true;
    }
}
