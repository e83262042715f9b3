/*
 * Pull-to-refresh container that draws an animated cloud-and-rocket header and passes refresh and
 * load-more events on to simpler callbacks. It implements the package-level pull and push
 * interfaces and registers itself with its base layout through the setters. It then forwards
 * onRefresh and onLoadMore to the client's listener of the nested type. Header animations start in
 * onRefresh and stop in onRefreshComplete.
 */
package com.dalroria.android.EndlessRecyleView;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.draralor.utils.Logger;
import com.dalroria.android.R;

/**
 * The package interfaces are fully qualified here because the nested OnPullRefreshListener and
 * OnPushLoadMoreListener below hide those names inside this class.
 */
public class RefreshLayout extends SuperSwipeRefreshLayout
        implements com.dalroria.android.EndlessRecyleView.OnPullRefreshListener, com.dalroria.android.EndlessRecyleView.OnPushLoadMoreListener {
    private View headerView;
    private ImageView cloudView;
    private ImageView rocketView;
    private AnimationDrawable cloudAnimation;
    private AnimationDrawable rocketAnimation;
    /**
     * Both public fields use the nested single-method interfaces, not the package ones.
     */
    public OnPullRefreshListener pullRefreshListener;
    public OnPushLoadMoreListener pushLoadMoreListener;

    public RefreshLayout(Context context) {
        super(context);
        initHeader(context);
    }

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeader(context);
    }

    private void initHeader(Context context) {
        setHeaderView(createHeaderView(context));
        setTargetScrollWithLayout(true);
    }

    private View createHeaderView(Context context) {
        headerView = LayoutInflater.from(context).inflate(R.layout.header_layout, null);
        cloudView = (ImageView) headerView.findViewById(R.id.reload_cloud);
        // The cloud image's drawable in header_layout must be an AnimationDrawable, or this cast
        // throws.
        cloudAnimation = (AnimationDrawable) cloudView.getDrawable();
        rocketView = (ImageView) headerView.findViewById(R.id.reload_rocket);
        return headerView;
    }

    @Override
    public void onRefresh() {
        Logger.debug("refresh", "onRefresh");
        if (headerView != null) {
            if (cloudView != null && cloudAnimation != null) {
                cloudAnimation.start();
            }

            if (rocketView != null) {
                // Each refresh swaps in the animated rocket drawable, which must be an
                // AnimationDrawable for the cast below to succeed.
                rocketView.setImageDrawable(getResources().getDrawable(R.drawable.reload_rocket));
                rocketAnimation = (AnimationDrawable) rocketView.getDrawable();
                rocketAnimation.start();
            }

            if (pullRefreshListener != null) {
                pullRefreshListener.onPullRefresh();
            }

        }
    }

    @Override
    public void onRefreshComplete() {
        Logger.debug("refresh", "onRefresh");
        if (headerView != null) {
            if (cloudView != null && cloudAnimation != null) {
                cloudAnimation.stop();
            }

            // Only onRefresh sets rocketAnimation, so a completion with no earlier refresh leaves
            // the rocket image unchanged.
            if (rocketAnimation != null) {
                rocketAnimation.stop();
                rocketView.setImageDrawable(getResources().getDrawable(R.drawable.reload_rocket_def));
            }

        }

    }

    @Override
    public void onPullProgress(int progress) {

    }

    @Override
    public void onPullStateChanged(boolean down) {
        // Shows the still rocket whichever way the pull direction changes.
        if (rocketView != null) {
            rocketView.setImageDrawable(getResources().getDrawable(R.drawable.reload_rocket_def));
        }
    }


    public void setOnPullRefreshListener(OnPullRefreshListener l) {
        // A null listener is ignored and leaves any earlier one in place. A non-null one makes
        // this layout the base class's listener, so events pass through onRefresh first.
        if (l != null) {
            super.setOnPullRefreshListener(this);
            this.pullRefreshListener = l;
        }
    }

    public void setOnPushLoadMoreListener(OnPushLoadMoreListener l) {
        if (l != null) {
            super.setOnPushLoadMoreListener(this);
            this.pushLoadMoreListener = l;
        }
    }


    @Override
    public void onLoadMore() {
        if (this.pushLoadMoreListener != null) {
            this.pushLoadMoreListener.onPushLoadMore();
        }
    }

    @Override
    public void onLoadMoreProgress(int progress) {

    }

    @Override
    public void onLoadMoreStateChanged(boolean up) {

    }

    public interface OnPushLoadMoreListener {
        void onPushLoadMore();
    }

    public interface OnPullRefreshListener {
        void onPullRefresh();
    }
}
