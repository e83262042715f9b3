/*
 * FrameLayout that shows a loading view or an error page with a retry button, each inflated on
 * demand as a child. Loading and error views are tracked separately, but both toggle the
 * visibility of the whole frame, so hiding one sets it GONE even while the other is still
 * attached. A retry tap checks the network, removes the error page and calls the listener given
 * through setRetryListener.
 */
package com.dalroria.android.Classify;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.dalroria.android.R;
import com.dalroria.android.User.Utils.Util;
import com.dalroria.android.Utils.AudioUtils;
import com.dalroria.android.Utils.Utils;

public class CommonLoadingView extends FrameLayout {
    /**
     * Non-null exactly while the loading child is attached.
     */
    protected View loadingView;
    /**
     * Non-null while an error page, failed or no-network, is attached.
     */
    protected View errorView;
    protected Context viewContext;
    private OnRetryLoadClickListener retryListener;

    public CommonLoadingView(Context context) {
        super(context);
        viewContext = context;
    }

    public CommonLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // viewContext is assigned in every constructor, and the sounds below use it.
        viewContext = context;
    }

    public CommonLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewContext = context;
    }

    public void showLoading() {
        // Repeated calls while loading is shown do nothing, so at most one loading child exists.
        if (loadingView == null) {
            loadingView = LayoutInflater.from(getContext()).inflate(R.layout.loading, null);
            addView(loadingView);
            setVisibility(VISIBLE);
        }
    }

    public void hideLoading() {
        if (loadingView != null) {
            removeView(loadingView);
            loadingView = null;
            setVisibility(GONE);
        }
    }

    public void showFailed() {
        // Any earlier error page, including a no-network one, is removed first, so this call
        // always replaces it; visibility goes GONE briefly and back to VISIBLE below.
        if (errorView != null) {
            removeView(errorView);
            errorView = null;
            setVisibility(GONE);
        }
        errorView = LayoutInflater.from(getContext()).inflate(R.layout.load_failed_page, null);
        addView(errorView);
        View retry = errorView.findViewById(R.id.load_failed_btn);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable()) {
                    hideError();
                    // retryListener is called here with no null check, so setRetryListener must
                    // run before a retry can be tapped while the network is available.
                    retryListener.onRetry();
                } else {
                    Utils.showToastRes(R.string.none_network);
                }
            }
        });
        setVisibility(VISIBLE);
        AudioUtils.playResource(viewContext, R.raw.audio_error);
    }

    public void showNoNetwork() {
        // Same flow as showFailed, using the no-network layout and sound.
        if (errorView != null) {
            removeView(errorView);
            errorView = null;
            setVisibility(GONE);
        }
        errorView = LayoutInflater.from(getContext()).inflate(R.layout.load_no_network_page, null);
        addView(errorView);
        View retry = errorView.findViewById(R.id.load_failed_btn);
        retry.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Util.isNetworkAvailable()) {
                    hideError();
                    retryListener.onRetry();
                } else {
                    Utils.showToastRes(R.string.none_network);
                }
            }
        });
        setVisibility(VISIBLE);
        AudioUtils.playResource(viewContext, R.raw.audio_no_internet);
    }

    public void hideError() {
        if (errorView != null) {
            removeView(errorView);
            errorView = null;
            setVisibility(GONE);
        }
    }

    public void setRetryListener(OnRetryLoadClickListener listener) {
        retryListener = listener;
    }

    public interface OnRetryLoadClickListener {
        void onRetry();
    }
}
