/*
 * Configures a home page fragment on top of ChildCMSFragment. It supplies its own container layout
 * and disables the inherited page frame on attach. After the inherited view setup, it adds a
 * back-to-top scroll listener and turns off the recycler's enter animation. Paging and the page
 * request are left to the superclass, with log lines around view creation and load-more. Every
 * method first reads the static $ipChange hook: when the hook is set, the call goes to
 * ipc$dispatch with a signature string and the local body is skipped. ipc$super and the super$
 * helpers let that path still reach the superclass methods.
 */
package com.dalroria.android.home;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.buss.kidshome.interfaces.ShowBackToTopListener;
import com.yc.foundation.framework.network.WrapMtop;
import com.yc.foundation.framework.network.dto.HLWBaseMtopPojo;
import com.yc.foundation.util.AppInfo2;
import com.yc.foundation.util.ScreenUtils;
import com.yc.module.cms.dto.PageDTO;
import com.yc.module.cms.fragment.ChildCMSFragment;
import com.dalroria.android.R;

public class HomeFragment extends ChildCMSFragment {
    /**
     * Shared by every instance and every method of the class. While it is null, each method runs
     * its own local body.
     */
    public static transient volatile IpChange $ipChange;
    private ShowBackToTopListener backToTopListener;
    /**
     * Computed once per instance from the application context, so it does not wait for the
     * fragment to attach. For example, a screen height of 1920 gives 5760f, in whatever unit
     * getScreenHeight returns.
     */
    private float itemSpacing = ScreenUtils.getScreenHeight(AppInfo2.getApplication()) * 3;

    /**
     * Static accessors that let code outside an instance read the private listener and spacing of
     * a given fragment. Both return the field as it stands, so the listener is null until
     * setBackToTopListener has run.
     */
    public static ShowBackToTopListener getBackToTopListener(HomeFragment homeFragment) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return homeFragment.backToTopListener;
        }
        return (ShowBackToTopListener) ipChange.ipc$dispatch("a.(Lcom/dalroria/android/home/HomeFragment;)Lcom/yc/buss/kidshome/interfaces/ShowBackToTopListener;", new Object[]{homeFragment});
    }

    public static float getItemSpacing(HomeFragment homeFragment) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return homeFragment.itemSpacing;
        }
        return ((Number) ipChange.ipc$dispatch("b.(Lcom/dalroria/android/home/HomeFragment;)F", new Object[]{homeFragment})).floatValue();
    }

    @Override
    public int getLayoutRes() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return R.layout.home_page_container;
        }
        return ((Number) ipChange.ipc$dispatch("getLayoutRes.()I", new Object[]{this})).intValue();
    }

    public RecyclerView getRecyclerView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mRecyclerView;
        }
        return (RecyclerView) ipChange.ipc$dispatch("getRecyclerView.()Landroid/support/v7/widget/RecyclerView;", new Object[]{this});
    }

    public boolean isFeatureEnabled() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // With no hook set, this always reports false.
            return false;
        }
        return ((Boolean) ipChange.ipc$dispatch("aBY.()Z", new Object[]{this})).booleanValue();
    }

    @Override
    public void onAttach(Context context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onAttach(context);
            // The frame is disabled only after the superclass attach has finished, so this setting
            // is the last word on the inherited page frame.
            this.pageFrame.setFrameEnabled(false);
            return;
        }
        ipChange.ipc$dispatch("onAttach.(Landroid/content/Context;)V", new Object[]{this, context});
    }

    @Override
    public void initView() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.initView();
            // Runs after super.initView, and relies on mRecyclerView being non-null by then. The
            // scroll listener is handed this fragment so it can reach the fragment's state.
            this.mRecyclerView.addOnScrollListener(new BackToTopScrollListener(this));
            this.mRecyclerView.setNeedEnterAnimator(false);
            return;
        }
        ipChange.ipc$dispatch("initView.()V", new Object[]{this});
    }

    public void setBackToTopListener(ShowBackToTopListener showBackToTopListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.backToTopListener = showBackToTopListener;
            return;
        }
        ipChange.ipc$dispatch("a.(Lcom/yc/buss/kidshome/interfaces/ShowBackToTopListener;)V", new Object[]{this, showBackToTopListener});
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The log is written before the superclass work, so it appears even if
            // super.onViewCreated throws.
            com.yc.module.cms.util.CmsLog.log("HomeFragment", "onViewCreated");
            super.onViewCreated(view, bundle);
            return;
        }
        ipChange.ipc$dispatch("onViewCreated.(Landroid/view/View;Landroid/os/Bundle;)V", new Object[]{this, view, bundle});
    }

    @Override
    public void loadMore(int pageIndex) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.loadMore(pageIndex);
            // Paging itself is done by the superclass. The page index is logged only after that
            // call returns.
            com.yc.module.cms.util.CmsLog.log("HomeFragment", "loadMore pageIndex=" + pageIndex);
            return;
        }
        ipChange.ipc$dispatch("mi.(I)V", new Object[]{this, new Integer(pageIndex)});
    }

    public WrapMtop<HLWBaseMtopPojo<PageDTO>> buildPageRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No request of its own is built; the superclass node data request is returned
            // unchanged.
            return getNodeDataApi();
        }
        return (WrapMtop) ipChange.ipc$dispatch("azh.()Lcom/yc/foundation/framework/network/WrapMtop;", new Object[]{this});
    }

    /**
     * Lets the hook path call superclass methods. The hash of the name string is compared against
     * fixed constants, and each matching branch unpacks objArr into the matching super$ helper and
     * returns null.
     */
    public static Object ipc$super(HomeFragment homeFragment, String str, Object... objArr) {
        try {
            int hashCode = str.hashCode();
            if (hashCode == -1589549411) {
                homeFragment.super$onAttach((Context) objArr[0]);
                return null;
            } else if (hashCode == -833446436) {
                homeFragment.super$initView();
                return null;
            } else if (hashCode == 1003459392) {
                homeFragment.super$loadMore(((Number) objArr[0]).intValue());
                return null;
            } else if (hashCode == 1860817453) {
                homeFragment.super$onViewCreated((View) objArr[0], (Bundle) objArr[1]);
                return null;
            } else {
                // Any name without a matching case ends here, and the message carries the name,
                // its hash and this class path.
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", str, Integer.valueOf(str.hashCode()), "com/dalroria/android/home/HomeFragment"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the type variable T is unchecked, so the compiler treats the throw as unchecked.
     * Any Throwable, checked ones included, leaves unchanged without being wrapped or declared.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Each super$ helper just calls the superclass version, so ipc$super can reach it by name from
     * a static context.
     */
    private void super$onAttach(Context p0) {
        super.onAttach(p0);
    }

    private void super$initView() {
        super.initView();
    }

    private void super$loadMore(int p0) {
        super.loadMore(p0);
    }

    private void super$onViewCreated(View p0, Bundle p1) {
        super.onViewCreated(p0, p1);
    }
}
