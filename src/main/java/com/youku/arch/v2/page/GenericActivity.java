/*
 * Sets up an activity-wide context before the layout, optionally wires a view pager to an adapter
 * built by the subclass, then fetches tab data once per onCreate through the shared Repository.
 * The answer is parsed and pushed into the adapter on the UI thread, and the context is released
 * in onDestroy. Subclasses supply the resource ids, the page name, the request builder and the tab
 * parser.
 */
package com.youku.arch.v2.page;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.youku.arch.RequestBuilder;
import com.youku.arch.data.Repository;
import com.youku.arch.io.Callback;
import com.youku.arch.io.IRequest;
import com.youku.arch.io.IResponse;
import com.youku.arch.v2.core.ActivityContext;

import java.util.HashMap;
import java.util.List;

/**
 * A page shown as an activity of tabs: it owns the activity context, shows its layout and, when
 * the layout has a view pager, fills the pager from the tab data its request brings
 * (parseTabData turns the answer into the adapter's data set).
 */
public abstract class GenericActivity extends AppCompatActivity {

    protected ActivityContext mActivityContext;
    protected ViewPager mViewPager;
    protected GenericViewPagerAdapter mViewPagerAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is created and named first, so it already exists when the subclass hooks
        // below run and can be reached through getActivityContext.
        mActivityContext = new ActivityContext();
        mActivityContext.initWorkerThread();
        mActivityContext.setActivity(this);
        mActivityContext.setApp(getApplication());
        mActivityContext.setPageName(getPageName());
        // A 0 layout id skips setContentView; a 0 pager id skips the pager and the adapter, and
        // without an adapter requestTabData does nothing.
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        if (getViewPagerResId() != 0) {
            mViewPager = findViewById(getViewPagerResId());
            mViewPagerAdapter = initViewPageAdapter(getSupportFragmentManager());
            // If no pager is found, the adapter is still kept and still receives tab data, though
            // nothing shows it.
            if (mViewPager != null && mViewPagerAdapter != null) {
                mViewPager.setAdapter(mViewPagerAdapter);
            }
        }
        requestTabData();
    }

    /** Asks for the tab data when the page has a request and a pager to fill. */
    protected void requestTabData() {
        RequestBuilder builder = getRequestBuilder();
        if (builder == null || mViewPagerAdapter == null) {
            return;
        }
        // The builder gets an empty parameter map, so no page index is sent.
        IRequest request = builder.build(new HashMap<String, Object>());
        Repository.getInstance().request(request, new Callback() {
            @Override
            public void onResponse(final IResponse response) {
                // Failures are dropped: there is no retry, and the pager keeps whatever data it
                // had.
                if (response == null || !response.isSuccess()) {
                    return;
                }
                // Adapter changes belong on the UI thread, so parsing and setDataset run there
                // whatever thread delivered the answer.
                runOnUiThread(new Runnable() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void run() {
                        List tabs = parseTabData(response.getJsonObject());
                        // The adapter is checked again because this runs later; a null tab list
                        // leaves the adapter unchanged.
                        if (tabs != null && mViewPagerAdapter != null) {
                            mViewPagerAdapter.setDataset(tabs);
                            mViewPagerAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mActivityContext != null) {
            mActivityContext.release();
        }
    }

    public ActivityContext getActivityContext() {
        return mActivityContext;
    }

    public GenericViewPagerAdapter getViewPagerAdapter() {
        return mViewPagerAdapter;
    }

    protected abstract int getLayoutResId();

    protected abstract String getPageName();

    /**
     * Called on the UI thread with the whole answer; returning null keeps the current tabs.
     */
    protected abstract List parseTabData(JSONObject jsonObject);

    protected abstract int getViewPagerResId();

    /**
     * Called only when getViewPagerResId is non-zero; returning null turns tab loading off.
     */
    protected abstract GenericViewPagerAdapter initViewPageAdapter(FragmentManager fragmentManager);

    public abstract RequestBuilder getRequestBuilder();
}
