package com.youku.resource.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;

/**
 * Base of the error views: a subclass fills error_image/error_text (and optionally the lottie
 * views) and maps an error type to an image in getResource. setErrorText shows the text and that
 * image; a tap asks the refresh listener to retry with the current error type.
 */
public class YKErrorView extends LinearLayout {

    public interface OnRefreshClickListener {
        void clickRefresh(int errorType);
    }

    protected ImageView error_image;
    protected TextView error_text;
    protected LottieAnimationView error_lottie;
    protected LottieAnimationView error_bird;
    protected boolean animate = true;

    private int mErrorType;
    private boolean mRefreshable = true;
    private OnRefreshClickListener mOnRefreshClickListener;

    public YKErrorView(Context context) {
        super(context);
        setUp();
    }

    public YKErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setUp();
    }

    private void setUp() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mRefreshable && mOnRefreshClickListener != null) {
                    mOnRefreshClickListener.clickRefresh(mErrorType);
                }
            }
        });
    }

    /**
     * Image resource shown for an error type; 0 shows none.
     */
    protected int getResource(int type) {
        return 0;
    }

    public void setOnRefreshClickListener(OnRefreshClickListener listener) {
        mOnRefreshClickListener = listener;
    }

    public void setErrorText(String errorText, int errorType) {
        setErrorText(errorText, errorType, true);
    }

    /**
     * @param refreshable whether a tap on the view asks the listener to refresh
     */
    public void setErrorText(String errorText, int errorType, boolean refreshable) {
        mErrorType = errorType;
        mRefreshable = refreshable;
        if (error_text != null) {
            error_text.setText(errorText);
        }
        if (error_image != null) {
            int res = getResource(errorType);
            if (res != 0) {
                error_image.setImageResource(res);
                error_image.setVisibility(VISIBLE);
            } else {
                error_image.setVisibility(GONE);
            }
        }
        if (animate && error_lottie != null) {
            error_lottie.playAnimation();
        }
        setVisibility(VISIBLE);
    }

    public void hideView() {
        if (error_lottie != null) {
            error_lottie.cancelAnimation();
        }
        setVisibility(GONE);
    }
}
