/*
 * Builds a clickable back control by inflating a layout into this horizontal container and passing
 * taps on the inflated root to one registered listener. Heights for a small and a full mode are
 * read from dimension resources once, during construction, and run through the font-scale helper.
 * setSmallLayout and setFullLayout then switch the back button between those modes by rewriting
 * its height and vertical padding. Both rely on the button references and sizes that init fills
 * in.
 */
package com.youku.oneplayerbase.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.youku.middlewareservice.provider.info.DeviceInfoProvider;
import com.youku.oneplayerbase.util.FontScaleUtils;
import com.youku.responsive.util.ResponsiveUtil;
import com.dalroria.android.R;

public class BackView extends LinearLayout {
    public interface OnBackClickListener {
        void onClick();
    }

    public BackView(Context context) {
        super(context);
        init();
    }

    public BackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Holds at most one listener; a later call to setOnBackClickListener replaces it, and null
     * makes taps do nothing.
     */
    private OnBackClickListener mOnBackClickListener;
    private View mBackImageView;
    private View mBackImageIconView;
    private int mSmallHeight;
    private int mFullHeight;
    private int mSmallVerticalPadding;
    private int mFullVerticalPadding;

    public void setSmallLayout() {
        // Changes the existing layout params in place, so the inflated button must already have
        // params from its parent. Small mode keeps the horizontal padding and puts the same
        // vertical padding at top and bottom.
        mBackImageView.getLayoutParams().height = mSmallHeight;
        mBackImageView.setPadding(mBackImageView.getPaddingLeft(), mSmallVerticalPadding, mBackImageView.getPaddingRight(), mSmallVerticalPadding);
    }

    public void setFullLayout() {
        mBackImageView.getLayoutParams().height = mFullHeight;
        // Full mode removes vertical padding, so the whole scaled height goes to the button
        // content.
        mBackImageView.setPadding(mBackImageView.getPaddingLeft(), 0, mBackImageView.getPaddingRight(), 0);
        // The left margin is added only on tablets with responsive layout enabled. The cast needs
        // the button's parent to use margin-aware params, and setSmallLayout leaves this margin as
        // it is.
        if (ResponsiveUtil.isSupportResponsiveLayout() && DeviceInfoProvider.isPad()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mBackImageView.getLayoutParams();
            params.leftMargin = (int) mBackImageView.getResources().getDimension(R.dimen.oneplayerbase_40px);
            // Assigning the params back makes the view pick up the new margin.
            mBackImageView.setLayoutParams(params);
        }
    }

    public void setOnBackClickListener(OnBackClickListener listener) {
        mOnBackClickListener = listener;
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false and then calling addView makes the inflated root a
        // single child of this container.
        View root = inflater.inflate(R.layout.player_overlay_back_view, this, false);
        addView(root);
        // Tags the root with a fixed identifier under a dedicated tag key, so automated UI tests
        // can look it up.
        root.setTag(R.id.auto_test_view_tag, "fullplayer.back");
        // The whole inflated root handles clicks, not only the button. The listener is read at tap
        // time, so it can be set after construction.
        root.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });
        mBackImageView = root.findViewById(R.id.player_back_btn);
        mBackImageIconView = root.findViewById(R.id.player_back_btn_icon);
        FontScaleUtils.scaleLayout(mBackImageIconView);
        // These heights go through the same font-scale helper as the icon, while the padding
        // values below are used unscaled.
        mSmallHeight = (int) FontScaleUtils.scaleFont(getContext().getResources().getDimension(R.dimen.player_back_btn_small_height_with_padding));
        mFullHeight = (int) FontScaleUtils.scaleFont(getContext().getResources().getDimension(R.dimen.player_back_btn_full_height_with_padding));
        mSmallVerticalPadding = (int) root.getResources().getDimension(R.dimen.player_small_back_btn_vertical_padding);
        mFullVerticalPadding = (int) root.getResources().getDimension(R.dimen.player_full_back_btn_vertical_padding);
        // A fixed label that accessibility services read aloud for the button.
        mBackImageView.setContentDescription("返回,按钮");
    }
}
