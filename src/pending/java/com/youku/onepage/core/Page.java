/*
 * Page bound to an Activity that also serves as the page-wide RootPageService and can build its
 * root view once from a JSON description.
 */
package com.youku.onepage.core;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.onepage.service.biz.RootPageService;
import com.youku.onepage.util.ConditionUtil;
import com.youku.onepage.util.json2view.JsonViewBuilder;

import org.json.JSONObject;

/**
 *   具备 {@link IPage}基本功能
 *   同时实现 {@link RootPageService}, 代表整个page全局的功能
 */
@Keep
public class Page extends BasePage  implements RootPageService {

    private static final String TAG = "Page";
    /**
     * Built at most once by createPage; while it is set, further calls return null.
     */
    private View mPageRootView;
    @Nullable
    private Activity mActivity;
    @Nullable
    private Fragment mFragment;

    /*
    * Page的Code 使用自己本身的hashCode
    * */
    public Page(Activity activity) {
        // Defaults to the page's own hash as its code.
        this(activity, false);
    }

    /*
     * useActivityHash = true: Page的Code按照 Activity 对应的hashCode 设置; false: 是用自己本身的hashCode 设置
     * */
    public Page(Activity activity, boolean useActivityHash) {
        mActivity = activity;
        // Either branch sets the code before init(), because init registers the page under that
        // code.
        if (useActivityHash) { // Activiyt 使用 activity hashCode作为 page Code
            mPageCode = String.valueOf(activity.hashCode());
        } else {
            mPageCode = String.valueOf(hashCode());
        }
        init();
    }

    @Nullable
    @Override
    public FragmentManager getFragmentManager() {
        // The activity's manager is preferred; the fragment is used only when there is no
        // activity.
        if (mActivity != null) {
            return mActivity.getFragmentManager();
        } else if (mFragment != null) {
            return mFragment.getFragmentManager();
        }
        return null;
    }

    public View createPage(@NonNull Context context, @Nullable ViewGroup rootViewContainer, @Nullable JSONObject rootViewDescription) {
        ConditionUtil.assertNotNull("context == null", context);
        ConditionUtil.assertNull("mPageRootView == null", mPageRootView);
        // Returns null without building when the context or description is missing, or when a root
        // view already exists; the assertions above flag the first and last cases.
        if (context == null || rootViewDescription == null) {
            return null;
        }

        if (mPageRootView != null) {
            return null;
        }

        // use JsonToViews to create default view
        mPageRootView = JsonViewBuilder.buildView(this, context, rootViewDescription, rootViewContainer);

        return mPageRootView;
    }


    @Override
    public String getServiceName() {
        // Same key as BasePage, so init attaches this page as the root service.
        return RootPageService.class.getName();
    }


    @Override
    public void onServiceAttached(IPage page, IPlugin plugin) {
        // empty implements
    }

    @Override
    public void onServiceWillDetach() {
        // empty implements
    }

}
