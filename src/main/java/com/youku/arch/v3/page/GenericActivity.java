package com.youku.arch.v3.page;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.youku.arch.v3.core.ActivityContext;
import com.youku.arch.v3.io.RequestBuilder;
import com.youku.arch.v3.loader.ActivityLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * An activity whose pages are tabs in a view pager: its loader fetches the tab data, each tab
 * datum becoming one page of the view pager's adapter.
 */
public abstract class GenericActivity extends AppCompatActivity {

    private final ActivityContext activityContext = new ActivityContext();
    private ActivityLoader<?> activityLoader;
    private ViewPager viewPager;
    private BaseViewPagerAdapter viewPagerAdapter;
    private boolean front;

    protected abstract int getLayoutResId();

    public abstract String getPageName();

    protected abstract int getViewPagerResId();

    public abstract RequestBuilder getRequestBuilder();

    public ActivityContext getActivityContext() {
        return activityContext;
    }

    public ActivityLoader<?> getActivityLoader() {
        return activityLoader;
    }

    public void setActivityLoader(ActivityLoader<?> activityLoader) {
        this.activityLoader = activityLoader;
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public BaseViewPagerAdapter getViewPagerAdapter() {
        return viewPagerAdapter;
    }

    /** True between onResume and onPause. */
    public boolean isFront() {
        return front;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityContext.setActivity(this);
        activityContext.setPageName(getPageName());
        setContentView(getLayoutResId());
        initViewPager();
        initLoader();
    }

    protected void initLoader() {
        activityLoader = new ActivityLoader<>(this);
    }

    protected void initViewPager() {
        viewPager = findViewById(getViewPagerResId());
        viewPagerAdapter = initViewPageAdapter(getSupportFragmentManager());
        if (viewPager != null && viewPagerAdapter != null) {
            viewPager.setAdapter(viewPagerAdapter);
        }
    }

    protected BaseViewPagerAdapter initViewPageAdapter(FragmentManager fragmentManager) {
        return null;
    }

    /** Shows the tabs of the data on the UI thread; may be called from the loader thread. */
    public void onTabDataLoaded(final JSONObject tabData) {
        final List<?> tabs = parseTabData(tabData);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (viewPagerAdapter != null) {
                    viewPagerAdapter.setData(tabs);
                }
            }
        });
    }

    /** The tab data are the "nodes" of the data; none when it has none. */
    public List<?> parseTabData(JSONObject tabData) {
        JSONArray nodes = tabData == null ? null : tabData.getJSONArray("nodes");
        return nodes == null ? new ArrayList<>() : nodes;
    }

    @Override
    protected void onResume() {
        super.onResume();
        front = true;
        setResumeOrientation();
    }

    /** Subclasses fix the screen orientation they need here; none is fixed by default. */
    protected void setResumeOrientation() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        front = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityContext.release();
    }
}
