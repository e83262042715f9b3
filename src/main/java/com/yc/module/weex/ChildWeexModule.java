/*
 * Adapts the IWeexModule contract to ChildWeexPageFragment: one method builds the page fragment,
 * and the others forward fail-content, error-view and loading-delay calls to it. Each forwarding
 * method first checks that the given WeexPageFragment is a ChildWeexPageFragment and does nothing
 * otherwise, so callers can pass any fragment without a cast.
 */
package com.yc.module.weex;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.yc.sdk.base.weex.FailContentCreator;
import com.yc.sdk.base.weex.IWeexModule;

import java.util.HashMap;

public class ChildWeexModule implements IWeexModule {
    @Override
    public WeexPageFragment newInstanceWithUrl(FragmentActivity context, String fragmentTag, String uri, HashMap<String, Object> options, String jsonInitData, int modal) {
        // The same uri value fills two arguments of the factory, and the class argument makes the
        // result a ChildWeexPageFragment.
        return ChildWeexPageFragment.newInstanceWithUrl(context, ChildWeexPageFragment.class,
                uri, uri, options, jsonInitData, modal);
    }

    @Override
    public void setFailContentCreator(WeexPageFragment fragment,FailContentCreator failContentCreator) {
        // instanceof is false for null as well as for other fragment types, so either case becomes
        // a silent no-op.
        if(fragment instanceof ChildWeexPageFragment){
            ((ChildWeexPageFragment) fragment).setFailContentCreator(failContentCreator);
        }
    }

    @Override
    public void createErrorView(WeexPageFragment fragment) {
        if(fragment instanceof ChildWeexPageFragment){
            ((ChildWeexPageFragment) fragment).createErrorView(fragment.getContext(),
                    ((ChildWeexPageFragment)fragment).getRootView());
        }
    }

    @Override
    public void showErrorView(WeexPageFragment fragment, boolean show,String error) {
        if(fragment instanceof ChildWeexPageFragment){
            ((ChildWeexPageFragment)fragment).showErrorView(show,error);
        }
    }

    @Override
    public void setIsDelayHideLoading(WeexPageFragment fragment, Boolean delay) {
        if(fragment instanceof ChildWeexPageFragment){
            ((ChildWeexPageFragment)fragment).setIsDelayHideLoading(delay);
        }
    }

}
