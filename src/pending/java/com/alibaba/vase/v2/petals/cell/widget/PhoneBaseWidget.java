/*
 * Lays out a card whose child views are handed in through setters: an image on top, a titles block
 * under it, optional reason text, a pair of side-by-side reason labels, a preview area and a
 * player container. onMeasure places the titles and reason views with top margins derived from the
 * image height and the titles widget's title and subtitle metrics. It then sums the visible parts
 * into the card's height. onMeasure reads the image and titles views without null checks, so both
 * must be set before the first measure. A click listener set on the card is also put on the titles
 * and reason views unless TalkBack is reported as on. The two ViewStubs are inflated on first
 * request.
 */
package com.alibaba.vase.v2.petals.cell.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.AppInfoProvider2;
import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.resource.utils.DimensionUtils;
import com.youku.resource.widget.PhoneCommonTitlesWidget;
import com.youku.resource.widget.YKImageView;
import com.youku.resource.widget.YKTextView;
import com.dalroria.android.R;

public class PhoneBaseWidget extends FrameLayout {
    protected ViewStub mPlayerContainerVS;
    protected ViewStub mPreviewVS;
    protected YKImageView mImageView;
    protected YKImageView mWaterMarkView;
    protected PhoneCommonTitlesWidget mTitlesView;
    /**
     * Kept so that titles or reason views attached later receive the same listener.
     */
    private View.OnClickListener mClickListener;
    protected YKTextView mReasonView;

    protected YKTextView mReason1;
    protected YKTextView mReason2;
    protected ViewGroup mPlayerContainerLayout;
    protected ViewGroup mPreviewLayout;

    /**
     * Width of the last pass that measured the image; it starts at 0, so the first pass at any
     * nonzero width measures it.
     */
    private int mPrevWidth = 0;

    /**
     * Visibility wishes applied when the matching view is set or the flag changes.
     */
    private boolean mNeedShowReason = false;
    private boolean mNeedShowInteractionLabel = false;
    private boolean mNeedShowReasonArray = false;

    public PhoneBaseWidget(@NonNull Context context) {
        this(context, null);
    }

    public PhoneBaseWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneBaseWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public PhoneBaseWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setImageView(YKImageView imageView) {
        mImageView = imageView;
    }

    public YKImageView getImageView() {
        return mImageView;
    }

    public void setWaterMarkView(YKImageView imageView) {
        mWaterMarkView = imageView;
    }

    public YKImageView getWaterMarkView() {
        return mWaterMarkView;
    }

    public void setTitlesView(PhoneCommonTitlesWidget view) {
        mTitlesView = view;
        // Reuses a listener set earlier on the card, skipped while TalkBack is on.
        if (mClickListener != null
            && !DeviceInfoProvider.isTalkBackOpen()) {
            mTitlesView.setOnClickListener(mClickListener);
        }
    }

    public PhoneCommonTitlesWidget getTitlesView() {
        return mTitlesView;
    }

    public void setReasonView(YKTextView reasonView) {
        mReasonView = reasonView;
        if (mReasonView!= null) {
            // Applies only mNeedShowReason; the value from setNeedShowInteractionLabel is not
            // consulted here.
            if(mNeedShowReason && mReasonView.getVisibility() != VISIBLE) {
                mReasonView.setVisibility(VISIBLE);
            } else if (!mNeedShowReason && mReasonView.getVisibility() != GONE) {
                mReasonView.setVisibility(GONE);
            }
            if (mClickListener != null
                && !DeviceInfoProvider.isTalkBackOpen()) {
                mReasonView.setOnClickListener(mClickListener);
            }
        }
    }

    public void setReasons(YKTextView reason1, YKTextView reason2) {
        mReason1 = reason1;
        mReason2 = reason2;
    }

    public YKTextView getReasonView() {
        return mReasonView;
    }

    public void setNeedShowReason(boolean needShowReason) {
        // Unchanged values return early; since the flag starts false, a first call with false does
        // nothing.
        if (needShowReason == mNeedShowReason) {
            return;
        }
        mNeedShowReason = needShowReason;
        updateReasonView(mNeedShowReason);
    }

    public void setNeedShowReasonArray(boolean needShowReasonArray) {
        if (needShowReasonArray == mNeedShowReasonArray) {
            return;
        }
        mNeedShowReasonArray = needShowReasonArray;
        updateReasonArrayView(mNeedShowReasonArray);
    }

    public void setNeedShowInteractionLabel(boolean needShowInteractionLabel) {
        if (needShowInteractionLabel == mNeedShowInteractionLabel) {
            return;
        }
        mNeedShowInteractionLabel = needShowInteractionLabel;
        // Shares updateReasonView with setNeedShowReason, so both flags drive the same reason view
        // and the latest change decides its visibility.
        updateReasonView(mNeedShowInteractionLabel);
    }

    private void updateReasonView(boolean needShowReason) {
        if (needShowReason) {
            if (mReasonView != null) {
                mReasonView.setVisibility(VISIBLE);
            }

            // Showing the reason passes 1 to setTitleLines; the hide branch leaves the titles
            // widget untouched.
            mTitlesView.setTitleLines(1);
        }else{
            if (mReasonView != null) {
                if (mReasonView.getVisibility() != GONE) {
                    mReasonView.setVisibility(GONE);
                }
            }
        }
    }

    private void updateReasonArrayView(boolean needShowReasonArray){
        if (needShowReasonArray) {
            if (mReason1 != null) {
                mReason1.setVisibility(VISIBLE);
            }

            if (mReason2 != null) {
                mReason2.setVisibility(VISIBLE);
            }
        }else {
            if (mReason1 != null) {
                if (mReason1.getVisibility() != GONE) {
                    mReason1.setVisibility(GONE);
                }
            }

            if (mReason2 != null) {
                if (mReason2.getVisibility() != GONE) {
                    mReason2.setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        mClickListener = l;
        // Only children present now get the listener; later setTitlesView or setReasonView calls
        // pick it up from mClickListener.
        if (mTitlesView != null
            && !DeviceInfoProvider.isTalkBackOpen()) {
            mTitlesView.setOnClickListener(l);
        }
        if (mReasonView != null
            && !DeviceInfoProvider.isTalkBackOpen()) {
            mReasonView.setOnClickListener(l);
        }
    }

    public void setmPlayerContainerVS(ViewStub mPlayerContainerVS) {
        this.mPlayerContainerVS = mPlayerContainerVS;
    }

    public ViewGroup getmPlayerContainerLayout() {
        // Inflates the stub on the first call and caches the result; an inflation exception is
        // swallowed and null is returned for that call.
        if (mPlayerContainerVS != null && mPlayerContainerLayout == null) {
            try {
                mPlayerContainerLayout = (ViewGroup) mPlayerContainerVS.inflate();
            } catch (Exception e) {
                //Ignore, inflate View error
            }
        }
        return mPlayerContainerLayout;
    }

    public void setPreviewViewStub(ViewStub ads_layout) {
        mPreviewVS = ads_layout;
    }

    public ViewGroup getPreviewLayout(boolean forInflate) {
        // With forInflate false this only returns an already inflated layout, which may be null.
        if (mPreviewLayout == null && mPreviewVS != null && forInflate) {
            try {
                mPreviewLayout = (ViewGroup) mPreviewVS.inflate();
            } catch (Exception e) {
                //ignore error
            }
        }
        return mPreviewLayout;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int totalWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The image is re-measured, and the titles moved below it, only when the available width
        // changes; otherwise its previous measured size is reused.
        if (totalWidth != mPrevWidth) {
            measureChild(mImageView, widthMeasureSpec, heightMeasureSpec);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mTitlesView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            lp.topMargin = mImageView.getMeasuredHeight();
            mTitlesView.setLayoutParams(lp);
            mPrevWidth = totalWidth;
        }
        if (mWaterMarkView != null && mWaterMarkView.getVisibility() == View.VISIBLE) {
            measureChild(mWaterMarkView, widthMeasureSpec, heightMeasureSpec);
        }
        // Titles are measured on every pass, after their top margin is set.
        measureChild(mTitlesView, widthMeasureSpec, heightMeasureSpec);
        int imageViewWidth = mImageView.getMeasuredWidth();

        final int imageViewHeight = mImageView.getMeasuredHeight();
        if (mReasonView != null && mReasonView.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mReasonView.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Puts the reason view where the subtitle starts: image height plus title top padding,
            // title height and subtitle top padding.
            lp.topMargin = imageViewHeight + mTitlesView.getTitleTopPadding() + mTitlesView.getTitleHeight() + mTitlesView.getSubtitleTopPadding();
            mReasonView.setLayoutParams(lp);
            measureChild(mReasonView, widthMeasureSpec, heightMeasureSpec);
        }
        if (mReason1 != null && mReason1.getVisibility() == View.VISIBLE) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mReason1.getLayoutParams();
            if (lp == null) {
                lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Reason labels sit below the full subtitle plus a resource_size_11 gap, and lower
            // still by the reason view's height when that view is visible.
            lp.topMargin = imageViewHeight + mTitlesView.getTitleTopPadding() + mTitlesView.getTitleHeight() + mTitlesView.getSubtitleHeight()
                    + mTitlesView.getSubtitleTopPadding() + DimensionUtils.getDimensionPixelSizeFor(AppInfoProvider2.getAppContext(), R.dimen.resource_size_11);

            if (mReasonView != null && mReasonView.getVisibility() == View.VISIBLE) {
                lp.topMargin += mReasonView.getMeasuredHeight();
            }
            mReason1.setLayoutParams(lp);
            measureChild(mReason1, widthMeasureSpec, heightMeasureSpec);

        }

        if (mReason2 != null && mReason2.getVisibility() == View.VISIBLE) {
            LayoutParams lp = (LayoutParams) mReason2.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }

            lp.topMargin = imageViewHeight + mTitlesView.getTitleTopPadding() + mTitlesView.getTitleHeight() + mTitlesView.getSubtitleHeight()
                    + mTitlesView.getSubtitleTopPadding() + DimensionUtils.getDimensionPixelSizeFor(AppInfoProvider2.getAppContext(), R.dimen.resource_size_11);

            if (mReasonView != null && mReasonView.getVisibility() == View.VISIBLE) {
                lp.topMargin += mReasonView.getMeasuredHeight();
            }

            // Places the second label right after the first one's measured width plus a dim_4 gap,
            // so mReason1 is measured first.
            lp.leftMargin = mReason1.getMeasuredWidth() +
                    DimensionUtils.getDimensionPixelSizeFor(AppInfoProvider2.getAppContext(), R.dimen.dim_4);

            mReason2.setLayoutParams(lp);
            measureChild(mReason2, widthMeasureSpec, heightMeasureSpec);
        }

        if(mPreviewLayout != null && mPreviewLayout.getVisibility() == View.VISIBLE){
            measureChild(mPreviewLayout,widthMeasureSpec,heightMeasureSpec);
        }

        if (mPlayerContainerLayout != null && mPlayerContainerLayout.getVisibility() == View.VISIBLE) {
            measureChild(mPlayerContainerLayout, widthMeasureSpec, heightMeasureSpec);
        }

        int textHeight;
        int textMarginTop;
        final int titlesViewHeight = (mTitlesView.getVisibility() != GONE) ? mTitlesView.getMeasuredHeight() : 0;
        // Height of the title plus reason stack when the reason view shows; the taller of this and
        // the titles block is used.
        final int reasonTotalHeight = (mReasonView != null && mReasonView.getVisibility() == View.VISIBLE) ?
                mTitlesView.getTitleTopPadding() + mTitlesView.getTitleHeight() + mReasonView.getMeasuredHeight() + mTitlesView.getSubtitleTopPadding() : 0;
        int signHeight = Math.max(titlesViewHeight, reasonTotalHeight);

        // The first label adds its measured height plus vertical padding, or nothing when it is
        // absent or not visible.
        if(mReason1 == null || mReason1.getVisibility() != View.VISIBLE){
            textHeight = 0;
        }else{
            textHeight = mReason1.getPaddingTop()
                    + mReason1.getMeasuredHeight()
                    + mReason1.getPaddingBottom();
        }

        // A resource_size_11 strip is always added at the bottom.
        int adCardHeight = DimensionUtils.getDimensionPixelSizeFor(AppInfoProvider2.getAppContext(), R.dimen.resource_size_11);
        textMarginTop = 0;
        // Width follows the image; an image 200 tall, titles 60, reason stack 50 and a label 20
        // with no padding give 200 + max(60, 50) + 20 = 280 plus the resource_size_11 strip.
        setMeasuredDimension(imageViewWidth,
                imageViewHeight + signHeight + textHeight + textMarginTop + adCardHeight);
    }
}
