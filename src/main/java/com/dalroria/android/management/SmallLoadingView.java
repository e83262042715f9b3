/*
 * A frame layout that overlays small status pages on its children: a loading view, and one content
 * page at a time, which is an empty-data page, a failed page or a no-network page. The content
 * field tracks the current page, so the empty and failed pages are added only when no page is
 * showing, while the no-network methods replace any current page. Each retry button removes its
 * page and calls the retry listener when the network is up; otherwise it shows a toast.
 */
package com.dalroria.android.Management;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.Utils;

public class SmallLoadingView extends FrameLayout {

    protected Context context;

    protected View contentView;
    protected View loadingView;

    /**
     * Must be set before a retry button is tapped while online, since the click handlers call it
     * without a null check.
     */
    private OnRetryLoadClickListener retryListener;

    public interface OnRetryLoadClickListener {
        void onRetry();
    }

    public SmallLoadingView(Context context) {
        super(context);

    }

    public SmallLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public SmallLoadingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void showLoading() {
        // Inflated at most once; repeated calls while loading is shown add nothing.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
            addView(loadingView);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
        }
    }

    public void showNullPage(int imgRes) {
        // If another page is already showing, nothing changes and imgRes is not applied.
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.load_small_content_null_page, null);

            ImageView img = (ImageView) contentView.findViewById(R.id.load_failed_pic);
            img.setImageResource(imgRes);

            addView(contentView);
        }
    }

    /**
     * Replaces whatever page was shown with a new no-network page on every call.
     */
    public void showNoNetworkPage(final Activity activity) {
        hideContent();
        contentView = LayoutInflater.from(getContext()).inflate(R.layout.load_small_no_network_page, null);
        addView(contentView);
        // Retry leaves this page only when the network is available; offline taps keep the page
        // and show a toast.
        contentView.findViewById(R.id.load_failed_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable()) {
                    hideContent();
                    retryListener.onRetry();
                } else {
                    Utils.showToastRes(R.string.none_network);
                }
            }
        });

    }

    /**
     * Every retry handler calls this, so the page is gone before onRetry runs.
     */
    public void hideContent() {
        if (contentView != null) {
            removeView(contentView);
            contentView = null;
        }
    }

    public void setRetryListener(OnRetryLoadClickListener l) {
        this.retryListener = l;
    }

    public void showNoNetworkState() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.load_small_no_network_page, null);
            addView(contentView);
            contentView.findViewById(R.id.load_failed_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isNetworkAvailable()) {
                        hideContent();
                        retryListener.onRetry();
                    }else {
                        Utils.showToastRes(R.string.none_network);
                    }
                }
            });
        } else {
            // Both branches end with a fresh no-network page; this one first removes whatever page
            // was showing.
            hideContent();

            contentView = LayoutInflater.from(getContext()).inflate(R.layout.load_small_no_network_page, null);
            addView(contentView);
            contentView.findViewById(R.id.load_failed_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isNetworkAvailable()) {
                        hideContent();
                        retryListener.onRetry();
                    }else {
                        Utils.showToastRes(R.string.none_network);
                    }
                }
            });
        }
    }

    public void showFailedPage() {
        if (contentView == null) {
            contentView = LayoutInflater.from(getContext()).inflate(R.layout.load_small_failed_page, null);
            addView(contentView);

            contentView.findViewById(R.id.load_failed_btn).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (Util.isNetworkAvailable()) {
                        hideContent();
                        retryListener.onRetry();
                    }else {
                        // An offline retry replaces the failed page with the no-network page
                        // before the toast.
                        showNoNetworkState();
                        Utils.showToastRes(R.string.none_network);
                    }
                }
            });
        }
    }
}
