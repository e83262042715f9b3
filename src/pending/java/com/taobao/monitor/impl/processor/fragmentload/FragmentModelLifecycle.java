/*
 * Times fragment loading and the return to an already-shown fragment, by fanning lifecycle
 * callbacks out to per-fragment processors. A load processor is created at pre-attach, stored
 * against the fragment instance, fed every later callback, and dropped at detach; callbacks for
 * fragments with no processor are ignored. A pop processor is created when a fragment starts that
 * is not the last one pre-attached or started and the pop policy accepts it, and it lives until
 * that fragment stops. lastFragment and startedCount are shared state that the start and stop
 * callbacks use to tell a first showing from a return.
 */
package com.taobao.monitor.impl.processor.fragmentload;

import android.support.v4.app.Fragment;

import com.taobao.monitor.impl.data.FragmentNameRecorder;
import com.taobao.monitor.impl.processor.IProcessorFactory;
import com.taobao.monitor.impl.trace.FragmentLifecycleDispatcher;

import java.util.HashMap;
import java.util.Map;

public class FragmentModelLifecycle implements FragmentLifecycleDispatcher.IFragmentLifeCycle{

    /**
     * Last fragment pre-attached with a processor, or last started; compared by reference in
     * onFragmentStarted and cleared once no started fragment remains.
     */
    private Fragment lastFragment;
    /**
     * Holds one load processor per fragment from pre-attach until detach, so a fragment whose
     * factory call returned null gets none of its later callbacks forwarded.
     */
    private Map<Fragment,IFragmentLoadLifeCycle> map = new HashMap<>();
    /**
     * Holds a pop processor only between the start that created it and the next stop of the same
     * fragment.
     */
    private Map<Fragment,IFragmentPopLifeCycle> popCycles = new HashMap<>();
    /**
     * Starts minus stops; reaching zero means nothing is visible, so the next start is treated as
     * a return.
     */
    private int startedCount = 0;
    private final IProcessorFactory<FragmentLoadProcessor> loadFactory = new FragmentLoadProcessorFactory();
    private final IProcessorFactory<FragmentPopProcessor> popFactory = new FragmentPopProcessorFactory();

    @Override
    public void onFragmentPreAttached(Fragment fragment, long timeStamp) {
        // Recorded before the factory call, so the name is kept even when no processor is created.
        FragmentNameRecorder.INSTANCE.recordFragmentName(fragment.getClass().getName());
        IFragmentLoadLifeCycle cycle = loadFactory.createProcessor();
        if(null != cycle){
            map.put(fragment,cycle);
            cycle.onFragmentPreAttached(fragment,timeStamp);
            // Set only when a processor exists, so the first start of a newly attached fragment
            // matches it and creates no pop processor.
            lastFragment = fragment;
        }

    }

    @Override
    public void onFragmentAttached(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentAttached(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentPreCreated(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentPreCreated(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentCreated(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentCreated(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentActivityCreated(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentActivityCreated(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentViewCreated(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentViewCreated(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentStarted(Fragment fragment, long timeStamp) {
        // Counted for every fragment, tracked or not, so it pairs with the decrement in
        // onFragmentStopped.
        startedCount += 1;

        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle){
            cycle.onFragmentStarted(fragment,timeStamp);
        }

        // Example: A is pre-attached and started (lastFragment stays A, no pop), then B is
        // pre-attached and started, then A starts again; lastFragment is B, so if the policy
        // agrees, a pop processor is made for A.
        if(lastFragment != fragment && FragmentPopPolicy.policy.needPopFragment(fragment)){
            IFragmentPopLifeCycle popCycle = popFactory.createProcessor();
            if(null != popCycle){
                popCycle.onFragmentStarted(fragment);
                popCycles.put(fragment,popCycle);
            }

        }
        // Updated whether or not a pop processor was made, so a repeated start of the same
        // fragment creates no second one.
        lastFragment = fragment;
    }

    @Override
    public void onFragmentResumed(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentResumed(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentPaused(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentPaused(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentStopped(Fragment fragment, long timeStamp) {
        startedCount -= 1;

        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentStopped(fragment,timeStamp);
        }

        // Removing after the stop callback ends this processor's span, so a later start of the
        // fragment can get a fresh one.
        IFragmentPopLifeCycle popCylce = popCycles.get(fragment);
        if(null != popCylce){
            popCylce.onFragmentStopped(fragment);
            popCycles.remove(fragment);
        }
        // Example: A and B started gives 2; both stopped gives 0, so lastFragment is cleared and a
        // later start of either counts as a return.
        if(startedCount == 0){
            lastFragment = null;
        }
    }

    @Override
    public void onFragmentSaveInstanceState(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentSaveInstanceState(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentViewDestroyed(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentViewDestroyed(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentDestroyed(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentDestroyed(fragment,timeStamp);
        }
    }

    @Override
    public void onFragmentDetached(Fragment fragment, long timeStamp) {
        IFragmentLoadLifeCycle cycle = map.get(fragment);
        if(null != cycle) {
            cycle.onFragmentDetached(fragment,timeStamp);
        }
        // Removed whether or not a processor was found; any callback for this fragment before a
        // new pre-attach is then ignored.
        map.remove(fragment);
    }


    public interface IFragmentLoadLifeCycle{
        void onFragmentPreAttached(Fragment fragment,long timeStamp);
        void onFragmentAttached(Fragment fragment,long timeStamp);
        void onFragmentPreCreated(Fragment fragment,long timeStamp);
        void onFragmentCreated(Fragment fragment,long timeStamp);
        void onFragmentActivityCreated(Fragment fragment,long timeStamp);
        void onFragmentViewCreated(Fragment fragment,long timeStamp);
        void onFragmentStarted(Fragment fragment,long timeStamp);
        void onFragmentResumed(Fragment fragment,long timeStamp);
        void onFragmentPaused(Fragment fragment,long timeStamp);
        void onFragmentStopped(Fragment fragment,long timeStamp);
        void onFragmentSaveInstanceState(Fragment fragment,long timeStamp);
        void onFragmentViewDestroyed(Fragment fragment,long timeStamp);
        void onFragmentDestroyed(Fragment fragment,long timeStamp);
        void onFragmentDetached(Fragment fragment,long timeStamp);

    }

    public interface IFragmentPopLifeCycle{
        void onFragmentStarted(Fragment fragment);
        void onFragmentStopped(Fragment fragment);
    }
}
