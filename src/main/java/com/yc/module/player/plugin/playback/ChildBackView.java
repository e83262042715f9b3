/*
 * Inflates the back-button overlay into this container, sends a tap anywhere on it to one
 * registered callback, and switches the back button between a small and a full size. Each
 * constructor runs init, which inflates the layout, wires the click handler and reads four
 * dimension resources once. setSmallLayout and setFullLayout only apply those cached heights and
 * vertical paddings, so they rely on init having finished.
 */
package com.yc.module.player.plugin.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.yc.module.player.R;

public class ChildBackView extends LinearLayout {
    /**
     * When AndroidInstantRuntime reports support for a method's key, that method passes its
     * arguments to this object and returns without running its own body; each non-constructor
     * method here opens with this guard.
     */
    private static transient IpChange $ipChange;
    private View mBackImageView;
    private OnBackClickListener mOnBackClickListener;

    /**
     * Pixel heights read in init; the int cast truncates the float dimension, e.g. 40.7 becomes
     * 40.
     */
    private int mSmallHeight;
    private int mFullHeight;

    private int mSmallVerticalPadding;
    private int mFullVerticalPadding;

    public ChildBackView(Context context) {
        super(context);
        init();
    }

    public ChildBackView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ChildBackView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setFullLayout() {
        if (AndroidInstantRuntime.support($ipChange, "13668")) {
            $ipChange.ipc$dispatch("13668", new Object[]{this});
            return;
        }
        // The existing params object is changed in place, not replaced; left and right padding are
        // kept while top and bottom get the same value.
        ViewGroup.LayoutParams layoutParams = mBackImageView.getLayoutParams();
        layoutParams.height = mFullHeight;
        mBackImageView.setPadding(mBackImageView.getPaddingLeft(), mFullVerticalPadding,
                mBackImageView.getPaddingRight(), mFullVerticalPadding);
    }

    public void setSmallLayout() {
        if (AndroidInstantRuntime.support($ipChange, "13674")) {
            $ipChange.ipc$dispatch("13674", new Object[]{this});
            return;
        }
        ViewGroup.LayoutParams layoutParams = mBackImageView.getLayoutParams();
        layoutParams.height = mSmallHeight;
        mBackImageView.setPadding(mBackImageView.getPaddingLeft(), mSmallVerticalPadding,
                mBackImageView.getPaddingRight(), mSmallVerticalPadding);
    }

    public void setOnBackClickListener(OnBackClickListener l) {
        if (AndroidInstantRuntime.support($ipChange, "13669")) {
            $ipChange.ipc$dispatch("13669", new Object[]{this, l});
            return;
        }
        // Replaces any earlier listener; with null, taps do nothing because the click handler
        // checks for null.
        mOnBackClickListener = l;
    }

    /**
     * 回调给上层的点击监听事件
     */
    public interface OnBackClickListener {
        void onClick();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange, "13663")) {
            $ipChange.ipc$dispatch("13663", new Object[]{this});
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Passing this view as parent with attachToRoot false builds the XML layout params for
        // this container, and addView then attaches the root once.
        View rootView = layoutInflater.inflate(R.layout.child_player_overlay_back, this, false);
        addView(rootView);

        // The listener is on the whole inflated root, so a tap anywhere on the overlay, not only
        // on the button, fires the callback.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnBackClickListener != null) {
                    mOnBackClickListener.onClick();
                }
            }
        });
        mBackImageView = rootView.findViewById(R.id.back_btn);

        mSmallHeight = (int) getContext().getResources().getDimension(R.dimen.child_player_back_btn_small_height_with_padding);
        mFullHeight = (int) getContext().getResources().getDimension(R.dimen.child_player_back_btn_full_height_with_padding);
        mSmallVerticalPadding = (int) rootView.getResources().getDimension(R.dimen.child_player_small_back_btn_vertical_padding);
        mFullVerticalPadding = (int) rootView.getResources().getDimension(R.dimen.child_player_full_back_btn_vertical_padding);
    }

}
