/*
 * Base fragment for CMS pages that a host activity pages between. setNode copies the node's id,
 * name and spm; getPageSpm returns that spm and getUtPageName takes its second segment, and both
 * feed the UT tracking sent on first visibility, on each visibility change and in trackPageUt,
 * each gated by needTrackFragment. The list uses a CMSLinearLayoutManager whose pull-up and
 * pull-down callbacks are forwarded to the activity when it implements IPageChange. Each method
 * first lets AndroidInstantRuntime dispatch the call through $ipChange and returns early when it
 * does.
 */
package com.yc.module.cms.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.ut.mini.UTAnalytics;
import com.youku.analytics.AnalyticsTracker;
import com.yc.foundation.framework.service.ServiceManager;
import com.yc.foundation.util.Logger2;
import com.yc.module.cms.dto.NodeDTO;
import com.yc.module.cms.ut.IPageUt;
import com.yc.module.cms.view.CMSLinearLayoutManager;
import com.yc.module.common.R;
import com.yc.sdk.base.fragment.ChildOneFragment;
import com.yc.sdk.business.service.IUTBase;
import com.yc.sdk.util.ChildUtils;
import com.yc.sdk.util.SpmSegmentParser;

import java.util.HashMap;

public abstract class ChildCMSBaseFragment extends ChildOneFragment implements ICMSFragment, IPageUt {

    private static transient IpChange $ipChange;

    private final static String TAG = "ChildCMSBaseFragment";

    /**
     * Set only by setNode; until then nodeId is 0 and nodeName and spmAB are null.
     */
    protected long nodeId;
    protected String nodeName;
    /**
     * Can stay null when the node has no spm; getPageSpm then returns null and getUtPageName
     * passes null to SpmSegmentParser.
     */
    protected String spmAB;

    @Override
    public void onTabClicked() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15575")) {
            change.ipc$dispatch("15575", new Object[]{this});
            return;
        }

        // forceReload runs only while isOnTop() is false; a tab tap while it returns true does
        // nothing.
        if (!isOnTop()) {
            forceReload();
        }
    }

    @Override
    public void onAttach(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15525")) {
            change.ipc$dispatch("15525", new Object[]{this, context});
            return;
        }

        super.onAttach(context);
        // Runs after the superclass attach, so pageFrame must already exist at this point.
        pageFrame.enableStateView(true);
    }


    @Override
    public void setNode(NodeDTO node) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15578")) {
            change.ipc$dispatch("15578", new Object[]{this, node});
            return;
        }

        // node must not be null; each value is read once and copied into fields that the tracking
        // methods read later.
        nodeId = node.getId();
        nodeName = node.getName();
        spmAB = node.getSpm();
        // A missing spm is only logged; the fragment keeps going with a null spmAB.
        if (spmAB == null) {
            Logger2.e(TAG, "spm is null");
        }
    }

    /**
     * Casts mRootView to ViewGroup, so the root layout must be a ViewGroup, and turns off child
     * clipping before the superclass builds its views, letting children draw outside their
     * parent's bounds.
     */
    @Override
    public void initView() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15513")) {
            change.ipc$dispatch("15513", new Object[]{this});
            return;
        }

        ((ViewGroup) mRootView).setClipChildren(false);
        super.initView();
    }

    /**
     * 覆盖LayoutManager
     *
     * @return RecyclerView.LayoutManager
     */
    @Override
    protected RecyclerView.LayoutManager configLayoutManager() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15489")) {
            return (RecyclerView.LayoutManager) change.ipc$dispatch("15489", new Object[]{this});
        }

        CMSLinearLayoutManager cmsLayoutManager = new CMSLinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        // CMSLinearLayoutManager calls this listener: pull-up leads to toNextPage and pull-down to
        // toPreviousPage, and each does nothing when the activity is not an IPageChange.
        cmsLayoutManager.setPullListener(new CMSLinearLayoutManager.PullWhenEndListener() {
            // The anonymous listener has its own $ipChange, separate from the fragment's, so its
            // two methods are dispatched on their own ids.
            private static transient IpChange $ipChange;

            @Override
            public void onPullUp() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15481")) {
                    change.ipc$dispatch("15481", new Object[]{this});
                    return;
                }

                toNextPage();
            }

            @Override
            public void onPullDown() {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "15477")) {
                    change.ipc$dispatch("15477", new Object[]{this});
                    return;
                }

                toPreviousPage();
            }
        });
        return cmsLayoutManager;
    }

    @Override
    public void onFragmentFirstVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15566")) {
            change.ipc$dispatch("15566", new Object[]{this});
            return;
        }

        super.onFragmentFirstVisible();
        // Reports the page as visible only after the superclass has handled first visibility, and
        // only when needTrackFragment allows it.
        if (needTrackFragment()) {
            utPageVisible(getActivity(), getUtPageName(), getPageSpm(), getPageArgs());
        }
    }

    @Override
    public void onFragmentVisibleChange(boolean isVisible) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15569")) {
            change.ipc$dispatch("15569", new Object[]{this, isVisible});
            return;
        }

        super.onFragmentVisibleChange(isVisible);
        // true sends page appear and starts a UT session through utPageVisible, false reports
        // disappear through utPageInVisible; a subclass returning false from needTrackFragment
        // skips both.
        if (needTrackFragment()) {
            if (isVisible) {
                utPageVisible(getActivity(), getUtPageName(), getPageSpm(), getPageArgs());
            } else {
                utPageInVisible(getActivity(), getUtPageName(), getPageSpm(), getPageArgs());
            }
        }
    }

    @Override
    public void trackPageUt() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15587")) {
            change.ipc$dispatch("15587", new Object[]{this});
            return;
        }

        if (needTrackFragment()) {
            // Starts the UT session through ChildUtils rather than utPageVisible, so no
            // page-appear event is sent here.
            ChildUtils.startUtSession(getActivity(), getUtPageName(), getPageSpm(), getPageArgs());
        }
    }

    /**
     * Builds a new empty map on every call, so a caller may fill or change it without affecting
     * later calls; overriding it adds arguments to every tracking call above.
     */
    public HashMap<String, String> getPageArgs() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15496")) {
            return (HashMap) change.ipc$dispatch("15496", new Object[]{this});
        }

        HashMap<String, String> hashMap = new HashMap<>();
        return hashMap;
    }

    @Override
    public String getPageSpm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15503")) {
            return (String) change.ipc$dispatch("15503", new Object[]{this});
        }

        return spmAB;
    }

    @Override
    public String getUtPageName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15507")) {
            return (String) change.ipc$dispatch("15507", new Object[]{this});
        }

        return SpmSegmentParser.getSecondSegmentStrict(spmAB);
    }

    private void toPreviousPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15585")) {
            change.ipc$dispatch("15585", new Object[]{this});
            return;
        }

        // Passes this fragment as the page that is moving back.
        IPageChange handler = getPageChangeHost();
        if (handler != null) {
            handler.toPreviousPage(this);
        }
    }

    private IPageChange getPageChangeHost() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15500")) {
            return (IPageChange) change.ipc$dispatch("15500", new Object[]{this});
        }

        // instanceof is false for null, so a detached fragment gets null here instead of a
        // ClassCastException, and both page moves are then skipped.
        if (getActivity() instanceof IPageChange) {
            return (IPageChange) getActivity();
        }
        return null;
    }


    /**
     * Protected, unlike toPreviousPage, so subclasses can call or override the forward step; it
     * applies the same null check on the host.
     */
    protected void toNextPage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15581")) {
            change.ipc$dispatch("15581", new Object[]{this});
            return;
        }

        IPageChange handler = getPageChangeHost();
        if (handler != null) {
            handler.toNextPage(this);
        }
    }


    @Override
    public int getLayoutRes() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15493")) {
            return (int) change.ipc$dispatch("15493", new Object[]{this});
        }

        // Layout inflated for every CMS child page unless a subclass overrides this method.
        return R.layout.child_cms_fragment;
    }

    public static void utPageVisible(Activity activity, String name, String pageSpm, HashMap<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15594")) {
            change.ipc$dispatch("15594", new Object[]{activity, name, pageSpm, args});
            return;
        }

        // Marks the page appear on the UT default tracker for this activity, then starts the UT
        // session through the IUTBase service with the spm and args.
        UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(activity, name);
        ServiceManager.getService(IUTBase.class).startSessionForUt(activity, name, pageSpm, args);
    }

    public static void utPageInVisible(Activity activity, String name, String pageSpm, HashMap<String, String> args) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15590")) {
            change.ipc$dispatch("15590", new Object[]{activity, name, pageSpm, args});
            return;
        }

        // Disappear is reported through AnalyticsTracker rather than the UTAnalytics tracker used
        // for appear.
        AnalyticsTracker.pageDisAppear(activity);
    }


    @Override
    protected boolean needReloadDataWhenVisible() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15517")) {
            return (boolean) change.ipc$dispatch("15517", new Object[]{this});
        }

        // Hook read by the superclass; this base answers true for every CMS page unless a subclass
        // overrides it.
        return true;
    }

    protected boolean needTrackFragment() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "15520")) {
            return (boolean) change.ipc$dispatch("15520", new Object[]{this});
        }

        // This single default gates all three tracking paths: first visibility, visibility change
        // and trackPageUt.
        return true;
    }

}
