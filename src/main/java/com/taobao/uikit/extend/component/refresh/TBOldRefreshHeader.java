/*
 * Builds an old-style pull-to-refresh header: a full-size container holding a second-floor view at
 * the back and a centred head view (arrow, progress bar, state text) along its bottom edge. The
 * owning refresh layout reports pull progress through setProgress and state changes through
 * setRefreshState. setRefreshState switches the arrow animation, loading animation, tip text and
 * visibility to match each state, and notifies a listener. The arrow animator, the tip arrays and
 * the child views are shared across those calls. When the static IpChange hook is set, every
 * method hands its call to that hook instead of running its own body.
 */
package com.taobao.uikit.extend.component.refresh;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.R;
import com.taobao.uikit.feature.features.internal.pullrefresh.CustomProgressBar;
import com.taobao.uikit.feature.features.internal.pullrefresh.RefreshHeadView;

public class TBOldRefreshHeader extends TBRefreshHeader {
    /**
     * Checked at the top of every method; when non-null, the call and its arguments go to the
     * hook, and the local body is skipped.
     */
    public static transient volatile IpChange $ipChange;
    private static int staticCounter = 0;
    /**
     * Four tips indexed by state: 0 pull, 1 release, 2 refreshing, 3 finished. They start equal to
     * the defaults and are set to null when setRefreshTips gets an invalid array.
     */
    private String[] refreshTips = new String[]{getContext().getString(R.string.uik_pull_to_refresh),
        getContext().getString(R.string.uik_release_to_refresh), getContext().getString(R.string.uik_refreshing),
        getContext().getString(R.string.uik_refresh_finished)};
    private TextView refreshStateText;
    private CustomProgressBar progressBar;
    private TextView arrowView;
    private RefreshHeadView refreshHeadView;
    private ObjectAnimator arrowAnimator;
    /**
     * Fallback texts read in place of refreshTips whenever that field is null.
     */
    private String[] defaultRefreshTips = new String[]{getContext().getString(R.string.uik_pull_to_refresh),
        getContext().getString(R.string.uik_release_to_refresh), getContext().getString(R.string.uik_refreshing),
        getContext().getString(R.string.uik_refresh_finished)};
    private FrameLayout headerContainer;// 头部刷新header和secondfloor的容器
    private View secondFloorView;// 二楼

    /**
     * Child order matters: the second floor is added first so that the head view, added later, is
     * drawn above it.
     */
    public TBOldRefreshHeader(Context context) {
        super(context);

        //构造headerContainer，包含secondFloor和refresh的容器
        headerContainer = new FrameLayout(context);
        FrameLayout.LayoutParams containerPara = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        headerContainer.setId(R.id.uik_refresh_header);
        addView(headerContainer,containerPara);

        //构造secondFloor的容器
        secondFloorView = new FrameLayout(context);
        FrameLayout.LayoutParams secondFloorParas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        secondFloorView.setId(R.id.uik_refresh_header_second_floor);
        headerContainer.addView(secondFloorView, secondFloorParas);

        // The colour is set on this header itself, so it shows behind both children.
        setBackgroundResource(R.color.uik_refresh_head_bg);

        //构造headerView
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Keeps the arrow and text pinned to the bottom, the edge that appears first as the user
        // pulls down.
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        refreshHeadView = new RefreshHeadView(context, R.string.uik_refresh_arrow, null, false);
        headerContainer.addView(refreshHeadView, layoutParams);
        // The text, progress bar and arrow are owned by the head view; this class only keeps
        // references to drive them.
        refreshStateText = refreshHeadView.getRefreshStateText();
        progressBar = refreshHeadView.getProgressbar();
        arrowView = refreshHeadView.getArrow();

        // Puts the head into its resting look (finished tip, full alpha) unless the inherited
        // state is already NONE, in which case the early return skips it.
        setRefreshState(RefreshState.NONE);
    }

    /**
     * Has no local behaviour; it only forwards to the hook when one is set.
     */
    @Override
    public void setRefreshAnimation(String[] animationData,@Nullable String siteName) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRefreshAnimation.([Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, animationData, siteName});
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("onMeasure.(II)V", new Object[]{this, new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)});
            return;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The full pull distance is the header's measured height, so a pull the size of the header
        // reaches full progress.
        progressBar.setPullDownDistance(getMeasuredHeight());
    }

    @Override
    public void setProgress(float progress) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setProgress.(F)V", new Object[]{this, new Float(progress)});
            return;
        }

        // Progress is applied only while pulling; in release or refreshing states the arrow and
        // loader are already managed by setRefreshState.
        if(refreshState == RefreshState.PULL_TO_REFRESH){
            // Skips the update before the first measure pass. For example, with a height of 300
            // and progress 0.5, updatePullProgress receives 150 and the head alpha becomes 0.5.
            if(getMeasuredHeight() != 0) {
                progressBar.updatePullProgress((int) (getMeasuredHeight() * progress));
            }
            setHeadAlpha(progress);
        }
    }
    
    @Override
    public void setRefreshState(RefreshState refreshState) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("a.(Lcom/taobao/uikit/extend/component/refresh/TBRefreshHeader$RefreshState;)V", new Object[]{this, refreshState});
            return;
        }

        if(progressBar == null){
            return;
        }
        // Repeating the current state does nothing, so the listener is not told twice and
        // animations are not restarted.
        if (this.refreshState == refreshState) {
            return;
        }

        //监听
        if (refreshStateListener != null) {
            // The listener sees the old state and the new state before the field changes.
            refreshStateListener.onRefreshStateChanged(this.refreshState, refreshState);
        }

        this.refreshState = refreshState;

        switch (this.refreshState) {
            case PULL_TO_REFRESH:
                // Cancels any arrow shrink left over from a release and shows the arrow again at
                // full size.
                resetArrow();

                refreshStateText.setVisibility(VISIBLE);
                refreshStateText.setText(refreshTips == null ? defaultRefreshTips[0] : refreshTips[0]);
                refreshHeadView.setVisibility(View.VISIBLE);
                break;
            case RELEASE_TO_REFRESH:
                // Shrinks and fades the arrow as a cue that letting go will start the refresh.
                startArrowAnimation();

                refreshStateText.setText(refreshTips == null ? defaultRefreshTips[1] : refreshTips[1]);
                refreshHeadView.setVisibility(View.VISIBLE);
                break;
            case REFRESHING:
                // The arrow is hidden while loading, so the spinner takes its place.
                progressBar.startLoadingAnimation();
                progressBar.setVisibility(VISIBLE);
                arrowView.setVisibility(INVISIBLE);

                refreshStateText.setText(refreshTips == null ? defaultRefreshTips[2] : refreshTips[2]);
                refreshHeadView.setVisibility(View.VISIBLE);
                break;
            case NONE:
                progressBar.stopLoadingAnimation();

                // NONE shows the finished tip and restores alpha, because setProgress may have
                // left the head partly faded.
                refreshStateText.setText(refreshTips == null ? defaultRefreshTips[3] : refreshTips[3]);
                progressBar.stopLoadingAnimation();
                setHeadAlpha(1.0f);
                break;
            // Hides the head so only the second-floor view shows. Entering any other state except
            // NONE sets the head visible again.
            case PREPARE_TO_SECOND_FLOOR:
                refreshHeadView.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the inner head view, not this header.
     */
    @Override
    public View getRefreshView() {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("getRefreshView.()Landroid/view/View;", new Object[]{this});
        }

        return this.refreshHeadView;
    }

    @Override
    public View getSecondFloorView() {
        IpChange change = $ipChange;
        if (change != null) {
            return (View) change.ipc$dispatch("getSecondFloorView.()Landroid/view/View;", new Object[]{this});
        }

        return this.secondFloorView;
    }

    @Override
    public void setSecondFloorView(View secondFloorView) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setSecondFloorView.(Landroid/view/View;)V", new Object[]{this, secondFloorView});
            return;
        }

        // Replaces the existing view at index 0, so the new one stays behind the head view and
        // keeps the old layout params (match-parent from the constructor).
        if (this.secondFloorView != null) {
            //移除第一个child(这是secondFloorView)，然后增加相同布局参数的新的secondFloorView
            if (headerContainer != null) {
                FrameLayout.LayoutParams oldParas = (FrameLayout.LayoutParams) this.secondFloorView.getLayoutParams();
                headerContainer.removeView(this.secondFloorView);
                headerContainer.addView(secondFloorView,0,oldParas);
                this.secondFloorView = secondFloorView;
                this.secondFloorView.setId(R.id.uik_refresh_header_second_floor);
            }
        } else {
            //直接增加新的secondFloorView
            if (headerContainer != null) {
                // A view added with no previous one to copy from gets wrap-content params instead.
                FrameLayout.LayoutParams secondFloorParas = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
                headerContainer.addView(secondFloorView,0,secondFloorParas);
                this.secondFloorView = secondFloorView;
                // Reusing the fixed id lets lookups by id find whichever view is current.
                this.secondFloorView.setId(R.id.uik_refresh_header_second_floor);
            }
        }
    }

    @Override
    public void setRefreshTips(String[] tips) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRefreshTips.([Ljava/lang/String;)V", new Object[]{this, tips});
            return;
        }

        // Any array not exactly four long is rejected, because the state switch reads indexes 0 to
        // 3; a rejected array falls back to the defaults.
        if (tips == null || tips.length != 4) {
            // invalid tips fall back to the default texts
            refreshTips = null;
            return;
        }
        refreshTips = tips;
    }

    @Override
    public void setRefreshTipColor(@ColorInt int color) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("setRefreshTipColor.(I)V", new Object[]{this, new Integer(color)});
            return;
        }

        if (refreshStateText != null) {
            refreshStateText.setTextColor(color);
        }
    }

    /**
     * Fades only the head view, not the background or the second floor.
     */
    public void setHeadAlpha(float alpha) {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("ao.(F)V", new Object[]{this, new Float(alpha)});
            return;
        }

        // Clamps to the range 0 to 1, since pull progress can exceed it: 1.3 becomes 1 and -0.2
        // becomes 0.
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }

        refreshHeadView.setAlpha(alpha);
    }

    private void startArrowAnimation() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("aoF.()V", new Object[]{this});
            return;
        }

        // Built once and reused: over 200 ms with ease-in-out, scale x, scale y and alpha each go
        // from 1 to 0.
        if (arrowAnimator == null) {
            PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 0);
            PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 0.f);
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("alpha", 1.0f, 0);
            arrowAnimator = ObjectAnimator.ofPropertyValuesHolder(arrowView, scaleX, scaleY, alpha);
            arrowAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            arrowAnimator.setDuration(200);
        }

        arrowAnimator.start();
    }

    private void resetArrow() {
        IpChange change = $ipChange;
        if (change != null) {
            change.ipc$dispatch("aoG.()V", new Object[]{this});
            return;
        }

        // Cancelling alone leaves the arrow wherever the animation stopped, possibly scaled to 0,
        // so each property is then reset to 1 and the arrow is made visible.
        if (arrowAnimator != null) {
            arrowAnimator.cancel();
        }
        arrowView.setScaleX(1.0f);
        arrowView.setScaleY(1.0f);
        arrowView.setAlpha(1.0f);
        arrowView.setVisibility(VISIBLE);
    }
}
