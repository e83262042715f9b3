/*
 * Builds and updates the bottom-left tips bubble from a LeftBottomInfoTipsUiConfig, showing or
 * hiding a small leading icon, a large image, text, a right-hand button, a close button and a
 * two-layer spokesman picture. The child views are looked up once in onFinishInflate, and only
 * then can updateUi apply a config; a config passed earlier is stored and applied when inflation
 * finishes. Image loads that fail later hide their own views through failure listeners, and the
 * spokesman failures restore the leading icon. Clicks either go to the external tips click
 * listener as a numeric index or, for the close button with no listener, to the presenter's hide.
 */
package com.youku.player2.plugin.tipsview.leftbottom.vip;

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
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.youku.onepage.service.detail.log.LogReportService;
import com.youku.onepage.service.detail.log.LogReportServiceLocator;
import com.youku.oneplayerbase.util.FontScaleUtils;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsUiConfig;
import com.youku.player2.plugin.tipsview.leftbottom.info.LeftBottomInfoTipsView;
import com.youku.player2.plugin.tipsview.widget.TipsPresenter;
import com.dalroria.android.R;

import java.util.HashMap;
import java.util.Map;

public class LeftBottomVipTipsView extends RelativeLayout implements View.OnClickListener {
    private static transient /* synthetic */ IpChange $ipChange;
    private TUrlImageView mIvBigImage;
    private ImageView mIvClose;
    private TUrlImageView mIvPreIcon;
    private TipsPresenter mPresenter;
    private TextView mRightBtn;
    private TUrlImageView mSpokemanAvatar;
    private TUrlImageView mSpokemanbg;
    private TextView mTvText;
    /**
     * Last config given to updateUi. It is kept so that inflation and later image-failure
     * callbacks can read it again.
     */
    private LeftBottomInfoTipsUiConfig mUiConfig;
    /**
     * Spacer shown together with the large image and hidden whenever that image is hidden or fails
     * to load.
     */
    private View mVSpaceForBigImage;
    /**
     * Spacer shown only while the spokesman images are shown.
     */
    private View mVSpaceForSpokeImage;
    /**
     * Takes priority over mPresenter for close clicks and is the only receiver of clicks on the
     * other children.
     */
    private LeftBottomInfoTipsView.IOnTipsClickListener mOnTipsClickListener = null;
    // Maps a clicked child view id to the index reported to the tips click listener
    private Map<Integer, Integer> mViewIdMap = new HashMap();

    public LeftBottomVipTipsView(Context context) {
        super(context);
    }

    public LeftBottomVipTipsView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LeftBottomVipTipsView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }

    @Override // android.view.View
    protected void onFinishInflate() {
        // When a replacement is registered for this method id, the call is forwarded with its
        // arguments and the body is skipped; every method here begins this way.
        if (AndroidInstantRuntime.support($ipChange, "30570")) {
            $ipChange.ipc$dispatch("30570", new Object[]{this});
            return;
        }
        super.onFinishInflate();
        // The children exist only after inflation, so view lookup and any pending config are
        // handled from here.
        initViews();
    }

    public void setOnTipsClickListener(LeftBottomInfoTipsView.IOnTipsClickListener iOnTipsClickListener) {
        if (AndroidInstantRuntime.support($ipChange, "30571")) {
            $ipChange.ipc$dispatch("30571", new Object[]{this, iOnTipsClickListener});
            return;
        }
        this.mOnTipsClickListener = iOnTipsClickListener;
    }

    private void initViews() {
        if (AndroidInstantRuntime.support($ipChange, "30568")) {
            $ipChange.ipc$dispatch("30568", new Object[]{this});
            return;
        }
        this.mTvText = (TextView) findViewById(R.id.tv_info);
        this.mIvPreIcon = (TUrlImageView) findViewById(R.id.iv_pre_icon);
        this.mIvClose = (ImageView) findViewById(R.id.iv_close_img);
        this.mIvBigImage = (TUrlImageView) findViewById(R.id.iv_big_image);
        this.mVSpaceForBigImage = findViewById(R.id.v_empty_space_for_big_image);
        this.mVSpaceForSpokeImage = findViewById(R.id.v_empty_space_for_spokeman);
        this.mRightBtn = (TextView) findViewById(R.id.tv_right_btn);
        this.mSpokemanbg = (TUrlImageView) findViewById(R.id.top_tip_spokeman_bg);
        this.mSpokemanAvatar = (TUrlImageView) findViewById(R.id.top_tip_spokeman_avatar);
        // Index values reported on click: text 1, right button 2, large image 3, leading icon 4.
        // The close button is left out because onClick handles it separately.
        this.mViewIdMap.put(Integer.valueOf(R.id.tv_info), 1);
        this.mViewIdMap.put(Integer.valueOf(R.id.iv_pre_icon), 4);
        this.mViewIdMap.put(Integer.valueOf(R.id.iv_big_image), 3);
        this.mViewIdMap.put(Integer.valueOf(R.id.tv_right_btn), 2);
        this.mTvText.setOnClickListener(this);
        this.mIvClose.setOnClickListener(this);
        this.mIvBigImage.setOnClickListener(this);
        this.mIvPreIcon.setOnClickListener(this);
        this.mRightBtn.setOnClickListener(this);
        // Applies a config that was stored while the views were still null. If updateUi was never
        // called, mUiConfig is null and nothing is changed.
        updateUi(this.mUiConfig);
        // Runs after updateUi so that scaling sees the final text and visibility set by the
        // config.
        FontScaleUtils.scaleLayouts(this.mVSpaceForBigImage, this.mIvPreIcon, this.mIvClose, this.mIvBigImage);
        FontScaleUtils.scaleTextSizes(this.mTvText, this.mRightBtn);
    }

    /**
     * Visibility rules: the leading icon shows a URL image, else a resource image when its id is
     * above 0, else it is hidden. The large image and its spacer show only for a non-empty URL.
     * The button shows only with non-empty text. The spokesman step runs last and may override the
     * leading icon.
     */
    public void updateUi(LeftBottomInfoTipsUiConfig leftBottomInfoTipsUiConfig) {
        boolean showClose = true;
        if (AndroidInstantRuntime.support($ipChange, "30575")) {
            $ipChange.ipc$dispatch("30575", new Object[]{this, leftBottomInfoTipsUiConfig});
            return;
        }
        // Stored before the null check, so a call made before inflation is not lost.
        this.mUiConfig = leftBottomInfoTipsUiConfig;
        // mTvText is null before onFinishInflate, and a null config leaves the current views
        // unchanged.
        if (this.mTvText != null && this.mUiConfig != null) {
            if (!TextUtils.isEmpty(this.mUiConfig.getImgSmallUrl())) {
                this.mIvPreIcon.setVisibility(View.VISIBLE);
                this.mIvPreIcon.asyncSetImageUrl(this.mUiConfig.getImgSmallUrl());
                // If the async load fails, only the icon is hidden; the text and other children
                // keep their state.
                this.mIvPreIcon.failListener(new IPhenixListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // com.taobao.phenix.intf.event.IPhenixListener
                    public boolean onHappen(com.taobao.phenix.intf.event.c_2 phenixEvent) {
                        return handleFailure((com.taobao.phenix.intf.event.a_2) phenixEvent);
                    }

                    public boolean handleFailure(com.taobao.phenix.intf.event.a_2 failureEvent) {
                        if (AndroidInstantRuntime.support($ipChange, "30564")) {
                            return ((Boolean) $ipChange.ipc$dispatch("30564", new Object[]{this, failureEvent})).booleanValue();
                        }
                        LeftBottomVipTipsView.this.mIvPreIcon.setVisibility(View.GONE);
                        return false;
                    }
                });
            } else if (this.mUiConfig.getImgSmallRes() > 0) {
                this.mIvPreIcon.setVisibility(View.VISIBLE);
                this.mIvPreIcon.setImageResource(this.mUiConfig.getImgSmallRes());
            } else {
                this.mIvPreIcon.setVisibility(View.GONE);
            }
            String imgBigUrl = this.mUiConfig.getImgBigUrl();
            if (TextUtils.isEmpty(imgBigUrl)) {
                this.mIvBigImage.setVisibility(View.GONE);
                this.mVSpaceForBigImage.setVisibility(View.GONE);
            } else {
                this.mIvBigImage.setVisibility(View.VISIBLE);
                this.mVSpaceForBigImage.setVisibility(View.VISIBLE);
                this.mIvBigImage.asyncSetImageUrl(imgBigUrl);
                // On failure the spacer is hidden together with the image, so no empty gap remains
                // where the image would have been.
                this.mIvBigImage.failListener(new IPhenixListener() {
                    private static transient /* synthetic */ IpChange $ipChange;

                    @Override // com.taobao.phenix.intf.event.IPhenixListener
                    public boolean onHappen(com.taobao.phenix.intf.event.c_2 phenixEvent) {
                        return handleFailure((com.taobao.phenix.intf.event.a_2) phenixEvent);
                    }

                    public boolean handleFailure(com.taobao.phenix.intf.event.a_2 failureEvent) {
                        if (AndroidInstantRuntime.support($ipChange, "30565")) {
                            return ((Boolean) $ipChange.ipc$dispatch("30565", new Object[]{this, failureEvent})).booleanValue();
                        }
                        LeftBottomVipTipsView.this.mIvBigImage.setVisibility(View.GONE);
                        LeftBottomVipTipsView.this.mVSpaceForBigImage.setVisibility(View.GONE);
                        return false;
                    }
                });
            }
            // Spannable text wins when it is non-empty; otherwise the plain text is set, even when
            // it is empty or null.
            if (!TextUtils.isEmpty(this.mUiConfig.getSpannableText())) {
                this.mTvText.setText(this.mUiConfig.getSpannableText());
            } else {
                this.mTvText.setText(this.mUiConfig.getText());
            }
            // The text is set even when the button is hidden, so a later visibility change shows
            // the current value.
            this.mRightBtn.setVisibility(TextUtils.isEmpty(this.mUiConfig.getRightBtnText()) ? View.GONE : View.VISIBLE);
            this.mRightBtn.setText(this.mUiConfig.getRightBtnText());
            ImageView imageView = this.mIvClose;
            // The close button is visible by default and hidden only when the config disables it.
            if (!this.mUiConfig.isEnableCloseButton()) {
                showClose = false;
            }
            imageView.setVisibility(showClose ? View.VISIBLE : View.GONE);
            // Must run after the leading icon is set up, because showing the spokesman hides that
            // icon again.
            showSpokeman(this.mUiConfig);
        }
    }

    /**
     * The spokesman needs both a background URL and an avatar URL. If either is missing, or either
     * image later fails to load, all three spokesman views are hidden and the leading icon is
     * shown again according to the config.
     */
    private void showSpokeman(final LeftBottomInfoTipsUiConfig leftBottomInfoTipsUiConfig) {
        if (AndroidInstantRuntime.support($ipChange, "30573")) {
            $ipChange.ipc$dispatch("30573", new Object[]{this, leftBottomInfoTipsUiConfig});
        } else if (leftBottomInfoTipsUiConfig != null) {
            // Either empty string alone is enough to skip the spokesman; an info log records the
            // VIP-style flag and the text.
            if (TextUtils.isEmpty(leftBottomInfoTipsUiConfig.getSpokesmanBackground()) || TextUtils.isEmpty(leftBottomInfoTipsUiConfig.getSpokesmanAvatar())) {
                LogReportServiceLocator.getDefaultService().quickLog("onePlayer", "LeftBottomVipTipsView", "左下角tips未展示代言人,是否会员：" + leftBottomInfoTipsUiConfig.isVipStyle() + ",text:" + leftBottomInfoTipsUiConfig.getText(), LogReportService.LOG_LEVEL.INFO, null);
                this.mSpokemanAvatar.setVisibility(View.GONE);
                this.mSpokemanbg.setVisibility(View.GONE);
                this.mVSpaceForSpokeImage.setVisibility(View.GONE);
                // Re-derives the leading icon visibility from the config instead of keeping the
                // state left by updateUi.
                updatePreIconVisibilityStatus();
                return;
            }
            LogReportServiceLocator.getDefaultService().quickLog("onePlayer", "LeftBottomVipTipsView", "左下角tips展示代言人,是否会员：" + leftBottomInfoTipsUiConfig.isVipStyle() + ",text:" + leftBottomInfoTipsUiConfig.getText(), LogReportService.LOG_LEVEL.INFO, null);
            this.mSpokemanAvatar.setVisibility(View.VISIBLE);
            this.mSpokemanAvatar.asyncSetImageUrl(leftBottomInfoTipsUiConfig.getSpokesmanAvatar());
            // The avatar and background listeners do the same work: each logs the failed URL and
            // removes the whole spokesman group, so a half-loaded pair is never left on screen.
            this.mSpokemanAvatar.failListener(new IPhenixListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.taobao.phenix.intf.event.IPhenixListener
                public boolean onHappen(com.taobao.phenix.intf.event.c_2 phenixEvent) {
                    return handleFailure((com.taobao.phenix.intf.event.a_2) phenixEvent);
                }

                public boolean handleFailure(com.taobao.phenix.intf.event.a_2 failureEvent) {
                    if (AndroidInstantRuntime.support($ipChange, "30566")) {
                        return ((Boolean) $ipChange.ipc$dispatch("30566", new Object[]{this, failureEvent})).booleanValue();
                    }
                    LogReportServiceLocator.getDefaultService().quickLog("onePlayer", "LeftBottomVipTipsView", "左下角tips代言人头像加载失败" + leftBottomInfoTipsUiConfig.getSpokesmanAvatar(), LogReportService.LOG_LEVEL.INFO, null);
                    // The null checks guard a callback that may run after the load was started,
                    // before the state of these fields is known.
                    if (LeftBottomVipTipsView.this.mSpokemanAvatar != null && LeftBottomVipTipsView.this.mSpokemanbg != null && LeftBottomVipTipsView.this.mVSpaceForSpokeImage != null && LeftBottomVipTipsView.this.mIvPreIcon != null) {
                        LeftBottomVipTipsView.this.mSpokemanAvatar.setVisibility(View.GONE);
                        LeftBottomVipTipsView.this.mSpokemanbg.setVisibility(View.GONE);
                        LeftBottomVipTipsView.this.mVSpaceForSpokeImage.setVisibility(View.GONE);
                        LeftBottomVipTipsView.this.updatePreIconVisibilityStatus();
                    }
                    return false;
                }
            });
            this.mSpokemanbg.setVisibility(View.VISIBLE);
            this.mSpokemanbg.asyncSetImageUrl(leftBottomInfoTipsUiConfig.getSpokesmanBackground());
            this.mSpokemanbg.failListener(new IPhenixListener() {
                private static transient /* synthetic */ IpChange $ipChange;

                @Override // com.taobao.phenix.intf.event.IPhenixListener
                public boolean onHappen(com.taobao.phenix.intf.event.c_2 phenixEvent) {
                    return handleFailure((com.taobao.phenix.intf.event.a_2) phenixEvent);
                }

                public boolean handleFailure(com.taobao.phenix.intf.event.a_2 failureEvent) {
                    if (AndroidInstantRuntime.support($ipChange, "30567")) {
                        return ((Boolean) $ipChange.ipc$dispatch("30567", new Object[]{this, failureEvent})).booleanValue();
                    }
                    LogReportServiceLocator.getDefaultService().quickLog("onePlayer", "LeftBottomVipTipsView", "左下角tips代言人背景加载失败" + leftBottomInfoTipsUiConfig.getSpokesmanBackground(), LogReportService.LOG_LEVEL.INFO, null);
                    if (LeftBottomVipTipsView.this.mSpokemanAvatar != null && LeftBottomVipTipsView.this.mSpokemanbg != null && LeftBottomVipTipsView.this.mVSpaceForSpokeImage != null && LeftBottomVipTipsView.this.mIvPreIcon != null) {
                        LeftBottomVipTipsView.this.mSpokemanAvatar.setVisibility(View.GONE);
                        LeftBottomVipTipsView.this.mSpokemanbg.setVisibility(View.GONE);
                        LeftBottomVipTipsView.this.mVSpaceForSpokeImage.setVisibility(View.GONE);
                        LeftBottomVipTipsView.this.updatePreIconVisibilityStatus();
                    }
                    return false;
                }
            });
            // While the spokesman shows, the leading icon is hidden. A later load failure brings
            // the icon back through updatePreIconVisibilityStatus.
            this.mVSpaceForSpokeImage.setVisibility(View.VISIBLE);
            this.mIvPreIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the leading icon when the stored config has a non-empty small URL or a small resource
     * id above 0; otherwise hides it. A null config also hides it. It only sets visibility and
     * does not reload the image.
     */
    private void updatePreIconVisibilityStatus() {
        int hasSmallImage;
        int visibility = 8;
        if (AndroidInstantRuntime.support($ipChange, "30574")) {
            $ipChange.ipc$dispatch("30574", new Object[]{this});
        } else if (this.mIvPreIcon != null) {
            if (this.mUiConfig == null) {
                hasSmallImage = 0;
            } else if (TextUtils.isEmpty(this.mUiConfig.getImgSmallUrl()) && this.mUiConfig.getImgSmallRes() <= 0) {
                hasSmallImage = 0;
            } else {
                hasSmallImage = 1;
            }
            TUrlImageView tUrlImageView = this.mIvPreIcon;
            if (hasSmallImage != 0) {
                visibility = 0;
            }
            tUrlImageView.setVisibility(visibility);
        }
    }

    /**
     * The presenter is used only to hide the tips after a close click when no click listener is
     * set.
     */
    public void setPresenter(TipsPresenter tipsPresenter) {
        if (AndroidInstantRuntime.support($ipChange, "30572")) {
            $ipChange.ipc$dispatch("30572", new Object[]{this, tipsPresenter});
            return;
        }
        this.mPresenter = tipsPresenter;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        if (AndroidInstantRuntime.support($ipChange, "30569")) {
            $ipChange.ipc$dispatch("30569", new Object[]{this, view});
            return;
        }
        int id = view.getId();
        // With a listener set, the close click is passed to it and the presenter is not hidden
        // here. With neither set, the click does nothing.
        if (id == R.id.iv_close_img) {
            if (this.mOnTipsClickListener == null) {
                if (this.mPresenter != null) {
                    this.mPresenter.hide();
                }
            } else {
                this.mOnTipsClickListener.onCloseClicked();
            }
        } else if (this.mOnTipsClickListener != null) {
            Integer num = this.mViewIdMap.get(Integer.valueOf(id));
            LeftBottomInfoTipsView.IOnTipsClickListener iOnTipsClickListener = this.mOnTipsClickListener;
            // An id missing from mViewIdMap is reported as index 0.
            int i = 0;
            if (num != null) {
                i = num.intValue();
            }
            iOnTipsClickListener.onTipsChildClicked(i);
        }
    }
}
