/*
 * Draws a bottom-left info tip from a LeftBottomInfoTipsUiConfig and routes taps on its parts.
 * After inflation, onFinishInflate looks up the child views, maps their ids to
 * IOnTipsClickListener VIEW_* codes, registers this view as their click handler, applies any
 * config stored earlier, then scales sizes for the font setting. updateUi can be called before or
 * after inflation: it always keeps the config but only draws once the children exist. A failed
 * image load hides that image. Taps go to the registered listener, and close falls back to hiding
 * through the presenter when no listener is set.
 */
package com.youku.player2.plugin.tipsview.leftbottom.info;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.a_2;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.oneplayerbase.util.FontScaleUtils;
import com.youku.player2.plugin.tipsview.widget.TipsPresenter;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 左下角里的定制化的TipsView.
 */

public class LeftBottomInfoTipsView extends RelativeLayout implements View.OnClickListener {

    /**
     * Patch hook: when AndroidInstantRuntime supports a method's id, the call is dispatched
     * through it and the method body is skipped.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private TextView mTvText;
    private View mVSpaceForBigImage;
    private TUrlImageView mIvPreIcon;
    private TUrlImageView mIvBigImage;
    private ImageView mIvClose;
    private TextView mRightBtn;

    private LeftBottomInfoTipsUiConfig mUiConfig;

    private TipsPresenter mPresenter;
    private IOnTipsClickListener mOnTipsClickListener = null;
    /**
     * Maps clickable child ids to VIEW_* codes for onTipsChildClicked. The close icon has no entry
     * because onClick handles it on a separate branch.
     */
    private Map<Integer, Integer> mViewIdMap = new HashMap<>();

    public LeftBottomInfoTipsView(Context context) {
        super(context);
    }

    public LeftBottomInfoTipsView(Context context, AttributeSet attr) {
        super(context, attr);
    }

    public LeftBottomInfoTipsView(Context context, AttributeSet attr, int defStyleAttr) {
        super(context, attr, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30290")) {
            ipChange.ipc$dispatch("30290", new Object[]{this});
            return;
        }
        // The superclass runs first so the inflated children are in place before initViews looks
        // them up.
        super.onFinishInflate();
        initViews();
    }

    public void setOnTipsClickListener(IOnTipsClickListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30295")) {
            ipChange.ipc$dispatch("30295", new Object[]{this, listener});
            return;
        }
        mOnTipsClickListener = listener;
    }

    private void initViews() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30286")) {
            ipChange.ipc$dispatch("30286", new Object[]{this});
            return;
        }

        mTvText = (TextView) findViewById(R.id.tv_info);
        mIvPreIcon = (TUrlImageView) findViewById(R.id.iv_pre_icon);
        mIvClose = (ImageView) findViewById(R.id.iv_close_img);
        mIvBigImage = (TUrlImageView) findViewById(R.id.iv_big_image);
        mVSpaceForBigImage = findViewById(R.id.v_empty_space_for_big_image);
        mRightBtn = (TextView) findViewById(R.id.tv_right_btn);

        mViewIdMap.put(R.id.tv_info, IOnTipsClickListener.VIEW_CONTENT);
        mViewIdMap.put(R.id.iv_pre_icon, IOnTipsClickListener.VIEW_SMALL_IMG);
        mViewIdMap.put(R.id.iv_big_image, IOnTipsClickListener.VIEW_BIG_IMG);
        mViewIdMap.put(R.id.tv_right_btn, IOnTipsClickListener.VIEW_RIGHT_BUTTON);

        mTvText.setOnClickListener(this);
        mIvClose.setOnClickListener(this);
        mIvBigImage.setOnClickListener(this);
        mIvPreIcon.setOnClickListener(this);
        mRightBtn.setOnClickListener(this);

        // Draws a config stored by an updateUi call made before inflation, when mTvText was still
        // null and drawing was skipped.
        updateUi(mUiConfig);

        FontScaleUtils.scaleLayouts(mVSpaceForBigImage, mIvPreIcon, mIvClose, mIvBigImage);
        FontScaleUtils.scaleTextSizes(mTvText, mRightBtn);
    }

    public void updateUi(LeftBottomInfoTipsUiConfig uiConfig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30298")) {
            ipChange.ipc$dispatch("30298", new Object[]{this, uiConfig});
            return;
        }
        // The config is stored before the null check, so a config passed before inflation is kept
        // and drawn later by initViews.
        mUiConfig = uiConfig;
        if (mTvText == null || mUiConfig == null) {
            return;
        }

        //小图片
        if (!TextUtils.isEmpty(mUiConfig.getImgSmallUrl())) {
            mIvPreIcon.setVisibility(VISIBLE);
            mIvPreIcon.asyncSetImageUrl(mUiConfig.getImgSmallUrl());
            // If the async load fails, the icon is hidden rather than left blank.
            mIvPreIcon.failListener(new IPhenixListener<a_2>(){
                @Override
                public boolean onHappen(a_2 event) {
                    return handlePreIconFailure(event);
                }
            });
        } else if (mUiConfig.getImgSmallRes()>0) {
            mIvPreIcon.setVisibility(VISIBLE);
            mIvPreIcon.setImageResource(mUiConfig.getImgSmallRes());
        } else {
            mIvPreIcon.setVisibility(GONE);
        }

        //大图
        String imgBigUrl = mUiConfig.getImgBigUrl();
        // The spacer is always shown and hidden together with the big image, so no gap remains
        // when there is no image.
        if (TextUtils.isEmpty(imgBigUrl)) {
            mIvBigImage.setVisibility(GONE);
            mVSpaceForBigImage.setVisibility(GONE);
        } else {
            mIvBigImage.setVisibility(VISIBLE);
            mVSpaceForBigImage.setVisibility(VISIBLE);
            mIvBigImage.asyncSetImageUrl(imgBigUrl);
            mIvBigImage.failListener(new IPhenixListener<a_2>() {
                @Override
                public boolean onHappen(a_2 event) {
                    return handleBigImageFailure(event);
                }
            });
        }

        //文字
        if(!TextUtils.isEmpty(mUiConfig.getSpannableText())){
            mTvText.setText(mUiConfig.getSpannableText());
        } else {
            mTvText.setText(mUiConfig.getText());
        }

        //右边按钮
        mRightBtn.setVisibility(TextUtils.isEmpty(mUiConfig.getRightBtnText()) ? GONE : VISIBLE);
        mRightBtn.setText(mUiConfig.getRightBtnText());

        //关闭按钮
        if (mUiConfig.isEnableCloseButton()) {
            mIvClose.setVisibility(VISIBLE);
        } else {
            mIvClose.setVisibility(GONE);
        }
    }

    private boolean handlePreIconFailure(a_2 event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30277")) {
            return ((Boolean) ipChange.ipc$dispatch("30277", new Object[]{this, event})).booleanValue();
        }
        // Only the icon is hidden, which leaves the text in place.
        mIvPreIcon.setVisibility(GONE);
        return false;
    }

    private boolean handleBigImageFailure(a_2 event) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30280")) {
            return ((Boolean) ipChange.ipc$dispatch("30280", new Object[]{this, event})).booleanValue();
        }
        // The spacer is hidden too, so a failed big image leaves no empty gap.
        mIvBigImage.setVisibility(GONE);
        mVSpaceForBigImage.setVisibility(GONE);
        return false;
    }

    /**
     * Caps the text width in ems by orientation and by whether the small icon is visible. With the
     * icon visible the cap is 25 when vertical and 15 otherwise; without it, 30 and 18, since the
     * freed space goes to the text. For example, horizontal with no icon gives 18 ems. The method
     * reads the icon's current visibility, so it should follow updateUi, and it does nothing
     * before inflation.
     */
    public void refreshContentWidth(boolean isVertical) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30292")) {
            ipChange.ipc$dispatch("30292", new Object[]{this, Boolean.valueOf(isVertical)});
            return;
        }
        if (mIvPreIcon == null || mTvText == null) {
            return;
        }

        if (mIvPreIcon.getVisibility() == VISIBLE) {
            mTvText.setMaxEms(isVertical ? 25 : 15);
        } else {
            mTvText.setMaxEms(isVertical ? 30 : 18);
        }
    }

    public void setPresenter(TipsPresenter mPresenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30296")) {
            ipChange.ipc$dispatch("30296", new Object[]{this, mPresenter});
            return;
        }
        this.mPresenter = mPresenter;
    }

    @Override
    public void onClick(View v) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30288")) {
            ipChange.ipc$dispatch("30288", new Object[]{this, v});
            return;
        }
        int id = v.getId();
        // The close tap goes to the click listener when one is set. Only when there is none does
        // the presenter hide the tip. With neither set, the tap does nothing.
        if (id == R.id.iv_close_img) {
            if (mOnTipsClickListener != null) {
                mOnTipsClickListener.onCloseClicked();
            } else if (mPresenter != null) {
                mPresenter.hide();
            }
        } else {
            // Other taps reach only the click listener and have no presenter fallback. An id
            // missing from mViewIdMap is reported as VIEW_UNKNOWN.
            if (mOnTipsClickListener != null) {
                Integer integer = mViewIdMap.get(id);
                int value = IOnTipsClickListener.VIEW_UNKNOWN;
                if (integer != null) {
                    value = integer.intValue();
                }
                mOnTipsClickListener.onTipsChildClicked(value);
            }
        }
    }

    /**
     * Receives taps on the tip. The int codes passed to onTipsChildClicked come from mViewIdMap.
     */
    public interface IOnTipsClickListener {

        int VIEW_UNKNOWN = 0;
        int VIEW_CONTENT = 1;
        int VIEW_RIGHT_BUTTON = 2;
        int VIEW_BIG_IMG = 3;
        int VIEW_SMALL_IMG = 4;
        int VIEW_CLICK_BUTTON = 5;

        /**
         * Called when a child view of the tips is clicked.
         *
         * @param viewPartial one of the VIEW_* constants
         */
        void onTipsChildClicked(int viewPartial);


        /**
         * When a listener is set, this is called in place of the presenter hiding the tip.
         */
        void onCloseClicked();

    }

}
