/*
 * Card view holder that shows a shadow image 500 ms after the card's main image loads
 * successfully. Posts go through a main-looper Handler, and each bind cancels pending posts and
 * hides the shadow before binding. Because of this, a delayed show from the previously bound item
 * cannot reveal the shadow on the new one. The card title is requested only when the hosting
 * context is ChildNewStarHomeActivity.
 */
package com.yc.buss.kidshome.vh;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.yc.module.cms.activity.ChildNewStarHomeActivity;
import com.yc.module.cms.dos.ItemDO;
import com.yc.module.cms.view.holder.CmsCardVH;
import com.yc.module.common.R;
import com.yc.module.common.searchv2.ChildSearchHomeActivity;

public class StarListVH extends CmsCardVH {
    private static transient IpChange $ipChange;
    private ImageView starShadow;
    private ViewGroup mStarGroup;
    /**
     * Bound to the main looper, so the delayed Runnable touches starShadow on the UI thread.
     */
    private final Handler mShadowHandler = new Handler(Looper.getMainLooper());

    @Override
    public int itemViewId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7187")) {
            return (Integer) change.ipc$dispatch("7187", new Object[]{this});
        }
        return R.layout.star_list_vh;
    }

    @Override
    public void afterViewCreated() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7170")) {
            change.ipc$dispatch("7170", new Object[]{this});
            return;
        }
        super.afterViewCreated();
        starShadow = (ImageView) findById(R.id.star_shadow);
        mStarGroup = (ViewGroup) findById(R.id.star_group);
    }

    @Override
    public void bindViewInner(ItemDO data, Object tagObj) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7172")) {
            change.ipc$dispatch("7172", new Object[]{this, data, tagObj});
            return;
        }
        // Passing null removes every pending callback and message, and hiding the shadow first
        // means it appears only after this item's image succeeds.
        mShadowHandler.removeCallbacksAndMessages(null);
        starShadow.setVisibility(View.GONE);
        super.bindViewInner(data, tagObj);
        // A new success listener is set on the card image on every bind. It is set after
        // super.bindViewInner.
        cardView.mUrlImageView.succListener(new IPhenixListener() {
            private static transient IpChange $ipChange;

            @Override
            public boolean onHappen(PhenixEvent event) {
                // Casts without a check, relying on the success listener receiving SuccPhenixEvent
                // instances.
                return handleSuccess((SuccPhenixEvent) event);
            }

            public boolean handleSuccess(SuccPhenixEvent event) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "7165")) {
                    return (Boolean) change.ipc$dispatch("7165", new Object[]{this, event});
                }
                // show the shadow a little after the image has loaded
                mShadowHandler.postDelayed(new Runnable() {
                    private static transient IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange change = $ipChange;
                        if (AndroidInstantRuntime.support(change, "7158")) {
                            change.ipc$dispatch("7158", new Object[]{this});
                            return;
                        }
                        starShadow.setVisibility(View.VISIBLE);
                    }
                }, 500);
                return true;
            }
        });
    }

    @Override
    protected boolean needTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7195")) {
            return (Boolean) change.ipc$dispatch("7195", new Object[]{this});
        }
        // The title is shown only on the star list page; any other hosting context returns false.
        return isStarListPage();
    }

    private boolean isStarListPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7182")) {
            return (Boolean) change.ipc$dispatch("7182", new Object[]{this});
        }
        // The check is on getContext()'s runtime type, so it fails if the context is a wrapper
        // around that activity.
        return getContext() instanceof ChildNewStarHomeActivity;
    }

    private boolean isSearchPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "7174")) {
            return (Boolean) change.ipc$dispatch("7174", new Object[]{this});
        }
        return getContext() instanceof ChildSearchHomeActivity;
    }
}
