/*
 * Lays out one tip from an SVipPrivilegeTrialTipsConfig, with an optional left image, title,
 * subtitle, right button and close icon, and forwards taps to a listener. After inflation,
 * onFinishInflate finds the child views and calls updateUi with the presenter's static screenMode.
 * updateUi returns at once while no presenter is set, so the owner must call setPresenter and then
 * updateUi with a config for anything to be drawn. updateUi sets each child's visibility from the
 * config and the presenter's orientation, and may hide the whole tip through the presenter.
 * startTrialUi and endTrialUi set visibilities directly, without reading the config.
 */
package com.youku.player2.plugin.tipsview.leftbottom.trialSVipPrivilege;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.noveladsdk.util.DisplayUtil;
import com.youku.player2.plugin.tipsview.widget.TipsPresenter;
import com.dalroria.android.R;

public class SVipPrivilegeTrialTipsView extends RelativeLayout implements View.OnClickListener {
    private static transient IpChange $ipChange;

    /**
     * Used by updateUi to hide the tip and read the orientation; it must be an
     * SVipPrivilegeTrialTipsPresenter when that path runs, because it is cast there.
     */
    private TipsPresenter mPresenter;
    /**
     * When this is null, a tap on the close icon falls back to hiding through the presenter, and
     * taps on the title and button do nothing.
     */
    private IOnTipsClickListener mOnTipsClickListener = null;
    /**
     * The last config passed to updateUi; onClick reads its biz.
     */
    private SVipPrivilegeTrialTipsConfig mUiConfig;
    private TextView mTvTitle;
    private TextView mTvSubtitle;
    private TextView mRightBtn;
    private ImageView mIvClose;
    private TUrlImageView mPreImg;
    /**
     * Container whose left padding changes with the left image's visibility.
     */
    private ConstraintLayout TextLayout;

    public interface IOnTipsClickListener {
        void onCloseClicked();

        void onTipsChildClicked(String biz);
    }

    public SVipPrivilegeTrialTipsView(Context context) {
        super(context);
    }

    public SVipPrivilegeTrialTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SVipPrivilegeTrialTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30470")) {
            $ipChange.ipc$dispatch("30470", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        initViews();
    }

    public void setOnTipsClickListener(IOnTipsClickListener onTipsClickListener) {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30472")) {
            this.mOnTipsClickListener = onTipsClickListener;
        } else {
            $ipChange.ipc$dispatch("30472", new Object[]{this, onTipsClickListener});
        }
    }

    private void initViews() {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30468")) {
            $ipChange.ipc$dispatch("30468", new Object[]{this});
            return;
        }
        this.mTvTitle = findViewById(R.id.tv_title);
        this.mTvSubtitle = findViewById(R.id.tv_subtitle);
        this.mIvClose = findViewById(R.id.iv_close_img);
        this.mRightBtn = findViewById(R.id.tv_right_btn);
        this.mPreImg = findViewById(R.id.iv_big_image);
        this.TextLayout = findViewById(R.id.cl_container);

        DisplayUtil.dp2px(getContext(), 7.0f);
        // Only the title, close icon and button get this listener, so onClick sees just these
        // three ids.
        this.mTvTitle.setOnClickListener(this);
        this.mIvClose.setOnClickListener(this);
        this.mRightBtn.setOnClickListener(this);
        // Reuses the static screen mode and any config already held; nothing happens while
        // mPresenter is still null.
        updateUi(SVipPrivilegeTrialTipsPresenter.screenMode, this.mUiConfig);
    }

    public void updateUi(int screenMode, SVipPrivilegeTrialTipsConfig uiConfig) {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30476")) {
            $ipChange.ipc$dispatch("30476", new Object[] {this, Integer.valueOf(screenMode), uiConfig});
        }else {
            // With no presenter, the config is not stored either, so calling setPresenter later
            // does not redraw by itself.
            if(mPresenter == null) return;
            this.mUiConfig = uiConfig;
            // Before inflation finishes mTvTitle is null: the config is stored but the views are
            // left for initViews to fill.
            if (mTvTitle != null && mUiConfig != null) {
                if (!TextUtils.isEmpty(mUiConfig.getLeftSideImg())) {
                    // The left-side image is not shown in small screen or portrait; hide the tips instead
                    if (screenMode == 0 || ((SVipPrivilegeTrialTipsPresenter) mPresenter).getOrientation() == 1) {
                        mPresenter.hide();
                        return;
                    } else {
                        mPreImg.setImageUrl(mUiConfig.getLeftSideImg());
                        mPreImg.setVisibility(VISIBLE);
                    }
                } else {
                    mPreImg.setVisibility(GONE);
                }
                // Padding follows the image: 90 dp on the left when the image shows so the text
                // clears it, 18 dp otherwise, and 15 dp on the right in both cases. At density 2.0
                // that is 180 px versus 36 px.
                if (mPreImg.getVisibility() == VISIBLE) {
                    TextLayout.setPadding((int) dp2px(90f), 0, (int) dp2px(15f), 0);
                } else {
                    TextLayout.setPadding((int) dp2px(18f), 0, (int) dp2px(15f), 0);
                }
                if (!TextUtils.isEmpty(mUiConfig.getText())) {
                    mTvTitle.setText(mUiConfig.getText());
                    mTvTitle.setVisibility(VISIBLE);
                } else {
                    mTvTitle.setVisibility(GONE);
                }

                if (!TextUtils.isEmpty(mUiConfig.getSubTitleText())) {
                    mTvSubtitle.setText(mUiConfig.getSubTitleText());

                    // The subtitle is hidden if screenMode is 0 or orientation is 1. Otherwise it
                    // is shown if screenMode is 1 or orientation is 2. In any other combination
                    // its visibility is left as it was.
                    if (screenMode == 0 || ((SVipPrivilegeTrialTipsPresenter) mPresenter).getOrientation() == 1) {
                        mTvSubtitle.setVisibility(GONE);
                    } else if (screenMode == 1 || ((SVipPrivilegeTrialTipsPresenter) mPresenter).getOrientation() == 2) {
                        mTvSubtitle.setVisibility(VISIBLE);
                    }
                } else {
                    mTvSubtitle.setVisibility(GONE);
                }

                // The button is reset to unselected on every update, so any earlier selected look
                // is dropped.
                mRightBtn.setSelected(false);
                if (!TextUtils.isEmpty(mUiConfig.getRightBtnText())) {
                    mRightBtn.setText(mUiConfig.getRightBtnText());
                    mRightBtn.setVisibility(VISIBLE);
                } else {
                    mRightBtn.setVisibility(GONE);
                }
                // The close icon follows only the config flag, and uses GONE rather than
                // INVISIBLE, so it takes no space when hidden.
                int visibility = mUiConfig.isEnableCloseButton() ? VISIBLE : GONE;
                mIvClose.setVisibility(visibility);
            }
        }
    }

    /**
     * Shows only the title. It needs initViews to have run, because the child fields are null
     * until inflation finishes.
     */
    public void startTrialUi() {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30474")) {
            $ipChange.ipc$dispatch("30474", new Object[]{this});
            return;
        }
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mTvSubtitle.setVisibility(View.GONE);
        this.mRightBtn.setVisibility(View.GONE);
        this.mIvClose.setVisibility(View.GONE);
    }

    /**
     * Shows all text children and the close icon and sets a fixed button label, ignoring the
     * config's rightBtnText and enableCloseButton; the left image's visibility is not changed.
     */
    public void endTrialUi() {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30466")) {
            $ipChange.ipc$dispatch("30466", new Object[]{this});
            return;
        }
        this.mTvTitle.setVisibility(View.VISIBLE);
        this.mTvSubtitle.setVisibility(View.VISIBLE);
        this.mRightBtn.setVisibility(View.VISIBLE);
        this.mRightBtn.setText("立即升级");
        this.mIvClose.setVisibility(View.VISIBLE);
    }

    /**
     * Does not redraw; call updateUi afterwards so the config is applied.
     */
    public void setPresenter(TipsPresenter presenter) {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30473")) {
            this.mPresenter = presenter;
        } else {
            $ipChange.ipc$dispatch("30473", new Object[]{this, presenter});
        }
    }

    @Override
    // android.view.View.OnClickListener
    public void onClick(View v) {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (!AndroidInstantRuntime.support($ipChange, "30469")) {
            final int id = v.getId();
            if (id == R.id.iv_close_img) {
                IOnTipsClickListener iOnTipsClickListener = this.mOnTipsClickListener;
                if (iOnTipsClickListener == null) {
                    TipsPresenter tipsPresenter = this.mPresenter;
                    if (tipsPresenter != null) {
                        tipsPresenter.hide();
                        return;
                    }
                    return;
                }
                iOnTipsClickListener.onCloseClicked();
            } else if (id == R.id.tv_right_btn) {
                IOnTipsClickListener listener = this.mOnTipsClickListener;
                if (listener != null) {
                    listener.onTipsChildClicked(mUiConfig != null ? mUiConfig.getBiz() : "");
                }
            } else {
                IOnTipsClickListener listener = this.mOnTipsClickListener;
                if (listener != null) {
                    String biz = "";
                    if (mUiConfig != null) {
                        biz = mUiConfig.getBiz();
                    }
                    listener.onTipsChildClicked(biz);
                }
            }
        } else {
            $ipChange.ipc$dispatch("30469", new Object[]{this, v});
        }
    }

    /**
     * Converts dp to px with the system display metrics rather than the view's context; unit 1 is
     * TypedValue.COMPLEX_UNIT_DIP. For example, 15 dp at density 3.0 gives 45.0.
     */
    private float dp2px(final float dpVal) {
        IpChange $ipChange = SVipPrivilegeTrialTipsView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "30465")) {
            return ((Float) $ipChange.ipc$dispatch("30465", new Object[]{this, Float.valueOf(dpVal)})).floatValue();
        }
        return TypedValue.applyDimension(1, dpVal, Resources.getSystem().getDisplayMetrics());
    }
}
