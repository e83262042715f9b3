/*
 * Builds a title bar from an inflated layout with a left icon, a centre title and a right text
 * button. The listener given to setOnClickListener is stored rather than set on the bar itself,
 * and is handed to whichever children the later setters enable. It must therefore be registered
 * before setLeftView, setTitle or setRightView to reach those children. setRightView styles the
 * right button by its enable flag through setRightViewState.
 */
package com.dalroria.android.upload.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.dalroria.android.R;

/**
 *
 * @description 标题
 */

public class UploadVideoTitleBar extends RelativeLayout {
    private static transient IpChange $ipChange;


    private ImageView mLeftIv;

    private TextView mTitleTv;

    private TextView mRightTv;

    private Context mContext;

    /**
     * One instance serves the left icon, the title when it has a drawable, and the right button,
     * so onClick receives the tapped child as its View argument.
     */
    private View.OnClickListener mOnClickListener;


    public UploadVideoTitleBar(Context context) {
        this(context, null);
    }

    public UploadVideoTitleBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors end here, so inflation and view lookup run on every construction
     * path.
     */
    public UploadVideoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        if (AndroidInstantRuntime.support($ipChange,"20711")) {
            $ipChange.ipc$dispatch("20711", new Object[]{this});
            return;
        }
        LayoutInflater.from(mContext).inflate(R.layout.upload_manager_layout_upload_video_title_bar, this);
        findView();
    }

    private void findView() {
        if (AndroidInstantRuntime.support($ipChange,"20709")) {
            $ipChange.ipc$dispatch("20709", new Object[]{this});
            return;
        }
        mLeftIv = (ImageView) findViewById(R.id.upload_title_iv_left);

        mTitleTv = (TextView) findViewById(R.id.upload_title_tv_title);

        mRightTv = (TextView) findViewById(R.id.upload_title_tv_right);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        if (AndroidInstantRuntime.support($ipChange,"20719")) {
            $ipChange.ipc$dispatch("20719", new Object[]{this, l});
            return;
        }
        // super.setOnClickListener is not called, so the bar as a whole gets no listener; the
        // stored one takes effect only when a later setter hands it to a child.
        this.mOnClickListener = l;
    }

    /**
     * 设置左IV
     */
    public void setLeftView(int visible) {
        if (AndroidInstantRuntime.support($ipChange,"20715")) {
            $ipChange.ipc$dispatch("20715", new Object[]{this, visible});
            return;
        }
        if (null == mLeftIv) return;
        // Captures mOnClickListener as it is now; a listener registered afterwards does not reach
        // the icon until this runs again.
        mLeftIv.setOnClickListener(mOnClickListener);
        mLeftIv.setImageResource(R.drawable.upload_manager_ic_arrow_left_white);
    }

    /**
     * 中间title.
     */
    public void setTitle(String text, int drawableRight) {
        if (AndroidInstantRuntime.support($ipChange,"20734")) {
            $ipChange.ipc$dispatch("20734", new Object[]{this, text, drawableRight});
            return;
        }
        if (null == mTitleTv) return;
        // Only a positive resource id adds a right drawable and makes the title clickable; 0 or a
        // negative value clears the drawables and removes the click listener.
        if (drawableRight > 0) {
            mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableRight, 0);
            mTitleTv.setOnClickListener(mOnClickListener);
        } else {
            mTitleTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            mTitleTv.setOnClickListener(null);
        }
        mTitleTv.setText(text);
        mTitleTv.setTextColor(ContextCompat.getColor(mContext, com.yc.module.common.R.color.cw_1));
    }

    public void setRightView(String text, boolean enable) {
        if (AndroidInstantRuntime.support($ipChange,"20724")) {
            $ipChange.ipc$dispatch("20724", new Object[]{this, text, enable});
            return;
        }
        if (null == mRightTv) return;
        // Hidden first so that empty or null text leaves the button gone; only non-empty text
        // makes it visible again.
        mRightTv.setVisibility(GONE);
        if(!TextUtils.isEmpty(text)) {
            mRightTv.setVisibility(VISIBLE);
            mRightTv.setText(text);
            mRightTv.setOnClickListener(mOnClickListener);

            setRightViewState(enable);
        }else {
            // With empty text the button stays hidden but still gets this text colour and
            // background.
            mRightTv.setTextColor(getResources().getColor(R.color.upload_manager_white_p_30));
            mRightTv.setBackgroundResource(R.drawable.upload_manager_rect_333333_radius_13);
        }
    }

    /**
     * 右下一步.
     */
    public void setRightViewState(boolean enable) {
        if (AndroidInstantRuntime.support($ipChange,"20728")) {
            $ipChange.ipc$dispatch("20728", new Object[]{this, enable});
            return;
        }
        // The flag changes only text colour and background; the click listener set by setRightView
        // stays attached, so taps are still delivered when enable is false.
        if(enable){
            mRightTv.setTextColor(getResources().getColor(com.yc.module.common.R.color.white));
            mRightTv.setBackgroundResource(R.drawable.upload_gradient_from_00d3ff_to_0d9bff);
        }else {
            mRightTv.setTextColor(getResources().getColor(R.color.white_alpha_35));
            mRightTv.setBackgroundResource(R.drawable.upload_submit_button_uncheck);
        }
    }
}
