/*
 * Abstract base fragment that wraps each subclass layout in a FrameLayout so that loading, empty,
 * failed and no-network pages can be laid over the content. onCreateView inflates the layout,
 * calls the subclass hooks in a fixed order and returns the wrapper. Only one overlay exists at a
 * time, held in emptyView: the show methods skip inflating while one is present, and clearPageView
 * removes it. Retry buttons call onRetry2 only when the network is available. Most show methods
 * return early once the activity is detached or finishing.
 */
package com.dalroria.android.Base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalroria.android.CustomUI.ChildLoading;
import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;

public abstract class DalroRiaBaseFragment extends Fragment {
    protected View rootView;
    /**
     * Wrapper returned as the fragment's view; it holds rootView and at most one overlay on top of
     * it.
     */
    protected FrameLayout container;
    /**
     * The current overlay, or null. A non-null value blocks showNullPage and
     * showFailedPageSilently, and stops showFailedPage and showNoNetworkPage from inflating a new
     * page.
     */
    protected View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup c, Bundle savedInstanceState) {
        final int layoutId = getLayoutId();
        // attachToRoot is false because the layout goes into container, not into the parent c.
        rootView = inflater.inflate(layoutId, c, false);
        container = new FrameLayout(getContext());
        container.addView(rootView);
        // A fresh container has no overlay, so the slot is reset whenever the view is recreated.
        emptyView = null;
        // Hook order is onViewInflated, then setupData (whose default calls loadData), then
        // initListeners, then initViews, so loading starts before listeners and views are set up.
        onViewInflated();
        setupData(savedInstanceState);
        initListeners();
        initViews();
        return container;
    }

    public void onViewInflated() {
    }

    public abstract void initListeners();

    public abstract void initViews();

    /**
     * Overrides that read savedInstanceState must call loadData themselves if they still want the
     * default loading.
     */
    public void setupData(Bundle savedInstanceState) {
        loadData();
    }

    public abstract void loadData();

    public abstract int getLayoutId();

    public void showLoading() {
        if (isActivityGone()) {
            return;
        }
        ChildLoading.show3(getActivity());
    }

    /**
     * Shows ChildLoading.showWithoutTimeout rather than hiding anything, and does nothing once the
     * activity is gone.
     */
    public void hideLoading2() {
        if (isActivityGone()) {
            return;
        }
        ChildLoading.showWithoutTimeout(getActivity());
    }

    /**
     * Has no activity check, so it can run while the activity is finishing.
     */
    public void hideAllLoading() {
        ChildLoading.dismiss2();
    }

    public void showNullPageWithSound(int resId) {
        // The sound plays even when showNullPage returned early without adding the page.
        showNullPage(resId);
        AudioUtils.playResource(getActivity(), R.raw.audio_blank);
    }

    public void showNullPage(int resId) {
        if (isActivityGone()) {
            return;
        }
        // Any overlay, including a failed or no-network page, keeps the null page from showing, so
        // call clearPageView first to switch.
        if (emptyView != null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        emptyView = inflater.inflate(R.layout.load_content_null_page, null);
        ImageView pic = (ImageView) emptyView.findViewById(R.id.load_failed_pic);
        pic.setImageResource(resId);
        container.addView(emptyView);
    }

    public void showFailedPage() {
        if (isActivityGone()) {
            return;
        }
        //保证id为load_failed_page的view只被加载一次
        if (emptyView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            emptyView = inflater.inflate(R.layout.load_failed_page, null);
            container.addView(emptyView);
            View retry = emptyView.findViewById(R.id.load_failed_btn);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without network the overlay stays and a toast explains why; with network it
                    // is removed before onRetry2, so the retry can show a new overlay.
                    if (Util.isNetworkAvailable()) {
                        clearPageView();
                        onRetry2();
                    } else {
                        Utils.showToastRes(R.string.none_network);
                    }
                }
            });
        }
        // Plays even when an overlay already existed; e.g. if a null page is showing, that page
        // stays and only the error sound is heard.
        AudioUtils.playResource(getActivity(), R.raw.audio_error);
    }

    public void showFailedPageSilently() {
        if (isActivityGone()) {
            return;
        }
        // Unlike showFailedPage, returns early when any overlay exists and plays no sound.
        if (emptyView != null) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        emptyView = inflater.inflate(R.layout.load_failed_page, null);
        container.addView(emptyView);
        View retry = emptyView.findViewById(R.id.load_failed_btn);
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable()) {
                    clearPageView();
                    onRetry2();
                } else {
                    Utils.showToastRes(R.string.none_network);
                }
            }
        });
    }

    public void showNoNetworkPage() {
        if (isActivityGone()) {
            return;
        }
        if (emptyView == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            emptyView = inflater.inflate(R.layout.load_no_network_page, null);
            container.addView(emptyView);
            View retry = emptyView.findViewById(R.id.load_failed_btn);
            retry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isNetworkAvailable()) {
                        clearPageView();
                        onRetry2();
                    } else {
                        Utils.showToastRes(R.string.none_network);
                    }
                }
            });
        }
        // As in showFailedPage, plays even if an earlier overlay kept this page from being added.
        AudioUtils.playResource(getActivity(), R.raw.audio_no_internet);
    }

    public abstract void onRetry2();

    public void clearPageView() {
        if (emptyView != null) {
            container.removeView(emptyView);
            // Clearing the field is what lets the next show call inflate a page again.
            emptyView = null;
        }
    }

    protected View findChildView(int id) {
        // Searches rootView and any overlay; returns null before onCreateView has built the
        // container.
        return container != null ? container.findViewById(id) : null;
    }

    public boolean isActivityGone() {
        // True while detached, when getActivity is null, or once finish has been called on the
        // activity.
        return getActivity() == null || getActivity().isFinishing();
    }

    public Context getSafeContext() {
        if (getActivity() == null || isActivityGone()) {
            return null;
        }
        // Hands out the application context rather than the activity, and null whenever
        // isActivityGone is true.
        return getActivity().getApplicationContext();
    }
}
