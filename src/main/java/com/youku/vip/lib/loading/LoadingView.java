/*
 * A full-size overlay that switches between a loading animation, a placeholder, a retry error page
 * and a plain message layout according to a ViewType code. Everything except the animation comes
 * from ViewStubs inflated on first need. The destroy helpers hide a part and drop its reference,
 * while the disable helper only hides it. showView skips a repeat of the current type, and hiding
 * the view resets that type to GONE. Retry taps reach the listener given to setOnClickListener,
 * and every touch is consumed.
 */
package com.youku.vip.lib.loading;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.youku.resource.widget.YKLoading;
import com.youku.resource.widget.YKPageErrorView;
import com.youku.vip.lib.utils.StringUtils2;
import com.dalroria.android.R;

public class LoadingView extends LinearLayout implements YKPageErrorView.OnRefreshClickListener {
    private static final String TAG = "LoadingView";
    @Nullable
    private YKLoading mLoadingView;
    @Nullable
    private TextView mErrorTextView;
    @Nullable
    private YKPageErrorView mPageErrorView;
    @Nullable
    private View mErrorLayout;
    @Nullable
    private PlaceholderView mPlaceholderView;

    private View.OnClickListener mOnClickListener;
    /**
     * Last type passed to showView, or GONE after the view is hidden; showView compares against it
     * to skip repeats.
     */
    private int mCurrentType = ViewType.GONE;
    /**
     * A value of 0 means the attribute was not given; each use below skips a 0 color.
     */
    private int mCardBgColor;
    private int mCardTextColor;
    private int mCardLineColor;

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only attributes actually present are visited through getIndexCount and getIndex, so
        // colors not set in XML stay 0.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LoadingView,
                defStyleAttr, 0);
        final int N = a.getIndexCount();
        for (int i = 0; i < N; ++i) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.LoadingView_card_bg_color) {
                mCardBgColor = a.getColor(attr, 0);
            } else if (attr == R.styleable.LoadingView_card_text_color) {
                mCardTextColor = a.getColor(attr, 0);
            } else if (attr == R.styleable.LoadingView_card_line_color) {
                mCardLineColor = a.getColor(attr, 0);
            }
        }
        // Returns the TypedArray to the shared pool; it must not be read after this.
        a.recycle();

        // Inflated without a parent and added with MATCH_PARENT, so the root fills this view
        // whatever layout params its XML declares.
        View root = View.inflate(context, R.layout.beerus_loading_view, null);
        addView(root, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Only the animation is looked up now; the other parts stay ViewStubs until a state needs
        // them.
        mLoadingView = root.findViewById(R.id.loading_view);
        if (mCardBgColor != 0) {
            root.setBackgroundColor(mCardBgColor);
        }
    }

    /**
     * The listener is only stored, not registered with View, so it fires only through clickRefresh
     * from the error page and never from a tap on this view itself.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.mOnClickListener = l;
    }

    /**
     * Card colors are applied only right after inflation; a 0 color leaves the layout's own color.
     */
    private void initPlaceholderView() {
        if (mPlaceholderView == null) {
            ViewStub vs = findViewById(R.id.loading_placeholder_vs);
            if (vs != null) {
                // The stub's layout root must be a PlaceholderView, otherwise this cast throws.
                mPlaceholderView = (PlaceholderView) vs.inflate();
                if (mCardTextColor != 0) {
                    mPlaceholderView.setTextColor(mCardTextColor);
                }
                if (mCardLineColor != 0) {
                    mPlaceholderView.setLineColor(mCardLineColor);
                }
            }
        }
    }

    private void initErrorView() {
        if (mPageErrorView == null) {
            ViewStub vs = findViewById(R.id.loading_error_vs);
            if (vs != null) {
                mPageErrorView = (YKPageErrorView) vs.inflate();
                // This view receives the retry tap and forwards it in clickRefresh.
                mPageErrorView.setOnRefreshClickListener(this);
            }
        }
    }

    private void initNoDataView() {
        if (mErrorLayout == null) {
            ViewStub vs = this.findViewById(R.id.loading_no_data_vs);
            if (vs != null) {
                mErrorLayout = vs.inflate();
                mErrorTextView = mErrorLayout.findViewById(R.id.tips_desc);
            }
        }
    }

    /**
     * Inflates the placeholder if needed and passes the type on, but changes neither visibility
     * nor mCurrentType.
     */
    public void setStateType(int type) {
        initPlaceholderView();
        if (mPlaceholderView != null) {
            mPlaceholderView.setStateType(type);
        }
    }

    /**
     * NOT_NET_WORK and both no-data types get a default retry prompt; every other type passes
     * null, and SUBJECT then keeps its layout's existing text.
     */
    public void showView(int showType) {
        String msg = null;
        if (showType == ViewType.NOT_NET_WORK) {
            msg = "网络连接失败，请点击重试";
        } else if (showType == ViewType.NO_DATA_FOUND || showType == ViewType.RESERVE_NO_DATA) {
            msg = "未获取到内容，请点击重试";
        }
        showView(showType, msg);
    }

    public void showView(int showType, String msg) {
        // A repeat of the current type returns early, so calling SUBJECT twice with different
        // messages keeps the first message.
        if (mCurrentType == showType) {
            return;
        }

        // Leaving GONE makes the container visible before any child is shown.
        if (mCurrentType == ViewType.GONE) {
            setVisibility(View.VISIBLE);
        }

        // Stored before the switch; in the GONE case setVisibility stores GONE again, which
        // agrees.
        mCurrentType = showType;

        switch (showType) {
            // Hiding the container goes through the setVisibility override, which stops the
            // animation; only the error page reference is dropped here.
            case ViewType.GONE:
                setVisibility(View.GONE);
                destroyPageErrorView();
                break;

            // Starts the animation and drops the placeholder and message layout, so a later
            // placeholder state inflates afresh.
            case ViewType.LOADING:
                setLoadingViewVisibility(View.VISIBLE);
                disablePageErrorView();
                destroyErrorLayoutView();
                destroyPlaceholderView();

                break;
            // 显示占位视图
            case ViewType.PLACEHOLDER_VIEW:
                // goneLoadingView only hides the animation and does not call stopAnimation.
                initPlaceholderView();
                visiblePlaceHolderView();
                goneLoadingView();
                destroyErrorLayoutView();
                disablePageErrorView();
                break;
            // 显示占位视图和加载动画
            case ViewType.PLACEHOLDER_LOADING_VIEW:
                initPlaceholderView();
                visiblePlaceHolderView();
                // Makes the animation visible without calling startAnimation.
                visibleLoadingView();
                disablePageErrorView();
                destroyErrorLayoutView();
                break;
            // 显示一个错误状态，在这个错误状态下，用户可以重新加载
            case ViewType.NOT_NET_WORK:
                // Error type 1 is passed to the page error view; clickRefresh ignores the type
                // when forwarding the tap.
                setLoadingViewVisibility(View.GONE);
                if (StringUtils2.isEmpty(msg)) {
                    msg = "网络连接失败，请点击重试";
                }
                setErrorText(msg, 1);
                initErrorView();
                visiblePageErrorView();
                destroyErrorLayoutView();
                destroyPlaceholderView();
                break;
            // 显示一个错误状态，在这个错误状态下，用户可以重新加载
            case ViewType.NO_DATA_FOUND:
            case ViewType.RESERVE_NO_DATA:
                setLoadingViewVisibility(View.GONE);
                if (StringUtils2.isEmpty(msg)) {
                    msg = "未获取到内容，请点击重试";
                }
                // Both no-data codes share error type 2 and the same default text.
                setErrorText(msg, 2);
                initErrorView();
                visiblePageErrorView();
                destroyErrorLayoutView();
                destroyPlaceholderView();
                break;
            // 显示一个错误状态，没有按钮,错误描述信息可以更改
            case ViewType.SUBJECT:
                // A message layout with no retry button; a null msg keeps the text already shown.
                setLoadingViewVisibility(View.GONE);
                initNoDataView();
                visibleErrorLayoutView();
                setErrorTextView(msg);
                disablePageErrorView();
                destroyPlaceholderView();
                break;
            // An unknown code such as 3 is still stored as the current type and, coming from GONE,
            // makes the container visible, but no child changes.
            default:
                break;
        }
    }

    private void goneLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void visibleLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void setErrorTextView(String msg) {
        if (msg != null && mErrorTextView != null) {
            mErrorTextView.setText(msg);
        }
    }

    private void visibleErrorLayoutView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    private void visiblePlaceHolderView() {
        if (mPlaceholderView != null) {
            mPlaceholderView.setVisibility(View.VISIBLE);
        }
    }

    private void visiblePageErrorView() {
        if (mPageErrorView != null) {
            mPageErrorView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Dropping the reference makes the next show path run its init step again.
     */
    private void destroyErrorLayoutView() {
        if (mErrorLayout != null) {
            mErrorLayout.setVisibility(GONE);
            mErrorLayout = null;
            mErrorTextView = null;
        }
        Log.d(TAG, "destroyErrorLayoutView() called");
    }

    private void destroyPageErrorView() {
        if (mPageErrorView != null) {
            mPageErrorView.setVisibility(GONE);
            mPageErrorView = null;
        }
        Log.d(TAG, "destroyPageErrorView() called");
    }

    /**
     * Hides the error page but keeps the reference, so showing it again skips the stub lookup.
     */
    private void disablePageErrorView() {
        if (mPageErrorView != null) {
            mPageErrorView.setVisibility(GONE);
        }
        Log.d(TAG, "destroyPageErrorView() called");
    }

    private void destroyPlaceholderView() {
        if (mPlaceholderView != null) {
            mPlaceholderView.setVisibility(GONE);
            mPlaceholderView = null;
        }
        Log.d(TAG, "destroyPlaceholderView() called");
    }

    /**
     * Inflates the error page first, so the text is set even when the page did not exist yet.
     */
    private void setErrorText(String errorText, int errorType) {
        initErrorView();
        if (mPageErrorView != null) {
            mPageErrorView.setErrorText(errorText, errorType, true);
        }
    }

    /**
     * The error type is ignored; the listener always receives this LoadingView as the clicked
     * view.
     */
    @Override
    public void clickRefresh(int errorType) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(this);
        }
    }

    /**
     * Keeps the animation running only while it is visible.
     */
    private void setLoadingViewVisibility(int visibility) {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                mLoadingView.startAnimation();
            } else {
                mLoadingView.stopAnimation();
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);

        // Both INVISIBLE and GONE reset the type; for example, after LOADING and then
        // setVisibility(GONE), another showView(LOADING) runs the LOADING case again.
        if (visibility != View.VISIBLE) {
            if (mLoadingView != null) {
                mLoadingView.stopAnimation();
            }
            mCurrentType = ViewType.GONE;
        }
    }

    public int getCurrentType() {
        return mCurrentType;
    }

    /**
     * Consumes every touch that reaches this view, so taps do not fall through to views behind the
     * overlay; children such as the retry button still get their events first.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /**
         * 拦截触摸事件
         */
        return true;
    }

    /**
     * No constant has the value 3.
     */
    public interface ViewType {
        int GONE = 0;
        int LOADING = 1;
        int NOT_NET_WORK = 2;
        int RESERVE_NO_DATA = 4;
        int NO_DATA_FOUND = 5;
        int PLACEHOLDER_VIEW = 6;
        int SUBJECT = 7;
        int PLACEHOLDER_LOADING_VIEW = 8;
    }

}
